/*
 * Asks for confirmation before deleting a record. It builds a TipDialog on the fragment manager of
 * the menu dialog's activity, sets the prompt text, a custom confirm color and label, and a
 * RecordDeleteAction as the confirm callback, then shows it. The deletion runs only from that
 * confirm callback.
 */
package app.ui.tasks;

import android.app.FragmentManager;
import android.graphics.Color;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

import gamehelper.dialog.BubbleMenuDialog;
import gamehelper.dialog.TipDialog;

public final class RecordDeleteConfirm extends Lambda<Unit> implements Function0<Unit> {
    public final BubbleMenuDialog menuDialog;
    public final GmSimulateClickRecordBaseModel record;
    public final RecordListAdapter adapter;

    public RecordDeleteConfirm(BubbleMenuDialog bubbleMenuDialog, GmSimulateClickRecordBaseModel gmSimulateClickRecordBaseModel, RecordListAdapter recordListAdapter) {
        super(0);
        this.menuDialog = bubbleMenuDialog;
        this.record = gmSimulateClickRecordBaseModel;
        this.adapter = recordListAdapter;
    }

    @Override
    public final Unit invoke() {
        TipDialog.Companion companion = TipDialog.companion;
        // The menu dialog must still be attached, because a detached fragment's getActivity
        // returns null and this call would then throw.
        FragmentManager fragmentManager = this.menuDialog.getActivity().getFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "getFragmentManager(...)");
        TipDialog.Builder create = companion.create(fragmentManager);
        create.content = "确认删除脚本？";
        // A new RecordDeleteAction is created for each prompt and carries the same record and
        // adapter, so the deletion acts on the record that was selected when the menu opened.
        create.onConfirm = new RecordDeleteAction(this.record, this.adapter);
        create.confirmColor = Color.parseColor("#FFFF3141");
        create.confirmText = "删除";
        create.show();
        return Unit.INSTANCE;
    }
}
