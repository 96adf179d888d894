/*
 * Carries only the token string to token listeners; from copies it out of any AppCheckToken.
 */
package appcheckimpl;

public class TokenResult {
    public final String token;

    private TokenResult(String token) {
        this.token = token;
    }

    public static TokenResult from(appcheck.AppCheckToken token) {
        return new TokenResult(token.getToken());
    }
}
