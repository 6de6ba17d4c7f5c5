/*
 * Takes a publish id string and marks the record as pending. It stores the id, sets the verify
 * status to 0 and writes the record back through the adapter. If a status view was supplied, it
 * restyles that view with a colored underline, a do-nothing click handler and a pending label,
 * then refreshes the list.
 */
package app.ui.tasks;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import _sg.ui.ViewHelper;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

public final class ReviewSubmitAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final GmSimulateClickRecordBaseModel record;
    public final RecordListAdapter adapter;
    public final TextView statusView;

    public ReviewSubmitAction(GmSimulateClickRecordBaseModel gmSimulateClickRecordBaseModel, RecordListAdapter recordListAdapter, TextView textView) {
        super(1);
        this.record = gmSimulateClickRecordBaseModel;
        this.adapter = recordListAdapter;
        this.statusView = textView;
    }

    @Override
    public final Unit invoke(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The record is updated in place, so the adapter's list sees the new values before
        // updateRecordInStore persists them.
        this.record.setPublishId(id);
        this.record.setVerifyStatus(0);
        this.adapter.updateRecordInStore(this.record);
        TextView textView = this.statusView;
        // statusView may be null, and then only the record, the store and the list refresh are
        // affected.
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#FF1890FF"));
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Replaces the view's earlier click handler, so taps on the label no longer trigger
            // anything.
            ViewHelper.INSTANCE.setOnClick(textView, new TouchNoOpAction());
            textView.setText("审核中");
        }
        this.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
