package com.cydator.sdk.webView.x5;

/**
 * Sent a moment after a page was fetched with the speed script in it, so the new page gets the
 * current speed once its script has run.
 */
public final class DelayedAction {
    /**
     * A single shared instance, so a pending post of it can be found and removed by identity.
     */
    public static final Runnable refreshSpeed = new Runnable() {
        @Override
        public void run() {
            InjectWebViewByHook.refreshInjectConfig();
        }
    };

    private DelayedAction() {
    }
}
