/*
 * Plain mutable holder of view settings with public fields and a toString that lists every field.
 * The icon fields are filled one at a time by the icon loading chain. A reader sees them all set
 * only after the chain's final runnable has run.
 */
package app.info;

import java.io.File;
import java.util.ArrayList;

public final class ViewConfig {
    /**
     * Each icon field stays null when its URL was empty.
     */
    public File speedMarkIcon;
    public File speedTitleIcon;
    public File toolsTitleIcon;
    public File clicksTitleIcon;

    public String speedDescription;
    public String speedLinkText;
    public String speedLink;

    public File smallWindowTitleIcon;
    public int speedup;
    public int clicks;
    public int smallWindow;
    public File screenTitleIcon;
    public int screen;

    public int assistantList;
    public int assistantPublish;

    /**
     * Printed under the key isInfiniteSpeed, which differs from the field name.
     */
    public boolean infiniteSpeed = false;

    public String smallWindowSetting;

    public ArrayList<String> clicksRatio;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and null values print as null; for example a
        // speedLink of x prints as speedLink='x'.
        final StringBuilder sb = new StringBuilder("ViewConfig{");
        sb.append("speedMarkIcon=").append(speedMarkIcon);
        sb.append(", speedTitleIcon=").append(speedTitleIcon);
        sb.append(", toolsTitleIcon=").append(toolsTitleIcon);
        sb.append(", clicksTitleIcon=").append(clicksTitleIcon);
        sb.append(", speedDescription='").append(speedDescription).append('\'');
        sb.append(", speedLinkText='").append(speedLinkText).append('\'');
        sb.append(", speedLink='").append(speedLink).append('\'');
        sb.append(", smallWindowTitleIcon=").append(smallWindowTitleIcon);
        sb.append(", speedup=").append(speedup);
        sb.append(", clicks=").append(clicks);
        sb.append(", smallWindow=").append(smallWindow);
        sb.append(", screenTitleIcon=").append(screenTitleIcon);
        sb.append(", screen=").append(screen);
        sb.append(", assistantList=").append(assistantList);
        sb.append(", assistantPublish=").append(assistantPublish);
        sb.append(", isInfiniteSpeed=").append(infiniteSpeed);
        sb.append(", smallWindowSetting='").append(smallWindowSetting).append('\'');
        sb.append(", clicksRatio=").append(clicksRatio);
        sb.append('}');
        return sb.toString();
    }
}
