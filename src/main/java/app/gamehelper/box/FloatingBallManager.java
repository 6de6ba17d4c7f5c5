/*
 * Shows a floating ball over the current activity and opens the tool dialogs from it. showBall
 * adds the ball to the activity's window, records that activity's hash, attaches a focus listener
 * and starts a ReinjectTask that compares the foreground activity with that hash once per second.
 * onBallClick hides the ball and opens a BoxDialog. When a dialog whose dismissCallback is this
 * manager closes, onActivityClosed brings the ball back at its saved position.
 * ignoredActivityHashes marks activities where the ball was hidden for a dialog, and the timer
 * skips them until that dialog closes.
 */
package app.gamehelper.box;

import app.cache.SpeedSettings;
import app.callback.DismissCallback;
import app.ui.DisplayUtil;
import _sg.callback.ActivityCloseObserver;
import app.dorvobex.DorvoBexManager;
import _sg.lifecycle.AppLifecycleMonitor;
import gamehelper.dialog.PipBoxDialog;
import gamehelper.dialog.ScreenRecordPanel;
import _sg.speed.AppInfoHelper;

import android.app.Activity;
import android.app.FragmentManager;
import android.util.Log;
import android.view.ViewManager;
import android.view.WindowManager;

import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Singleton that owns the floating ball, the speed dialog and the reinject timer. The
 * SpeedSettings ballShown flag is set once showBall has run and is cleared by removeBall.
 */
public final class FloatingBallManager implements SpeedHelperListener, ActivityCloseObserver, DismissCallback {
    public static FloatingBallManager instance;
    public SuspensionBall ball;
    /**
     * Hash of the activity the ball was last shown on. It is 0 until showBall first runs, and
     * removeBall keeps it, so onActivityClosed can tell whether a ball was ever shown.
     */
    public int activityHash = 0;
    /**
     * Created once and reused on every opening; see showAccelerateDialog.
     */
    public AccelerateDialog accelerateDialog;
    public BoxDialog dialogHost;
    /**
     * Created by the first showBall call and kept for later calls.
     */
    public Timer reinjectTimer = null;
    /**
     * True when the ball was added to an activity without window focus; removeBall clears it, and
     * so does ReinjectTask when the activity changes.
     */
    public boolean waitingForFocus = false;
    public final ArrayList<Integer> ignoredActivityHashes = new ArrayList<>();

    public static FloatingBallManager getInstance() {
        if (instance == null) {
            instance = new FloatingBallManager();
        }
        return instance;
    }

    /**
     * A tap on the ball: the ball leaves this activity (which the timer then skips) and the tool
     * box opens; closing the box brings the ball back.
     */
    @Override
    public void onBallClick() {
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        if (activity == null) {
            return;
        }
        ignoredActivityHashes.add(activity.hashCode());
        removeBall();
        dialogHost = new BoxDialog();
        dialogHost.dismissCallback = this;
        dialogHost.show(activity.getFragmentManager(), "gamehelper_box");
    }

    @Override
    public void handleDismiss() {
        // Each dialog that has this manager as its dismissCallback ends up here, including the
        // accelerate dialog.
        onActivityClosed();
    }

    @Override
    public void removeBall() {
        // Acts only while the ballShown flag is set. Clearing the flag lets showBall add a ball
        // again.
        if (SpeedSettings.isBallShown()) {
            SuspensionBall suspensionBall = ball;
            if (suspensionBall != null) {
                Log.d("dqs", ">>>>>>>>>>>>> 移除");
                try {
                    // The detach steps are inside try, so a failure still reaches the lines below
                    // that clear the ball and the flag.
                    suspensionBall.release();
                    WindowManager windowManager = suspensionBall.windowManager;
                    if (windowManager != null) {
                        windowManager.removeViewImmediate(suspensionBall);
                        // showBall sets removed back to false when it adds a ball.
                        suspensionBall.removed = true;
                        suspensionBall.windowManager = null;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                ball.setOnSuspensionBallClickListener(null);
            }
            ball = null;
            SpeedSettings.setBallShown(false);
            waitingForFocus = false;
        }
    }

    @Override
    public void showAccelerateDialog() {
        if (accelerateDialog == null) {
            accelerateDialog = new AccelerateDialog();
        }
        accelerateDialog.dismissCallback = this;
        try {
            Activity activity = AppLifecycleMonitor.getCurrentActivity();
            if (activity != null) {
                FragmentManager manager = activity.getFragmentManager();
                // Removing the fragment first stops DialogFragment.show from adding an instance
                // that is already added, which would throw. commitAllowingStateLoss lets the
                // removal run even after the activity has saved its state.
                manager.beginTransaction().remove(accelerateDialog).commitAllowingStateLoss();
                accelerateDialog.show(manager, "accelerrate_dialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads HELP_FLOATING_X and HELP_FLOATING_Y from SpeedSettings, where -1 means no saved
     * position. The defaults are x 0 and a third of the screen height, for example y 640 on a 1920
     * px tall screen.
     */
    public void showBallAtSavedPosition() {
        Activity current = AppLifecycleMonitor.getCurrentActivity();
        if (current == null) {
            return;
        }
        int savedX;
        synchronized (SpeedSettings.class) {
            savedX = SpeedSettings.preferences.getInt("HELP_FLOATING_X", -1);
        }
        int x;
        if (savedX == -1) {
            x = 0;
        } else {
            synchronized (SpeedSettings.class) {
                x = SpeedSettings.preferences.getInt("HELP_FLOATING_X", -1);
            }
        }
        int savedY;
        synchronized (SpeedSettings.class) {
            savedY = SpeedSettings.preferences.getInt("HELP_FLOATING_Y", -1);
        }
        int y;
        if (savedY == -1) {
            y = DisplayUtil.getScreenHeight(current) / 3;
        } else {
            synchronized (SpeedSettings.class) {
                y = SpeedSettings.preferences.getInt("HELP_FLOATING_Y", -1);
            }
        }
        synchronized (SpeedSettings.class) {
        }
        showBall(current, x, y);
    }

    @Override
    public void showPipDialog(Activity activity) {
        DorvoBexManager.callback = this;
        PipBoxDialog.handler = this;
        new PipBoxDialog().show(activity.getFragmentManager(), "pipDialog");
    }

    @Override
    public void showScreenRecordPanel(Activity activity) {
        DorvoBexManager.callback = this;
        ScreenRecordPanel screenRecordPanel = new ScreenRecordPanel();
        screenRecordPanel.dismissCallback = this;
        screenRecordPanel.show(activity.getFragmentManager(), "screenRecordPanel");
    }

    public void showBall(Activity activity, int x, int y) {
        if (activity == null) {
            return;
        }
        // 在有球的情况下，如果hash码不一致，则需要先移除小球，否则看不到新界面的小球
        if (SpeedSettings.isBallShown()){
            if (activityHash == activity.hashCode()) {
                // 还是同一个activity，不显示
                return;
            } else {
                removeBall();
            }
        }
        if (SpeedSettings.isBallShown()) {
            return;
        }
        // The hash is recorded before the add attempt, so ReinjectTask treats this activity as the
        // ball's activity even if addView below is skipped.
        activityHash = activity.hashCode();
        waitingForFocus = !activity.hasWindowFocus();
        ball = new SuspensionBall(activity);
        ball.setOnSuspensionBallClickListener(this);
        SuspensionBall suspensionBall = ball;
        // 将小球添加到窗口的指定位置
        try {
            // The ball is added only to the window of an activity that is not finishing, and only
            // when it has a WindowManager and layout params; x and y become the window offsets in
            // those params.
            if (suspensionBall.getContext() instanceof Activity && !((Activity) suspensionBall.getContext()).isFinishing()) {
                ViewManager windowManager = suspensionBall.windowManager;
                if (windowManager != null) {
                    WindowManager.LayoutParams layoutParams = suspensionBall.layoutParams;
                    if (layoutParams != null) {
                        layoutParams.x = x;
                        layoutParams.y = y;
                        windowManager.addView(suspensionBall, layoutParams);
                        suspensionBall.removed = false;
                        suspensionBall.onShown();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is set even when the add above was skipped or threw, so a later showBall for
        // the same activity returns early.
        SpeedSettings.setBallShown(true);

        try {
            // WindowFocusListener receives this window's focus changes and acts when a special
            // dialog activity loses focus.
            activity.getWindow().getDecorView().getViewTreeObserver()
                .addOnWindowFocusChangeListener(new WindowFocusListener(this, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 显示小球的同时开启定时任务
        if (reinjectTimer == null) {
            Log.d("dqs", "开启定时器");
            reinjectTimer = new Timer();
            // With a delay of 0 and a period of 1000 ms, the first check runs at once and then
            // every second on the Timer's own background thread.
            reinjectTimer.schedule(new ReinjectTask(this), 0L, 1000L);
        }
    }

    public void onActivityClosed() {
        // 从忽略列表中移除当前activity
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        if (activity != null && !ignoredActivityHashes.isEmpty()) {
            // Integer.valueOf makes remove(Object) match by value, whereas remove(int) would treat
            // the hash as an index.
            ignoredActivityHashes.remove(Integer.valueOf(activity.hashCode()));
        }
        // A nonzero activityHash means a ball was shown before, and only then is it shown again.
        if (activityHash != 0) {
            showBallAtSavedPosition();
        } else {
            AppInfoHelper.getInstance();
        }
    }
}
