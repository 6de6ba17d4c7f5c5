package app.gamehelper.box;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.example.ExampleGameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import _sg.speed.TimeScaleManager;
import app.cache.SpeedSettings;
import app.holder.SharedHolder;
import app.info.TextHolder;
import app.info.ViewConfig;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests for the speed tile's dialog and for how a chosen speed is scaled before it reaches the
 * game.
 */
public class SpeedChangerTest extends SdkTestCase {

    private AccelerateDialog openSpeedTile(Activity game) {
        BoxDialog box = FloatingBallTest.openBox(game);
        box.rootView.findViewById(box.layoutHelper.getId("gamehelper_box_left_fl")).performClick();
        idle();
        // The tag is the one the dialog is shown under, spelt as it is.
        AccelerateDialog dialog = (AccelerateDialog) game.getFragmentManager().findFragmentByTag("accelerrate_dialog");
        assertNotNull(dialog);
        return dialog;
    }

    /** Runs the main looper task by task, keeping each script the page is sent. */
    private static List<String> scriptsSentTo(WebView page) {
        ShadowWebView shadow = shadowOf(page);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> scripts = new ArrayList<>();
        String last = shadow.getLastEvaluatedJavascript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String now = shadow.getLastEvaluatedJavascript();
            if (now != null && !now.equals(last)) {
                scripts.add(now);
                last = now;
            }
        }
        return scripts;
    }

    @Test
    public void speedTilePlusAndPlaySendTheSpeedToTheGamesPageAndCloseBringsTheBallBack() {
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        AccelerateDialog dialog = openSpeedTile(game);
        assertEquals("x1", dialog.maxSpeedText.getText().toString());

        dialog.plusContainer.performClick();
        assertEquals("x2", dialog.maxSpeedText.getText().toString());
        dialog.playIcon.performClick();
        assertTrue(SpeedSettings.isEnabled());
        List<String> scripts = scriptsSentTo(game.gameView);
        // The enable script comes before the speed, and the speed is the last one sent.
        assertTrue(scripts.toString(), scripts.contains("__sg_setEnable(true)"));
        assertEquals("__sg_setSpeed(2.0)", scripts.get(scripts.size() - 1));

        dialog.playIcon.performClick();
        // A second tap on play only disables; no speed is sent again.
        assertEquals("[__sg_setEnable(false)]", scriptsSentTo(game.gameView).toString());

        dialog.dismiss();
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
    }

    @Test
    public void withoutATokenTheControlsChangeNothing() {
        Activity game = startGame();
        AccelerateDialog dialog = openSpeedTile(game);
        // With the token emptied after opening, plus and play change neither the label nor the
        // enabled state.
        TextHolder.text = "";
        dialog.plusContainer.performClick();
        dialog.playIcon.performClick();
        assertEquals("x1", dialog.maxSpeedText.getText().toString());
        assertFalse(SpeedSettings.isEnabled());
    }

    @Test
    public void theSeekBarScaleIsHalfToTenOrAHundredthToAHundredInFastMode() {
        Activity game = startGame();
        AccelerateDialog dialog = openSpeedTile(game);
        TextView label = dialog.maxSpeedText;
        // Normal mode has 11 steps: progress 0 shows x0.5 and progress 7 sets speed 7.
        assertEquals(10, dialog.seekBar.getMax());
        dialog.setSpeedText(label, 0);
        assertEquals("x0.5", label.getText().toString());
        dialog.setSpeedText(label, 7);
        assertEquals(7f, TimeScaleManager.getInstance().speedState.speed, 0f);
        dialog.dismiss();
        idle();

        SharedHolder.sharedInstance.infiniteSpeed = true;
        // -1 means no saved progress, so fast mode opens at x1, which is progress 100.
        SpeedSettings.speedProgress = -1;
        dialog = openSpeedTile(game);
        assertEquals(199, dialog.seekBar.getMax());
        assertEquals("x1", dialog.maxSpeedText.getText().toString());
        // In fast mode progress below 100 shows two decimals and from 100 whole numbers, e.g. 150
        // shows x51 and 199 shows x100.
        String[] expected = {"x0.01", "x0.50", "x1", "x51", "x100"};
        int[] progress = {0, 50, 100, 150, 199};
        for (int i = 0; i < progress.length; i++) {
            dialog.setSpeedText(label, progress[i]);
            assertEquals(expected[i], label.getText().toString());
        }
    }

    @Test
    public void adjustedSpeedFollowsTheServersScaleBaseUnlessInfinite() {
        startGame();
        TimeScaleManager.SpeedState state = TimeScaleManager.getInstance().speedState;
        state.speed = 5f;
        assertEquals("off means normal speed", 1f, state.getAdjustedSpeed(), 0f);
        state.enabled = true;
        assertEquals(5f, state.getAdjustedSpeed(), 0f);
        // Base 5 halves a speed-up: 5 becomes 2.5 and 1.5 would be 0.75, which is raised to 1.
        TimeScaleManager.speedScaleBase = 5;
        try {
            assertEquals(2.5f, state.getAdjustedSpeed(), 0.001f);
            state.speed = 1.5f;
            assertEquals("never scaled below 1", 1f, state.getAdjustedSpeed(), 0f);
            state.speed = 0.5f;
            assertEquals("slowing down is not scaled", 0.5f, state.getAdjustedSpeed(), 0f);
            state.speed = 20f;
            assertEquals("above 10 is not scaled", 20f, state.getAdjustedSpeed(), 0f);
            ViewConfig config = SharedHolder.sharedInstance;
            config.infiniteSpeed = true;
            state.speed = 5f;
            assertEquals(5f, state.getAdjustedSpeed(), 0f);
        } finally {
            // Put back in finally so later tests see the default base of 10, even after a failed
            // assertion.
            TimeScaleManager.speedScaleBase = 10;
        }
    }

    /** A special dialog activity whose page is an X5 WebView, by the name the SDK looks for. */
    public static class JYWanGameActivity extends Activity {
        /**
         * The class name is the one the SDK looks for, so it stays as it is.
         */
        X5Page page;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            page = new X5Page(this);
            setContentView(page);
        }
    }

    static class X5Page extends com.tencent.smtt.sdk.WebView {
        final com.tencent.smtt.export.external.interfaces.IX5WebViewClient client = new X5PageClient();

        X5Page(android.content.Context context) {
            super(context);
        }
    }

    static class X5PageClient implements com.tencent.smtt.export.external.interfaces.IX5WebViewClient {
    }

    @Test
    public void theSpecialDialogActivitysX5PageHasItsClientHookedOverTheGame() {
        startGame();
        JYWanGameActivity special = org.robolectric.Robolectric.buildActivity(JYWanGameActivity.class).setup().get();
        // Lets the SDK's posted work reach the page before the hook is checked.
        idle();
        assertTrue(com.cydator.sdk.webView.x5.X5Delegate.isX5WebViewClientHooked(special.page));
    }
}
