/*
 * Handler callback that hides the progress layout when the controller's MSG_HIDE_CONTROLS message
 * arrives, such as the one PlayerStatusClickListener schedules 3 seconds after showing it.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressHideHandler implements Handler.Callback {
    public final FrameLayout progressLayout;
    public final RecordVideoPlayDialog controller;

    public ProgressHideHandler(RecordVideoPlayDialog controller, FrameLayout progressLayout) {
        this.controller = controller;
        this.progressLayout = progressLayout;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (msg.what == this.controller.MSG_HIDE_CONTROLS) {
            // INVISIBLE rather than GONE keeps the layout's space in its parent.
            this.progressLayout.setVisibility(View.INVISIBLE);
        }

        // Returns true for every message, other codes included, so the Handler's own handleMessage
        // never runs.
        return true;
    }
}
