/*
 * Links the player dialog's seek bar to playback. Starting a drag pauses the video and cancels
 * stateHandler messages. Releasing it seeks to the bar's progress, resumes playback and schedules
 * MSG_HIDE_CONTROLS 3000 ms later.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final RecordVideoPlayDialog owner;

    public SeekBarListener(RecordVideoPlayDialog recordVideoPlayDialog) {
        this.owner = recordVideoPlayDialog;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.owner.pausePlayback();
        Handler handler = this.owner.stateHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
        // Emptying stateHandler keeps a pending hide message from firing during the drag.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoView videoView = this.owner.videoView;
        if (videoView != null) {
            // A null seek bar seeks to 0. The seek runs before startPlayback, so playback resumes
            // from the new position.
            videoView.seekTo(seekBar != null ? seekBar.getProgress() : 0);
        }
        this.owner.startPlayback();
        Handler handler = this.owner.stateHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
        handler.sendEmptyMessageDelayed(this.owner.MSG_HIDE_CONTROLS, 3000L);
    }
}
