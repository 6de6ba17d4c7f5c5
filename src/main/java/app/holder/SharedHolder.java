package app.holder;

import app.info.ViewConfig;

public final class SharedHolder {
    /**
     * Mutable static with no synchronization; callers share one instance.
     */
    public static ViewConfig sharedInstance;
}
