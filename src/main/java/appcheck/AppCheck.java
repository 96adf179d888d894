/*
 * Declares the callback that is told about a changed app check token.
 */
package appcheck;

public interface AppCheck {
    interface Listener {
        void onChanged(AppCheckToken token);
    }
}
