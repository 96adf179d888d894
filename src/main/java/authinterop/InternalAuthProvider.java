/*
 * Supplies the signed-in user's id and accepts listeners for token changes.
 */
package authinterop;

public interface InternalAuthProvider {
    String getUid();

    void addTokenListener(Runnable listener);
}
