/*
 * Shows a tip bubble from the gamehelper_bubble_publish layout in a full-screen, transparent
 * dialog. onCreateView builds and styles the bubble and posts a BackgroundTask to run once the
 * view is attached. onActivityCreated lets the window extend into the display cutout on Android 9
 * and later. onStart stretches the window to the whole screen, clears its background and hands
 * decor-view touches to DismissOnTouchListener.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.task.BackgroundTask;
import _sg.ui.ViewHelper;
import kotlin.jvm.internal.Intrinsics;

import com.cydator.sdk.feature.view.GmBubbleView;

public final class PublishTipDialog extends DialogFragment {

    public View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Requested before super.onActivityCreated because window features must be set before the
        // dialog's content is installed.
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        // Cutout mode exists only from API 28, so older versions skip this whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                // Let the dialog draw into the display cutout area
                Window dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // SHORT_EDGES lets content reach into a cutout on the short screen edges in either
                // orientation.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                dialogWindow.setAttributes(layoutParams);
            } else {
                // Reached when no dialog or window exists yet; only a log line is written and the
                // cutout setup is skipped.
                Log.d("", ">>>>>>>>> 设置全面屏失败！");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // A touch outside the window content dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM restores the default link between this window's
            // focusability and the input method.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        Window window1 = getDialog().getWindow();
        if (window1 != null) {
            // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
            window1.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is loaded by resource name through ViewHelper, and the same view is returned
        // at the end.
        View rootView = ViewHelper.getLayoutView("gamehelper_bubble_publish");

        GmBubbleView root = (GmBubbleView) ViewHelper.getWidgetView2(rootView, "gamehelper_bubble_publish_bubble");
        root.setBackGroundColor(Color.parseColor("#FF00BCC6"));
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        Activity activity = getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        // The 28 dp corner radius is converted to pixels for this activity's display density.
        root.setRadius(viewHelper.dpToPx(28.0f, activity));
        FrameLayout publishIv = (FrameLayout) ViewHelper.getWidgetView2(rootView, "gamehelper_bubble_publish");
        // post defers the task until publishIv is attached, so it runs on the UI thread after the
        // view is in the hierarchy.
        publishIv.post(new BackgroundTask(this, root, publishIv,7));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // MATCH_PARENT in both directions plus a transparent background makes the window cover
            // the screen with no visible dialog frame.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches on the decor view go to DismissOnTouchListener; 2 is the mode passed for
            // this dialog.
            window.getDecorView().setOnTouchListener(new DismissOnTouchListener(this, 2));
        }

    }



}
