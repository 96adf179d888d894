/*
 * Pairs a phone verification id with the code entered for it; the constructor is private, so
 * create is the only way to get an instance.
 */
package auth;

public class PhoneCredential {
    public final String verificationId;
    public final String verificationCode;

    private PhoneCredential(String verificationId, String verificationCode) {
        this.verificationId = verificationId;
        this.verificationCode = verificationCode;
    }

    public static PhoneCredential create(String verificationId, String verificationCode) {
        return new PhoneCredential(verificationId, verificationCode);
    }
}
