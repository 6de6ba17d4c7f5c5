/*
 * Handles a MediaPlayer error for RecordVideoPlayDialog by pausing playback, hiding the progress
 * view and showing the player status view.
 */
package gamehelper.dialog;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
   public final RecordVideoPlayDialog dialog;
   public final FrameLayout progressFl;
   public final FrameLayout playerStatusLlParent;

   public PlaybackErrorListener(RecordVideoPlayDialog dialog, FrameLayout progressFl, FrameLayout playerStatusLlParent) {
      this.dialog = dialog;
      this.progressFl = progressFl;
      this.playerStatusLlParent = playerStatusLlParent;
   }

   @Override
   public final boolean onError(MediaPlayer player, int what, int extra) {
      RecordVideoPlayDialog dialog = this.dialog;
      // The two frames are only shown or hidden here.
      View progressFl = this.progressFl;
      View playerStatusLlParent = this.playerStatusLlParent;
      Intrinsics.checkNotNullParameter(dialog, "this$0");
      Intrinsics.checkNotNullParameter(progressFl, "$progressFl");
      Intrinsics.checkNotNullParameter(playerStatusLlParent, "$playerStatusLlParent");
      dialog.pausePlayback();
      // INVISIBLE rather than GONE keeps the progress area's space in the layout.
      progressFl.setVisibility(View.INVISIBLE);
      playerStatusLlParent.setVisibility(View.VISIBLE);
      // Returning true marks the error as handled, so MediaPlayer does not go on to call its
      // completion listener.
      return true;
   }
}
