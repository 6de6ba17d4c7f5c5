package gamehelper.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;

import _sg.ui.ViewHelper;
import app.upload.UploadListener;

/**
 * The cover was uploaded (or not): with its address the plan is published; on the main thread,
 * as the upload reports from its own.
 */
public final class CoverUploadListener implements UploadListener {
    public final PublishDialog dialog;
    public final GmSimulateClickPlanPublishModel model;
    public final EditText title;
    public final EditText author;
    public final EditText desc;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CoverUploadListener(PublishDialog dialog, GmSimulateClickPlanPublishModel model, EditText title, EditText author, EditText desc) {
        this.dialog = dialog;
        this.model = model;
        this.title = title;
        this.author = author;
        this.desc = desc;
    }

    @Override
    public void onSuccess(final String imageUrl) {
        // Posted to the main thread because the upload reports from its own thread, and submitPlan
        // reads the EditTexts and shows toasts.
        main.post(() -> PublishDialog.submitPlan(dialog, model, title, author, desc, imageUrl));
    }

    @Override
    public void onError(final String message) {
        // Only the message is shown; the plan is not submitted.
        main.post(() -> ViewHelper.showToast(message, 0));
    }
}
