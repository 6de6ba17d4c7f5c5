package com.cydator.sdk.feature.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The small-window settings of a game, from the config's smallWindowSetting JSON: each key holds
 * a list of items, one per Android level they apply to.
 */
public final class GmSpacePipConfig {
    /**
     * Every list starts empty rather than null. A key missing from the JSON therefore leaves an
     * empty list, and callers can iterate without null checks.
     */
    private List<GmSpacePipConfigItem> pipMode = new ArrayList<>();
    private List<GmSpacePipConfigItem> webScale = new ArrayList<>();
    private List<GmSpacePipConfigItem> webIframeScale = new ArrayList<>();
    private List<GmSpacePipConfigItem> webContentScale = new ArrayList<>();
    private List<GmSpacePipConfigItem> webFrameCanvasResize = new ArrayList<>();
    private List<GmSpacePipConfigItem> fixedSize = new ArrayList<>();
    private List<GmSpacePipConfigItem> resumedDelayTime = new ArrayList<>();
    private List<GmSpacePipConfigItem> pauseMethods = new ArrayList<>();
    private List<GmSpacePipConfigItem> resumeMethods = new ArrayList<>();
    private List<GmSpacePipConfigItem> restoreMethods = new ArrayList<>();
    /**
     * Items in this list use isHookSurfaceView, hookClassName and hookMethods.
     */
    private List<GmSpacePipConfigItem> surfaceViewHooks = new ArrayList<>();

    /**
     * The getters return the live lists, not copies, so changes made through them alter this
     * config.
     */
    public List<GmSpacePipConfigItem> getPipMode() {
        return pipMode;
    }

    public List<GmSpacePipConfigItem> getWebScale() {
        return webScale;
    }

    public List<GmSpacePipConfigItem> getWebIframeScale() {
        return webIframeScale;
    }

    public List<GmSpacePipConfigItem> getWebContentScale() {
        return webContentScale;
    }

    public List<GmSpacePipConfigItem> getWebFrameCanvasResize() {
        return webFrameCanvasResize;
    }

    public List<GmSpacePipConfigItem> getFixedSize() {
        return fixedSize;
    }

    public List<GmSpacePipConfigItem> getResumedDelayTime() {
        return resumedDelayTime;
    }

    public List<GmSpacePipConfigItem> getPauseMethods() {
        return pauseMethods;
    }

    public List<GmSpacePipConfigItem> getResumeMethods() {
        return resumeMethods;
    }

    public List<GmSpacePipConfigItem> getRestoreMethods() {
        return restoreMethods;
    }

    public List<GmSpacePipConfigItem> getSurfaceViewHooks() {
        return surfaceViewHooks;
    }
}
