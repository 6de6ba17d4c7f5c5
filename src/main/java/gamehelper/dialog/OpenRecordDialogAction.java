/*
 * Callback that ignores its argument and opens GalleryPreviewDialog on the owner's cover bitmap,
 * using the owner activity's fragment manager.
 */
package gamehelper.dialog;

import android.app.FragmentManager;

public final class OpenRecordDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final RecordCoverHolder owner;

    public OpenRecordDialogAction(RecordCoverHolder orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        FragmentManager fragmentManager = this.owner.getActivity().getFragmentManager();
        GalleryPreviewDialog.Companion.show(fragmentManager, this.owner.coverBitmap);
        return kotlin.Unit.INSTANCE;
    }
}
