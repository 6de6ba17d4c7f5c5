package app.ui;

import android.app.Activity;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two-level cache keyed by package name and then activity class name.
 */
public final class SpaceLinkerConfigCache {
    public static final SpaceLinkerConfigCache INSTANCE = new SpaceLinkerConfigCache();
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, GmSpaceLinkerConfig>> configCache = new ConcurrentHashMap<>();

    public static final GmSpaceLinkerConfig getConfig(Activity activity) {
        GmSpaceLinkerConfig config;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A missing or empty package map falls through to creating a default config.
        ConcurrentHashMap<String, GmSpaceLinkerConfig> clazzMapCache = configCache.get(activity.getPackageName());
        if (clazzMapCache == null || clazzMapCache.isEmpty()) {
            config = null;
        } else {
            String clazzName = activity.getClass().getName();
            config = clazzMapCache.get(clazzName);
            if (config != null) {
                // A cached config is returned with its play status reset to false.
                config.setPlayStatus(false);
            }
        }
        if (config == null) {
            // The default config is stored so later calls for the same activity reuse it.
            config = new GmSpaceLinkerConfig();
            // containsKey then put is not atomic, so concurrent first calls may replace each
            // other's map.
            if (configCache.containsKey(activity.getPackageName())) {
                ConcurrentHashMap<String, GmSpaceLinkerConfig> packageMap = configCache.get(activity.getPackageName());
                if (packageMap != null) {
                    packageMap.put(activity.getClass().getName(), config);
                }
            } else {
                String packageName = activity.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                ConcurrentHashMap classMap = new ConcurrentHashMap();
                classMap.put(activity.getClass().getName(), config);
                configCache.put(packageName, classMap);
            }
        }
        return config;
    }

    private SpaceLinkerConfigCache() {
    }
}
