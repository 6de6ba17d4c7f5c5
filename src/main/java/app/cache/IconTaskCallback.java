/*
 * Serves two unrelated callback roles through four untyped slots, and what each slot holds depends
 * on the role. As an icon callback it is one link of a chain that loads six config icons one after
 * another. Each link stores the file it was handed in a ViewConfig field, then asks IconCache for
 * the next URL with a new instance whose kind is one higher. The last link hands over to
 * ScreenIconCallback. As a permission callback it either updates the gallery entry or warns the
 * user and still runs the save callback.
 */
package app.cache;

import app.permission.PermissionHelper;
import _sg.ui.ViewHelper;
import kotlin.jvm.functions.Function0;
import app.info.ViewConfig;
import app.ui.tasks.RecordVideoAdapter;

import android.content.Context;
import android.widget.Toast;

import com.cydator.sdk.server.model.GetTokenResultDto;

import java.io.File;

public final class IconTaskCallback implements IconCache.IconCallback, PermissionHelper.PermissionCallback {

    /**
     * Step in the icon chain; only onLoaded reads it, and the permission role ignores it.
     */
    public final int kind;
    /**
     * Each slot is cast back to a fixed type in the handlers below, so callers must fill the slots
     * in the matching order or a ClassCastException follows.
     */
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public IconTaskCallback(Object owner,
                            Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;

    }

    @Override
    public void onLoaded(File icon) {
        // kind tells which icon was just loaded; each step stores it and loads the next one
        switch (kind) {
            // Order traced through the cases: speed mark, speed title, clicks title, tools title,
            // small window title, then screen title. A null icon, as given for an empty URL, is
            // stored as null and the chain still goes on.
            case 0: {
                ViewConfig config = (ViewConfig) owner;
                Context context = (Context) first;
                GetTokenResultDto.Data data = (GetTokenResultDto.Data) second;
                Runnable holder = (Runnable) third;
                config.speedMarkIcon = icon;
                IconCache.loadIcon(context, data.getSpeedTitleIcon(),
                        new IconTaskCallback(config,
                                context, data, holder, 1));
                break;
            }
            case 1: {
                ViewConfig config = (ViewConfig) owner;
                Context context = (Context) first;
                GetTokenResultDto.Data data = (GetTokenResultDto.Data) second;
                Runnable holder = (Runnable) third;
                config.speedTitleIcon = icon;
                IconCache.loadIcon(context, data.getClicksTitleIcon(),
                        new IconTaskCallback(config, context, data, holder, 2));
                break;
            }
            case 2: {
                ViewConfig config = (ViewConfig) owner;
                Context context = (Context) first;
                GetTokenResultDto.Data data = (GetTokenResultDto.Data) second;
                Runnable holder = (Runnable) third;
                config.clicksTitleIcon = icon;
                IconCache.loadIcon(context, data.getToolsTitleIcon(),
                        new IconTaskCallback(config, context, data, holder, 3));
                break;
            }
            case 3: {
                ViewConfig config = (ViewConfig) owner;
                Context context = (Context) first;
                GetTokenResultDto.Data data = (GetTokenResultDto.Data) second;
                Runnable holder = (Runnable) third;
                config.toolsTitleIcon = icon;
                IconCache.loadIcon(context, data.getSmallWindowTitleIcon(),
                        new IconTaskCallback(config, context, data, holder, 4));
                break;
            }
            // Reached for kind 4 and for any value outside 0 to 3. It ends the chain by passing
            // the holder runnable to ScreenIconCallback, so the holder runs only after the screen
            // icon is handled.
            default: {
                ViewConfig config = (ViewConfig) owner;
                Context context = (Context) first;
                GetTokenResultDto.Data data = (GetTokenResultDto.Data) second;
                Runnable holder = (Runnable) third;
                config.smallWindowTitleIcon = icon;
                IconCache.loadIcon(context, data.getScreenTitleIcon(),
                        new ScreenIconCallback(config, holder));
                break;
            }
        }
    }

    /**
     * In this role owner is the adapter, first the video file, second the new file and third
     * the save callback.
     */
    @Override
    public void onPermissionResult(Boolean granted) {
        final RecordVideoAdapter holder = (RecordVideoAdapter) owner;
        final File videoFile = (File) first;
        final File newFile = (File) second;
        final Function0 saveCallback = (Function0) third;
        // On refusal the toast is shown first and the save callback still runs, so whoever waits
        // on it is released. On grant the adapter receives the callback instead.
        if (granted) {
            holder.updateGalleryEntry(videoFile, newFile, saveCallback);
            return;
        }
        ViewHelper.showToast("请先开启存储权限才能保存哦！", Toast.LENGTH_SHORT);
        saveCallback.invoke();

    }
}
