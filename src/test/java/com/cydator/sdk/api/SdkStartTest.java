package com.cydator.sdk.api;

import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import org.junit.Test;

import app.holder.SharedHolder;
import app.info.TextHolder;
import app.info.ViewConfig;
import app.ui.DisplayUtil;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SdkStartTest extends SdkTestCase {

    @Test
    public void firstActivityGetsTheBallWithTheServersConfigAndToken() {
        startGame();
        SuspensionBall ball = app.gamehelper.box.FloatingBallManager.getInstance().ball;
        assertTrue(ball.isAttachedToWindow());
        assertEquals(0, ball.layoutParams.x);
        assertEquals(DisplayUtil.getScreenHeight(current()) / 3, ball.layoutParams.y);

        ViewConfig config = SharedHolder.sharedInstance;
        assertEquals(1, config.speedup);
        assertEquals(1, config.assistantList);
        assertEquals("使用说明", config.speedLinkText);
        assertNotNull(config.speedMarkIcon);
        assertTrue(config.screenTitleIcon.length() > 0);
        assertEquals(stub.tokens.get(app.bridge.DeviceIds.uuid(current())), TextHolder.text);
    }
}
