package com.cydator.sdk.feature.view;

import android.content.Context;
import android.graphics.Path;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.model.GmPathRecordModel;

import java.util.List;

import app.task.BackgroundTask;
import app.ui.tasks.ViewTask;
import kotlin.jvm.internal.Ref;
import _sg.ui.ViewHelper;

/**
 * Shows where a recorded gesture goes while it is played: its "point" image moves along the
 * gesture's path in the gesture's own time.
 */
public class GmPathRecordSpotView extends FrameLayout {
    public final Path pathData = new Path();
    private final android.view.View content;

    public GmPathRecordSpotView(Context context) {
        super(context);
        content = ViewHelper.inflateLayout("gamehelper_path_record_spot", this);
        setClickable(false);
    }

    /** Draws the gesture made of these events and moves the point along it. */
    public void play(List<GmPathRecordModel> gesture) {
        // An empty gesture has no start point, so nothing is drawn or moved.
        if (gesture.isEmpty()) return;
        pathData.reset();
        GmPathRecordModel first = gesture.get(0);
        pathData.moveTo(first.getX(), first.getY());
        for (int i = 1; i < gesture.size(); i++) {
            pathData.lineTo(gesture.get(i).getX(), gesture.get(i).getY());
        }
        Ref.LongRef duration = new Ref.LongRef();
        // The duration is the last event's time minus the first, at least 1 ms. For example, times
        // 200 and 950 give 750 ms, and a single-event gesture gives 1 ms.
        duration.element = Math.max(1L, gesture.get(gesture.size() - 1).getTime() - first.getTime());
        post(new ViewTask(this, ViewHelper.getWidgetView2(content, "point"), 23));
        post(new BackgroundTask(content, this, duration, 10));
    }
}
