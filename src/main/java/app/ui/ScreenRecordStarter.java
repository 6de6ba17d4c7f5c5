package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

import _sg.record.RecordListener;
import _sg.record.RecordSession;
import kotlin.jvm.internal.Ref;

/**
 * Starts a recording once the player consented: the session records into the record folder of the
 * app's external cache (the folder the video list reads) with the quality's bit and frame rates.
 */
public final class ScreenRecordStarter {
    public final Activity activity;
    public final RecordListener callback;
    public final Ref.IntRef bitRate;
    public final Ref.IntRef frameRate;
    public final Ref.IntRef frameInterval;

    public ScreenRecordStarter(Activity activity, RecordListener callback, Ref.IntRef bitRate, Ref.IntRef frameRate, Ref.IntRef frameInterval) {
        this.activity = activity;
        this.callback = callback;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.frameInterval = frameInterval;
    }

    public void onConsent(boolean granted, int resultCode, Intent data) {
        if (!granted || data == null) {
            callback.onError(101, "未获得录屏授权");
            return;
        }
        File dir = new File(activity.getApplicationContext().getExternalCacheDir(), "record");
        dir.mkdirs();
        RecordSession session = new RecordSession(activity.getApplicationContext(), callback);
        session.bitRate = bitRate.element;
        session.frameRate = frameRate.element;
        session.outputPath = dir.getAbsolutePath();
        session.audioEnabled = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        ScreenRecordManager.recordSession = session;
        session.start(resultCode, data);
    }
}
