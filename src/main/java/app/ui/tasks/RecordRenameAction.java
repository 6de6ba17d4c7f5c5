/*
 * Opens a ClickInputDialog to rename a record, using the fragment manager of the menu dialog's
 * activity. The dialog receives the adapter's linkerConfig, the record's id and current name, and
 * a RenameRecordCallback bound to the record, its position and the adapter, which handles the
 * result.
 */
package app.ui.tasks;

import android.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

import gamehelper.dialog.BubbleMenuDialog;
import gamehelper.dialog.ClickInputDialog;

public final class RecordRenameAction extends Lambda<Unit> implements Function0<Unit> {
    public final BubbleMenuDialog menuDialog;
    public final RecordListAdapter adapter;
    public final GmSimulateClickRecordBaseModel record;
    /**
     * This position is handed unchanged to RenameRecordCallback.
     */
    public final int position;

    public RecordRenameAction(BubbleMenuDialog bubbleMenuDialog, RecordListAdapter recordListAdapter, GmSimulateClickRecordBaseModel gmSimulateClickRecordBaseModel, int i) {
        super(0);
        this.menuDialog = bubbleMenuDialog;
        this.adapter = recordListAdapter;
        this.record = gmSimulateClickRecordBaseModel;
        this.position = i;
    }

    @Override
    public final Unit invoke() {
        ClickInputDialog.Factory factory = ClickInputDialog.FACTORY;
        FragmentManager fragmentManager = this.menuDialog.getActivity().getFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getFragmentManager(...)");
        // As with the delete prompt, this needs the menu dialog still attached to an activity.
        factory.create(fragmentManager, this.adapter.linkerConfig, this.record.getId(), this.record.getName(), new RenameRecordCallback(this.record, this.position, this.adapter)).showDialog();
        return Unit.INSTANCE;
    }
}
