/*
 * Shows the dialog where a user types a review code for a click plan. setupViews finds the input,
 * cancel and confirm widgets by name in the root view. Cancel dismisses through ClickDispatcher,
 * and confirm hands the input field to ReviewCodeSubmit, which checks and sends the code.
 */
package gamehelper.dialog;

import android.view.View;
import android.widget.EditText;

import app.dialog.BaseDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class ReviewCodeDialog extends BaseDialogFragment {
    /**
     * Held statically, so one value is shared by every instance of this dialog.
     */
    public static Function0<Unit> callback;
    public static final Companion COMPANION = new Companion(null);

    @Override
    public final String getLayoutName() {
        return "gamehelper_simulate_click_plan_review_input_code_dialog";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgMarker) {
            this();
        }

        private Companion() {
        }
    }

    @Override
    public final void setupViews() {
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View view = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        EditText editText = (EditText) viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_review_input_code_et_input", view);
        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        // Kind 10 matches no button branch in ClickDispatcher, so cancel just dismisses the
        // dialog.
        viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_review_input_code_cancel", view2).setOnClickListener(new ClickDispatcher(this, 10));
        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        // Confirm is wired through ViewHelper.setOnClick with a function of the clicked view
        // rather than a plain OnClickListener.
        viewHelper.setOnClick(viewHelper.getWidgetViewIn("gamehelper_simulate_click_plan_review_input_code_confirm", view3), new ReviewCodeSubmit(editText, this));
    }
}
