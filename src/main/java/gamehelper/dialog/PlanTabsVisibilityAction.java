/*
 * Switches the plan dialog between its text view and its tab layout based on an integer argument.
 * The value 1 shows the tabs and any other value shows the text.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class PlanTabsVisibilityAction extends Lambda implements Function1 {
    public final SimulateClickPlansDialog owner;

    public PlanTabsVisibilityAction(SimulateClickPlansDialog simulateClickPlansDialog) {
        super(1);
        this.owner = simulateClickPlansDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument may be any boxed Number. A non-Number throws ClassCastException.
        if (((Number) obj).intValue() == 1) {
            View view = this.owner.planTextView;
            // Either view may still be null, for example before the dialog's layout exists, so
            // each one is skipped on its own.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View view2 = this.owner.planTabLayout;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        } else {
            // When leaving tab mode while the static tabIndex is 1, selection moves back to tab 0
            // before the tab layout is hidden.
            if (SimulateClickPlansDialog.tabIndex == 1) {
                this.owner.selectTab(0);
            }
            View view3 = this.owner.planTextView;
            if (view3 != null) {
                view3.setVisibility(View.VISIBLE);
            }
            View view4 = this.owner.planTabLayout;
            if (view4 != null) {
                view4.setVisibility(View.GONE);
            }
        }
        return Unit.INSTANCE;
    }
}
