package app.bridge;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadHelper() {
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posted, even from the main thread, so it runs after the current message.
        MAIN.post(runnable);
    }
}
