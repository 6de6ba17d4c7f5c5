package app.ui.tasks;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;

import java.util.ArrayList;

import app.ui.AutoClickRecordStore;
import gamehelper.callback.InputDialogListener;
import kotlin.Pair;

/**
 * The new name of a saved plan, from the list's rename: stored, and shown in its row.
 */
public final class RenameRecordCallback implements InputDialogListener {
    public final GmSimulateClickRecordBaseModel record;
    public final int position;
    public final RecordListAdapter adapter;

    public RenameRecordCallback(GmSimulateClickRecordBaseModel record, int position, RecordListAdapter adapter) {
        this.record = record;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onRename(String name) {
        if (record instanceof RecordList) {
            AutoClickRecordStore.renameRecord(record.getId(), name);
        } else {
            AutoClickRecordStore.renamePathRecord(record.getId(), name);
        }
        adapter.records.get(position).setName(name);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaved(Pair<ArrayList<RecordList>, RecordList> saved) {
    }
}
