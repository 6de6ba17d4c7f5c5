package app.gamehelper.box;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.ui.AutoClickRecordStore;
import app.ui.SimulateClickStore;
import app.ui.tasks.RecordListAdapter;
import app.ui.tasks.ViewTask;
import gamehelper.dialog.PublishDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Publishing a saved plan from its status label (the label a saved-plans row shows, bound by the
 * list's adapter) to the stub server, with a picked cover.
 */
public class PublishPlanTest extends SdkTestCase {

    @After
    public void resetStubPlans() {
        stub.resetRemotePlans();
    }

    private static View find(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static RecordList savedPlan(String name) {
        RecordList plan = new RecordList();
        plan.setName(name);
        RecordBean tap = new RecordBean();
        tap.setX(50f);
        tap.setY(60f);
        plan.getList().add(tap);
        AutoClickRecordStore.saveOrUpdateRecord(plan);
        return saved(name);
    }

    private static RecordList saved(String name) {
        for (RecordList record : AutoClickRecordStore.getRecords()) {
            if (record.getName().equals(name)) return record;
        }
        throw new AssertionError("not saved: " + name);
    }

    private static TextView statusLabel(Activity game, RecordList plan) {
        RecordListAdapter adapter = new RecordListAdapter(game, 0, AutoClickRecordStore.getAllRecords(), ValueAnimator.ofFloat(0.6f, 1f), false);
        TextView status = new TextView(game);
        adapter.bindPublishStatus(status, plan);
        return status;
    }

    private static PublishDialog publishDialog(Activity game) {
        idle();
        PublishDialog dialog = (PublishDialog) game.getFragmentManager().findFragmentByTag("gm_publish_dialog");
        assertNotNull(dialog);
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // the keyboard comes up 100 ms after opening
        return dialog;
    }

    private static void fill(PublishDialog dialog, String title, String author, String desc) {
        ((EditText) find(dialog.rootView, "gamehelper_publish_title")).setText(title);
        ((EditText) find(dialog.rootView, "gamehelper_publish_author")).setText(author);
        ((EditText) find(dialog.rootView, "gamehelper_publish_desc")).setText(desc);
    }

    private static JsonObject storedPlan(String title) {
        for (JsonObject plan : stub.plans.values()) {
            if (plan.get("title").getAsString().equals(title)) return plan;
        }
        return null;
    }

    @Test
    public void publishingWithAPickedCoverStoresPlanAndCoverAndTheRowSaysUnderReview() throws Exception {
        Activity game = startGame();
        RecordList plan = savedPlan("连点打怪");
        TextView status = statusLabel(game, plan);
        assertEquals("发布", status.getText().toString());
        // the first time, the row points a hint bubble at the label, once
        RecordListAdapter.RecordViewHolder row = new RecordListAdapter.RecordViewHolder();
        row.setStatusView(status);
        new ViewTask(row, new RecordListAdapter(game, 0, new java.util.ArrayList<>(), ValueAnimator.ofFloat(0f, 1f), false), 3).run();
        idle();
        assertNotNull(game.getFragmentManager().findFragmentByTag("gm_publish_bubble"));
        assertTrue(SimulateClickStore.prefs.getBoolean("SHOWED", false));
        ((android.app.DialogFragment) game.getFragmentManager().findFragmentByTag("gm_publish_bubble")).dismiss();
        status.performClick();
        PublishDialog dialog = publishDialog(game);

        View submit = find(dialog.rootView, "gamehelper_publish_submit");
        fill(dialog, " ", "小周", "打怪用");
        submit.performClick();
        assertEquals("请填写方案标题~", ShadowToast.getTextOfLatestToast());

        File picked = new File(game.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        dialog.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> dialog.coverFile != null);
        assertEquals(View.VISIBLE, find(dialog.rootView, "gamehelper_publish_cover_preview").getVisibility());

        fill(dialog, "连点打怪", "小周", "打怪用");
        Thread.sleep(850); // one click in 800 ms
        submit.performClick();
        waitFor(() -> "审核中".equals(status.getText().toString()));
        JsonObject stored = storedPlan("连点打怪");
        assertEquals(0, stored.get("status").getAsInt());
        assertEquals("小周", stored.get("author").getAsString());
        assertTrue(stored.get("content").getAsString().contains("\"x\":50.0"));
        String cover = stored.get("cover").getAsString();
        assertTrue(cover, cover.startsWith(stub.baseUrl() + "/covers/"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(dialog.coverFile.toPath()), stub.covers.get(cover.substring(cover.lastIndexOf('/') + 1)));
        RecordList saved = saved("连点打怪");
        assertEquals(stored.get("id").getAsString(), saved.getPublishId());
        assertEquals(0, saved.getVerifyStatus());
    }

    @Test
    public void aRejectionShowsItsReasonAndPublishingAgainReplacesThePlan() throws Exception {
        Activity game = startGame();
        RecordList plan = savedPlan("自动钓鱼");
        statusLabel(game, plan).performClick();
        PublishDialog first = publishDialog(game);
        fill(first, "自动钓鱼", "老王", "钓鱼");
        find(first.rootView, "gamehelper_publish_submit").performClick();
        waitFor(() -> storedPlan("自动钓鱼") != null && !saved("自动钓鱼").getPublishId().isEmpty());
        String id = storedPlan("自动钓鱼").get("id").getAsString();
        assertEquals("https://cdn.assets.example/ootssUI/assistant/default_icon.png", storedPlan("自动钓鱼").get("cover").getAsString());

        // the stub rejects it; the list applies the status the server holds
        stub.review(id, 2, "描述太短");
        RecordList rejected = saved("自动钓鱼");
        rejected.setVerifyStatus(2);
        rejected.setReason("描述太短");
        TextView status = statusLabel(game, rejected);
        assertEquals("已拒绝", status.getText().toString());
        status.performClick();
        idle();
        View tip = game.getFragmentManager().findFragmentByTag("gm_plan_bubble_tip").getView();
        TextView tipText = (TextView) find(tip, "gamehelper_bubble_plan_tip");
        assertTrue(tipText.getText().toString().contains("描述太短"));
        Spanned text = (Spanned) tipText.getText();
        ClickableSpan[] again = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("重新发布", text.subSequence(text.getSpanStart(again[0]), text.getSpanEnd(again[0])).toString());
        again[0].onClick(tipText);

        PublishDialog second = publishDialog(game);
        fill(second, "自动钓鱼二", "老王", "钓鱼，描述写长了一点");
        find(second.rootView, "gamehelper_publish_submit").performClick();
        waitFor(() -> "审核中".equals(status.getText().toString()));
        assertEquals(id, storedPlan("自动钓鱼二").get("id").getAsString());
        assertEquals(0, storedPlan("自动钓鱼二").get("status").getAsInt());
        assertEquals(null, storedPlan("自动钓鱼"));
    }
}
