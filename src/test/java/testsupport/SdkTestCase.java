package testsupport;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydator.sdk.common.base.hook.GmInstrumentation;
import com.cydator.sdk.example.ExampleGameActivity;
import com.cydator.sdk.example.ExampleGameApp;
import com.cydator.sdk.api.GameSpeedZhipianSdk;
import com.cydator.sdk.webView.LifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import _sg.lifecycle.AppLifecycleMonitor;
import _sg.speed.AppInfoHelper;
import _sg.speed.TimeScaleManager;
import app.bridge.Hosts;
import app.cache.SpeedSettings;
import app.dorvobex.DorvoBexManager;
import app.gamehelper.box.BoxDialog;
import app.gamehelper.box.FloatingBallManager;
import app.holder.SharedHolder;
import app.info.TextHolder;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example host (ExampleGameApp starts the SDK as a game app does) against the stub
 * server. The SDK keeps its state in statics, which outlive one test inside Robolectric's class
 * loader, so they are put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApp.class)
public abstract class SdkTestCase {
    /**
     * Started once and reused by every later test in the same run.
     */
    protected static StubServer stub;
    /**
     * Only set by answerEverythingWith and stopped after each test.
     */
    private static com.sun.net.httpserver.HttpServer other;
    protected ActivityController<ExampleGameActivity> gameController;

    @Before
    public void pointAtStubServer() throws Exception {
        if (stub == null) {
            stub = StubServer.start();
        }
        // Set before every test because a test may have pointed it at another server.
        Hosts.server = stub.baseUrl();
        // Each test's device has its own id, so only this test's token is kept.
        stub.tokens.clear();
    }

    /**
     * From now on every request of the SDK gets this body with HTTP 200, from a server on this
     * machine, as from a server that went wrong; the next test is pointed back at the stub.
     */
    protected static void answerEverythingWith(String body) throws java.io.IOException {
        // Port 0 lets the system pick a free port; binding to loopback keeps the server on this
        // machine.
        other = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            StubServer.readAll(exchange.getRequestBody());
            StubServer.reply(exchange, 200, "application/json", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        other.start();
        Hosts.server = "http://127.0.0.1:" + other.getAddress().getPort();
    }

    /** Opens the example game and waits until the SDK shows its ball. */
    protected ExampleGameActivity startGame() {
        // setup() runs the activity through create, start and resume.
        gameController = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        waitFor(() -> FloatingBallManager.getInstance().ball != null);
        return gameController.get();
    }

    /** Runs the main looper, also for work posted from other threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // 400 tries 25 ms apart, about 10 s, before failing; the sleep lets other threads post
        // work to the looper.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The view with this id name under root. */
    protected static View view(View root, String name) {
        // The assertion message is the id name, so a missing view is named in the failure.
        View match = root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        assertNotNull(name, match);
        return match;
    }

    protected static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /** The first TextView under view that shows this text. */
    protected static View viewWithText(View view, String text) {
        // Depth first: the first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The box's tile with this title that takes clicks, or null if there is none. */
    protected static View tile(BoxDialog box, String title) {
        View tile = viewWithText(box.rootView, title);
        // Walks up from the text to the nearest ancestor with a click listener; reaching the root
        // means the title has no tile.
        while (tile != null && tile != box.rootView && !tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        return tile == box.rootView ? null : tile;
    }

    /** Box tile by its title, clicked as the player does. */
    protected static void clickTile(BoxDialog box, String title) {
        tile(box, title).performClick();
        idle();
    }

    protected static Activity current() {
        return AppLifecycleMonitor.getCurrentActivity();
    }

    /**
     * Each value below is what the next test has to start from. The timer is cancelled before the
     * manager is dropped so it cannot fire into the next test.
     */
    @After
    public void resetSdk() throws Exception {
        if (other != null) {
            other.stop(0);
            other = null;
        }
        FloatingBallManager manager = FloatingBallManager.instance;
        if (manager != null && manager.reinjectTimer != null) {
            manager.reinjectTimer.cancel();
        }
        FloatingBallManager.instance = null;
        setStatic(LifecycleManager.class, "_inst", null);
        // The cache map is cleared in place; the field keeps the same map.
        Field webViews = LifecycleManager.class.getDeclaredField("injectClientCache");
        webViews.setAccessible(true);
        ((java.util.Map<?, ?>) webViews.get(null)).clear();
        setField(GameSpeedZhipianSdk.inst(), "started", false);
        setStatic(app.bridge.DeviceIds.class, "cached", null);
        SharedHolder.sharedInstance = null;
        AppInfoHelper.instance = null;
        TimeScaleManager.instance = null;
        TextHolder.text = "";
        SpeedSettings.enabled = false;
        SpeedSettings.ballShown = false;
        SpeedSettings.speedProgress = -1;
        DorvoBexManager.callback = null;
        DorvoBexManager.recordDorvoBex = null;
        DorvoBexManager.simulateDialog = null;
        DorvoBexManager.whitelist.clear();
        DorvoBexManager.displayMode = 1;
        // The watcher is stopped before its session is dropped, or it would go on watching.
        if (app.ui.ScreenRecordManager.recordSession != null && app.ui.ScreenRecordManager.recordSession.fileWatcher != null) {
            app.ui.ScreenRecordManager.recordSession.fileWatcher.stopWatching();
        }
        app.ui.ScreenRecordManager.recordSession = null;
        app.ui.ScreenRecordManager.quality = 1;
        app.ui.ScreenRecordManager.state = 0;
        _sg.permission.PermissionFragment.pendingStarter = null;
        DorvoBexManager.planIndex = 0;
        gamehelper.dialog.SimulateClickPlansDialog.tabIndex = 0;
        AppLifecycleMonitor.currentActivity = null;
        AppLifecycleMonitor.startedCount = 0;
        GmInstrumentation.instance.isInitSuccess = false;
        GmInstrumentation.instance.onLifeCycleCall = null;
        GmInstrumentation.instance.inPipActivity = null;
        app.ui.PipConfigReader.INSTANCE.config = null;
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void setField(Object owner, String name, Object value) throws Exception {
        // getDeclaredField only finds fields declared on the object's own class, not ones it
        // inherits.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
