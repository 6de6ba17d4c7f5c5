package app.ui;

import android.os.Build;

import com.cydator.sdk.feature.model.GmSpacePipConfig;
import com.cydator.sdk.feature.model.GmSpacePipConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the small-window settings for the running Android level: of each list, the items whose
 * targetVersion is this level or empty.
 */
public final class PipConfigReader {
    public static final PipConfigReader INSTANCE = new PipConfigReader();
    private static final long DEFAULT_RESUMED_DELAY = 300L;

    public GmSpacePipConfig config;

    private PipConfigReader() {
    }

    private static ArrayList<GmSpacePipConfigItem> forThisLevel(List<GmSpacePipConfigItem> items) {
        ArrayList<GmSpacePipConfigItem> matching = new ArrayList<>();
        if (items == null) return matching;
        String level = String.valueOf(Build.VERSION.SDK_INT);
        for (GmSpacePipConfigItem item : items) {
            if (item != null && (item.getTargetVersion() == null || item.getTargetVersion().isEmpty() || item.getTargetVersion().equals(level))) {
                matching.add(item);
            }
        }
        return matching;
    }

    private GmSpacePipConfigItem first(List<GmSpacePipConfigItem> items) {
        List<GmSpacePipConfigItem> matching = forThisLevel(items);
        return matching.isEmpty() ? null : matching.get(0);
    }

    public GmSpacePipConfigItem getWebFrameCanvasResize() {
        return config == null ? null : first(config.getWebFrameCanvasResize());
    }

    public boolean isWebIframeScale() {
        GmSpacePipConfigItem item = config == null ? null : first(config.getWebIframeScale());
        return item != null && item.getScale() > 0;
    }

    public boolean isWebContentScale() {
        GmSpacePipConfigItem item = config == null ? null : first(config.getWebContentScale());
        return item != null && item.getScale() > 0;
    }

    public boolean isNeedFixedSize() {
        GmSpacePipConfigItem item = config == null ? null : first(config.getFixedSize());
        return item != null && item.getScale() > 0;
    }

    public Long getResumedDelayTime() {
        GmSpacePipConfigItem item = config == null ? null : first(config.getResumedDelayTime());
        return item != null ? item.getTimeMillis() : DEFAULT_RESUMED_DELAY;
    }

    public List<GmSpacePipConfigItem> getSurfaceViewHooks() {
        return config == null ? new ArrayList<GmSpacePipConfigItem>() : forThisLevel(config.getSurfaceViewHooks());
    }

    public ArrayList<GmSpacePipConfigItem> getPauseMethods() {
        return config == null ? new ArrayList<GmSpacePipConfigItem>() : forThisLevel(config.getPauseMethods());
    }

    public ArrayList<GmSpacePipConfigItem> getResumeConfigs() {
        return config == null ? new ArrayList<GmSpacePipConfigItem>() : forThisLevel(config.getResumeMethods());
    }

    public ArrayList<GmSpacePipConfigItem> getRestoreConfigs() {
        return config == null ? new ArrayList<GmSpacePipConfigItem>() : forThisLevel(config.getRestoreMethods());
    }
}
