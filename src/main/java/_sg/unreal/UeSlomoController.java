/*
 * Controls an Unreal Engine game's speed by calling GameActivity.Get() and nativeConsoleCommand by
 * reflection with a slomo command. startSlomoLoop sends the command at once and then reposts
 * loopRunnable on the main-thread handler every 500 ms, so the value keeps being reapplied.
 * stopSlomoLoop ends the repeats and can send slomo 1.0. TimeScaleManager sets speed and
 * speedApplied before starting or stopping the loop.
 */
package _sg.unreal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public final class UeSlomoController {

    public static final UeSlomoController instance = new UeSlomoController();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public Class<?> gameActivityClass;
    public Method getInstanceMethod;
    public Method consoleCommandMethod;

    public boolean looping = false;
    public boolean speedApplied = false;
    public float speed = 1.0F;

    public void initReflection() throws ClassNotFoundException, NoSuchMethodException {
        // Reflection results are cached, and the lookup runs again only while any of the three
        // fields is unset.
        if (gameActivityClass != null && getInstanceMethod != null && consoleCommandMethod != null) {
            return;
        }

        Class<?> clazz = Class.forName("com.epicgames.ue4.GameActivity");
        Method getMethod = clazz.getMethod("Get");
        Method commandMethod = clazz.getMethod("nativeConsoleCommand", String.class);

        getMethod.setAccessible(true);
        commandMethod.setAccessible(true);

        // The fields are assigned only after every lookup succeeds, so a failure leaves nothing
        // half cached and the next call retries.
        gameActivityClass = clazz;
        getInstanceMethod = getMethod;
        consoleCommandMethod = commandMethod;
    }

    public void sendSlomoCommand(float value, boolean logResult) {
        try {
            initReflection();

            Object gameActivity = getInstanceMethod.invoke(null);
            // Get() returns null while no game activity exists. The command is then skipped, and
            // the loop tries again on its next tick.
            if (gameActivity == null) {
                if (logResult) {
                    Log.i("sg", "UE slomo skipped, GameActivity.Get() is null");
                }
                return;
            }

            // Locale.US keeps the decimal point a dot; for example speed 2 gives slomo 2.000.
            String command = String.format(Locale.US, "slomo %.3f", value);
            consoleCommandMethod.invoke(gameActivity, command);

            if (logResult) {
                Log.i("sg", "UE console command: " + command);
            }
        } catch (Throwable t) {
            if (logResult) {
                Log.w("sg", "UE slomo command failed", t);
            }
        }
    }

    public final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Once looping is false, the runnable stops reposting itself and the cycle ends.
            if (!looping) return;

            // When speedApplied is false the loop sends 1.0, which restores normal speed while the
            // loop still runs.
            float value = speedApplied ? speed : 1.0F;
            sendSlomoCommand(value, false);
            handler.postDelayed(this, 500L);
        }
    };

    public void startSlomoLoop() {
        // If the loop is already running, the current speed is resent at once and no second loop
        // is posted.
        if (looping) {
            sendSlomoCommand(speed, true);
            return;
        }

        looping = true;
        Log.i("sg", "UE slomo speed loop start speed=" + speed);
        sendSlomoCommand(speed, true);

        // Removing callbacks first leaves exactly one pending copy of loopRunnable.
        handler.removeCallbacks(loopRunnable);
        handler.postDelayed(loopRunnable, 500L);
    }

    public void stopSlomoLoop(boolean resetToNormal) {
        // With no running loop, there is work to do only when a reset is requested.
        if (!looping && !resetToNormal) return;

        looping = false;
        speedApplied = false;
        handler.removeCallbacks(loopRunnable);

        if (resetToNormal) {
            Log.i("sg", "UE slomo speed loop stop, reset slomo");
            sendSlomoCommand(1.0F, true);
        }
    }
}
