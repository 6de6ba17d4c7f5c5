/*
 * Hook callback that runs before the hooked call and divides its first long argument, a
 * millisecond wait, by the adjusted speed from TimeScaleManager.
 */
package _sg.gsengine;

import app.hook.base.HookCallback;
import _sg.speed.TimeScaleManager;

import top.canyie.pine.Pine;

public final class SleepScaleHook extends HookCallback {
    @Override
    public void beforeCall(Pine.b callFrame) {
        long millis = (Long) callFrame.c[0];
        // Zero or negative waits are passed through unchanged.
        if (millis > 0) {
            float speed = TimeScaleManager.getInstance().speedState.getAdjustedSpeed();

            // shorten the wait by the current speed factor
            if (speed > 0 && speed != 1.0f) {
                // Example: 1000 ms at speed 2.0 becomes 500, and the cast drops any fraction.
                callFrame.c[0] = (long) (millis / speed);
            }
        }
    }
}
