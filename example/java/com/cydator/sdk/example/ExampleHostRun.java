package com.cydator.sdk.example;

import android.view.View;
import android.view.WindowManager;

import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.bridge.Hosts;
import app.gamehelper.box.FloatingBallManager;
import app.holder.SharedHolder;
import stubserver.StubServer;

/**
 * The start: runs the example host under Robolectric against the stub server (stubs/server), and
 * prints what the SDK put on the game's window and the config it got.
 * mvn -B test -Dtest=ExampleHostRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApp.class)
public class ExampleHostRun {

    @Test
    public void run() throws Exception {
        StubServer stub = StubServer.start();
        // Set before the activity is built, so every server URL the SDK resolves goes to the stub.
        Hosts.server = stub.baseUrl();
        System.out.println("stub server (the SDK's server stand-in) at " + stub.baseUrl());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        SuspensionBall ball = null;
        // Polls up to 200 times 50 ms, about 10 s, running queued main-thread work each round,
        // because the ball is shown from posted work.
        for (int i = 0; i < 200 && ball == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ball = FloatingBallManager.getInstance().ball;
        }
        if (ball == null) {
            throw new AssertionError("the SDK did not show its ball");
        }
        // Read only after the ball is known to exist, so its layout params are set.
        WindowManager.LayoutParams at = ball.layoutParams;
        System.out.println("config from the server: " + SharedHolder.sharedInstance);
        System.out.println("floating ball on " + game.getLocalClassName() + ": attached=" + ball.isAttachedToWindow()
                + " x=" + at.x + " y=" + at.y + " size=" + at.width + "x" + at.height
                + " visible=" + (ball.getVisibility() == View.VISIBLE));
        // Stopped only on success; a missing ball throws before this.
        stub.stop();
    }
}
