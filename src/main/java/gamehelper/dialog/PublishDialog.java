package gamehelper.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmResponseModel;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;

import java.io.File;
import java.lang.ref.WeakReference;

import app.bridge.ServerApi;
import app.dialog.BaseDialogFragment;
import app.task.RequestTask;
import app.task.ResultCallback;
import app.ui.DisplayUtil;
import app.ui.tasks.ViewTask;
import _sg.ui.ViewHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Publishes one of the player's plans to the shared plans: title, author, description and an
 * optional cover picked from the gallery. The server's id for it goes to onPublished.
 */
public final class PublishDialog extends BaseDialogFragment {
    private static final int REQUEST_PICK = 4;
    /**
     * Static fields, set by show. Every dialog reads the values of the last show, so two dialogs
     * open at once share them.
     */
    public static String recordJson;
    public static String publishId;
    public static Function1<? super String, Unit> onPublished;
    public File coverFile;
    public String coverFileName;
    public WeakReference<Bitmap> bitmapRef;
    private View previewArea;
    private ImageView coverView;

    /**
     * The statics are set before the dialog is shown because the submit path reads them.
     */
    public static PublishDialog show(FragmentManager manager, String recordJson, String publishId, Function1<? super String, Unit> onPublished) {
        PublishDialog.recordJson = recordJson;
        PublishDialog.publishId = publishId;
        PublishDialog.onPublished = onPublished;
        PublishDialog dialog = new PublishDialog();
        dialog.show(manager, "gm_publish_dialog");
        return dialog;
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_publish_dialog";
    }

    @Override
    public void setupViews() {
        EditText title = (EditText) ViewHelper.getWidgetViewIn("gamehelper_publish_title", rootView);
        EditText author = (EditText) ViewHelper.getWidgetViewIn("gamehelper_publish_author", rootView);
        EditText desc = (EditText) ViewHelper.getWidgetViewIn("gamehelper_publish_desc", rootView);
        title.addTextChangedListener(new CharCountWatcher((TextView) ViewHelper.getWidgetViewIn("gamehelper_publish_title_count", rootView)));
        previewArea = ViewHelper.getWidgetViewIn("gamehelper_publish_cover_preview", rootView);
        coverView = (ImageView) ViewHelper.getWidgetViewIn("gamehelper_publish_cover", rootView);
        ViewHelper.getWidgetViewIn("gamehelper_publish_cover_pick", rootView).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            // The picked image comes back to onActivityResult under REQUEST_PICK.
            startActivityForResult(pick, REQUEST_PICK);
        });
        ViewHelper.getWidgetViewIn("gamehelper_publish_submit", rootView).setOnClickListener(new ClickActionListener(this, title, author, desc, 0));
        ViewHelper.getWidgetViewIn("gamehelper_publish_close", rootView).setOnClickListener(new ClickDispatcher(this, 14));
        title.requestFocus();
        title.postDelayed(new ViewTask(this, title, 12), 100L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests, a cancel, or a result with no URI are ignored.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        new ImageUploadHandler(this, previewArea, coverView).invoke(uri, displayName(uri));
    }

    private String displayName(Uri uri) {
        // A null cursor is allowed in try-with-resources; it is simply not closed.
        try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // Any failure or a missing name falls through to the last path segment, and then to
            // "cover.jpg".
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        String last = uri.getLastPathSegment();
        return last != null ? last : "cover.jpg";
    }

    /** Sends the plan with its cover's address; on success the dialog closes. */
    public static void submitPlan(PublishDialog dialog, GmSimulateClickPlanPublishModel model, EditText title, EditText author, EditText desc, String coverUrl) {
        Activity activity = dialog.getActivity();
        // publishId and recordJson are read now, at submit time, not when the dialog opened.
        model.id = publishId;
        // Fields are trimmed; empty values are not rejected here.
        model.title = StringsKt.trim(title.getText()).toString();
        model.author = StringsKt.trim(author.getText()).toString();
        model.described = StringsKt.trim(desc.getText()).toString();
        model.cover = coverUrl;
        model.content = recordJson;
        // Sent as width*height, for example "1080*2400".
        model.resolution = DisplayUtil.getScreenWidth(activity) + "*" + DisplayUtil.getScreenHeight(activity);
        new Thread(new RequestTask(ServerApi.PUBLISH, model, GmResponseModel.class, new ResultCallback<GmResponseModel>() {
            @Override
            public void onSuccess(GmResponseModel result) {
                // Success only with code 0 and non-null data; anything else shows the failure
                // toast and keeps the dialog open.
                if (result == null || result.code != 0 || result.data == null) {
                    ViewHelper.showToast("发布失败，请稍后重试~", 0);
                    return;
                }
                ViewHelper.showToast("方案已提交审核~", 0);
                if (onPublished != null) {
                    // data goes through String.valueOf, whatever its type.
                    onPublished.invoke(String.valueOf(result.data));
                }
                // The dialog closes only on success, so after a failure the player can try again.
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onFailure() {
                // A failed request also leaves the dialog open.
                ViewHelper.showToast("发布失败，请稍后重试~", 0);
            }
        }, 1)).start();
    }
}
