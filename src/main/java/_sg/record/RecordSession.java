package _sg.record;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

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
        this.contextRef = new WeakReference<>(appContext);
        this.listener = listener;
        // Density comes from the system resources, not from the passed context.
        this.densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    /**
     * Starts the record service with the player's consent (resultCode and data of the capture
     * prompt); the file it writes is reported finished when it is closed.
     */
    public final void start(int resultCode, Intent data) {
        Context context = this.contextRef.get();
        this.resultCode = resultCode;
        this.fileWatcher = new FileWatcher(this.outputPath, this);
        this.fileWatcher.startWatching();
        this.intent = new Intent(context, ScreenRecordService.class);
        this.intent.putExtra("code", resultCode);
        this.intent.putExtra("data", data);
        this.intent.putExtra("audio", this.audioEnabled);
        this.intent.putExtra("density", this.densityDpi);
        this.intent.putExtra("path", this.outputPath);
        this.intent.putExtra("fileName", "record_" + System.currentTimeMillis());
        this.intent.putExtra("audioSource", this.audioSource);
        this.intent.putExtra("videoFrameRate", this.frameRate);
        this.intent.putExtra("videoBitrate", this.bitRate);
        this.intent.putExtra("listener", new RecordResultReceiver(this, new Handler(Looper.getMainLooper())));
        context.startForegroundService(this.intent);
    }

    public final void stop() {
        stopRecordService();
    }

    public final void stopRecordService() {
        Intent intent = new Intent(this.contextRef.get(), ScreenRecordService.class);
        // Throws NullPointerException if the context was collected.
        this.contextRef.get().stopService(intent);
    }
}
