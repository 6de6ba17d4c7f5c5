package _sg.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cydator.sdk.feature.record.ScreenRecordService;

public final class RecordResultReceiver extends ResultReceiver {
    public final RecordSession session;

    public RecordResultReceiver(RecordSession recordSession, Handler mHandler) {
        super(mHandler);
        this.session = recordSession;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == Activity.RESULT_OK) {
            // resultData must be non-null for any resultCode of RESULT_OK.
            String errorReason = resultData.getString("errorReason");
            String onComplete = resultData.getString("onComplete");
            int onStart = resultData.getInt("onStart");
            int error = resultData.getInt("error");
            // An error is checked before completion and start, so an error wins if several keys
            // arrive together.
            if (errorReason != null) {
                // The task, the timer and the timer's queue are all cancelled so no finish
                // callback runs after an error.
                if (this.session.countdown != null) {
                    this.session.countdown.task.cancel();
                    this.session.countdown.cancel();
                    this.session.countdown.purge();
                }
                this.session.fileWatcher.stopWatching();
                // A missing or non-positive error code is reported as 100.
                if (error > 0) {
                    this.session.listener.onError(error, errorReason);
                } else {
                    this.session.listener.onError(100, errorReason);
                }
                // If the context is gone, get() returns null and the failure is swallowed.
                try {
                    Intent intent = new Intent(this.session.contextRef.get(), ScreenRecordService.class);
                    this.session.contextRef.get().stopService(intent);
                } catch (Exception ignored) {
                }

            } else if (onComplete != null) {
                if (this.session.countdown != null) {
                    this.session.countdown.task.cancel();
                    this.session.countdown.cancel();
                    this.session.countdown.purge();
                }
            } else if (onStart != 0) {
                this.session.listener.onStart();
            }

            // Pause and resume keys are only read on API 24 and up, independent of the branches
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String onPause = resultData.getString("onPause");
                String onResume = resultData.getString("onResume");
                if (onPause != null) {
                    this.session.listener.onPause();
                } else if (onResume != null) {
                    this.session.listener.onResume();
                }
            }
        }
    }
}
