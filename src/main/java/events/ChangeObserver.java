/*
 * Callback that is told each new value of type T.
 */
package events;

public interface ChangeObserver<T> {
    void onChanged(T value);
}
