package app.gamehelper.box;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

import gamehelper.dialog.SimulateClickPlansDialog;
import gamehelper.plan.PlanFragment;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class RemotePlansTest extends SdkTestCase {

    private SimulateClickPlansDialog openPlans(Activity game) {
        BoxDialog box = FloatingBallTest.openBox(game);
        box.rootView.findViewById(box.layoutHelper.getId("gamehelper_box_single_fl")).performClick();
        idle();
        SimulateClickPlansDialog dialog = (SimulateClickPlansDialog) game.getFragmentManager().findFragmentByTag("gmspace_simulate_click_remote_plans_dialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static ListView list(android.app.Fragment fragment) {
        return (ListView) fragment.getView().findViewById(fragment.getResources().getIdentifier("gamehelper_simulate_click_plan_list_lv", "id", fragment.getActivity().getPackageName()));
    }

    @Test
    public void theListShowsTheServersApprovedPlans() {
        Activity game = startGame();
        SimulateClickPlansDialog dialog = openPlans(game);
        PlanFragment plans = dialog.getPlanFragment();
        ListView lv = list(plans);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("自动签到", ((com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel) lv.getAdapter().getItem(0)).getTitle());
    }
}
