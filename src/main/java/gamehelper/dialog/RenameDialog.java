/*
 * Dialog for editing a name. It shows a fixed title, fills an input with the static defaultName,
 * shows a live character count against 30, and wires cancel and save to shared click-listener
 * classes. The caller supplies defaultName and the onConfirm String callback through static
 * fields.
 */
package gamehelper.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.ui.tasks.ViewTask;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class RenameDialog extends BaseDialogFragment<RenameDialog> {
    public static final Companion Companion = new Companion(null);
    /**
     * Read once, when setupView runs. Because it is static, a value set for one dialog remains for
     * the next one unless it is reassigned.
     */
    public static String defaultName = "";
    public static Function1<? super String, Unit> onConfirm;

    @Override
    public final String getLayoutName() {
        return "gamehelper_screen_record_input_dialog";
    }

    @Override
    public final void setupView(View view) {
        ((TextView) ViewHelper.INSTANCE.getWidgetViewIn("et_tip", view)).setText("修改文件名称");
        // The count view is captured by the watcher and updated on every text change.
        View widgetViewIn = ViewHelper.INSTANCE.getWidgetViewIn("et_count", view);
        final TextView countView = (TextView) widgetViewIn;
        View widgetViewIn2 = ViewHelper.INSTANCE.getWidgetViewIn("et_input", view);
        final EditText editInput = (EditText) widgetViewIn2;
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null sequence counts as 0. The watcher is added before setText, so the initial
                // defaultName already updates the counter. The 30 is only displayed here, not
                // enforced.
                int length = s != null ? s.length() : 0;
                countView.setText(length + "/30");
            }
        });
        editInput.setText(defaultName);
        editInput.requestFocus();
        // ViewTask receives the dialog, the input and code 10, and runs 100 ms later through the
        // input's own message queue.
        editInput.postDelayed(new ViewTask(this, editInput, 10), 100L);
        // Cancel goes to ClickDispatcher with code 7.
        ViewHelper.INSTANCE.getWidgetViewIn("save_cancel", view).setOnClickListener(new ClickDispatcher(this, 7));
        // Save goes to ActionClickListener with code 4. It is handed the EditText itself, so the
        // listener has the input's text as it stands at click time.
        ViewHelper.INSTANCE.getWidgetViewIn("save_ok", view).setOnClickListener(new ActionClickListener(editInput, this, 4));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
