/*
 * Declares a handler that receives a Provider of a value.
 */
package components;

public interface Deferred {
    interface Handler<T> {
        void handle(Provider<T> provider);
    }
}
