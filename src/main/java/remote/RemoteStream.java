/*
 * Declares an empty callback type for remote streams.
 */
package remote;

public interface RemoteStream {
    interface Callback {
    }
}
