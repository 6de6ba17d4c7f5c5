package gamehelper.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PlanTabClickListener implements View.OnClickListener {
    public final int index;
    public final SimulateClickPlansDialog owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                SimulateClickPlansDialog owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "");
                owner.selectTab(0);
                return;
            }
            default: {
                SimulateClickPlansDialog owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "");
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
