/*
 * Holds when the next token refresh is due, in milliseconds.
 */
package appcheckimpl;

public class TokenRefresher {
    public long nextRefreshTimeMillis;
}
