/*
 * Shows a cancel-or-confirm warning that a click scheme's resolution does not fit the device,
 * worded for saving or for running according to the static tipType. setupViews wires both buttons
 * to one listener class with codes 0 and 1, then sets the title and message and colors a fixed
 * character range. tipType must be set before the views are set up, because setupViews reads it
 * only once.
 */
package gamehelper.dialog;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class SimulateClickTipDialog extends BaseDialogFragment {
    // 0: shown before saving a scheme, otherwise before running it
    public static int tipType;
    public static Function0<Unit> onConfirm;

    public static final SimulateClickTipDialog.Companion companion = new SimulateClickTipDialog.Companion(null);

    @Override
    public final String getLayoutName() {
        return "gamehelper_simulate_click_resolution_tip_dialog";
    }

    @Override
    public final void setupViews() {
        ViewHelper.INSTANCE.getWidgetViewIn("gamehelper_simulate_click_resolution_tip_cancel", this.rootView).setOnClickListener(new ResolutionTipClickListener(this, 0));
        ViewHelper.INSTANCE.getWidgetViewIn("gamehelper_simulate_click_resolution_tip_confirm", this.rootView).setOnClickListener(new ResolutionTipClickListener(this, 1));
        SpannableString content;
        ForegroundColorSpan span;
        // Any nonzero tipType shows the run wording, not only 1.
        if (tipType == 0) {
            ((TextView)ViewHelper.INSTANCE.getWidgetViewIn("gamehelper_simulate_click_resolution_tip", this.rootView)).setText("方案保存提示");
            // The two messages differ only in their closing verb, so the span offsets below fit
            // either text.
            content = new SpannableString("该方案分辨率与“设备不适配”，可能出现点位偏移，是否继续保存？");
            // parseColor reads the first two hex digits as alpha, so FF makes the color fully
            // opaque.
            span = new ForegroundColorSpan(Color.parseColor("#FFFF3141"));
        } else {
            ((TextView)ViewHelper.INSTANCE.getWidgetViewIn("gamehelper_simulate_click_resolution_tip", this.rootView)).setText("方案不适配提示");
            content = new SpannableString("该方案分辨率与“设备不适配”，可能出现点位偏移，是否继续运行？");
            span = new ForegroundColorSpan(Color.parseColor("#FFFF3141"));
        }

        // Characters 7 to 13 are the quoted phrase in both messages and are colored red;
        // SPAN_INCLUSIVE_EXCLUSIVE means text typed at the end is not colored.
        content.setSpan(span, 7, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView)ViewHelper.INSTANCE.getWidgetViewIn("gamehelper_simulate_click_resolution_tip_content", this.rootView)).setText(content);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
