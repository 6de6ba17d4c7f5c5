/*
 * Runnable that hands a result to a callback's onSuccess; RequestTask posts it to the main looper.
 * Every kind takes the same path, and because the callback type is raw, the result is passed
 * unchecked.
 */
package app.task;

public final class DeliverResultTask implements Runnable {
    public final ResultCallback callback;
    public final Object result;
    public final int kind;

    public DeliverResultTask(ResultCallback callback, Object result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: {
                callback.onSuccess(result);
                break;
            }
            case 1: {
                callback.onSuccess(result);
                break;
            }
            default: {
                callback.onSuccess(result);
                break;
            }
        }
    }
}
