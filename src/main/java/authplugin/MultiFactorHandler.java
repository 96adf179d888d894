/*
 * Process-wide static maps from id strings to pending resolvers and stored assertions; entries
 * stay until they are removed.
 */
package authplugin;

import auth.SecondFactorAssertion;
import auth.SecondFactorResolver;
import java.util.HashMap;

public final class MultiFactorHandler {
    public static final HashMap<String, SecondFactorResolver> resolvers = new HashMap<>();
    public static final HashMap<String, SecondFactorAssertion> assertions = new HashMap<>();
}
