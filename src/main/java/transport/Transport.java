/*
 * Declares a one-way function from T to U.
 */
package transport;

public interface Transport {
    interface Transformer<T, U> {
        U apply(T value);
    }
}
