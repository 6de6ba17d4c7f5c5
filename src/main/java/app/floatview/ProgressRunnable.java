package app.floatview;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;

import kotlin.jvm.internal.Ref;

/**
 * Shows the time recorded so far (mm:ss) on the record bar, once a second.
 */
public final class ProgressRunnable implements Runnable {
    public final TextView timeView;
    public final Ref.LongRef startTime;
    public final Handler handler;

    public ProgressRunnable(TextView timeView, Ref.LongRef startTime, Handler handler) {
        this.timeView = timeView;
        this.startTime = startTime;
        this.handler = handler;
    }

    @Override
    public void run() {
        long seconds = Math.max(0L, (SystemClock.elapsedRealtime() - startTime.element) / 1000L);
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        handler.postDelayed(this, 1000L);
    }
}
