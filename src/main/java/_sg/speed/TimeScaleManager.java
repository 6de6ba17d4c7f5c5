/*
 * Central speed control. parseConfig reads a JSON config and decides whether native time hooks are
 * configured. setEnabled records the on/off state, persists it and then routes it to one backend:
 * the Cocos JavaScript bridge for hook type 5, ShellBridge scripts for type 6, the Unreal slomo
 * loop, or the native Jni switch plus TimeSyncManager. SpeedState holds the chosen speed and turns
 * it into the effective factor that the hooks read. The instance is created lazily, without
 * locking.
 */
package _sg.speed;

import app.bridge.ClassUtil;
import app.bridge.ShellBridge;
import _sg.engine.EngineCheck;
import _sg.gsengine.GsEngineDetector;
import app.holder.SharedHolder;
import app.info.ViewConfig;
import app.cache.SpeedSettings;
import _sg.tasks.TaskRunnable;
import _sg.web.TimeSyncManager;
import _sg.unreal.UeSlomoController;

import android.text.TextUtils;
import android.util.Log;

import com.cydator.sdk.gamehelper.Jni;

import org.json.JSONObject;

public final class TimeScaleManager {

    public static TimeScaleManager instance;

    public static boolean loopStarted = false;

    /**
     * With the default of 10, getAdjustedSpeed returns speeds unchanged. A value of 5 would halve
     * speeds above 1 and up to 10.
     */
    public static Integer speedScaleBase = 10;
    /**
     * Only the value 1 lets startLoop launch its background task.
     */
    public static Integer loopMode = 0;
    public static boolean timeHookEnabled = false;

    /**
     * Scripts run before the enable call: jsCode for hook type 5 and scriptCode for type 6.
     */
    public String jsCode;
    public String scriptCode;

    public final SpeedState speedState;

    /**
     * Any hook flag equal to 1, or a positive unityTimeScale or luaCcTimeScale, turns
     * timeHookEnabled on. Empty or malformed JSON turns it off, because the flag is overwritten on
     * every call.
     */
    public static void parseConfig(String str) {
        boolean enabled = false;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject config = new JSONObject(str);
                if (config.optInt("hookClockgettime", 0) == 1 ||
                        config.optInt("hookGettimeofday", 0) == 1 ||
                        config.optInt("hookTime", 0) == 1 ||
                        config.optInt("hookCctime", 0) == 1 ||
                        config.optInt("hookCctimerUpdate", 0) == 1 ||
                        config.optInt("unityTimeScale", 0) > 0 ||
                        config.optInt("luaCcTimeScale", 0) > 0) {
                    enabled = true;
                }
            } catch (Exception ignored) {
            }
        }
        timeHookEnabled = enabled;
    }

    public TimeScaleManager() {
        this.jsCode = "";
        this.scriptCode = "";
        this.speedState = new SpeedState();
    }

    public static TimeScaleManager getInstance() {
        if (instance == null) {
            instance = new TimeScaleManager();
        }
        return instance;
    }

    public void setEnabled(boolean enable) {
        // State is stored and persisted before the engine checks, so it is kept even when no
        // backend is driven.
        this.speedState.enabled = enable;
        SpeedSettings.setEnabled(enable);

        int hookType;
        boolean notifyTimeSync;

        // MarsView or GS engine apps get no backend call from here.
        if (EngineCheck.isMarsViewAvailable() || GsEngineDetector.isGsEngine()) {
            return;
        }

        hookType = Jni.getInstance().getHookType();
        notifyTimeSync = false;

        if (hookType == 5) {
            JsEvaluator.evalScript(this.jsCode);
            // The script is loaded first, and then its __sg_setEnable is called with a literal
            // true or false.
            JsEvaluator.evalScript(String.format("__sg_setEnable(%s)", enable ? "true" : "false"));
        } else if (Jni.getInstance().getHookType() == 6) {
            ShellBridge.runJs(this.scriptCode);
            ShellBridge.runJs(String.format("__sg_setEnable(%s)", enable ? "true" : "false"));
        } else {
            UeSlomoController slomoController = UeSlomoController.instance;
            SpeedState state = this.speedState;
            boolean applySlomo;
            // Unreal games get the speed through the "slomo" console command unless time hooks are configured
            if (ClassUtil.hasClass("com.epicgames.ue4.GameActivity") && !timeHookEnabled) {
                slomoController.speedApplied = enable;
                // speedState.enabled is already updated, so disabling passes 1.0 here.
                slomoController.speed = state.getAdjustedSpeed();
                if (enable) {
                    slomoController.startSlomoLoop();
                } else {
                    slomoController.stopSlomoLoop(true);
                }
                applySlomo = true;
            } else {
                // Passing false only halts a running loop and sends no reset command.
                slomoController.stopSlomoLoop(false);
                applySlomo = false;
            }
            if (!applySlomo) {
                // Native path: start the optional loop, toggle Jni, and let TimeSyncManager mirror
                // the new state.
                startLoop();
                Jni.getInstance().setEnable(enable);
                notifyTimeSync = true;
            }
        }

        if (notifyTimeSync) {
            TimeSyncManager.getInstance().setEnabled(enable);
        }
    }

    public void startLoop() {
        // loopStarted allows one loop thread per process, and no shown code clears it.
        if (loopMode.intValue() == 1 && !loopStarted) {
            new Thread(new TaskRunnable(this, 11)).start();
            loopStarted = true;
        }
    }

    /**
     * Holds the user-selected speed and the enabled flag; a speed of 1.0 means normal time.
     */
    public static final class SpeedState {
        public float speed = 1.0F;
        public boolean enabled = false;

        public float getAdjustedSpeed() {
            boolean infinite = false;
            // When disabled the result is normal time, whatever speed holds.
            if (!this.enabled) {
                return 1.0f;
            }
            ViewConfig viewConfig = SharedHolder.sharedInstance;
            // When the shared ViewConfig has infiniteSpeed set, the raw speed is returned without
            // scaling.
            if (viewConfig != null && viewConfig.infiniteSpeed) {
                infinite = true;
            }
            Log.d("dqs", ">>>>>>>>>>>>>>>> current speed: " + this.speed + "     isInfiniteSpeed :" + infinite);
            float current = this.speed;
            if (infinite) {
                return current;
            }
            // speeds in (1, 10] are scaled by speedScaleBase / 10, never below 1
            if (current > 10.0f || current <= 1.0f || speedScaleBase.intValue() == 10) {
                return current;
            }
            // Example: speed 4 with base 5 gives 4*5/10 = 2.0. Speed 1.5 with base 5 gives 0.75,
            // which is raised to 1.0.
            float scaled = current * speedScaleBase.intValue() / 10.0f;
            return scaled < 1.0f ? 1.0f : scaled;
        }
    }
}
