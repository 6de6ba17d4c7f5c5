/*
 * No-argument callback handed to the filter dialog as onShowTabs: it replaces the plain plan label
 * with the tab row and switches the plans dialog to tab 1.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowPlanTabAction extends Lambda implements Function0 {
    public final SimulateClickPlansDialog dialog;

    public ShowPlanTabAction(SimulateClickPlansDialog dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Object invoke() {
        View planTextView = this.dialog.planTextView;
        if (planTextView != null) {
            planTextView.setVisibility(View.GONE);
        }

        View planTabLayout = this.dialog.planTabLayout;
        if (planTabLayout != null) {
            planTabLayout.setVisibility(View.VISIBLE);
        }

        // selectTab returns at once if tab 1 is already current, so a repeat call switches no
        // fragment.
        this.dialog.selectTab(1);
        return Unit.INSTANCE;
    }
}
