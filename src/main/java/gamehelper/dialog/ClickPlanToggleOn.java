package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

public final class ClickPlanToggleOn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final PlanDetailDialog owner;

    public ClickPlanToggleOn(PlanDetailDialog orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        PlanDetailDialog owner = this.owner;
        GmResponseRemoteSimulateClickPlanModel plan = PlanDetailDialog.plan;
        // Same call as ClickPlanToggleOff, but with 1 as the final argument.
        PlanDetailDialog.requestUse(owner, plan != null ? plan.getUseStatus() : 0, 1);
        return kotlin.Unit.INSTANCE;
    }
}
