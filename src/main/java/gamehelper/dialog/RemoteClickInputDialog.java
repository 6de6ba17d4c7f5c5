/*
 * Builds a dialog where the user names a remote click scheme, prefilled with a default name and
 * showing a live character count. The companion's show stores the save callback and default name
 * in statics, configures the position, fragment manager and input id, and then shows the dialog.
 * setupView reads the default name and the save click reads the callback from those statics.
 * Because they are shared, a second show replaces both values for any dialog already open.
 */
package gamehelper.dialog;

import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.ui.tasks.ViewTask;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class RemoteClickInputDialog extends BaseDialogFragment<RemoteClickInputDialog> {
    /**
     * Shared by every instance and read by ActionClickListener action 0 when save is tapped.
     */
    public static Function1<? super String, Unit> onSaveCallback;

    public static String defaultName = "默认连点器方案一";

    public static final Companion companion = new Companion(null);

    @Override
    public final String getLayoutName() {
        return "gamehelper_remote_click_input_dialog";
    }

    @Override
    public final void setupView(View view) {
        ViewHelper helper = ViewHelper.INSTANCE;

        TextView countView =
                (TextView) helper.getWidgetViewIn(
                        "gm_remote_click_et_count",
                        view
                );

        EditText input =
                (EditText) helper.getWidgetViewIn(
                        "gm_remote_click_et_input",
                        view
                );

        // 字数监听
        input.addTextChangedListener(new CharCountWatcher(countView));

        // The watcher is attached before setText, so the count already reflects the default name
        // when the dialog opens.
        input.setText(defaultName);

        input.requestFocus();

        input.postDelayed(new ViewTask(
                this,
                input,
                8
        ), 100);

        // 取消
        helper.getWidgetViewIn(
                "gm_remote_click_save_cancel",
                view
        ).setOnClickListener(new ClickDispatcher(this,12));

        // 保存
        helper.getWidgetViewIn(
                "gm_remote_click_save_ok",
                view
        ).setOnClickListener(new ActionClickListener(input , this , 0));
    }

    public static final class Companion {

        public final RemoteClickInputDialog show(
                FragmentManager manager,
                String defaultText,
                Function1<? super String, Unit> onSave
        ) {

            // The callback and default name are stored in statics before the dialog is built,
            // because setupView and the save click read them from there and not from the instance.
            onSaveCallback = onSave;

            defaultName = defaultText;

            RemoteClickInputDialog dialog =
                    new RemoteClickInputDialog();

            dialog.config.gravity = Gravity.CENTER;

            dialog.config.fragmentManager = manager;

            int inputId =
                    ViewHelper.INSTANCE
                            .getConfig()
                            .getId("gm_remote_click_et_input");

            // The input's resource id is looked up by name and stored in the config before
            // showDialog runs.
            dialog.config.inputId = inputId;

            dialog.showDialog();

            return dialog;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one so the
         * static companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
