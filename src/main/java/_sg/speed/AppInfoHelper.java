/*
 * Lazily created singleton that holds a ViewConfig and an Activity field. getAppLabel looks up
 * another package's display label through the PackageManager of AppLifecycleMonitor.application.
 * setViewConfig logs the new config, adding the process name on Android P and later, and then
 * stores it.
 */
package _sg.speed;

import app.info.ViewConfig;
import _sg.lifecycle.AppLifecycleMonitor;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public final class AppInfoHelper {

    public ViewConfig viewConfig;

    public static AppInfoHelper instance;

    public static AppInfoHelper getInstance() {
        if (instance == null) {
            instance = new AppInfoHelper();
        }
        return instance;
    }

    public Activity activity;

    public String getAppLabel(String packageName) {
        // A package that is not installed yields an empty string. AppLifecycleMonitor.application
        // must already be set, because a null one throws before the lookup.
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = AppLifecycleMonitor.application.getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return (String) pm.getApplicationLabel(ai);
    }

    public void setViewConfig(ViewConfig viewConfig) {
        StringBuilder stringBuilder;
        // Application.getProcessName exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            stringBuilder = new StringBuilder().append("setViewConfig called with: ").append(viewConfig).append(", in process: ").append(Application.getProcessName());
        } else {
            stringBuilder = new StringBuilder().append("setViewConfig called with: ").append(viewConfig);
        }
        Log.i("sg", stringBuilder.toString());
        this.viewConfig = viewConfig;
    }
}
