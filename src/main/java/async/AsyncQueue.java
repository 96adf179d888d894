/*
 * Declares an empty Job marker type inside the queue interface.
 */
package async;

public interface AsyncQueue {
    interface Job {
    }
}
