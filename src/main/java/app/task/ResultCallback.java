/*
 * Callback for a request: onSuccess gets the parsed result, and onFailure signals that no usable
 * answer came back.
 */
package app.task;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure();
}
