package app.floatview;

import android.view.View;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * End of the record bar's 3 s countdown: the countdown goes away and the bar begins.
 */
public final class CountdownFinishedAction extends Lambda<Unit> implements Function0<Unit> {
    public final GmSimulateClickRecordDorvoBex bar;
    public final View countDownView;

    public CountdownFinishedAction(GmSimulateClickRecordDorvoBex bar, View countDownView) {
        // Arity 0, as Function0 requires.
        super(0);
        this.bar = bar;
        this.countDownView = countDownView;
    }

    @Override
    public Unit invoke() {
        // GONE rather than hidden, so the countdown also takes no layout space.
        countDownView.setVisibility(View.GONE);
        bar.onCountdownFinished();
        return Unit.INSTANCE;
    }
}
