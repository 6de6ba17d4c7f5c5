package app.gamehelper.box;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmDorvoBex;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.bridge.DeviceIds;
import app.ui.AutoClickRecordStore;
import com.cydator.sdk.feature.model.RecordList;
import gamehelper.dialog.RecordCoverHolder;
import gamehelper.dialog.SaveRuleDialog;
import gamehelper.dialog.SimulateClickPlansDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RemotePlansTest extends SdkTestCase {

    static SimulateClickPlansDialog openPlans(Activity game) {
        BoxDialog box = FloatingBallTest.openBox(game);
        box.rootView.findViewById(box.layoutHelper.getId("gamehelper_box_single_fl")).performClick();
        idle();
        SimulateClickPlansDialog dialog = (SimulateClickPlansDialog) game.getFragmentManager().findFragmentByTag("gmspace_simulate_click_remote_plans_dialog");
        assertNotNull(dialog);
        return dialog;
    }

    static ListView list(Fragment fragment) {
        return (ListView) view(fragment.getView(), "gamehelper_simulate_click_plan_list_lv");
    }

    static View row(ListView lv, String title) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((GmResponseRemoteSimulateClickPlanModel) lv.getAdapter().getItem(i)).getTitle().equals(title)) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static RecordCoverHolder openDetail(Activity game, ListView lv, String title) {
        row(lv, title).performClick();
        idle();
        RecordCoverHolder detail = (RecordCoverHolder) game.getFragmentManager().findFragmentByTag("gm_simulate_click_plan_detail_dialog");
        assertNotNull(detail);
        return detail;
    }

    @After
    public void resetStubPlans() {
        stub.resetRemotePlans();
        AutoClickRecordStore.prefs.edit().clear().commit();
        app.ui.SpotViewRegistry.spotViews.clear();
        app.ui.SpaceLinkerConfigCache.configCache.clear();
    }

    @Test
    public void playerFiltersOpensAPlanAndUsingItSavesItAsALocalPlan() throws Exception {
        Activity game = startGame();
        // Plans load off the main thread, so each count is awaited; by default the stub serves two
        // plans.
        SimulateClickPlansDialog dialog = openPlans(game);
        ListView lv = list(dialog.getPlanFragment());
        waitFor(() -> lv.getAdapter().getCount() == 2);

        // filter: plans made for this screen only
        view(dialog.getView(), "gamehelper_simulate_click_remote_plan_filter").performClick();
        idle();
        Fragment filter = game.getFragmentManager().findFragmentByTag("gm_simulate_click_plans_filter_dialog");
        view(filter.getView(), "gamehelper_simulate_click_filter_resolution").performClick();
        // Of the stub's two plans only "1" is made for this screen, so the resolution filter
        // leaves one row.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("自动签到", ((GmResponseRemoteSimulateClickPlanModel) lv.getAdapter().getItem(0)).getTitle());

        // the detail; rating before use is refused
        RecordCoverHolder detail = openDetail(game, lv, "自动签到");
        assertEquals("小林", text(detail.getView(), "gamehelper_simulate_click_plan_detail_author"));
        // The resolution is shown as width*height with the ratio reduced by their common divisor:
        // 320*470 has divisor 10, giving 32:47.
        assertEquals("320*470（32:47）", text(detail.getView(), "gamehelper_simulate_click_plan_detail_resolution"));
        assertEquals(View.GONE, view(detail.getView(), "gamehelper_simulate_click_plan_detail_resolution_tip").getVisibility());
        // Rating is checked locally against use status, so the refusal toast is there at once,
        // with no idle.
        view(detail.getView(), "gamehelper_simulate_click_plan_detail_good").performClick();
        assertEquals("使用过该方案后才可点击~", toast());
        // the cover, downloaded, opens full screen; a tap closes it
        waitFor(() -> detail.coverBitmap != null);
        view(detail.getView(), "gamehelper_simulate_click_plan_detail_cover").performClick();
        idle();
        Fragment gallery = game.getFragmentManager().findFragmentByTag("gm_gallery_preview");
        android.widget.ImageView photo = (android.widget.ImageView) view(gallery.getView(), "gamehelper_gallery_photoView");
        assertNotNull(photo.getDrawable());
        photo.performClick();
        idle();
        assertNull(game.getFragmentManager().findFragmentByTag("gm_gallery_preview"));
        detail.dismiss();
        idle();
        String cover = stub.plans.get("1").get("cover").getAsString();
        // The row's cover is cached under the plan's cover string; waiting for it keeps later row
        // views from racing the download.
        waitFor(() -> ((app.ui.tasks.SimulateClickRemotePlanAdapter) lv.getAdapter()).coverCache.get(cover) != null);

        // use: name prompt, then it is saved as a local plan, the server hears of the use, and the
        // saved-plans list opens with the new plan first and marked (highlighted, its menu open)
        view(row(lv, "自动签到"), "gamehelper_simulate_click_remote_verify_item_apply").performClick();
        idle();
        // Plan "1" matches this screen, so the name prompt comes straight away, with no resolution
        // tip first.
        assertNull(game.getFragmentManager().findFragmentByTag("gm_simulate_click_resolution_tip_dialog"));
        EditText name = (EditText) view(game.getFragmentManager().findFragmentByTag("jdoe").getView(), "gm_remote_click_et_input");
        assertEquals("自动签到", name.getText().toString());
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // the keyboard comes up 100 ms after opening
        name.setText("我的签到");
        view(name.getRootView(), "gm_remote_click_save_ok").performClick();
        // Saving is read back with no idle, so the record is stored within the click; the newest
        // record is at index 0.
        RecordList saved = AutoClickRecordStore.getRecords().get(0);
        assertEquals("我的签到", saved.getName());
        assertTrue(saved.isFromRemote());
        // The saved plan keeps the remote plan's own coordinates; its first point has x 120.
        assertEquals(120f, saved.getList().get(0).getX(), 0f);
        // The stub keys use status by device id and plan id joined with "|"; the use is reported
        // off the main thread, hence the wait.
        String used = DeviceIds.uuid(game) + "|1";
        waitFor(() -> stub.useStatus.getOrDefault(used, 0) == 1);
        assertNull(game.getFragmentManager().findFragmentByTag("gmspace_simulate_click_remote_plans_dialog"));
        View local = AutoClickerTest.row(AutoClickerTest.shown(game, SaveRuleDialog.class));
        assertEquals("我的签到", text(local, "gamehelper_simulate_click_item_record_name"));
        // The marking comes after a delay; 900 ms of main-looper time lets the menu bubble open
        // and the row take alpha 0.7.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNotNull(game.getFragmentManager().findFragmentByTag("gm_collapse_bubble"));
        assertEquals(View.INVISIBLE, view(local, "gamehelper_simulate_click_item_record_tag").getVisibility());
        assertEquals(0.7f, local.getAlpha(), 0.01f);
    }

    @Test
    public void aListAnswerThatIsNotJsonShowsNoPlans() throws Exception {
        Activity game = startGame();
        // A body that is not JSON must end in the empty view, not a crash or a list left loading.
        answerEverythingWith("<html>busy</html>");
        SimulateClickPlansDialog dialog = openPlans(game);
        waitFor(() -> view(dialog.getPlanFragment().getView(), "gamehelper_simulate_click_plan_list_empty").getVisibility() == View.VISIBLE);
    }

    @Test
    public void ratingAfterUseIsCountedOnceAndARatingTheServerRefusesSaysSo() {
        Activity game = startGame();
        // With use status 1 on both plans ratings are allowed; a rating the server accepts raises
        // it to 2.
        stub.useStatus.put(DeviceIds.uuid(game) + "|1", 1);
        stub.useStatus.put(DeviceIds.uuid(game) + "|2", 1);
        stub.plans.get("2").addProperty("resolution", "470*320"); // this screen turned: as many dots, other places
        ListView lv = list(openPlans(game).getPlanFragment());
        waitFor(() -> lv.getAdapter().getCount() == 2);

        RecordCoverHolder detail = openDetail(game, lv, "自动签到");
        view(detail.getView(), "gamehelper_simulate_click_plan_detail_good").performClick();
        // RecordCoverHolder.plan is static and holds the plan of the detail shown last.
        waitFor(() -> RecordCoverHolder.plan.getUseStatus() == 2);
        assertEquals(1, stub.plans.get("1").get("goodCount").getAsInt());
        view(detail.getView(), "gamehelper_simulate_click_plan_detail_bad").performClick();
        assertEquals("您已经点过好用或不好用了~", toast());
        // The second rating never reaches the stub, so badCount stays absent.
        assertNull(stub.plans.get("1").get("badCount"));
        detail.dismiss();
        idle();

        // the server no longer has the plan: the rating is not taken
        stub.plans.remove("2");
        detail = openDetail(game, lv, "循环刷怪");
        // Plan "2" now has 470*320 against this 320*470 screen, so the detail shows the resolution
        // tip.
        assertEquals(View.VISIBLE, view(detail.getView(), "gamehelper_simulate_click_plan_detail_resolution_tip").getVisibility());
        view(detail.getView(), "gamehelper_simulate_click_plan_detail_bad").performClick();
        waitFor(() -> "操作未成功~".equals(toast()));
        // A refused rating leaves use status at 1, so the player can still rate later.
        assertEquals(1, RecordCoverHolder.plan.getUseStatus());
        detail.dismiss();
        idle();

        // a plan made for another screen warns before the name prompt
        view(row(lv, "循环刷怪"), "gamehelper_simulate_click_remote_verify_item_apply").performClick();
        idle();
        View tip = game.getFragmentManager().findFragmentByTag("gm_simulate_click_resolution_tip_dialog").getView();
        assertEquals("方案保存提示", text(tip, "gamehelper_simulate_click_resolution_tip"));
        assertNull(game.getFragmentManager().findFragmentByTag("jdoe"));
        view(tip, "gamehelper_simulate_click_resolution_tip_confirm").performClick();
        idle();
        assertNotNull(game.getFragmentManager().findFragmentByTag("jdoe"));
    }

    /**
     * Copies plan "1" so the pending plan has the same points and cover; deepCopy leaves plan "1"
     * itself unchanged.
     */
    private static com.google.gson.JsonObject waitingPlan(String id, int status) {
        com.google.gson.JsonObject plan = stub.plans.get("1").deepCopy();
        plan.addProperty("id", id);
        plan.addProperty("title", "待审方案" + id);
        plan.addProperty("status", status);
        return plan;
    }

    @Test
    public void reviewCodeFromFiveQuickTapsOpensTheVerifyTabOnlyWhenValid() throws Exception {
        // Plans with these statuses only appear in the verify tab; the main list below still
        // counts the stub's two.
        stub.plans.put("7", waitingPlan("7", 0));
        stub.plans.put("8", waitingPlan("8", 2));
        Activity game = startGame();
        SimulateClickPlansDialog dialog = openPlans(game);
        waitFor(() -> list(dialog.getPlanFragment()).getAdapter().getCount() == 2);
        assertEquals(View.GONE, view(dialog.getView(), "gamehelper_simulate_click_remote_plan_tab_ll").getVisibility());

        view(dialog.getView(), "gamehelper_simulate_click_remote_plan_filter").performClick();
        idle();
        Fragment filter = game.getFragmentManager().findFragmentByTag("gm_simulate_click_plans_filter_dialog");
        // The five taps must come in quick succession, so the looper is idled only after all of
        // them.
        for (int i = 0; i < 5; i++) {
            view(filter.getView(), "gamehelper_simulate_click_filter_title").performClick();
        }
        idle();
        Fragment review = game.getFragmentManager().findFragmentByTag("gm_simulate_click_review_code_dialog");
        EditText code = (EditText) view(review.getView(), "gamehelper_simulate_click_plan_review_input_code_et_input");
        View confirm = view(review.getView(), "gamehelper_simulate_click_plan_review_input_code_confirm");
        // A code that is only spaces is refused locally, with no request made.
        code.setText("  ");
        confirm.performClick();
        assertEquals("请输入审核码~", toast());
        code.setText("13579");
        Thread.sleep(850); // the confirm button takes one click in 800 ms
        confirm.performClick();
        waitFor(() -> "审核码无效~".equals(toast()));
        // A code the server refuses registers no reviewer for this device.
        assertTrue(stub.reviewers.isEmpty());

        code.setText("246810");
        Thread.sleep(850);
        confirm.performClick();
        // A valid code closes both the review and filter dialogs and reveals the tab row.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("gm_simulate_click_review_code_dialog") == null);
        assertEquals("该设备已加白，可以进行方案查看审核，24 小时后需重新加白~", toast());
        assertNull(game.getFragmentManager().findFragmentByTag("gm_simulate_click_plans_filter_dialog"));
        assertEquals(View.VISIBLE, view(dialog.getView(), "gamehelper_simulate_click_remote_plan_tab_ll").getVisibility());
        ListView waiting = list(dialog.getVerifyFragment());
        waitFor(() -> waiting.getAdapter().getCount() == 2);
        // The date colour of a row depends on the plan's status: 0 and 2 give different colours.
        assertEquals(0xFF48BB8E, ((TextView) view(row(waiting, "待审方案7"), "gamehelper_simulate_click_remote_verify_item_date")).getCurrentTextColor());
        assertEquals(0xFFFB503E, ((TextView) view(row(waiting, "待审方案8"), "gamehelper_simulate_click_remote_verify_item_date")).getCurrentTextColor());

        view(dialog.getView(), "gamehelper_simulate_click_remote_plan_back").performClick();
        // openPlans goes through the floating ball, so it must be back before the dialog is opened
        // again.
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        // opened again, it shows the tab last chosen
        SimulateClickPlansDialog again = openPlans(game);
        // The verify tab chosen before is restored, so its list reloads with no tab tap.
        ListView reloaded = list(again.getVerifyFragment());
        waitFor(() -> reloaded.getAdapter().getCount() == 2);
    }

    @Test
    public void aPlanAwaitingReviewIsAppliedAtOnceAndCannotBeEdited() throws Exception {
        stub.plans.put("7", waitingPlan("7", 0));
        Activity game = startGame();
        // A reviewer entry valid for another minute makes the tab row show at once, with no code
        // typed.
        stub.reviewers.put(DeviceIds.uuid(game), System.currentTimeMillis() + 60_000);
        java.util.List<String> taps = AutoClickerTest.recordTaps(game);
        SimulateClickPlansDialog dialog = openPlans(game);
        waitFor(() -> view(dialog.getView(), "gamehelper_simulate_click_remote_plan_tab_ll").getVisibility() == View.VISIBLE);
        view(dialog.getView(), "gamehelper_simulate_click_remote_verify_tab").performClick();
        idle();
        ListView waiting = list(dialog.getVerifyFragment());
        waitFor(() -> waiting.getAdapter().getCount() == 1);

        view(row(waiting, "待审方案7"), "gamehelper_simulate_click_remote_verify_item_apply").performClick();
        idle();
        assertNull(game.getFragmentManager().findFragmentByTag("gmspace_simulate_click_remote_plans_dialog"));
        // A pending plan is applied directly: no name prompt and nothing saved locally.
        assertNull(game.getFragmentManager().findFragmentByTag("jdoe"));
        GmDorvoBex bar = AutoClickerTest.window(GmDorvoBex.class);
        // In verify mode the bar refuses editing, so no click type dialog opens.
        assertTrue(bar.config.isVerify());
        AutoClickerTest.click(bar, "gamehelper_dorvobex_add");
        assertEquals("审核状态不可操作~", toast());
        assertNull(game.getFragmentManager().findFragmentByTag("gm_click_type_dialog"));
        AutoClickerTest.click(bar, "gamehelper_dorvobex_play");
        // 500 ms of main-looper time lets the plan's first two taps run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[0@120,200, 1@120,200]", taps.subList(0, 2).toString());
        AutoClickerTest.click(bar, "gamehelper_dorvobex_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
    }

}
