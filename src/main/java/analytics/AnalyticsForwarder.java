/*
 * Keeps an analytics logger in a public field that can be reassigned after construction, so later
 * events reach the new logger.
 */
package analytics;

public class AnalyticsForwarder {
    public AnalyticsEventLogger delegate;

    public AnalyticsForwarder(AnalyticsEventLogger delegate) {
        this.delegate = delegate;
    }
}
