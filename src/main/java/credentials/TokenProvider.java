/*
 * Tracks the current user id from an auth provider.
 */
package credentials;

import authinterop.InternalAuthProvider;

public class TokenProvider {
    public InternalAuthProvider authProvider;
    public String currentUser;
    /**
     * Bound once to updateUser, so the same Runnable can be registered as a token listener.
     */
    public final Runnable listener = this::updateUser;

    /**
     * authProvider must be set before the first call; synchronized so that concurrent refreshes
     * write currentUser one at a time.
     */
    public synchronized void updateUser() {
        currentUser = authProvider.getUid();
    }
}
