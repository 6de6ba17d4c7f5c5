package app.gamehelper.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydator.sdk.example.ExampleGameActivity;
import com.cydator.sdk.feature.floatview.GmFloatWindow;
import com.cydator.sdk.feature.view.GmSpaceGameFloatWindowContainerView;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import app.floatwindow.GameFloatWindow;
import app.holder.SharedHolder;
import gamehelper.dialog.PipBoxDialog;
import gamehelper.dialog.PipGuideDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test grants or withholds the overlay permission itself before starting the game, since it
 * decides whether start opens the window or first asks for the permission.
 */
public class SmallWindowTest extends SdkTestCase {

    /** Opens the box and taps the small-window tile. */
    private static PipBoxDialog openPipDialog(Activity game) {
        // The tile is found by its shown title, so this text has to match the box exactly.
        clickTile(FloatingBallTest.openBox(game), "小窗模式");
        PipBoxDialog dialog = (PipBoxDialog) game.getFragmentManager().findFragmentByTag("pipDialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static void start(PipBoxDialog dialog) {
        view(dialog.rootView, "gamehelper_pip_start").performClick();
        idle();
    }

    /** The small window now holding the game's view. */
    private static GameFloatWindow windowOf(ExampleGameActivity game) {
        // Fails here with a clear assertion if the game's view was not moved into the window's
        // container, before the root is cast to the float window.
        assertTrue(game.gameView.getParent() instanceof GmSpaceGameFloatWindowContainerView);
        return (GameFloatWindow) ((GmFloatWindow) game.gameView.getRootView()).floatView;
    }

    /** Runs the main looper's tasks due within ms, keeping each script the page is sent. */
    private static String scriptsSentWithin(WebView page, long ms) {
        // The clock is moved only as far as each task's due time, so delayed posts run in order
        // and none due later than ms from now runs.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + ms;
        StringBuilder scripts = new StringBuilder();
        String last = shadowOf(page).getLastEvaluatedJavascript();
        // A next time of 0 means nothing is queued and ends the loop.
        for (long next = looper.getNextScheduledTaskTime().toMillis(); next != 0 && next <= end;
                next = looper.getNextScheduledTaskTime().toMillis()) {
            long now = SystemClock.uptimeMillis();
            if (next > now) ShadowSystemClock.advanceBy(Duration.ofMillis(next - now));
            looper.runOneTask();
            String sent = shadowOf(page).getLastEvaluatedJavascript();
            // The shadow keeps only the latest script, so the same script sent twice in a row is
            // kept once.
            if (sent != null && !sent.equals(last)) scripts.append(sent).append('\n');
            last = sent;
        }
        return scripts.toString();
    }

    private static void touchThenIdle(View view, int action, float x, float y) {
        touch(view, action, x, y);
        idle();
    }

    /** Two fingers on a horizontal line, centred at x 100, y 100, spanFrom apart moving to spanTo. */
    private static void pinch(View view, float spanFrom, float spanTo) {
        // With 12 steps 20 ms apart the moves land at now+20 to now+240 and both fingers lift at
        // now+300; spreading 200 to 300 adds about 8.3 px per step.
        long now = SystemClock.uptimeMillis();
        int steps = 12;
        pinchEvent(view, now, MotionEvent.ACTION_DOWN, 1, spanFrom);
        // The second finger's index, 1, goes in the action's pointer-index bits; without them the
        // event would name pointer 0.
        pinchEvent(view, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, spanFrom);
        for (int i = 1; i <= steps; i++) {
            pinchEvent(view, now + i * 20, MotionEvent.ACTION_MOVE, 2, spanFrom + (spanTo - spanFrom) * i / steps);
        }
        pinchEvent(view, now + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, spanTo);
        pinchEvent(view, now + 300, MotionEvent.ACTION_UP, 1, spanTo);
    }

    private static void pinchEvent(View view, long time, int action, int pointers, float span) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half the span left of x 100 and finger 1 half right, so a span of 200
            // puts them at x 0 and 200.
            coords[i].x = 100 + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = 100;
        }
        MotionEvent event = MotionEvent.obtain(time - 300, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The looper is drained after each event, so the window follows the gesture step by step.
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * The guide is opened and closed before start to show it leaves the small-window dialog
     * usable.
     */
    @Test
    public void startMovesTheGameIntoTheFloatingWindowWhichDragsAndExpandPutsItBack() {
        ShadowSettings.setCanDrawOverlays(true);
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        PipBoxDialog dialog = openPipDialog(game);

        view(dialog.rootView, "gamehelper_pip_guide").performClick();
        idle();
        PipGuideDialog guide = (PipGuideDialog) game.getFragmentManager().findFragmentByTag("pip_guide");
        assertNotNull(guide);
        view(guide.rootView, "gamehelper_pip_close").performClick();
        idle();
        assertNull(game.getFragmentManager().findFragmentByTag("pip_guide"));

        start(dialog);
        assertNull(game.getFragmentManager().findFragmentByTag("pipDialog"));
        GameFloatWindow window = windowOf(game);
        GmFloatWindow root = window.getFloatWindow();
        assertTrue(root.isAttachedToWindow());
        assertEquals(View.VISIBLE, window.containerLayout.getVisibility());
        // The window starts at the left edge, half way down the screen.
        assertEquals(0, window.layoutParams.x);
        assertEquals(app.ui.DisplayUtil.getScreenHeight(game) / 2, window.layoutParams.y);
        // The stub server's setting has the page scaled to the window and its canvas resized.
        String scripts = scriptsSentWithin(game.gameView, 600);
        assertTrue(scripts.contains("document.body.style.overflow = \"hidden\""));
        assertTrue(scripts.contains("action: \"resize_canvas\""));

        int y = window.layoutParams.y;
        // Down at (60, 60) and move to (100, 20) is dx +40, dy -40, so x goes from 0 to 40 and y
        // drops by 40.
        touchThenIdle(root, MotionEvent.ACTION_DOWN, 60, 60);
        touchThenIdle(root, MotionEvent.ACTION_MOVE, 100, 20);
        touchThenIdle(root, MotionEvent.ACTION_UP, 100, 20);
        assertEquals(40, window.layoutParams.x);
        assertEquals(y - 40, window.layoutParams.y);

        View operate = view(root, "game_float_window_operate_fl");
        assertEquals(View.GONE, operate.getVisibility());
        // Down and up at the same point with no move counts as a tap, which shows the operate
        // buttons.
        touchThenIdle(root, MotionEvent.ACTION_DOWN, 60, 60);
        touchThenIdle(root, MotionEvent.ACTION_UP, 60, 60);
        assertEquals(View.VISIBLE, operate.getVisibility());

        view(root, "game_float_window_expand").performClick();
        Intent reopen = shadowOf(game).getNextStartedActivity();
        assertEquals(ExampleGameActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // The system pauses the activity (the game keeps running in the window), hands it the
        // intent and resumes it.
        gameController.pause();
        assertTrue(shadowOf(game.gameView).wasOnResumeCalled());
        gameController.newIntent(reopen).resume();
        // Once the activity is resumed, the restore scripts run within 100 ms.
        scripts = scriptsSentWithin(game.gameView, 100);
        assertTrue(scripts.contains("action: \"restore_canvas\""));
        assertTrue(scripts.contains("return \"restored\""));
        assertSame(content, game.gameView.getParent());
        // Index 0 in the content view is where the game's view sat before it moved.
        assertEquals(0, content.indexOfChild(game.gameView));
        assertFalse(root.isAttachedToWindow());
    }

    /** A LayaAir game: the engine's own plain SurfaceView renders it. */
    public static class LayaGameActivity extends Activity {
        /**
         * The SDK matches this engine view by its class, so the test class lives in the
         * layaair.game.browser package.
         */
        layaair.game.browser.GLSurfaceView surface;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            surface = new layaair.game.browser.GLSurfaceView(this);
            setContentView(surface);
        }
    }

    /**
     * Entering the window hooks this view twice and closing removes both hooks; the second round
     * shows nothing is left behind.
     */
    @Test
    public void aLayaGamesViewIsHookedOnlyWhileItIsInTheWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        LayaGameActivity game = org.robolectric.Robolectric.buildActivity(LayaGameActivity.class).setup().get();
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        int before = top.canyie.pine.Pine.hooked.size();
        for (int entry = 0; entry < 2; entry++) {
            start(openPipDialog(game));
            assertEquals(before + 2, top.canyie.pine.Pine.hooked.size());
            view(game.surface.getRootView(), "game_float_window_close").performClick();
            idle();
            assertEquals(before, top.canyie.pine.Pine.hooked.size());
            // Closing brings the ball back; the box can only be opened again once it is shown.
            waitFor(() -> FloatingBallManager.getInstance().ball != null);
        }
    }

    /**
     * Close is checked to both restore the game's view and pause it.
     */
    @Test
    public void closePutsTheGameBackAndPausesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        ViewGroup content = game.findViewById(android.R.id.content);
        start(openPipDialog(game));
        GmFloatWindow root = windowOf(game).getFloatWindow();

        view(root, "game_float_window_close").performClick();
        idle();
        assertSame(content, game.gameView.getParent());
        assertEquals(0, content.indexOfChild(game.gameView));
        assertFalse(root.isAttachedToWindow());
        assertTrue(shadowOf(game.gameView).wasOnPauseCalled());
    }

    @Test
    public void returningToTheGameRunsTheConfiguredResumeAndRestoreMethodsOnItsView() {
        ShadowSettings.setCanDrawOverlays(true);
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        // Mode 1 with a 300 ms resume delay: on resume setKeepScreenOn(true) and
        // setMinimumHeight(123) are called on the game's view.
        SharedHolder.sharedInstance.smallWindowSetting = "{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":1}],"
                + "\"resumedDelayTime\":[{\"targetVersion\":\"\",\"timeMillis\":300}],"
                + "\"resumeMethods\":[{\"targetVersion\":\"\",\"invokeMethodName\":\"setKeepScreenOn\",\"invokeMethodPramsType\":\"boolean\",\"invokeMethodArgs\":\"true\"}],"
                + "\"restoreMethods\":[{\"targetVersion\":\"\",\"invokeMethodName\":\"setMinimumHeight\",\"invokeMethodPramsType\":\"int\",\"invokeMethodArgs\":\"123\"}]}";
        start(openPipDialog(game));
        windowOf(game);
        gameController.pause().stop();
        gameController.restart().start().resume();
        idle();
        // Right after resume neither method has run yet; both wait for the delay.
        assertFalse(game.gameView.getKeepScreenOn());
        assertEquals(0, game.gameView.getMinimumHeight());
        // Running 300 ms of due tasks lets both methods run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(game.gameView.getKeepScreenOn());
        assertEquals(123, game.gameView.getMinimumHeight());
    }

    @Test
    public void withoutTheOverlayPermissionStartAsksForItAndMovesTheGameOnlyOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        ViewGroup content = game.findViewById(android.R.id.content);

        start(openPipDialog(game));
        Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The package URI opens this app's own entry on the permission screen.
        assertEquals("package:" + game.getPackageName(), ask.getDataString());
        assertSame(content, game.gameView.getParent());

        // The player comes back without granting it.
        shadowOf(game).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertSame(content, game.gameView.getParent());
        View toast = ShadowToast.getLatestToast().getView();
        // The toast text is compared exactly.
        assertEquals("开启画中画需要相应悬浮窗权限，请打开后重试~", ((TextView) view(toast, "toast_text")).getText().toString());

        // Asked again, the player grants it on the settings screen.
        start(openPipDialog(game));
        ask = shadowOf(game).getNextStartedActivityForResult().intent;
        // The result comes back while the activity is stopped, as it is while the settings screen
        // is on top.
        gameController.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        // RESULT_CANCELED even though the permission was granted: the window opens because the
        // permission holds, whatever the result code.
        shadowOf(game).receiveResult(ask, Activity.RESULT_CANCELED, null);
        gameController.restart().start().resume();
        idle();
        assertTrue(windowOf(game).getFloatWindow().isAttachedToWindow());
    }

    @Test
    public void aPinchResizesTheWindowOnlyWithinItsBounds() {
        ShadowSettings.setCanDrawOverlays(true);
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        start(openPipDialog(game));
        GameFloatWindow window = windowOf(game);
        GmFloatWindow root = window.getFloatWindow();
        // The window opens at its minimum width, rounded up.
        assertEquals((int) Math.ceil(window.minWidth), window.layoutParams.width);

        // fingers spread from 200 to 300 px apart: the window grows, by half its width at most
        int start = window.layoutParams.width;
        pinch(root, 200, 300);
        assertTrue(window.layoutParams.width > start);
        // Integer half: a start of 201 allows at most 301.
        assertTrue(window.layoutParams.width + " of " + start, window.layoutParams.width <= start * 3 / 2);

        // Three wide pinches go past the limit; the width clamps to maxWidth, truncated, and the
        // window stays shown.
        for (int i = 0; i < 3; i++) pinch(root, 40, 400);
        assertEquals((int) window.maxWidth, window.layoutParams.width);
        assertTrue(window.layoutParams.height <= window.maxHeight);
        assertTrue(root.isAttachedToWindow());

        // Three narrow pinches clamp back to minWidth, truncated, and the height stays at or above
        // the base height.
        for (int i = 0; i < 3; i++) pinch(root, 400, 40);
        assertEquals((int) window.minWidth, window.layoutParams.width);
        assertTrue(window.layoutParams.height >= (int) window.height);
    }

    @Test
    public void modeZeroAsksTheActivityForSystemPictureInPicture() {
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        // Mode 0 uses the platform's picture-in-picture, so the game's view never leaves the
        // content view.
        SharedHolder.sharedInstance.smallWindowSetting = "{\"pipMode\":[{\"targetVersion\":\"\",\"pipMode\":0}]}";
        ViewGroup content = game.findViewById(android.R.id.content);
        start(openPipDialog(game));
        assertTrue(game.isInPictureInPictureMode());
        assertSame(content, game.gameView.getParent());
    }
}
