package _sg.tasks;

import android.util.Log;

import app.floatwindow.GameFloatWindow;
import app.gamehelper.box.ReinjectTask;
import _sg.speed.TimeScaleManager;
import _sg.speed.TimeScaleTask;

import kotlin.jvm.functions.Function0;

/**
 * Runnable whose job is chosen by kind: 3 runs a callback, 9 tells the small window's owner its new
 * size, 11 is the speed loop of native Lua/Cocos engines, 13 moves the ball to the current activity.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final int kind;

    public TaskRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The kind fixes how owner is cast; an owner of another type throws ClassCastException.
        switch (kind) {
            case 3:
                ((Function0) owner).invoke();
                break;
            case 9: {
                GameFloatWindow window = (GameFloatWindow) owner;
                // No resize listener means nothing to tell.
                if (window.onResize != null) {
                    window.onResize.invoke(window.layoutParams.width, window.layoutParams.height);
                }
                break;
            }
            case 11: {
                // Keeps handing the current speed to the engine's time scale while loop mode is on.
                TimeScaleManager manager = (TimeScaleManager) owner;
                // Runs until loopMode changes, rechecked every 500 ms, so it holds its thread the
                // whole time.
                while (TimeScaleManager.loopMode == 1) {
                    TimeScaleTask task = new TimeScaleTask(manager.speedState.getAdjustedSpeed());
                    try {
                        // Reflection keeps Cocos optional; on a Cocos game the time scale is set
                        // on its GL thread.
                        Class.forName("org.cocos2dx.lib.Cocos2dxHelper").getMethod("runOnGLThread", Runnable.class).invoke(null, task);
                    } catch (Throwable notCocos) {
                        // Without Cocos, or on any reflective failure, the task runs on this
                        // thread.
                        task.run();
                    }
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop early.
                        break;
                    }
                }
                // Cleared on every exit, so the loop can be started again.
                TimeScaleManager.loopStarted = false;
                break;
            }
            case 13:
                ((ReinjectTask) owner).manager.showBallAtSavedPosition();
                break;
            default:
                Log.d("dqs", "TaskRunnable: unknown kind " + kind);
                break;
        }
    }
}
