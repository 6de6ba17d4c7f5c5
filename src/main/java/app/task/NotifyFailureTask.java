/*
 * Runnable that reports failure to a callback's onFailure; RequestTask posts it to the main
 * looper. The kind value is kept, but every case makes the same call.
 */
package app.task;

public final class NotifyFailureTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public NotifyFailureTask(ResultCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                callback.onFailure();
                break;
            }
            case 1: {
                callback.onFailure();
                break;
            }
            default: {
                callback.onFailure();
                break;
            }
        }
    }
}
