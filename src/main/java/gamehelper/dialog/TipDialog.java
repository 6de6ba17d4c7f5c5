/*
 * Confirmation dialog configured through a Builder. Companion.create stores a new Builder in the
 * static pending field, and setupViews reads pending when the views are built. A dialog therefore
 * shows the settings of whichever Builder was created most recently, so the Builder should be
 * filled and shown before another is created. The static initializer fills pending with a default
 * Builder, so setupViews never finds it null.
 */
package gamehelper.dialog;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import _sg.ui.ViewHelper;

public final class TipDialog extends BaseDialogFragment {
    public static final Companion companion;
    public static Builder pending;

    @Override
    public final String getLayoutName() {
        return "gamehelper_tip_dialog";
    }

    @Override
    public final void setupViews() {
        View view = this.rootView;
        TextView cancel = (TextView) ViewHelper.INSTANCE.getWidgetViewIn("cancel", view);
        view = this.rootView;
        TextView confirm = (TextView) ViewHelper.INSTANCE.getWidgetViewIn("confirm", view);

        Builder builder = TipDialog.pending;
        ((TextView) ViewHelper.INSTANCE.getWidgetViewIn("content", view)).setText(builder.content);
        ((TextView) ViewHelper.INSTANCE.getWidgetViewIn("tip", view)).setText(builder.title);
        cancel.setText(builder.cancelText);
        confirm.setText(builder.confirmText);
        // -1 keeps the color from the layout
        if (builder.cancelColor != -1) {
            cancel.setTextColor(builder.cancelColor);
        }
        if (builder.confirmColor != -1) {
            confirm.setTextColor(builder.confirmColor);
        }

        // Cancel uses mode 0 and confirm uses mode 1 of the same listener class.
        cancel.setOnClickListener(new DismissClickListener(this, 0));
        confirm.setOnClickListener(new DismissClickListener(this, 1));
    }

    public static final class Builder {
        public kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;
        public FragmentManager fragmentManager;
        /**
         * Defaults apply when the caller sets nothing: the title reads "Warm tip" and the buttons
         * read "Cancel" and "OK". A color of -1 leaves the layout's color in place.
         */
        public String title = "温馨提示";
        public String content = "";
        public String cancelText = "取消";
        public int cancelColor = -1;
        public String confirmText = "确定";
        public int confirmColor = -1;

        public final TipDialog show() {
            TipDialog dialog = new TipDialog();
            dialog.widthRatio = 0.75;
            // fragmentManager is set by Companion.create; a Builder constructed directly has none.
            dialog.show(this.fragmentManager, null);
            return dialog;
        }
    }

    public static final class Companion {
        public final Builder create(FragmentManager manager) {
            Builder c = new Builder();
            // Replacing pending here is what makes the next TipDialog read this Builder.
            TipDialog.pending = c;
            c.fragmentManager = manager;
            return c;
        }

        private Companion() {}

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        companion = new Companion(null);
        TipDialog.pending = new Builder();
    }
}
