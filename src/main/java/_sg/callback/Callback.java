/*
 * Generic contract that accepts a value of type T and resets its own state.
 */
package _sg.callback;

public interface Callback<T> {
    void accept(T t);

    void reset();
}
