/*
 * Marker interface for any proof offered as a second sign-in factor.
 */
package auth;

public interface SecondFactorAssertion {
}
