/*
 * Shares one reflective JSON encoder for session events.
 */
package sessions;

public final class SessionEvents {
    public static final encoding.JsonEncoder SESSION_EVENT_ENCODER = new encoding.JsonEncoder();
}
