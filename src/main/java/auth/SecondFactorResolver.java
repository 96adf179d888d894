/*
 * Resolves a pending sign-in with a second-factor assertion and returns its task.
 */
package auth;

public interface SecondFactorResolver {
    com.google.android.gms.tasks.Task<?> resolveSignIn(SecondFactorAssertion assertion);
}
