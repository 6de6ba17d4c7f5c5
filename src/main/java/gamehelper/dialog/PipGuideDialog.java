/*
 * Builds a guide dialog from a named layout and wires its close control. When a shared view
 * configuration holds a small-window title icon, the dialog also shows that icon, decoded from its
 * file path, in the brand image.
 */
package gamehelper.dialog;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.dialog.BaseDialogFragment;
import app.holder.SharedHolder;
import app.info.ViewConfig;
import _sg.ui.ViewHelper;

import kotlin.jvm.internal.Intrinsics;

public final class PipGuideDialog extends BaseDialogFragment {
    public static final int initialIndex;

    static {
        initialIndex = 0;
    }

    public PipGuideDialog() {
    }

    @Override
    public final String getLayoutName() {
        return "gamehelper_pip_guide_dialog";
    }

    @Override
    public final void setupViews() {
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View rootView = this.rootView;
        Intrinsics.checkNotNullExpressionValue(rootView, "view");
        View widgetViewIn = viewHelper.getWidgetViewIn("gamehelper_pip_close", rootView);
        widgetViewIn.setOnClickListener(new ClickDispatcher(this, 9));
        ViewConfig shared = SharedHolder.sharedInstance;
        // Both the shared configuration and its icon must exist; otherwise the brand image keeps
        // whatever the layout gave it. The icon file is decoded into a new bitmap on each call to
        // setupViews.
        if (shared != null && shared.smallWindowTitleIcon != null) {
            View view = this.rootView;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            ((ImageView) viewHelper.getWidgetViewIn("gamehelper_pip_brand", view)).setImageBitmap(BitmapFactory.decodeFile(SharedHolder.sharedInstance.smallWindowTitleIcon.getPath()));
        }
    }
}
