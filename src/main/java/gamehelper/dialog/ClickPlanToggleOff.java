/*
 * Kotlin-style one-argument callback that reports the current plan's use status to
 * RecordCoverHolder.onRateClick with the choice 0.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

public final class ClickPlanToggleOff extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final RecordCoverHolder owner;

    public ClickPlanToggleOff(RecordCoverHolder orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        RecordCoverHolder owner = this.owner;
        GmResponseRemoteSimulateClickPlanModel plan = RecordCoverHolder.plan;
        // The argument is ignored. The status comes from the static RecordCoverHolder.plan and
        // falls back to 0 when no plan is set.
        RecordCoverHolder.onRateClick(owner, plan != null ? plan.getUseStatus() : 0, 0);
        return kotlin.Unit.INSTANCE;
    }
}
