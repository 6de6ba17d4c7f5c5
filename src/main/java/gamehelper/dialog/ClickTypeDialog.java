/*
 * Dialog built from the gamehelper_click_type_dialog layout. Each of its five buttons gets a
 * ClickDispatcher bound to this dialog: single gets 0, double_click 1, long_click 2, slide_click 3
 * and cancel 4. The ClickTypeListener is a static field, so one listener is shared by every
 * instance and outlives any single dialog.
 */
package gamehelper.dialog;

import android.view.View;

import app.dialog.BaseDialogFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import gamehelper.callback.ClickTypeListener;
import _sg.ui.ViewHelper;

/**
 * Dialog for picking a click type; each button reports a fixed index to ClickDispatcher.
 */
public final class ClickTypeDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Null until assigned from outside, and shared by all ClickTypeDialog instances because it is
     * static.
     */
    public static ClickTypeListener dialogListener;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultArgMarker) {
            this();
        }
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_click_type_dialog";
    }

    @Override
    public void setupViews() {
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        View view = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        viewHelper.getWidgetViewIn("single", view).setOnClickListener(new ClickDispatcher(this, 0));
        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        viewHelper.getWidgetViewIn("double_click", view2).setOnClickListener(new ClickDispatcher(this, 1));
        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        viewHelper.getWidgetViewIn("long_click", view3).setOnClickListener(new ClickDispatcher(this, 2));
        View view4 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view4, "view");
        viewHelper.getWidgetViewIn("slide_click", view4).setOnClickListener(new ClickDispatcher(this, 3));
        View view5 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view5, "view");
        // Cancel also goes through ClickDispatcher, with index 4, rather than dismissing directly
        // here.
        viewHelper.getWidgetViewIn("cancel", view5).setOnClickListener(new ClickDispatcher(this, 4));
    }
}
