/*
 * Supplies a value of type T on request.
 */
package components;

public interface Provider<T> {
    T get();
}
