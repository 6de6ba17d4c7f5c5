package app.gamehelper.box;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmRecordDorvoBex;
import com.cydator.sdk.example.ExampleGameApp;
import com.cydator.sdk.feature.record.ScreenRecordService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.dorvobex.DorvoBexManager;
import app.ui.DisplayUtil;
import gamehelper.dialog.ScreenRecordPanel;
import stubdevice.ScreenCaptureDevice;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here uses ScreenCaptureDevice.Encoder in place of the platform's shadow for that
 * class.
 */
@Config(shadows = ScreenCaptureDevice.Encoder.class)
public class ScreenRecorderTest extends SdkTestCase {

    static ScreenRecordPanel openPanel(Activity game) {
        clickTile(FloatingBallTest.openBox(game), "游戏录屏");
        ScreenRecordPanel panel = (ScreenRecordPanel) game.getFragmentManager().findFragmentByTag("screenRecordPanel");
        assertNotNull(panel);
        return panel;
    }

    /** Panel "open" shows the bar; its icon opens the menu; start asks for consent. */
    private GmRecordDorvoBex showBarAndStart(Activity game, String quality) {
        ScreenRecordPanel panel = openPanel(game);
        view(panel.rootView, quality).performClick();
        view(panel.rootView, "screen_record_open").performClick();
        idle();
        GmRecordDorvoBex bar = DorvoBexManager.recordDorvoBex;
        assertNotNull(bar);
        assertTrue(bar.isAttachedToWindow());
        view(bar, "float_video_record_enter").performClick();
        assertEquals(View.VISIBLE, view(bar, "float_video_record_menu_ll").getVisibility());
        view(bar, "float_video_record_start").performClick();
        idle();
        return bar;
    }

    private static File recordDir() {
        // Recordings are written to "record" under the app's external cache dir.
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "record");
    }

    private static int videos() {
        File[] files = recordDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        // listFiles gives null while the folder does not exist yet, which counts as no videos.
        return files == null ? 0 : files.length;
    }

    @Test
    public void consentStartsTheHdRecordingAndStopLeavesOneVideoAndResetsTheBar() {
        Activity game = startGame();
        // The microphone is granted beforehand, so the next started activity is the capture
        // prompt, not a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GmRecordDorvoBex bar = showBarAndStart(game, "screen_record_resolution_hd");

        // The player consents in the system's capture prompt.
        ShadowActivity.IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull(prompt);
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, ScreenCaptureDevice.consentResult());
        idle();

        // The system runs the service the session started.
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), Objects.requireNonNull(started.getComponent()).getClassName());
        // Robolectric does not run a started service by itself; it is built from the recorded
        // intent and given start id 1.
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class, started).create().startCommand(0, 1);
        idle();
        assertEquals(View.VISIBLE, view(bar, "float_video_record_play_ll").getVisibility());
        assertEquals(View.GONE, view(bar, "float_video_record_menu_ll").getVisibility());
        // The timer shows whole seconds: after 2.5 s it reads 00:02.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("00:02", ((TextView) view(bar, "float_video_record_time")).getText().toString());
        ShadowMediaRecorder encoder = Shadow.extract(Objects.requireNonNull(getRecorder(service.get())));
        // The HD choice records at 60 fps, and with the microphone granted the audio comes from
        // MIC.
        assertEquals(60, encoder.getVideoFrameRate());
        assertEquals(MediaRecorder.AudioSource.MIC, encoder.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, encoder.getState());

        view(bar, "float_video_record_stop").performClick();
        // Stopping only asks the system to stop the service; the test then destroys it itself so
        // the toast and file can be checked.
        assertEquals(ScreenRecordService.class.getName(), Objects.requireNonNull(shadowOf(app).getNextStoppedService().getComponent()).getClassName());
        service.destroy();
        idle();
        assertEquals("录屏完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, videos());
        // Relies on the record folder holding only the one video.
        assertTrue(recordDir().listFiles()[0].length() > 0);
        assertEquals(View.GONE, view(bar, "float_video_record_play_ll").getVisibility());
        assertEquals(View.VISIBLE, view(bar, "float_video_record_menu_ll").getVisibility());
    }

    /**
     * The recorder field is private, so it is read by reflection; a renamed field fails the test
     * with an AssertionError.
     */
    private static MediaRecorder getRecorder(ScreenRecordService service) {
        try {
            java.lang.reflect.Field field = ScreenRecordService.class.getDeclaredField("recorder");
            field.setAccessible(true);
            return (MediaRecorder) field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void appWideBarRefusedConsentRecordsNothingTheBarSnapsToAnEdgeAndClosingGivesThePanelItsOpenButtonBack() {
        Activity game = startGame();
        // With the overlay permission the bar is app-wide, over every activity.
        ShadowSettings.setCanDrawOverlays(true);
        GmRecordDorvoBex bar = showBarAndStart(game, "screen_record_resolution_normal");
        // With overlay permission the bar uses an overlay window and whitelists the game's
        // application class.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, bar.params.type);
        assertEquals(Collections.singletonList(ExampleGameApp.class.getName()), DorvoBexManager.whitelist);
        // The microphone is asked for first; the player refuses it, then the capture.
        ShadowActivity.IntentForResult mic = shadowOf(game).getNextStartedActivityForResult();
        // A permission result that denies RECORD_AUDIO; the capture prompt still follows it.
        Intent refused = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(game).receiveResult(mic.intent, Activity.RESULT_OK, refused);
        idle();
        ShadowActivity.IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull(prompt);
        // A cancelled capture prompt starts no service and leaves no video; the menu stays shown.
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(0, videos());
        assertEquals(View.VISIBLE, view(bar, "float_video_record_menu_ll").getVisibility());

        // Dragged to the right half and let go, the bar snaps to the right edge.
        int screen = DisplayUtil.getScreenWidth(game);
        // The release point is in the right half, so the bar snaps right: on a 480 px screen with
        // a 120 px bar, x ends at 360.
        touch(bar, MotionEvent.ACTION_DOWN, 10, 10);
        touch(bar, MotionEvent.ACTION_MOVE, screen - 80, 30);
        touch(bar, MotionEvent.ACTION_MOVE, screen - 60, 30);
        touch(bar, MotionEvent.ACTION_UP, screen - 60, 30);
        // The snap is animated, so a second of main-looper time lets it finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen - bar.getWidth(), bar.params.x);

        // The panel opened again hides "open" while the bar is up, and shows it once the bar closes.
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        View open = view(openPanel(game).rootView, "screen_record_open");
        assertEquals(View.INVISIBLE, open.getVisibility());
        view(bar, "float_video_record_close").performClick();
        // Closing the bar makes the already open panel show its open button at once, with no idle.
        assertEquals(View.VISIBLE, open.getVisibility());
        assertNull(DorvoBexManager.recordDorvoBex);
        assertTrue(!bar.isAttachedToWindow());
        assertTrue(DorvoBexManager.whitelist.isEmpty());
    }
}
