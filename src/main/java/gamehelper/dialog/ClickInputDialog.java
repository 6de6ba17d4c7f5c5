/*
 * Builds a centered dialog for entering or renaming a script name. The Factory writes the
 * listener, config, record id and starting text into static fields, then creates the fragment.
 * setupView later reads those statics, so create must run before the view is set up, and a second
 * create overwrites the values for any dialog still open. The input shows the starting text and a
 * live character count and requests focus, while cancel and save are wired to shared click
 * handlers.
 */
package gamehelper.dialog;

import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import gamehelper.callback.InputDialogListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.ui.tasks.ViewTask;
import _sg.ui.ViewHelper;

public final class ClickInputDialog extends BaseDialogFragment<ClickInputDialog> {
    /**
     * These statics carry the Factory arguments into setupView and are shared by every instance,
     * so only the most recent create call's values are seen.
     */
    public static InputDialogListener listener;
    public static String initialText = "";
    public static String recordId = "";
    public static final Factory FACTORY = new Factory(null);
    public static GmSpaceLinkerConfig config2 = new GmSpaceLinkerConfig();

    @Override // gamehelper.dialog.BaseDialogFragment
    public final String getLayoutName() {
        return "gamehelper_click_input_dialog";
    }

    @Override // gamehelper.dialog.BaseDialogFragment
    public final void setupView(View view) {
        ViewHelper viewHelper = ViewHelper.INSTANCE;
        ((TextView) viewHelper.getWidgetViewIn("et_tip", view)).setText(recordId.length() == 0 ? "请填写脚本名称" : "修改方案名称");
        final TextView textView = (TextView) viewHelper.getWidgetViewIn("et_count", view);
        final EditText editText = (EditText) viewHelper.getWidgetViewIn("et_input", view);
        editText.addTextChangedListener(new CharCountWatcher(textView));
        editText.setText(initialText);
        editText.requestFocus();
        editText.postDelayed(new ViewTask(this, editText, 9), 100L);
        // Kind 6 matches no button branch in ClickDispatcher, so cancel only dismisses the dialog.
        viewHelper.getWidgetViewIn("save_cancel", view).setOnClickListener(new ClickDispatcher(this, 6));
        viewHelper.getWidgetViewIn("save_ok", view).setOnClickListener(new ActionClickListener(editText, this, 2));
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultArgMarker) {
            this();
        }

        /**
         * Shortcut for a new record: delegates to create with an empty recordId, keeping str as
         * the starting text.
         */
        public final ClickInputDialog createNew(FragmentManager fragmentManager, GmSpaceLinkerConfig gmSpaceLinkerConfig, String str, InputDialogListener inputDialogListener) {
            Intrinsics.checkNotNullParameter(gmSpaceLinkerConfig, "config");
            Intrinsics.checkNotNullParameter(str, "recordName");
            return create(fragmentManager, gmSpaceLinkerConfig, "", str, inputDialogListener);
        }

        private Factory() {
        }

        public final ClickInputDialog create(FragmentManager fragmentManager, GmSpaceLinkerConfig gmSpaceLinkerConfig, String str, String str2, InputDialogListener inputDialogListener) {
            Intrinsics.checkNotNullParameter(gmSpaceLinkerConfig, "config");
            Intrinsics.checkNotNullParameter(str, "recordId");
            Intrinsics.checkNotNullParameter(str2, "recordName");
            ClickInputDialog.listener = inputDialogListener;
            ClickInputDialog.config2 = gmSpaceLinkerConfig;
            ClickInputDialog.recordId = str;
            ClickInputDialog.initialText = str2;
            ClickInputDialog clickInputDialog = new ClickInputDialog();
            // config here is the instance configuration from the base fragment, not the static
            // config2 set above.
            clickInputDialog.config.gravity = Gravity.CENTER;
            clickInputDialog.config.fragmentManager = fragmentManager;
            // inputId is the resource id of et_input, looked up by name through the ViewHelper
            // config.
            clickInputDialog.config.inputId = ViewHelper.INSTANCE.getConfig().getId("et_input");
            return clickInputDialog;
        }
    }
}
