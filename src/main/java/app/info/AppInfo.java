/*
 * Lazily looks up the app's label and package name from the PackageManager and keeps them in
 * static fields, so later calls return the stored value. AppLifecycleMonitor.application must be
 * set before either getter runs.
 */
package app.info;

import _sg.lifecycle.AppLifecycleMonitor;
import app.bridge.StringUtils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
    /**
     * An empty value means not yet looked up; a failed lookup leaves it empty, so the next call
     * tries again.
     */
    public static String packageName = "";
    public static String appLabel = "";
    public static String getAppLabel () {
        if(StringUtils.isEmpty(appLabel)) {
            PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(AppLifecycleMonitor.application.getPackageName(), 0);
                // The label comes back as a CharSequence and is cast to String here.
                appLabel = (String) packageManager.getApplicationLabel(info);
            } catch (PackageManager.NameNotFoundException e) {
                // the label stays empty
            }
        }
        return appLabel;
    }

    public static String getPackageName() {
        if(StringUtils.isEmpty(packageName)) {
            PackageManager packageManager = AppLifecycleMonitor.application.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(AppLifecycleMonitor.application.getPackageName(), 0);
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // the package name stays empty
            }
        }
        return packageName;
    }
}
