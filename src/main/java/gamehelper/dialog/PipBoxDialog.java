package gamehelper.dialog;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.dialog.BaseDialogFragment;
import app.gamehelper.box.FloatingBallManager;
import app.holder.SharedHolder;
import app.info.ViewConfig;
import _sg.ui.ViewHelper;

/**
 * The small-window tool: a guide, and the button that moves the game into a small window.
 * Closing it brings the ball back.
 */
public final class PipBoxDialog extends BaseDialogFragment {
    /**
     * Static, so it is shared by every instance and stays set after a dialog closes. If it is
     * null, closing brings nothing back.
     */
    public static FloatingBallManager handler;

    @Override
    public String getLayoutName() {
        return "gamehelper_pip_dialog";
    }

    @Override
    public void setupViews() {
        ViewConfig config = SharedHolder.sharedInstance;
        // With a title icon in the config, its file replaces the layout's brand image; otherwise
        // the layout's own image stays.
        if (config != null && config.smallWindowTitleIcon != null) {
            ((ImageView) ViewHelper.getWidgetViewIn("gamehelper_pip_brand", rootView))
                    .setImageBitmap(BitmapFactory.decodeFile(config.smallWindowTitleIcon.getPath()));
        }
        ViewHelper.getWidgetViewIn("gamehelper_pip_guide", rootView).setOnClickListener(new GuideClickListener(this, 0));
        ViewHelper.getWidgetViewIn("gamehelper_pip_start", rootView).setOnClickListener(new GuideClickListener(this, 1));
        ViewHelper.getWidgetViewIn("gamehelper_pip_close", rootView).setOnClickListener(new ClickDispatcher(this, 13));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the dialog is already dismissed when the manager is told.
        super.onDismiss(dialog);
        if (handler != null) {
            handler.onActivityClosed();
        }
    }
}
