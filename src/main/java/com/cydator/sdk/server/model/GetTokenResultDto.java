package com.cydator.sdk.server.model;

import java.util.ArrayList;

/**
 * Reply of the token request: the token for this device and the feature config of the game.
 */
public final class GetTokenResultDto {
    /**
     * Stays -1 when nothing sets it.
     */
    public int code = -1;
    public String msg;
    public Data data;

    public static final class Data {
        public String token;
        public String speedMarkIcon;
        public String speedTitleIcon;
        public String clicksTitleIcon;
        public String toolsTitleIcon;
        public String smallWindowTitleIcon;
        public String screenTitleIcon;
        public int speedup;
        public int clicks;
        public int smallWindow;
        public int screen;
        public int assistantList;
        public int assistantPublish;
        public boolean infiniteSpeed;
        public String speedDescription;
        public String speedLinkText;
        public String speedLink;
        /** JSON of the small-window settings (GmSpacePipConfig). */
        public String smallWindowSetting;
        public ArrayList<String> clicksRatio;
        /** JSON of the native time hooks, read by TimeScaleManager.parseConfig. */
        public String hookConfig;
        /**
         * Starts at 10; every other int here starts at 0.
         */
        public int speedScaleBase = 10;
        public int loopMode;
        /** Speed scripts for Cocos JS and the Laya shell engines. */
        public String jsCode;
        public String scriptCode;

        /**
         * Plain getters for the icon strings; the int, boolean and text fields are read directly.
         */
        public String getSpeedMarkIcon() {
            return speedMarkIcon;
        }

        public String getSpeedTitleIcon() {
            return speedTitleIcon;
        }

        public String getClicksTitleIcon() {
            return clicksTitleIcon;
        }

        public String getToolsTitleIcon() {
            return toolsTitleIcon;
        }

        public String getSmallWindowTitleIcon() {
            return smallWindowTitleIcon;
        }

        public String getScreenTitleIcon() {
            return screenTitleIcon;
        }
    }
}
