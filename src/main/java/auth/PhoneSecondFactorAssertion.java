/*
 * A second-factor assertion that carries one phone credential for sign-in.
 */
package auth;

public class PhoneSecondFactorAssertion implements SecondFactorAssertion {
    public final PhoneCredential credential;

    public PhoneSecondFactorAssertion(PhoneCredential credential) {
        this.credential = credential;
    }
}
