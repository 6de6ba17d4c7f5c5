package _sg.record;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.cydator.sdk.feature.record.ScreenRecordService;

import java.lang.ref.WeakReference;

/**
 * Holds the recording settings plus the watcher and countdown that share this session.
 */
public final class RecordSession implements RecordTarget {
    /**
     * Weak reference; get() can return null once the context is collected.
     */
    public final WeakReference<Context> contextRef;
    public int rotation;
    public int resultCode;
    public int videoWidth;
    public int videoHeight;
    public int densityDpi;
    public int frameRate;
    public int bitRate;
    public boolean audioEnabled;
    public boolean showTouches;
    public String audioSource;
    public String videoSource;
    public String audioCodec;
    public final RecordListener listener;
    public Intent intent;
    public FileWatcher fileWatcher;
    public String outputPath;
    public RecordCountdown countdown;

    public RecordSession(Context appContext, RecordListener listener) {
        this.audioEnabled = true;
        this.rotation = 0;
        this.resultCode = 0;
        this.audioSource = "MIC";
        this.videoSource = "DEFAULT";
        this.showTouches = false;
        this.frameRate = 30;
        // Default bit rate is 40,000,000 bits per second.
        this.bitRate = 40000000;
        this.audioCodec = "DEFAULT";
        this.countdown = null;
        this.contextRef = new WeakReference(appContext);
        this.listener = listener;
        // Density comes from the system resources, not from the passed context.
        this.densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public final void stopRecordService() {
        Intent intent = new Intent(this.contextRef.get(), ScreenRecordService.class);
        // Throws NullPointerException if the context was collected.
        this.contextRef.get().stopService(intent);
    }
}
