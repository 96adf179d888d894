/*
 * Declares an empty response-handler type for key events.
 */
package channels;

public interface KeyEventChannel {
    interface ResponseHandler {
    }
}
