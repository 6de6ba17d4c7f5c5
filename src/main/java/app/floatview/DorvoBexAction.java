package app.floatview;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.view.View;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;

/**
 * Calls handleAction on the captured bar with the captured view, not the clicked one.
 */
public final class DorvoBexAction extends Lambda<Unit> implements Function1<View, Unit> {

    public final GmSimulateClickRecordDorvoBex bar;
    public final View view;

    public DorvoBexAction(GmSimulateClickRecordDorvoBex bar, View view) {
        super(1);
        this.bar = bar;
        this.view = view;
    }

    @Override
    public final Unit invoke(View it) {
        // The clicked view is only null-checked. The result is always Unit.
        Intrinsics.checkNotNullParameter(it, "it");
        bar.handleAction(view);
        return Unit.INSTANCE;
    }
}
