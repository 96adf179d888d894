/*
 * Pairs a crash report file with the session id it belongs to; both are fixed at construction and
 * can only be read back.
 */
package crashlyticsreports;

import java.io.File;

public class ReportWithSessionId {
    private final String sessionId;
    private final File reportFile;

    public ReportWithSessionId(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }

    public String getSessionId() {
        return sessionId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
