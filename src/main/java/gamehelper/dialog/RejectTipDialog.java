/*
 * Tip dialog shown as a white rounded bubble. With an empty message it builds a rejection notice,
 * optionally including reason, ending in a tappable link that dismisses the dialog and then runs
 * onConfirm; a non-empty message is shown as plain text with no link. onCreateView reads message,
 * reason and onConfirm once, so callers must set them before the view is created. Window setup
 * removes the title, sets fullscreen, extends into the cutout on Android 9 and later, fills the
 * screen without dimming, and hands decor-view touches to DismissOnTouchListener.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.tasks.ViewTask;
import kotlin.Unit;
import _sg.ui.ViewHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import _sg.a.StringBuilders;

import com.cydator.sdk.feature.view.GmBubbleView;

public final class RejectTipDialog extends DialogFragment {

    /**
     * Empty by default, which selects the rejection-notice branch; it must not be null because
     * length() is called on it.
     */
    public String message = "";
    /**
     * Empty adds nothing; otherwise reason gets its own line between the first line and the
     * contact line.
     */
    public String reason = "";
    public View rootView;
    /**
     * May stay null; a link tap then only closes the dialog.
     */
    public Function0<Unit> onConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        Window window1 = getDialog().getWindow();
        if (window1 != null) {
            window1.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = ViewHelper.getLayoutView("gamehelper_bubble_plan_tip");

        GmBubbleView root = (GmBubbleView) ViewHelper.getWidgetView2(rootView, "gamehelper_bubble_plan_tip_bubble");
        root.setBackGroundColor(Color.parseColor("#FFFFFFFF"));
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        Activity activity = getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        root.setRadius(viewHelper.dpToPx(8.0f, activity));

        TextView tipTv = (TextView) ViewHelper.getWidgetView2(rootView, "gamehelper_bubble_plan_tip");
        if (this.message.length() == 0) {
            // Size the bubble to the width of the tip line plus padding
            Paint paint = new Paint();
            Activity activity1 = getActivity();
            Intrinsics.checkNotNullExpressionValue(activity1, "getActivity(...)");
            // The measuring paint uses a 10 dp text size, converted to pixels.
            paint.setTextSize((viewHelper.dpToPx(10.0f, activity1) * 1.0f));
            Activity activity2 = getActivity();
            Intrinsics.checkNotNullExpressionValue(activity2, "getActivity(...)");
            // Only the contact line plus the link text is measured, then 28 dp is added: if the
            // text measures 200 px and 28 dp is 56 px on a 2x screen, the width is 256 px
            // regardless of reason.
            float textWidth = paint.measureText("如有疑问请联系客服。重新发布") + viewHelper.dpToPx(28.0f, activity2);
            ViewGroup.LayoutParams params = tipTv.getLayoutParams();
            params.width = (int) textWidth;
            // The tip's params object, with its new width, is handed to the bubble, so both views
            // share it.
            root.setLayoutParams(params);
            // With reason "X" the text is three lines: the fixed first line, "X", then the contact
            // line; with an empty reason it is two lines.
            String retryMsg = "您提交的方案已被审核拒绝！\n"
                    + ((reason.length() == 0) ? "" : StringBuilders.newStringBuilder("").append(reason).append('\n').toString())
                    + "如有疑问请联系客服。";
            // The text appended after the message is underlined, colored and clickable
            SpannableString ss = new SpannableString(retryMsg + "重新发布");
            // The range runs from the end of retryMsg to the end of ss: with a 40-char retryMsg
            // and 4-char link text that is [40, 44); INCLUSIVE_EXCLUSIVE extends the span only to
            // text inserted at its start.
            ss.setSpan(new UnderlineSpan(), retryMsg.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan(){
                @Override
                public final void onClick(View widget) {
                    Intrinsics.checkNotNullParameter(widget, "widget");

                    // The dialog is dismissed before onConfirm runs; allowing state loss avoids an
                    // exception if the host state was already saved.
                    RejectTipDialog.this.dismissAllowingStateLoss();
                    Function0<Unit> cb = onConfirm;
                    if (cb != null) {
                        cb.invoke();
                    }
                }
            }, retryMsg.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1890FF")), retryMsg.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipTv.setText(ss);
            // Without LinkMovementMethod the ClickableSpan would never receive taps.
            tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Plain-text branch: no link exists, so onConfirm is never called from here.
            tipTv.setText(this.message);
        }
        root.post(new ViewTask(this, root,7));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // With no dialog or window, only a log line is written and the cutout setup is
            // skipped.
            if (dialog == null || dialog.getWindow() == null) {
                Log.d("", ">>>>>>>>> 设置全面屏失败！");
            } else {
                // Let the dialog draw into the display cutout area
                Window dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                dialogWindow = dialog.getWindow();
                Intrinsics.checkNotNull(dialogWindow);
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window w = dialog.getWindow();
                if (w != null) {
                    // Full-screen size plus FLAG_LAYOUT_NO_LIMITS lets the window extend past the
                    // screen decorations.
                    w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            Dialog dialog1 = getDialog();
            if (dialog1 != null) {
                Window w = dialog1.getWindow();
                if (w != null) {
                    w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }

            WindowManager.LayoutParams attributes = window.getAttributes();
            // Clearing FLAG_DIM_BEHIND leaves the content behind the tip undimmed, unlike a
            // default dialog.
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches on the decor view go to DismissOnTouchListener; 1 is the mode passed for
            // this dialog.
            window.getDecorView().setOnTouchListener(new DismissOnTouchListener(this,1));
        }
    }

}
