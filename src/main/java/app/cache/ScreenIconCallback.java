/*
 * Final link of the icon chain: stores the screen title icon, then runs the callback that signals
 * all chained icons have been handled.
 */
package app.cache;

import app.info.ViewConfig;

import java.io.File;

public final class ScreenIconCallback implements IconCache.IconCallback {

    public final ViewConfig config;
    public final Runnable callback;
    public ScreenIconCallback(ViewConfig config, Runnable callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onLoaded(File icon) {
        config.screenTitleIcon = icon;
        callback.run();
    }
}
