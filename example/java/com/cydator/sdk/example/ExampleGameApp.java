package com.cydator.sdk.example;

import android.app.Application;

import com.cydator.sdk.webView.LifecycleManager;

/**
 * Example host: a game app's Application that starts the SDK, and nothing more.
 */
public class ExampleGameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the SDK is started before the game's
        // first screen.
        LifecycleManager.inst().init(this);
    }
}
