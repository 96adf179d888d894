/*
 * The message-side form of a phone second-factor answer: a verification id and a code, as they
 * arrive over the channel.
 */
package authplugin;

public final class GeneratedAuthApi {
    public static class PhoneAssertion {
        public final String verificationId;
        public final String verificationCode;

        public PhoneAssertion(String verificationId, String verificationCode) {
            this.verificationId = verificationId;
            this.verificationCode = verificationCode;
        }
    }
}
