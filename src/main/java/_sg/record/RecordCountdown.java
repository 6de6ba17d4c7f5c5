package _sg.record;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown that ends the recording when the duration elapses.
 */
public final class RecordCountdown extends PreciseCountdown {
    public final RecordSession session;

    public RecordCountdown(RecordSession recordSession, long durationMillis, long intervalMillis, long delayMillis) {
        super(durationMillis, intervalMillis, delayMillis);
        this.session = recordSession;
    }

    @Override
    public final void onTick() {
    }

    @Override
    public final void onFinish() {
        // The timer thread posts to the main thread before touching the service and listeners.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            try {
                // The service stops before the watcher and listener; any exception is only logged.
                this.session.stopRecordService();
                this.session.fileWatcher.stopWatching();
                this.session.listener.onFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
