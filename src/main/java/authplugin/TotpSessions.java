/*
 * Process-wide static map from id strings to TOTP secrets that are waiting to be used.
 */
package authplugin;

import auth.TotpSecret;
import java.util.HashMap;

public final class TotpSessions {
    public static final HashMap<String, TotpSecret> secrets = new HashMap<>();
}
