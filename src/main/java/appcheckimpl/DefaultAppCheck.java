/*
 * Holds the state of one app check instance: an executor for background work, the preferences that
 * store the token string, the refresh schedule, two groups of listeners and the last cached token.
 * Nothing in this class acts on that state; callers read and write the public fields, as
 * RunnableRouter does when it saves the token string under "token".
 */
package appcheckimpl;

import android.content.SharedPreferences;
import appcheck.AppCheck;
import appcheck.AppCheckToken;
import appcheckinterop.TokenListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DefaultAppCheck {
    public final Executor backgroundExecutor;
    public final SharedPreferences preferences;
    public final TokenRefresher refresher = new TokenRefresher();
    public final List<AppCheck.Listener> appCheckListeners = new ArrayList<>();
    public final List<TokenListener> tokenListeners = new ArrayList<>();
    /**
     * Null until a token is first cached, since the constructor does not set it.
     */
    public AppCheckToken cachedToken;

    public DefaultAppCheck(Executor backgroundExecutor, SharedPreferences preferences) {
        this.backgroundExecutor = backgroundExecutor;
        this.preferences = preferences;
    }
}
