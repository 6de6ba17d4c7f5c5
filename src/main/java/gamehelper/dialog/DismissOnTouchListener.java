/*
 * Dismisses the given DialogFragment on its first touch event of any kind and returns true, so the
 * event counts as consumed. BubbleMenuDialog installs it with type 0 on its window's decor view.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissOnTouchListener implements View.OnTouchListener {
    public final DialogFragment fragment;
    public final int type;

    /**
     * type only chooses a switch branch. Any value, including ones other than 0 and 1, falls into
     * one of the branches.
     */
    public DismissOnTouchListener(DialogFragment dialogFragment, int i) {
        this.type = i;
        this.fragment = dialogFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Every branch behaves the same.
        switch (this.type) {
            case 0:
                DialogFragment dialogFragment = this.fragment;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                // Because it fires on the first event, ACTION_DOWN, the dialog closes as the
                // finger lands rather than on release.
                dialogFragment.dismissAllowingStateLoss();
                return true;
            case 1:
                DialogFragment dialogFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(dialogFragment2, "this$0");
                dialogFragment2.dismissAllowingStateLoss();
                return true;
            default:
                DialogFragment dialogFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(dialogFragment3, "this$0");
                dialogFragment3.dismissAllowingStateLoss();
                return true;
        }
    }
}
