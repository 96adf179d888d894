/*
 * Declares the reply callback and the handler that gets a message together with its reply.
 */
package messages;

public interface MessageChannel {
    interface Reply<T> {
        void reply(T reply);
    }

    interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }
}
