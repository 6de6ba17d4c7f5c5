package app.gamehelper.box;

import android.app.Activity;

import com.cydator.sdk.example.ExampleGameActivity;
import com.cydator.sdk.gamehelper.Jni;

import org.junit.Test;

import java.util.List;

import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs alone, with a Cocos2d-x JS engine on the classpath (src/test/engines, see pom.xml): the
 * speed then goes through the engine's JS bridge, not into the WebView page.
 */
public class EngineChoiceTest extends SdkTestCase {

    @SuppressWarnings("unchecked")
    @Test
    public void aCocosJsGameGetsTheSpeedThroughItsJsBridge() throws Exception {
        // Fails at once when the run lacks the engine setup described above, before any UI is
        // driven.
        assertEquals(5, Jni.getInstance().getHookType());
        ExampleGameActivity game = (ExampleGameActivity) startGame();
        BoxDialog box = FloatingBallTest.openBox(game);
        box.rootView.findViewById(box.layoutHelper.getId("gamehelper_box_left_fl")).performClick();
        idle();
        AccelerateDialog dialog = (AccelerateDialog) game.getFragmentManager().findFragmentByTag("accelerrate_dialog");
        dialog.plusContainer.performClick();
        dialog.playIcon.performClick();
        idle();

        // Read by reflection because the bridge class is on the classpath only for this run;
        // evaluated is a static list of every script passed to it, in order.
        List<String> evaluated = (List<String>) Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge").getField("evaluated").get(null);
        assertTrue(evaluated.toString(), evaluated.contains("__sg_setEnable(true)"));
        // Enabling may come earlier, but the speed must be the last script sent: one plus click
        // gives 2.0.
        assertEquals("__sg_setSpeed(2.0)", evaluated.get(evaluated.size() - 1));
        // Nothing reaches the WebView page.
        assertNull(shadowOf(game.gameView).getLastEvaluatedJavascript());
    }
}
