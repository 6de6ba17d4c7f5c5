package gamehelper.dialog;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * End of the video: playback stops, the controls go and the replay layer shows.
 */
public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecordVideoPlayDialog dialog;
    public final VideoView videoView;
    public final FrameLayout replayLayout;
    public final FrameLayout progressLayout;

    public VideoCompletionListener(RecordVideoPlayDialog dialog, VideoView videoView, FrameLayout replayLayout, FrameLayout progressLayout) {
        this.dialog = dialog;
        this.videoView = videoView;
        this.replayLayout = replayLayout;
        this.progressLayout = progressLayout;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Playback is stopped through the dialog, not the view, so the dialog's own pause handling
        // runs too.
        dialog.pausePlayback();
        // INVISIBLE rather than GONE keeps the controls' space, so the replay layer does not shift
        // the layout.
        progressLayout.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.VISIBLE);
    }
}
