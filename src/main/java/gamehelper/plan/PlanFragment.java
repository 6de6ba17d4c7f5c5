package gamehelper.plan;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.cydator.sdk.feature.model.GmResponseRemotePlanListModel;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import app.bridge.ServerApi;
import app.ui.tasks.CoverAdapter;
import _sg.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The shared plans others published. A plan the player uses is saved as a local plan, and the
 * saved-plans list opens with it (switchListener). showListener is told 1 when this device may
 * review plans, so the review tab shows.
 */
public final class PlanFragment extends PlanListFragment {
    public Function1 showListener;
    public Function0 switchListener;

    @Override
    protected String listUrl() {
        return ServerApi.PLAN_LIST;
    }

    @Override
    protected ArrayAdapter<GmResponseRemoteSimulateClickPlanModel> createAdapter(Activity activity) {
        // Shares the item layout with the review list. The lambda runs after a plan is used, to
        // open the saved-plans list.
        return new CoverAdapter(activity, ViewHelper.getLayoutId("gamehelper_simulate_click_remote_verify_plans_item"), plans,
                () -> {
                    if (switchListener != null) switchListener.invoke();
                    return Unit.INSTANCE;
                }, executor);
    }

    @Override
    protected void onPageLoaded(GmResponseRemotePlanListModel.Data data) {
        if (showListener != null) {
            // The flag is passed on unchanged; 1 asks for the review tab.
            showListener.invoke(data.verify);
        }
    }
}
