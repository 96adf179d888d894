/*
 * Pairs an app check token string with its issue time and its lifetime, both in milliseconds;
 * fromToken reads both from the token's own payload, and getExpireTimeMillis adds them.
 */
package appcheckimpl;

import appcheck.AppCheckToken;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultToken implements AppCheckToken {
    public final String token;
    public final long receivedAtMillis;
    public final long expiresInMillis;

    public DefaultToken(String token, long receivedAtMillis, long expiresInMillis) {
        this.token = token;
        this.receivedAtMillis = receivedAtMillis;
        this.expiresInMillis = expiresInMillis;
    }

    /** Reads the issued-at and expiry claims, in seconds, from the JWT's payload. */
    public static DefaultToken fromToken(String token) {
        // The payload is the second dot-separated part, in URL-safe Base64 with optional padding;
        // a string with no dot throws ArrayIndexOutOfBoundsException, and bad Base64 throws
        // IllegalArgumentException.
        byte[] payload = Base64.getUrlDecoder().decode(token.split("\\.")[1]);
        try {
            JSONObject claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            long issuedAt = claims.getLong("iat");
            // Seconds become milliseconds, so iat 1000 and exp 1400 give an issue time of
            // 1,000,000 ms and a lifetime of 400,000 ms.
            return new DefaultToken(token, issuedAt * 1000L, (claims.getLong("exp") - issuedAt) * 1000L);
        } catch (JSONException e) {
            // A missing claim, a non-numeric claim or a non-JSON payload also ends in
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public long getExpireTimeMillis() {
        // With the example above, 1,000,000 + 400,000 = 1,400,000 ms.
        return receivedAtMillis + expiresInMillis;
    }

    @Override
    public String getToken() {
        return token;
    }
}
