package gamehelper.plan;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import app.bridge.ServerApi;
import app.ui.tasks.SimulateClickRemotePlanAdapter;
import _sg.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Plans awaiting review (waiting or rejected), for a device unlocked by a review code. A plan is
 * tried at once, with editing locked; showListener closes the plans dialog then.
 */
public final class VerifyFragment extends PlanListFragment {
    public Function0 showListener;

    @Override
    protected String listUrl() {
        return ServerApi.VERIFY_LIST;
    }

    @Override
    protected ArrayAdapter<GmResponseRemoteSimulateClickPlanModel> createAdapter(Activity activity) {
        // Same item layout as the shared list. The lambda runs after a plan is tried, to close the
        // plans dialog.
        return new SimulateClickRemotePlanAdapter(activity, ViewHelper.getLayoutId("gamehelper_simulate_click_remote_verify_plans_item"), plans,
                () -> {
                    // With no listener set, trying a plan leaves the plans dialog open.
                    if (showListener != null) showListener.invoke();
                    return Unit.INSTANCE;
                }, executor);
    }
}
