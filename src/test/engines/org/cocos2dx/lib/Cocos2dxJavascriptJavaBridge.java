package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/** A Cocos2d-x game's JS bridge (test engine): keeps the scripts it is asked to run. */
public class Cocos2dxJavascriptJavaBridge {
    /**
     * Static and never cleared here, so scripts from earlier tests stay in the list.
     */
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String script) {
        evaluated.add(script);
        // Always 0, whatever the script.
        return 0;
    }
}
