package app.ui;

public final class AppStateHolder {
    public static final AppStateHolder instance = new AppStateHolder();

    /**
     * Mutable statics with no synchronization.
     */
    public static int clickCount = 0;
    public static long lastClickTime = 0L;

    private AppStateHolder() {
    }
}
