/*
 * Holds a time-based one-time password secret with its account name and issuer, and builds the
 * otpauth key URI from them.
 */
package auth;

import android.net.Uri;

public class TotpSecret {
    public final String sharedSecretKey;
    public final String accountName;
    public final String issuer;

    public TotpSecret(String sharedSecretKey, String accountName, String issuer) {
        this.sharedSecretKey = sharedSecretKey;
        this.accountName = accountName;
        this.issuer = issuer;
    }

    public String buildQrCodeUrl() {
        // This form uses the names stored with the secret.
        return buildQrCodeUrl(accountName, issuer);
    }

    /** The key URI that authenticator apps read from a QR code. */
    public String buildQrCodeUrl(String accountName, String issuer) {
        // Uri.encode escapes every part, so a space becomes %20 and @ becomes %40; the issuer
        // appears both before the colon and in the issuer parameter.
        return "otpauth://totp/" + Uri.encode(issuer) + ":" + Uri.encode(accountName) + "?secret="
                + Uri.encode(sharedSecretKey) + "&issuer=" + Uri.encode(issuer);
    }
}
