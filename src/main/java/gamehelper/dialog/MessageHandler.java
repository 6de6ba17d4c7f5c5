/*
 * Serves as one Handler.Callback for two kinds of owner, choosing its behaviour from the type
 * given at construction and casting target to match. With type 0, each matching message copies a
 * video view's playback position into a progress bar and a time label. It then queues the same
 * message one second later, so a single message keeps the refresh loop running. Any other type
 * hides a float window's mask layout when that window's hide message arrives.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.floatwindow.GameFloatWindow;

import kotlin.jvm.internal.Intrinsics;

public final class MessageHandler implements Handler.Callback {
    /**
     * Chooses the branch in handleMessage. A value of 0 expects a RecordVideoPlayDialog target and
     * every other value expects a GameFloatWindow; a target of the wrong class fails with
     * ClassCastException at the cast.
     */
    public final int type;
    public final Object target;

    @Override
    public final boolean handleMessage(Message message) {
        switch (type) {
            case 0: {
                // Refreshes the video progress once a second
                RecordVideoPlayDialog videoPlayer = (RecordVideoPlayDialog) this.target;
                Intrinsics.checkNotNullParameter(videoPlayer, "");
                Intrinsics.checkNotNullParameter(message, "msg");
                if (message.what == videoPlayer.MSG_UPDATE_PROGRESS) {
                    VideoView videoView = videoPlayer.videoView;
                    int currentPosition;
                    if (videoView != null) {
                        currentPosition = videoView.getCurrentPosition();
                    } else {
                        // With no video view the position falls back to 0, so the bar and the
                        // label show the start of playback.
                        currentPosition = 0;
                    }
                    ProgressBar progressBar = videoPlayer.progressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(currentPosition);
                    }
                    TextView progressText = videoPlayer.curTimeText;
                    if (progressText != null) {
                        progressText.setText(videoPlayer.formatTime(currentPosition));
                    }
                    Handler progressHandler = videoPlayer.progressHandler;
                    if (progressHandler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
                        throw null;
                    }
                    // This re-post keeps the loop alive; without it the readout updates once and
                    // then stops. A null progressHandler throws just above instead of letting the
                    // loop end quietly.
                    progressHandler.sendEmptyMessageDelayed(videoPlayer.MSG_UPDATE_PROGRESS, 1000L);
                }
                // Returns true for every message, including ones whose what code matched nothing,
                // so the Handler never runs its own handleMessage for them.
                return true;
            }
            default: {
                GameFloatWindow gameFloatWindow = (GameFloatWindow) this.target;
                Intrinsics.checkNotNullParameter(gameFloatWindow, "");
                Intrinsics.checkNotNullParameter(message, "msg");
                if (message.what == gameFloatWindow.hideMessageWhat) {
                    View gameMaskOperateFl = gameFloatWindow.gameMaskOperateLayout;
                    if (gameMaskOperateFl == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                        throw null;
                    }
                    gameMaskOperateFl.setVisibility(View.GONE);
                }
                // Messages other than the hide code are consumed without effect.
                return true;
            }
        }
    }

    public MessageHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
