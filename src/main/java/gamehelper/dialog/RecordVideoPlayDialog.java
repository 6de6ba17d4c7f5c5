/*
 * Full-screen dialog fragment that plays the static currentVideo's file in a VideoView with a play
 * button, seek bar, time labels and several overlay layouts. onCreateView inflates the layout by
 * name, looks up each widget by string id and wires helper listener classes, several of which call
 * back into pausePlayback and startPlayback. Two main-looper handlers carry shared state.
 * startPlayback posts MSG_UPDATE_PROGRESS to progressHandler and pausePlayback clears it, while
 * stateHandler, built around the progress frame layout, receives MSG_HIDE_CONTROLS. onPause saves
 * the position, onResume restores it after the first resume, and onDestroyView stops playback and
 * empties both handlers.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.util.Formatter;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import _sg.res.LayoutResolver;
import _sg.ui.ViewHelper;

public final class RecordVideoPlayDialog extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * This field is static, so it must be set before the view is created. If it is null, the
     * VideoView gets no path and no listeners.
     */
    public static GmVideoModel currentVideo;
    public Handler progressHandler;
    public Handler stateHandler;
    public boolean isReady;
    public MediaPlayer mediaPlayer;
    public boolean isMuted;
    /**
     * Position in milliseconds. It is captured in onPause and sought back to in onResume.
     */
    public int savedPosition;
    public ImageView playButton;
    public TextView curTimeText;
    public TextView totalTimeText;
    public SeekBar progressBar;
    public View rootView;
    public VideoView videoView;
    /**
     * MSG_UPDATE_PROGRESS is sent to progressHandler and MSG_HIDE_CONTROLS to stateHandler.
     */
    public final int MSG_UPDATE_PROGRESS = 1;
    public final int MSG_HIDE_CONTROLS = 2;
    public final StringBuilder timeBuilder = new StringBuilder();
    /**
     * The Formatter appends into timeBuilder, so formatTime must clear the builder before every
     * format.
     */
    public final Formatter timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
    /**
     * Marks the first onResume, which comes right after view creation and neither starts playback
     * nor seeks.
     */
    public boolean firstResume = true;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        Activity activityOnCreateView = getActivity();
        Intrinsics.checkNotNullExpressionValue(activityOnCreateView, "getActivity(...)");
        Activity activity = activityOnCreateView;
        LayoutResolver layoutResolver = LayoutResolver.getInstance(activity);
        // The value 0 is passed as the code to MessageHandler and to the play button's
        // PlayerControlClickListener.
        int i = 0;
        // If LayoutResolver is missing, rootView stays null, no widgets or handlers are set up,
        // and onCreateView returns null.
        View layout = layoutResolver != null ? layoutResolver.inflate("gamehelper_float_video_record_play") : null;
        this.rootView = layout;
        View view = this.rootView;
        if (view != null) {
            // Created before any listener that can reach it. pausePlayback, startPlayback and
            // onDestroyView throw UninitializedPropertyAccessException while it is still null.
            this.progressHandler = new Handler(Looper.getMainLooper(), new MessageHandler(this, i));
            View findViewIn = ViewHelper.getWidgetView2(view, "float_video_record_play_audio_status");
            ImageView it = (ImageView) findViewIn;
            // ActionClickListener is shared with RenameDialog, which passes code 4. The int
            // chooses its behaviour.
            it.setOnClickListener(new ActionClickListener(this, it, 3));
            View findViewIn2 = ViewHelper.getWidgetView2(view, "float_video_record_play_progress_fl");
            FrameLayout frameLayout = (FrameLayout) findViewIn2;
            // The progress frame layout given to stateHandler's callback is also passed to the
            // video view's tap, completion and error listeners.
            this.stateHandler = new Handler(Looper.getMainLooper(), new ProgressHideHandler(this, frameLayout));
            View findViewIn3 = ViewHelper.getWidgetView2(view, "float_video_record_play_replay");
            LinearLayout linearLayout = (LinearLayout) findViewIn3;
            View findViewIn4 = ViewHelper.getWidgetView2(view, "float_video_record_play_replay_fl");
            FrameLayout frameLayout2 = (FrameLayout) findViewIn4;
            View findViewIn5 = ViewHelper.getWidgetView2(view, "float_video_record_play_progress_status");
            ImageView it2 = (ImageView) findViewIn5;
            it2.setOnClickListener(new PlayerControlClickListener(this, i));
            this.playButton = it2;
            // The replay frame comes first here, while the video view's PlayerStatusClickListener
            // below takes the dialog first.
            linearLayout.setOnClickListener(new PlayerStatusClickListener(frameLayout2, this));
            this.curTimeText = (TextView) ViewHelper.getWidgetView2(view, "float_video_record_play_progress_curTime");
            this.totalTimeText = (TextView) ViewHelper.getWidgetView2(view, "float_video_record_play_progress_totalTime");
            View findViewIn6 = ViewHelper.getWidgetView2(view, "float_video_record_play_progress_seekbar");
            SeekBar seekBar = (SeekBar) findViewIn6;
            // SeekBarListener passes the bar's progress straight to seekTo, so progress is treated
            // as milliseconds.
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            this.progressBar = seekBar;
            View findViewIn7 = ViewHelper.getWidgetView2(view, "float_video_record_play_replay_back");
            ((LinearLayout) findViewIn7).setOnClickListener(new PlayerControlClickListener(this, 1));
            View findViewIn8 = ViewHelper.getWidgetView2(view, "float_video_record_play_replay_back_");
            ((LinearLayout) findViewIn8).setOnClickListener(new PlayerControlClickListener(this, 2));
            View findViewIn9 = ViewHelper.getWidgetView2(view, "float_video_record_play_videoview");
            final VideoView player = (VideoView) findViewIn9;
            player.setOnClickListener(new PlayerStatusClickListener(this, frameLayout));
            videoView = player;
            GmVideoModel currentPlayVideo = currentVideo;
            // Listeners and the path are attached only when a video is selected.
            if (currentPlayVideo != null) {
                player.setOnCompletionListener(new VideoCompletionListener(this, player, frameLayout2, frameLayout));
                player.setOnErrorListener(new PlaybackErrorListener(this, frameLayout, frameLayout2));
                player.setOnInfoListener(new PlaybackInfoListener(player, this));
                player.setVideoPath(currentPlayVideo.getFilePath());
                // VideoView calls its prepared listener later, when preparation finishes, so
                // setting it after setVideoPath still takes effect.
                player.setOnPreparedListener(new PlaybackPreparedListener(this, player));
            }
        }
        return this.rootView;
    }

    /**
     * A null token removes every pending progressHandler message and callback. The method then
     * pauses the video and shows the start icon, but leaves stateHandler untouched.
     */
    public final void pausePlayback() {
        Handler handler = this.progressHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.removeCallbacksAndMessages(null);
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
        ImageView imageView = this.playButton;
        if (imageView != null) {
            imageView.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_start"));
        }
    }

    /**
     * Starts the video, then posts MSG_UPDATE_PROGRESS with no delay, so the first update runs on
     * a later main-loop turn. Finally it shows the stop icon.
     */
    public final void startPlayback() {
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.start();
        }
        Handler handler = this.progressHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.sendEmptyMessage(this.MSG_UPDATE_PROGRESS);
        ImageView imageView = this.playButton;
        if (imageView != null) {
            imageView.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_stop"));
        }
    }

    /**
     * Integer division drops the milliseconds. For example, 3,725,000 ms gives 3725 s, which
     * yields hours 1, minutes 62 % 60 = 2 and seconds 5, formatted as "1:02:05". 65,000 ms has
     * zero hours and takes the short form "01:05".
     */
    public final String formatTime(int timeMs) {
        int totalSecs = timeMs / 1000;
        int seconds = totalSecs % 60;
        int minutes = (totalSecs / 60) % 60;
        int hours = totalSecs / 3600;
        this.timeBuilder.setLength(0);
        String it = hours > 0 ? this.timeFormatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString() : this.timeFormatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
        Intrinsics.checkNotNull(it);
        return it;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog gets its content view.
        // super.onActivityCreated sets that content view, so this call comes first.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        // Stops the video and empties both handlers, so no queued progress or hide message runs
        // against views being torn down.
        super.onDestroyView();
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        Handler handler = this.progressHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.removeCallbacksAndMessages(null);
        Handler handler2 = this.stateHandler;
        if (handler2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing happens before the position is read, so the saved value is where playback
        // stopped. Without a VideoView the saved value is 0.
        pausePlayback();
        VideoView videoView = this.videoView;
        this.savedPosition = videoView != null ? videoView.getCurrentPosition() : 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Later resumes restart playback and then seek to the position saved by onPause.
        if (!this.firstResume) {
            startPlayback();
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.seekTo(this.savedPosition);
            }
        }
        this.firstResume = false;
    }

    @Override
    public final void onStart() {
        Object systemService;
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        // Window sizing and the transparent background apply only when both a dialog and its
        // window exist.
        if (dialog != null && (window = dialog.getWindow()) != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT makes the dialog fill the window, and the transparent
            // background shows only the dim behind it.
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.5f;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Point realSize = new Point();
        Activity activity = getActivity();
        WindowManager windowManager = null;
        if (activity != null) {
            systemService = activity.getSystemService("window");
        } else {
            systemService = null;
        }
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        }
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(realSize);
            }
        }
        // API 30 and later hides the status and navigation bars through WindowInsetsController.
        // Older versions set system UI visibility flags on the decor view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController windowInsetsController = null;
            Window window2 = getDialog().getWindow();
            View decorView = window2 != null ? window2.getDecorView() : null;
            if (decorView != null) {
                windowInsetsController = decorView.getWindowInsetsController();
            }
            WindowInsetsController it = windowInsetsController;
            if (it != null) {
                it.hide(WindowInsets.Type.statusBars());
                it.hide(WindowInsets.Type.navigationBars());
                it.setSystemBarsBehavior(2);
            }
        } else {
            Window window3 = getDialog().getWindow();
            View decorView3 = window3 != null ? window3.getDecorView() : null;
            if (decorView3 != null) {
                // immersive sticky fullscreen with hidden navigation bar
                decorView3.setSystemUiVisibility(5894);
            }
        }
    }
}
