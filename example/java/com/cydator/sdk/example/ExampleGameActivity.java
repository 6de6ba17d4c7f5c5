package com.cydator.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Example host: the game, an activity holding a WebView with an H5 game page.
 */
public class ExampleGameActivity extends Activity {
    public WebView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new WebView(this);
        // The page's canvas game and any script evaluated into it need JavaScript on.
        gameView.getSettings().setJavaScriptEnabled(true);
        setContentView(gameView);
        // A base URL gives the inline page an https origin, so it loads like a served game page.
        gameView.loadDataWithBaseURL("https://game.example/", "<html><body><canvas id=\"game\"></canvas></body></html>",
                "text/html", "utf-8", null);
    }
}
