/*
 * A token that exposes its string form through getToken.
 */
package appcheck;

public interface AppCheckToken {
    String getToken();
}
