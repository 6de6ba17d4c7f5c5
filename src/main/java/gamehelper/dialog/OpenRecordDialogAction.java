package gamehelper.dialog;

import android.app.FragmentManager;

public final class OpenRecordDialogAction extends _sg.t0.d implements _sg.s0.b {
    public final PlanDetailDialog owner;

    public OpenRecordDialogAction(PlanDetailDialog orgDialog) {
        super(1);
        this.owner = orgDialog;
    }

    @Override
    public final Object c(Object obj) {
        GalleryPreviewDialog.Companion kk = GalleryPreviewDialog.companion;
        // getActivity returns null once the fragment is detached, so this needs the dialog to
        // still be attached.
        FragmentManager fragmentManager = this.owner.getActivity().getFragmentManager();
        kk.show(fragmentManager, this.owner.coverBitmap);
        return _sg.l0.i.a;
    }
}
