/*
 * Reacts to MediaPlayer info events for RecordVideoPlayDialog: when the first video frame appears,
 * it clears the VideoView background and starts the dialog's progress updates.
 */
package gamehelper.dialog;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackInfoListener implements MediaPlayer.OnInfoListener {
   public final VideoView videoView;
   public final RecordVideoPlayDialog dialog;

   public PlaybackInfoListener(VideoView videoView, RecordVideoPlayDialog dialog) {
      this.videoView = videoView;
      this.dialog = dialog;
   }

   @Override
   public final boolean onInfo(MediaPlayer player, int what, int extra) {
      View videoView = this.videoView;
      RecordVideoPlayDialog dialog = this.dialog;
      // Both captured values are checked for null first; the call throws if either is null.
      Intrinsics.checkNotNullParameter(videoView, "$this_apply");
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      // first video frame rendered
      if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
         // A transparent background lets the rendered frames show through the VideoView.
         videoView.setBackgroundColor(Color.TRANSPARENT);
         Handler progressHandler = dialog.progressHandler;
         // The dialog's progressHandler must already be set up before rendering starts, or this
         // throws.
         if (progressHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
         }

         // The handler receives one MSG_UPDATE_PROGRESS message with no delay.
         progressHandler.sendEmptyMessage(dialog.MSG_UPDATE_PROGRESS);
      }

      // Returns true for every info code, including the ones it does not act on.
      return true;
   }
}
