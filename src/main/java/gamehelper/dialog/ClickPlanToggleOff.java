package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

public final class ClickPlanToggleOff extends _sg.t0.d implements _sg.s0.b {
    public final PlanDetailDialog owner;

    public ClickPlanToggleOff(PlanDetailDialog orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object c(Object obj) {
        PlanDetailDialog owner = this.owner;
        GmResponseRemoteSimulateClickPlanModel plan = PlanDetailDialog.plan;
        // Sends the plan's use status, or 0 when no plan is loaded, with a final argument of 0;
        // ClickPlanToggleOn passes 1 there.
        PlanDetailDialog.requestUse(owner, plan != null ? plan.getUseStatus() : 0, 0);
        return _sg.l0.i.a;
    }
}
