package app.floatview;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;
import android.widget.LinearLayout;

import _sg.record.RecordListener;
import _sg.ui.ViewHelper;
import app.ui.ScreenRecordManager;
import kotlin.jvm.internal.Ref;

/**
 * The record bar's side of a recording: while it runs the bar shows the play row with the elapsed
 * time; when it ends or fails the menu comes back.
 */
public final class RecordHostCallback implements RecordListener {
    public final LinearLayout menuLayout;
    public final LinearLayout playLayout;
    public final Ref.LongRef startTime;
    public final Handler handler;
    public final ProgressRunnable progress;

    public RecordHostCallback(LinearLayout menuLayout, LinearLayout playLayout, Ref.LongRef startTime, Handler handler, ProgressRunnable progress) {
        this.menuLayout = menuLayout;
        this.playLayout = playLayout;
        this.startTime = startTime;
        this.handler = handler;
        this.progress = progress;
    }

    @Override
    public void onStart() {
        menuLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        startTime.element = SystemClock.elapsedRealtime();
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinish() {
        end();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        end();
        ViewHelper.showToast("录屏失败：" + errorMsg, Toast.LENGTH_SHORT);
    }

    private void end() {
        handler.removeCallbacks(progress);
        playLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        ScreenRecordManager.recordSession = null;
    }
}
