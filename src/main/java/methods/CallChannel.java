/*
 * Calls a named method with arguments over a channel and replies through the callback.
 */
package methods;

public interface CallChannel {
    void invokeMethod(String method, Object arguments, messages.MessageChannel.Reply callback);

    interface Handler {
    }
}
