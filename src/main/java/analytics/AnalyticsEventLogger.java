/*
 * Receives one named analytics event together with its parameter Bundle.
 */
package analytics;

public interface AnalyticsEventLogger {
    void logEvent(String name, android.os.Bundle params);
}
