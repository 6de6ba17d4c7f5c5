package com.cydator.sdk.feature.record;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

/**
 * Records the screen into an .mp4 file: the player's consent gives a MediaProjection, whose
 * virtual display draws into a MediaRecorder. It reports back through the ResultReceiver in the
 * "listener" extra (onStart, onComplete, or errorReason and error); stopping the service closes
 * the file.
 */
public class ScreenRecordService extends Service {
    private static final String CHANNEL = "gamehelper_record";
    private MediaProjection projection;
    private VirtualDisplay display;
    private MediaRecorder recorder;
    private ResultReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the intent there is no consent result and no output path to record with.
        if (intent == null) return START_NOT_STICKY;
        receiver = intent.getParcelableExtra("listener");
        try {
            // This must come before getMediaProjection, because recent Android levels only hand
            // out a projection to a foreground service of media-projection type.
            startForeground(1, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(intent.getIntExtra("code", Activity.RESULT_CANCELED), (Intent) intent.getParcelableExtra("data"));
            // A missing projection is turned into an exception so the catch below reports it and
            // stops the service.
            if (projection == null) {
                throw new IllegalStateException("no screen capture consent");
            }
            // When capture is ended from outside, stop the service. onDestroy then finalises the
            // file and sends onComplete.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, null);
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
            // Round each size down to even, because H.264 encoders commonly reject odd sizes. For
            // example, 1081x2401 becomes 1080x2400.
            int width = metrics.widthPixels / 2 * 2;
            int height = metrics.heightPixels / 2 * 2;
            boolean audio = intent.getBooleanExtra("audio", false);
            File file = new File(intent.getStringExtra("path"), intent.getStringExtra("fileName") + ".mp4");
            recorder = new MediaRecorder(this);
            // MediaRecorder needs its sources set before setOutputFormat and its encoders after
            // it. Keep this order.
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(intent.getIntExtra("videoFrameRate", 30));
            recorder.setVideoEncodingBitRate(intent.getIntExtra("videoBitrate", 40000000));
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            // recorder.getSurface() is only valid after prepare(), so the display is created here.
            // Recording starts only once the display draws into that surface.
            display = projection.createVirtualDisplay("gamehelper_record", width, height, intent.getIntExtra("density", metrics.densityDpi),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            Bundle started = new Bundle();
            started.putInt("onStart", 111);
            send(started);
        } catch (Exception e) {
            // Any failure, including missing consent or a bad path, is reported as error 100 with
            // the exception message.
            Bundle failed = new Bundle();
            failed.putString("errorReason", String.valueOf(e.getMessage()));
            failed.putInt("error", 100);
            send(failed);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            if (recorder != null) {
                // stop() must come before release() for the mp4 to be finalised and playable.
                recorder.stop();
            }
        } catch (RuntimeException ignored) {
            // stop() throws when nothing was recorded yet
        }
        if (recorder != null) recorder.release();
        if (display != null) display.release();
        if (projection != null) projection.stop();
        Bundle done = new Bundle();
        // This is sent on every destroy, so listeners also receive it after an error 100.
        done.putString("onComplete", "Uri was passed");
        send(done);
        super.onDestroy();
    }

    private void send(Bundle data) {
        if (receiver != null) {
            receiver.send(Activity.RESULT_OK, data);
        }
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not duplicate it, so this can run on
        // every start.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "录屏", NotificationManager.IMPORTANCE_LOW));
        // A notification needs a small icon, so fall back to a platform icon when the app has
        // none.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.presence_video_online;
        return new Notification.Builder(this, CHANNEL).setSmallIcon(icon).setContentTitle("正在录屏").build();
    }
}
