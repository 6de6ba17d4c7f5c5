/*
 * Runnable that applies a stored Lua time scale through Jni.luaCcSetTimeScale and swallows any
 * Exception it throws.
 */
package _sg.speed;

import com.cydator.sdk.gamehelper.Jni;

public final class TimeScaleTask implements Runnable {
    public final float timeScale;

    public TimeScaleTask(float scale) {
        this.timeScale = scale;
    }

    @Override
    public void run() {
        try {
            Jni.luaCcSetTimeScale(this.timeScale);
        } catch (Exception ignored) {
        }
    }
}
