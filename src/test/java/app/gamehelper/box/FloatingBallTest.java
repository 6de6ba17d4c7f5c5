package app.gamehelper.box;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import org.junit.Test;

import app.cache.SpeedSettings;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FloatingBallTest extends SdkTestCase {

    /**
     * A down and an up at the same point, with no move in between, counts as a tap rather than a
     * drag.
     */
    static void tap(SuspensionBall ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_UP, 10, 10);
    }

    /**
     * Returns null if no fragment was added under this tag.
     */
    static BoxDialog openBox(Activity game) {
        tap(FloatingBallManager.getInstance().ball);
        idle();
        return (BoxDialog) game.getFragmentManager().findFragmentByTag("gamehelper_box");
    }

    @Test
    public void tapOpensTheBoxWithATileForEachEnabledToolAndCloseBringsTheBallBack() {
        Activity game = startGame();
        BoxDialog box = openBox(game);
        assertNotNull(box);
        // While the box is open the ball is removed and the field cleared.
        assertNull(FloatingBallManager.getInstance().ball);
        View root = box.rootView;
        assertEquals("加速器", text(root, "gamehelper_box_left_tip"));
        assertEquals("连点器", text(root, "gamehelper_box_right_tip"));
        assertEquals("挂机助手", text(root, "gamehelper_box_single_tip"));

        root.findViewById(box.layoutHelper.getId("gamehelper_box_close")).performClick();
        // The ball comes back later, so poll rather than assert at once.
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        assertTrue(FloatingBallManager.getInstance().ball.isAttachedToWindow());
    }

    @Test
    public void twoEnabledToolsGiveOneRowOfTwoTiles() {
        Activity game = startGame();
        // The shared config decides which tiles exist. With clicks, small window and assistant
        // list at 0, only speedup and screen remain: one row of two, and no single tile.
        app.info.ViewConfig config = app.holder.SharedHolder.sharedInstance;
        config.clicks = 0;
        config.smallWindow = 0;
        config.assistantList = 0;
        View root = openBox(game).rootView;
        assertEquals("加速器", text(root, "gamehelper_box_left_tip"));
        assertEquals("游戏录屏", text(root, "gamehelper_box_right_tip"));
        assertNull(root.findViewById(root.getResources().getIdentifier("gamehelper_box_single_tip", "id", game.getPackageName())));
    }

    @Test
    public void withAutoClickOffEachEnabledToolHasAWorkingTileAndNoOtherTool() {
        Activity game = startGame();
        app.info.ViewConfig config = app.holder.SharedHolder.sharedInstance;
        config.clicks = 0;
        // Each row holds speedup, small window and screen, in the order of the titles below. The
        // all-zero case is last because it leaves the plans dialog open instead of closing the
        // box.
        int[][] speedupSmallWindowScreen = {{1, 1, 1}, {1, 0, 1}, {0, 1, 0}, {0, 0, 0}};
        for (int[] on : speedupSmallWindowScreen) {
            config.speedup = on[0];
            config.smallWindow = on[1];
            config.screen = on[2];
            BoxDialog box = openBox(game);
            assertNull(viewWithText(box.rootView, "连点器"));
            String[] titles = {"加速器", "小窗模式", "游戏录屏"};
            for (int i = 0; i < 3; i++) {
                assertEquals(titles[i], on[i] == 1, tile(box, titles[i]) != null);
            }
            assertNotNull(tile(box, "挂机助手"));
            // Other cases close the box so the next openBox finds a ball to tap.
            if (on[0] + on[1] + on[2] == 0) {
                clickTile(box, "挂机助手");
                assertNotNull(game.getFragmentManager().findFragmentByTag("gmspace_simulate_click_remote_plans_dialog"));
            } else {
                box.rootView.findViewById(box.layoutHelper.getId("gamehelper_box_close")).performClick();
                waitFor(() -> FloatingBallManager.getInstance().ball != null);
            }
        }
    }

    @Test
    public void theBallFollowsThePlayerToTheNextActivity() {
        Activity game = startGame();
        Activity next = org.robolectric.Robolectric.buildActivity(com.cydator.sdk.example.ExampleGameActivity.class).setup().get();
        waitFor(() -> FloatingBallManager.getInstance().ball != null
                && FloatingBallManager.getInstance().ball.getContext() == next);
        // activityHash follows the activity that now holds the ball.
        assertEquals(next.hashCode(), FloatingBallManager.getInstance().activityHash);
        assertTrue(game != next);
    }

    @Test
    public void dragSavesWhereTheBallIsLetGoAndItComesBackThere() {
        startGame();
        SuspensionBall ball = FloatingBallManager.getInstance().ball;
        // The drag moves by (100, 60). Saved x is expected at 100 and y at its start plus 60.
        int startY = ball.layoutParams.y;
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 110, 70);
        touch(ball, MotionEvent.ACTION_UP, 110, 70);
        assertEquals(100, SpeedSettings.preferences.getInt("HELP_FLOATING_X", -1));
        assertEquals(startY + 60, SpeedSettings.preferences.getInt("HELP_FLOATING_Y", -1));
        assertFalse(ball.removed);

        FloatingBallManager manager = FloatingBallManager.getInstance();
        // The ball made after this must take its position from the saved preferences.
        manager.removeBall();
        manager.onActivityClosed();
        assertEquals(100, manager.ball.layoutParams.x);
        assertEquals(startY + 60, manager.ball.layoutParams.y);
    }
}
