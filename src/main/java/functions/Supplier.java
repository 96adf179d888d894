/*
 * Supplies a value of type T on each call to get.
 */
package functions;

public interface Supplier<T> {
    T get();
}
