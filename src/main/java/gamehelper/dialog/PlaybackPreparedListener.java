/*
 * Runs when the video is ready to play. It hands the MediaPlayer to RecordVideoPlayDialog, sizes
 * the progress bar and total-time label to the clip length, starts playback and schedules the
 * controls to hide.
 */
package gamehelper.dialog;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
   public final RecordVideoPlayDialog dialog;
   public final VideoView videoView;

   public PlaybackPreparedListener(RecordVideoPlayDialog dialog, VideoView videoView) {
      this.dialog = dialog;
      this.videoView = videoView;
   }

   @Override
   public final void onPrepared(MediaPlayer player) {
      RecordVideoPlayDialog dialog = this.dialog;
      VideoView videoView = this.videoView;
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      Intrinsics.checkNotNullParameter(videoView, "$this_apply");
      // Stored so the dialog can use the prepared player later.
      dialog.mediaPlayer = player;
      ProgressBar progressBar = dialog.progressBar;
      if (progressBar != null) {
         // The bar's maximum is the duration in milliseconds; a 125000 ms clip gives a max of
         // 125000. Both the bar and the label are skipped if they are null.
         progressBar.setMax(player.getDuration());
      }

      TextView totalTimeText = dialog.totalTimeText;
      if (totalTimeText != null) {
         totalTimeText.setText(dialog.formatTime(player.getDuration()));
      }

      // The VideoView takes focus before playback starts.
      videoView.requestFocus();
      videoView.start();
      Handler stateHandler = dialog.stateHandler;
      // The dialog's stateHandler must already be set up before this runs, or this throws.
      if (stateHandler == null) {
         Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
         throw null;
      }

      // hide the controls after three seconds
      stateHandler.sendEmptyMessageDelayed(dialog.MSG_HIDE_CONTROLS, 3000L);
   }
}
