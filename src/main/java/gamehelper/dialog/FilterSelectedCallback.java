/*
 * Takes the filter index picked in the filter dialog, pushes it into both list fragments of the
 * plans dialog so each reloads with it, and then records it on the dialog.
 */
package gamehelper.dialog;

import kotlin.Unit;
import gamehelper.plan.PlanFragment;
import gamehelper.plan.VerifyFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilterSelectedCallback extends Lambda implements Function1 {
    public final SimulateClickPlansDialog dialog;
    public FilterSelectedCallback(SimulateClickPlansDialog dialog) {
        super(1);
        this.dialog = dialog;
    }
    @Override
    public Object invoke(Object value) {
        // The boxed Number argument is reduced to its int value, which is used directly as the
        // filter index.
        int its = ((Number)value).intValue();
        if (dialog.filterType != its) {
            // Reload both lists when the filter changes
            PlanFragment pf = dialog.getPlanFragment();
            // Each fragment is reset only if its own index differs, so a fragment already on this
            // filter is not refreshed twice; state is set to 1 before refresh runs.
            if (pf.selectedIndex != its) {
                pf.state = 1;
                pf.selectedIndex = its;
                pf.refresh();
            }

            VerifyFragment vs = dialog.getVerifyFragment();
            if (vs.selectedIndex != its) {
                vs.state = 1;
                vs.selectedIndex = its;
                vs.refresh();
            }
        }

        // Stored even when unchanged, so the next filter dialog opens with this index as its
        // initial value.
        dialog.filterType = its;
        return Unit.INSTANCE;
    }
}
