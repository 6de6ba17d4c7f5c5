/*
 * Full-screen, transparent popup menu with rename and delete buttons. onActivityCreated removes
 * the title and, on Android P and later, lets the window extend into the display cutout.
 * onCreateView inflates the bubble menu layout, wires both buttons and posts a ViewTask for the
 * bubble view. onStart stretches the window over the whole screen, removes dimming and background,
 * and dismisses the menu on touches that reach the decor view. Callers set deleteCallback and
 * renameCallback, and each button runs its callback, if set, before dismissing.
 */
package gamehelper.dialog;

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

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.ui.tasks.ViewTask;
import kotlin.Unit;
import _sg.ui.ViewHelper;

import com.cydator.sdk.feature.view.GmBubbleView;

public final class BubbleMenuDialog extends DialogFragment {
    public static final int DEFAULT_FLAG = 0;
    public View contentView;
    /**
     * May stay null, in which case the delete button only dismisses the menu.
     */
    public Function0<Unit> deleteCallback;
    public Function0<Unit> renameCallback;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        boolean cutoutApplied;
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // inside super.onActivityCreated, so it comes first here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // layoutInDisplayCutoutMode exists only from API 28, so older versions skip this block and
        // never log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (dialog != null && dialog.getWindow() != null) {
                Window window2 = dialog.getWindow();
                Intrinsics.checkNotNull(window2);
                // FLAG_LAYOUT_NO_LIMITS lets the window extend past screen
                // decorations.
                window2.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                Window window3 = dialog.getWindow();
                Intrinsics.checkNotNull(window3);
                WindowManager.LayoutParams attributes = window3.getAttributes();
                // SHORT_EDGES lets the window draw into the cutout area along the short screen
                // edges.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                Window window4 = dialog.getWindow();
                Intrinsics.checkNotNull(window4);
                window4.setAttributes(attributes);
                cutoutApplied = true;
            } else {
                cutoutApplied = false;
            }
            // The flag is false only when the dialog or its window was missing, and in that case
            // the outcome is just a log line.
            if (!cutoutApplied) {
                Log.d("dqs", ">>>>>>>>> 设置全面屏失败！");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Tapping outside the window cancels the dialog. Because the window is later made full
        // screen, the decor touch listener from onStart does most of this work.
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM restores the normal input-method
            // interaction.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        Window window2 = getDialog().getWindow();
        if (window2 != null) {
            // FLAG_FULLSCREEN hides the status bar behind the menu.
            window2.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layoutView = ViewHelper.getLayoutView("gamehelper_bubble_collapse_menu");
        // The cast throws ClassCastException if the element with this id in the layout is not a
        // GmBubbleView.
        View view = (GmBubbleView) ViewHelper.getWidgetView2(layoutView, "gamehelper_bubble_collapse_menu");
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        viewHelper.setOnClick(ViewHelper.getWidgetView2(layoutView, "gamehelper_bubble_collapse_menu_rename"), new RenameClickAction());
        viewHelper.setOnClick(ViewHelper.getWidgetView2(layoutView, "gamehelper_bubble_collapse_menu_delete"), new DeleteClickAction());
        // post runs the ViewTask later on the UI thread, after onCreateView has returned the
        // layout, rather than during inflation.
        view.post(new ViewTask(this, view, 6));
        return layoutView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs after super.onStart, so these window settings are applied to the dialog as it is
        // shown.
        Window window = getDialog().getWindow();
        if (window != null) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // The window covers the whole screen and receives
                    // outside touches.
                    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            // Sets FLAG_LAYOUT_NO_LIMITS again on every start, on all API levels, not only on the
            // P+ path above.
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                Window dialogWindow2 = dialog2.getWindow();
                if (dialogWindow2 != null) {
                    dialogWindow2.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Clears FLAG_DIM_BEHIND so the screen behind the menu is not darkened.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(attributes);
            // A transparent background leaves only the bubble layout visible over the screen
            // behind.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches that no child view consumes fall through to the decor view, where this
            // listener dismisses the menu. With the window covering the whole screen, that
            // includes taps outside the bubble.
            window.getDecorView().setOnTouchListener(new DismissOnTouchListener(this, 0));
        }
    }

    /**
     * Runs deleteCallback before dismissing, so a callback can still reach the hosting activity
     * through getActivity.
     */
    public final class DeleteClickAction extends Lambda implements Function1 {
        public DeleteClickAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            Function0<Unit> function0 = BubbleMenuDialog.this.deleteCallback;
            if (function0 != null) {
                function0.invoke();
            }
            // dismissAllowingStateLoss avoids the IllegalStateException that dismiss throws after
            // the activity state has been saved.
            BubbleMenuDialog.this.dismissAllowingStateLoss();
            return Unit.INSTANCE;
        }
    }

    /**
     * Mirrors DeleteClickAction for renameCallback, in the same order: the callback first, then
     * the dismissal.
     */
    public final class RenameClickAction extends Lambda implements Function1 {
        public RenameClickAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            Function0<Unit> function0 = BubbleMenuDialog.this.renameCallback;
            if (function0 != null) {
                function0.invoke();
            }
            BubbleMenuDialog.this.dismissAllowingStateLoss();
            return Unit.INSTANCE;
        }
    }
}
