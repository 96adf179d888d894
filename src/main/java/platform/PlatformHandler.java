/*
 * Takes string values and declares a callback for string results.
 */
package platform;

public interface PlatformHandler {
    void handle(String value);

    interface StringCallback {
        void onResult(String value);
    }
}
