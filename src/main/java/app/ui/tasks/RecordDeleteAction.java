/*
 * Deletes a click record from persistent storage and from a list adapter when it runs as a
 * no-argument callback. A RecordList is removed from the stored list by id and that list is saved
 * back. Any other record kind goes through AutoClickRecordStore.deletePathRecord. Afterwards the
 * record is dropped from the adapter's list, the view is refreshed and the adapter's listener
 * receives the new list. An exception at any step shows a failure toast and skips the remaining
 * steps.
 */
package app.ui.tasks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.listener.RecordChangeListener;
import app.ui.AutoClickRecordStore;
import kotlin.Unit;
import _sg.ui.ViewHelper;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecordDeleteAction extends Lambda implements Function0 {
    public final GmSimulateClickRecordBaseModel record;
    public final RecordListAdapter adapter;

    public RecordDeleteAction(GmSimulateClickRecordBaseModel gmSimulateClickRecordBaseModel, RecordListAdapter recordListAdapter) {
        super(0);
        this.record = gmSimulateClickRecordBaseModel;
        this.adapter = recordListAdapter;
    }

    @Override
    public final Object invoke() {
        try {
            GmSimulateClickRecordBaseModel gmSimulateClickRecordBaseModel = this.record;
            // The two record kinds are stored differently, so the branch picks the matching
            // removal path.
            if (gmSimulateClickRecordBaseModel instanceof RecordList) {
                String id = gmSimulateClickRecordBaseModel.getId();
                Intrinsics.checkNotNullParameter(id, "id");
                ArrayList<RecordList> records = AutoClickRecordStore.getRecords();
                int i = 0;
                Iterator<RecordList> it = records.iterator();
                // Only the first record with a matching id is removed. Example: for stored ids [a,
                // b, c], deleting b skips a at i=0 and removes index 1 at i=1. If no id matches,
                // nothing is saved.
                while (true) {
                    if (it.hasNext()) {
                        int i2 = i + 1;
                        if (Intrinsics.areEqual(it.next().getId(), id)) {
                            // Removing through the list while iterating is tolerated only because
                            // the loop breaks straight away, before the iterator is advanced
                            // again.
                            records.remove(i);
                            AutoClickRecordStore.saveRecords(records);
                            break;
                        } else {
                            i = i2;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // The id is passed as is, with no null check on this path.
                AutoClickRecordStore.deletePathRecord(gmSimulateClickRecordBaseModel.getId());
            }
            // remove returns false when the adapter no longer holds this record, and then the
            // redraw is skipped.
            if (this.adapter.records.remove(this.record)) {
                this.adapter.notifyDataSetChanged();
            }
            // The listener is notified even when the adapter's list did not change.
            RecordListAdapter adapter = this.adapter;
            RecordChangeListener recordChangeListener = adapter.recordListener;
            if (recordChangeListener != null) {
                recordChangeListener.onRecordsChanged(adapter.records);
            }
        } catch (Exception e) {
            e.getMessage();
            // The first exception from either the storage or the adapter steps lands here, so the
            // user sees the toast and the later steps do not run.
            ViewHelper.showToast("删除失败！", 0);
        }
        return Unit.INSTANCE;
    }
}
