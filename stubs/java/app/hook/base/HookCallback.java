package app.hook.base;

import top.canyie.pine.Pine;

/**
 * Compile-only stand-in for the hook callback base that goes with Pine (not packaged).
 */
public abstract class HookCallback {
    public void beforeCall(Pine.b callFrame) throws Throwable {
    }

    public void afterCall(Pine.b callFrame) throws Throwable {
    }
}
