/*
 * Click listener for the video dialog whose action is fixed by which constructor built it. The
 * (parent, controller) form hides the status overlay and starts playback. The (controller, parent)
 * form shows the progress layer and schedules a hide message on the controller's stateHandler,
 * which ProgressHideHandler then acts on. The controller's stateHandler must be assigned before a
 * click of the second kind, or an exception is thrown.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerStatusClickListener implements View.OnClickListener {
    public final int actionType;
    public final FrameLayout playerStatusParent;
    public final RecordVideoPlayDialog controller;

    /**
     * Argument order selects the action: parent first gives actionType 0.
     */
    public PlayerStatusClickListener(FrameLayout playerStatusParent, RecordVideoPlayDialog controller) {
        this.actionType = 0;
        this.playerStatusParent = playerStatusParent;
        this.controller = controller;
    }

    /**
     * Controller first gives actionType 1; here the same FrameLayout field holds the progress
     * layer.
     */
    public PlayerStatusClickListener(RecordVideoPlayDialog controller,FrameLayout playerStatusParent) {
        this.actionType = 1;
        this.controller = controller;
        this.playerStatusParent = playerStatusParent;
    }

    @Override
    public void onClick(View view) {
        if (this.actionType == 0) {
            Intrinsics.checkNotNullParameter(this.playerStatusParent, "$playerStatusLlParent");
            Intrinsics.checkNotNullParameter(this.controller, "");
            this.playerStatusParent.setVisibility(View.GONE);
            this.controller.startPlayback();
        } else {
            // Show the progress bar and hide it again after 3 seconds
            Intrinsics.checkNotNullParameter(this.controller, "");
            Intrinsics.checkNotNullParameter(this.playerStatusParent, "$progressFl");
            Handler stateHandler = this.controller.stateHandler;
            if (stateHandler == null) {
                // Throws when the controller's stateHandler was never assigned, so the click
                // cannot proceed without it.
                Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            }

            // Clearing pending messages first restarts the 3-second timer on each tap: a tap 2 s
            // after the previous one keeps the layer visible for 3 s from now, not 1 s.
            stateHandler.removeCallbacksAndMessages(null);
            this.playerStatusParent.setVisibility(View.VISIBLE);
            stateHandler = this.controller.stateHandler;
            if (stateHandler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            }

            stateHandler.sendEmptyMessageDelayed(this.controller.MSG_HIDE_CONTROLS, 3000L);
        }
    }
}
