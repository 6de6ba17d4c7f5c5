package app.floatview;

import app.ui.AnimationHelper;
import app.ui.DisplayUtil;
import app.ui.SpotViewRegistry;
import kotlin.jvm.internal.Intrinsics;
import _sg.a.StringBuilders;
import _sg.ui.ViewHelper;

import android.app.Activity;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.view.GmTouchSpotView;

import java.util.Arrays;

/**
 * Singleton object for managing linker record operations.
 * Handles adding linker records to the space configuration.
 */
public final class LinkerRecordManager {

    public static final LinkerRecordManager INSTANCE = new LinkerRecordManager();

    private LinkerRecordManager() {
    }

    /**
     * Adds a linker record to the configuration and shows its touch spot.
     * @param config The space linker configuration to add the record to.
     * @param context The activity context.
     * @param type The type of a newly created record.
     * @param longTime The duration time for a newly created record; 0 when bit 8 of the mask is set.
     * @param recordBean An existing record bean to add, or null to create a new one; null when bit 16 of the mask is set.
     * @param mask Bit mask of arguments that fall back to their defaults.
     */
    public static void addLinkerRecord(LinkerRecordManager linkerRecordManager, GmSpaceLinkerConfig config, Activity context, int type, long longTime, RecordBean recordBean, int mask) {
        // Only mask bits 8 and 16 are read. All other bits leave their arguments as passed.
        if ((mask & 8) != 0) {
            longTime = 0;
        }
        if ((mask & 16) != 0) {
            recordBean = null;
        }
        linkerRecordManager.addLinkerRecord(config, context, type, longTime, recordBean);
    }

    /**
     * An existing bean keeps its name, position and type and is not added to the record list. A
     * new bean takes the next rule number, starts at the screen centre and is appended to the
     * list.
     */
    private final void addLinkerRecord(GmSpaceLinkerConfig config, Activity context, int type, long longTime, RecordBean existingBean) {
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(context, "context");

        String tag;
        RecordBean recordBean;
        if (existingBean != null) {
            recordBean = existingBean;
            StringBuilder nameBuilder = StringBuilders.newStringBuilder("linker");
            nameBuilder.append(existingBean.getName());
            // The tag has the same shape as on the new-record path: a bean named "2" gives
            // "<activity class>-linker2".
            tag = ViewHelper.INSTANCE.buildTagForActivity(nameBuilder.toString(), context);
            config.getTagList().add(tag);
            // Set to the record list size. That count includes this bean only if the caller
            // already added it to the list.
            config.setRuleNumber(config.getRecordBeanList().size());
            config.setSaved(true);
        } else {
            // Incremented before use, so the tag, the name and the rule number agree: rule number
            // 4 gives "...-linker4" and name "4".
            config.increaseRuleNumber();
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append("linker");
            nameBuilder.append(config.getRuleNumber());
            tag = ViewHelper.buildTag(context, nameBuilder.toString());
            config.getTagList().add(tag);
            RecordBean newBean = new RecordBean();
            newBean.setType(type);
            newBean.setTag(tag);
            DisplayUtil displayUtil = DisplayUtil.INSTANCE;
            // On a 1080 by 2400 screen the new record starts at 540, 1200.
            newBean.setX(displayUtil.getScreenWidth(context) / 2.0F);
            newBean.setY(displayUtil.getScreenHeight(context) / 2.0F);
            newBean.setName(String.valueOf(config.getRuleNumber()));
            newBean.setLongTime(longTime);
            config.getRecordBeanList().add(newBean);
            recordBean = newBean;
        }

        float x = recordBean.getX();
        float y = recordBean.getY();
        RecordPositionCallback listener = new RecordPositionCallback(config, tag);
        GmTouchSpotView spotView = new GmTouchSpotView(context, x * 1.0F, y * 1.0F, 0, listener);
        spotView.attach(spotView);
        spotView.setConfig(config);
        // Registered under the record's tag, so the registry entry and the position callback refer
        // to the same record.
        SpotViewRegistry.INSTANCE.addSpot(tag, spotView);
        AnimationHelper.INSTANCE.bounce(spotView, 600L, null, Arrays.copyOf(new float[]{1.0F, 1.3F, 1.0F}, 3));

        ((TextView) ViewHelper.getWidgetView2(spotView, "num")).setText(recordBean.getName());
    }
}
