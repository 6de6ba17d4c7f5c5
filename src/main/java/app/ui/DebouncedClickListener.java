package app.ui;

import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public final long interval;
    public long lastClickTime;

    public DebouncedClickListener() {
        // Bit 1 in the mask selects the default interval of 800 ms.
        this(0L, 1, null);
    }

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    public abstract void onDebouncedClick(View view);

    public DebouncedClickListener(long j, int i, DefaultConstructorMarker defaultArgMarker) {
        this((i & 1) != 0 ? 800L : j);
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        long nowTime = System.currentTimeMillis();
        // Clicks within the interval are dropped; wall-clock time can jump and let one through or
        // block one.
        if (nowTime - lastClickTime > interval) {
            lastClickTime = nowTime;
            onDebouncedClick(v);
        }
    }
}
