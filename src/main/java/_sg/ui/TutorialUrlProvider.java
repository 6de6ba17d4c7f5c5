package _sg.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import _sg.a.StringBuilders;

import android.os.Build;

/**
 * Builds the tutorial URL for urlLazy from a fixed version and the device SDK level. For example,
 * API 33 ends the URL with "sdkversion=2.0.0&osversion=33".
 */
public final class TutorialUrlProvider extends Lambda implements Function0 {

    public static final TutorialUrlProvider INSTANCE = new TutorialUrlProvider();

    public TutorialUrlProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        StringBuilder url = StringBuilders.newStringBuilder("https://cdn.helper.example/gspeed/c/ldq_tutorial.html?ostype=Android&sdkversion=");
        int osVersion = Build.VERSION.SDK_INT;
        url.append("2.0.0").append("&osversion=").append(osVersion);
        return url.toString();
    }
}
