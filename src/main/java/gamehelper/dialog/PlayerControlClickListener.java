/*
 * Handles clicks on the video player controls of RecordVideoPlayDialog; the int given at
 * construction picks what a click does.
 */
package gamehelper.dialog;

import android.view.View;

public final class PlayerControlClickListener implements View.OnClickListener {

    public final int actionType;
    public final RecordVideoPlayDialog controller;

    public PlayerControlClickListener(RecordVideoPlayDialog controller, int actionType) {
        this.actionType = actionType;
        this.controller = controller;
    }


    @Override
    public final void onClick(View it) {
        // Only 0 keeps the dialog open by toggling playback; 1 and every other value dismiss it.
        switch(actionType) {
            case 0:
                // Toggle between pause and play
                if (controller.videoView != null && controller.videoView.isPlaying()) {
                    controller.pausePlayback();
                } else {
                    controller.startPlayback();
                }
                return;
            case 1: {
                controller.dismissAllowingStateLoss();
                return;
            }
            default: {
                    controller.dismissAllowingStateLoss();
            }
        }
    }
}
