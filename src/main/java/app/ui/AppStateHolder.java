package app.ui;

public final class AppStateHolder {
    public static final AppStateHolder INSTANCE = new AppStateHolder();

    /**
     * Mutable statics with no synchronization.
     */
    public static int retryCount = 0;
    public static long lastTimestamp = 0L;

    private AppStateHolder() {
    }
}
