/*
 * Callback that receives a TokenResult when the token changes.
 */
package appcheckinterop;

public interface TokenListener {
    void onTokenChanged(appcheckimpl.TokenResult result);
}
