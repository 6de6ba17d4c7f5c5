/*
 * Kotlin-style one-argument callback that reports the current plan's use status to
 * RecordCoverHolder.onRateClick with the choice 1.
 */
package gamehelper.dialog;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

public final class ClickPlanToggleOn extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final RecordCoverHolder owner;

    public ClickPlanToggleOn(RecordCoverHolder orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        RecordCoverHolder owner = this.owner;
        GmResponseRemoteSimulateClickPlanModel plan = RecordCoverHolder.plan;
        // The argument is ignored. The status comes from the static RecordCoverHolder.plan and
        // falls back to 0 when no plan is set.
        RecordCoverHolder.onRateClick(owner, plan != null ? plan.getUseStatus() : 0, 1);
        return kotlin.Unit.INSTANCE;
    }
}
