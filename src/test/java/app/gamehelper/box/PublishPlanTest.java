package app.gamehelper.box;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.ui.AutoClickRecordStore;
import app.ui.SimulateClickStore;
import gamehelper.dialog.PublishDialog;
import gamehelper.dialog.SaveRuleDialog;
import gamehelper.dialog.SimulateClickPlansDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a saved plan from its row in the auto clicker's list to the stub server. */
public class PublishPlanTest extends SdkTestCase {

    /**
     * Stub plans and both preference stores outlive a test. Clearing them keeps saved plans and
     * the shown-once bubble flag out of the next test.
     */
    @After
    public void resetStubPlans() {
        stub.resetRemotePlans();
        AutoClickRecordStore.prefs.edit().clear().commit();
        SimulateClickStore.prefs.edit().clear().commit();
    }

    /**
     * Reads the store again so values written by the dialogs are seen; fails rather than returning
     * null.
     */
    private static RecordList saved(String name) {
        for (RecordList record : AutoClickRecordStore.getRecords()) {
            if (record.getName().equals(name)) return record;
        }
        throw new AssertionError("not saved: " + name);
    }

    private static TextView status(SaveRuleDialog list) {
        return (TextView) view(AutoClickerTest.row(list), "gamehelper_simulate_click_item_publish_status");
    }

    private static PublishDialog publishDialog(Activity game) {
        idle();
        PublishDialog dialog = (PublishDialog) game.getFragmentManager().findFragmentByTag("gm_publish_dialog");
        assertNotNull(dialog);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // the keyboard comes up 100 ms after opening
        return dialog;
    }

    private static void fill(PublishDialog dialog, String title, String author, String desc) {
        ((EditText) view(dialog.rootView, "gamehelper_publish_title")).setText(title);
        ((EditText) view(dialog.rootView, "gamehelper_publish_author")).setText(author);
        ((EditText) view(dialog.rootView, "gamehelper_publish_desc")).setText(desc);
    }

    /**
     * Null when no stored plan has the title; this is used to prove a republished plan replaced
     * the old one.
     */
    private static JsonObject storedPlan(String title) {
        for (JsonObject plan : stub.plans.values()) {
            if (plan.get("title").getAsString().equals(title)) return plan;
        }
        return null;
    }

    /** The player picks an image; it is compressed and previewed. */
    private static void pickCover(Activity game, PublishDialog dialog) throws Exception {
        // A real PNG on disk, so the dialog has an image to compress. coverFile is polled because
        // it is set later.
        File picked = new File(game.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        view(dialog.rootView, "gamehelper_publish_cover_pick").performClick();
        ShadowActivity shadow = shadowOf(game);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK request as a gallery would, with a file Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> dialog.coverFile != null);
    }

    @Test
    public void closedAtOnceTheDialogIsSimplyGoneAndACoverTheServerGivesNoAddressForIsNotPublished() throws Exception {
        Activity game = startGame();
        RecordList plan = new RecordList();
        plan.setName("连点打怪");
        AutoClickRecordStore.saveOrUpdateRecord(plan);
        SaveRuleDialog list = AutoClickerTest.openAutoClicker(game);
        // The bubble appears on the first open of the list. It is dismissed so that only the
        // publish dialog is in play.
        waitFor(() -> game.getFragmentManager().findFragmentByTag("gm_publish_bubble") != null);
        ((android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("gm_publish_bubble")).dismiss();
        status(list).performClick();
        idle();
        PublishDialog closed = (PublishDialog) game.getFragmentManager().findFragmentByTag("gm_publish_dialog");
        view(closed.rootView, "gamehelper_publish_close").performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // past the keyboard's 100 ms
        assertNull(game.getFragmentManager().findFragmentByTag("gm_publish_dialog"));

        Thread.sleep(850); // one click in 800 ms
        status(list).performClick();
        PublishDialog dialog = publishDialog(game);
        pickCover(game, dialog);
        fill(dialog, "连点打怪", "小周", "打怪用");
        // Every request gets code 0 with null data, so the cover upload yields no address. The
        // plan is then not published: a failure toast, the label stays at 发布 and the dialog stays
        // open.
        answerEverythingWith("{\"code\":0,\"msg\":\"ok\",\"data\":null}");
        view(dialog.rootView, "gamehelper_publish_submit").performClick();
        waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布", status(list).getText().toString());
        assertNotNull(game.getFragmentManager().findFragmentByTag("gm_publish_dialog"));
    }

    @Test
    public void aSavedPlanIsPublishedWithACoverRejectedPublishedAgainThenApprovedAndUsedFromTheFilter() throws Exception {
        // With a real height of 520, the stored resolution is expected as 320*520, not the
        // window's 470.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(520); // a navigation bar under the 320*470 window
        Activity game = startGame();
        RecordList plan = new RecordList();
        plan.setName("连点打怪");
        RecordBean tap = new RecordBean();
        tap.setX(50f);
        tap.setY(60f);
        plan.getList().add(tap);
        AutoClickRecordStore.saveOrUpdateRecord(plan);

        SaveRuleDialog list = AutoClickerTest.openAutoClicker(game);
        assertEquals("发布", status(list).getText().toString());
        // the first time, a hint bubble points at the label, once
        waitFor(() -> game.getFragmentManager().findFragmentByTag("gm_publish_bubble") != null);
        // The flag is set once the bubble is shown, which keeps it from showing again.
        assertTrue(SimulateClickStore.prefs.getBoolean("SHOWED", false));
        ((android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("gm_publish_bubble")).dismiss();
        status(list).performClick();
        PublishDialog dialog = publishDialog(game);

        View submit = view(dialog.rootView, "gamehelper_publish_submit");
        // A title of a single space is refused as empty, before any cover is picked.
        fill(dialog, " ", "小周", "打怪用");
        submit.performClick();
        assertEquals("请填写方案标题~", ShadowToast.getTextOfLatestToast());

        pickCover(game, dialog);
        assertEquals(View.VISIBLE, view(dialog.rootView, "gamehelper_publish_cover_preview").getVisibility());

        fill(dialog, "连点打怪", "小周", "打怪用");
        Thread.sleep(850); // one click in 800 ms
        submit.performClick();
        waitFor(() -> "审核中".equals(status(list).getText().toString()));
        JsonObject stored = storedPlan("连点打怪");
        String id = stored.get("id").getAsString();
        assertEquals(0, stored.get("status").getAsInt());
        assertEquals("小周", stored.get("author").getAsString());
        // content carries the plan's taps as JSON; the tap saved at x 50 must be in it.
        assertTrue(stored.get("content").getAsString().contains("\"x\":50.0"));
        String cover = stored.get("cover").getAsString();
        // Cover addresses are served under the stub's /covers/ path.
        assertTrue(cover, cover.startsWith(stub.baseUrl() + "/covers/"));
        // The uploaded bytes must equal the compressed coverFile, not the picked PNG. The key is
        // the last path segment of the cover address.
        assertArrayEquals(java.nio.file.Files.readAllBytes(dialog.coverFile.toPath()), stub.covers.get(cover.substring(cover.lastIndexOf('/') + 1)));
        // The local record keeps the server id and status 0, so a later opening of the list can
        // fetch its review state.
        assertEquals(id, saved("连点打怪").getPublishId());
        assertEquals(0, saved("连点打怪").getVerifyStatus());

        // the server rejects it; opened again, the list fetches the statuses and the row shows it
        stub.review(id, 2, "描述太短");
        AutoClickerTest.click(list.rootView, "gamehelper_save_rule_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        SaveRuleDialog reopened = AutoClickerTest.openAutoClicker(game);
        waitFor(() -> "已拒绝".equals(status(reopened).getText().toString()));
        assertEquals("描述太短", saved("连点打怪").getReason());
        // The hint bubble stays away once SHOWED is set.
        assertNull(game.getFragmentManager().findFragmentByTag("gm_publish_bubble"));
        status(reopened).performClick();
        idle();
        TextView tipText = (TextView) view(game.getFragmentManager().findFragmentByTag("gm_plan_bubble_tip").getView(), "gamehelper_bubble_plan_tip");
        assertTrue(tipText.getText().toString().contains("描述太短"));
        Spanned text = (Spanned) tipText.getText();
        ClickableSpan[] again = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("重新发布", text.subSequence(text.getSpanStart(again[0]), text.getSpanEnd(again[0])).toString());
        // The span's click opens the publish dialog again for the same plan.
        again[0].onClick(tipText);

        // publishing again (no cover this time: the default icon) replaces the plan under its id
        PublishDialog second = publishDialog(game);
        fill(second, "连点打怪二", "小周", "打怪用，描述写长了一点");
        view(second.rootView, "gamehelper_publish_submit").performClick();
        waitFor(() -> "审核中".equals(status(reopened).getText().toString()));
        JsonObject replaced = storedPlan("连点打怪二");
        // The id is the same and the title new: republishing replaces the plan rather than adding
        // one, and the old title is gone.
        assertEquals(id, replaced.get("id").getAsString());
        assertEquals(0, replaced.get("status").getAsInt());
        // With no cover picked, the default icon address is sent.
        assertEquals("https://cdn.assets.example/ootssUI/assistant/default_icon.png", replaced.get("cover").getAsString());
        assertNull(storedPlan("连点打怪"));
        assertEquals("320*520", replaced.get("resolution").getAsString());

        // approved, it is listed under the filter for this display; using it keeps a copy that is
        // not published, and the plan itself takes the server's result
        stub.review(id, 1, "");
        AutoClickerTest.click(reopened.rootView, "gamehelper_save_rule_close");
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        SimulateClickPlansDialog plans = RemotePlansTest.openPlans(game);
        ListView lv = RemotePlansTest.list(plans.getPlanFragment());
        // Three plans are listed before filtering and one after the filter on this display's
        // resolution.
        waitFor(() -> lv.getAdapter().getCount() == 3);
        view(plans.getView(), "gamehelper_simulate_click_remote_plan_filter").performClick();
        idle();
        view(game.getFragmentManager().findFragmentByTag("gm_simulate_click_plans_filter_dialog").getView(), "gamehelper_simulate_click_filter_resolution").performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        view(RemotePlansTest.row(lv, "连点打怪二"), "gamehelper_simulate_click_remote_verify_item_apply").performClick();
        idle();
        // The plan's resolution matches the display, so no resolution tip is shown.
        assertNull(game.getFragmentManager().findFragmentByTag("gm_simulate_click_resolution_tip_dialog"));
        EditText name = (EditText) view(game.getFragmentManager().findFragmentByTag("jdoe").getView(), "gm_remote_click_et_input");
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        name.setText("我的打怪");
        view(name.getRootView(), "gm_remote_click_save_ok").performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView rows = (ListView) view(AutoClickerTest.shown(game, SaveRuleDialog.class).rootView, "gamehelper_save_rule_lv");
        // The applied copy comes first and shows no publish status; the original follows as
        // published.
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, view(rows.getChildAt(0), "gamehelper_simulate_click_item_publish_status").getVisibility());
        assertEquals("已发布", text(rows.getChildAt(1), "gamehelper_simulate_click_item_publish_status"));
        // The copy has no link to the server: verify status -1 and an empty publish id.
        assertEquals(-1, saved("我的打怪").getVerifyStatus());
        assertEquals("", saved("我的打怪").getPublishId());
    }
}
