/*
 * Forwards a tab click to the owning plans dialog, mapping index 0 to tab 0 and any other index to
 * tab 1.
 */
package gamehelper.dialog;

import android.view.View;

public final class PlanTabClickListener implements View.OnClickListener {
    public final int index;
    public final SimulateClickPlansDialog owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                owner.selectTab(0);
                return;
            }
            // Any index other than 0, not only 1, selects the second tab.
            default: {
                owner.selectTab(1);
                return;
            }
        }
    }

    public PlanTabClickListener(SimulateClickPlansDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
