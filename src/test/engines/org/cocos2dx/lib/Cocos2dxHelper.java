package org.cocos2dx.lib;

/** A Cocos2d-x game's GL-thread helper, as far as the SDK calls it (test engine, runs at once). */
public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable task) {
        // Runs on the caller's thread before returning, so tests see the effect at once.
        task.run();
    }
}
