package app.floatview;

import app.ui.ScreenRecordManager;
import app.ui.ScreenRecordStarter;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.permission.PermissionFragment;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Starts screen recording in the current activity. It picks bit rate, frame rate and frame
 * interval from ScreenRecordManager.quality, then hands the starter over through a
 * PermissionFragment.
 */
public final class RecordStartClickListener implements View.OnClickListener {

    public final LinearLayout menuLayout;
    public final LinearLayout playLayout;
    public final LongRef startTime;
    public final Handler handler;
    public final ProgressRunnable runnable;

    public RecordStartClickListener(LinearLayout menuLayout, LinearLayout playLayout, LongRef startTime, Handler handler, ProgressRunnable runnable) {
        this.menuLayout = menuLayout;
        this.playLayout = playLayout;
        this.startTime = startTime;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout menu = menuLayout;
        LinearLayout play = playLayout;
        LongRef start = startTime;
        Handler recordHandler = handler;
        ProgressRunnable progress = runnable;
        Intrinsics.checkNotNullParameter(menu, "$floatVideoRecordMenuLl");
        Intrinsics.checkNotNullParameter(play, "$floatVideoRecordPlayLl");
        Intrinsics.checkNotNullParameter(start, "$startTime");
        Intrinsics.checkNotNullParameter(recordHandler, "$handler");
        Intrinsics.checkNotNullParameter(progress, "$runnable");
        Activity activity = AppLifecycleMonitor.getCurrentActivity();
        // With no current activity the click does nothing.
        if (activity != null) {
            RecordHostCallback cb = new RecordHostCallback(menu, play, start, recordHandler, progress);
            // These values of 5000000, 30 and 4 apply only when quality is not 0, 1 or 2.
            IntRef bitRate = new IntRef();
            bitRate.element = 5000000;
            IntRef frameRate = new IntRef();
            frameRate.element = 30;
            IntRef frameInterval = new IntRef();
            frameInterval.element = 4;
            // probe the 2K camcorder profile, only queried from API 30 on
            boolean highProfile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2K);
            int quality = ScreenRecordManager.quality;
            // Quality 0 gives 6000000 or 18000000 at 30 fps, and quality 1 gives 18000000 or
            // 36000000 at 50 fps. Quality 2 gives 36000000 or 60000000 at 60 fps. The higher
            // figure applies when the profile is present.
            if (quality == 0) {
                bitRate.element = highProfile ? 18000000 : 6000000;
                frameRate.element = 30;
                frameInterval.element = 4;
            } else if (quality == 1) {
                bitRate.element = highProfile ? 36000000 : 18000000;
                frameRate.element = 50;
                frameInterval.element = 5;
            } else if (quality == 2) {
                bitRate.element = highProfile ? 60000000 : 36000000;
                frameRate.element = 60;
                frameInterval.element = highProfile ? 12 : 6;
            }
            ScreenRecordStarter starter = new ScreenRecordStarter(activity, cb, bitRate, frameRate, frameInterval);
            // Must be assigned before the fragment is added, because the fragment receives nothing
            // else from this listener.
            PermissionFragment.pendingStarter = starter;
            // The fragment is tagged with the activity's local class name. commitAllowingStateLoss
            // lets the add go ahead after state is saved, where commit would throw.
            activity.getFragmentManager().beginTransaction()
                    .add(new PermissionFragment(), activity.getLocalClassName())
                    .commitAllowingStateLoss();
        }
    }
}
