/*
 * Handles clicks for two unrelated screens, chosen by mode. Mode 0 validates a plan-publishing
 * form, then either submits it at once or starts a cover upload. Any other mode removes the most
 * recently added linker point from a GmSpaceLinkerConfig. The four Object-typed fields are cast
 * differently in each mode, so the constructor caller must pass the matching types or onClick
 * throws ClassCastException. After an upload, CoverUploadListener is handed the same dialog, model
 * and three text fields.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cydator.sdk.feature.floatview.GmDorvoBex;
import com.cydator.sdk.feature.model.GmSimulateClickPlanPublishModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.io.File;

import app.ui.SpotViewRegistry;
import _sg.a.StringBuilders;
import _sg.ui.ViewHelper;
import app.task.WorkTask;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the publish form and every other value is the linker
     * removal.
     */
    public final int mode;
    public final Object owner;
    public final View primary;
    public final View secondary;
    public final Object extra;

    public ClickActionListener(Object owner, View primary, View secondary, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primary = primary;
        this.secondary = secondary;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    PublishDialog publishDialog = (PublishDialog) owner;
                    EditText recordName = (EditText) primary;
                    EditText author = (EditText) secondary;
                    EditText desc = (EditText) extra;
                    GmSimulateClickPlanPublishModel model = GmSimulateClickPlanPublishModel.create(publishDialog.getActivity());
                    String message;
                    // Fields are checked in the order title, author, description. The first blank
                    // one decides the toast, and blank includes text made only of spaces because
                    // it is trimmed first. Later fields are not inspected.
                    if (kotlin.text.StringsKt.isBlank(kotlin.text.StringsKt.trim(recordName.getText()))) {
                        message = "请填写方案标题~";
                    } else if (kotlin.text.StringsKt.isBlank(kotlin.text.StringsKt.trim(author.getText()))) {
                        message = "请填写方案作者~";
                    } else if (!kotlin.text.StringsKt.isBlank(kotlin.text.StringsKt.trim(desc.getText()))) {
                        // without a chosen cover the default icon is published
                        if (publishDialog.coverFile == null) {
                            // Returns after submitting, so the toast at the end of the branch is
                            // not shown.
                            PublishDialog.submitPlan(publishDialog, model, recordName, author, desc,
                                    "https://cdn.assets.example/ootssUI/assistant/default_icon.png");
                            return;
                        }
                        ViewHelper.showToast("封面上传中~", 0);
                        Activity activity = publishDialog.getActivity();
                        File coverFile = publishDialog.coverFile;
                        String fileName = publishDialog.coverFileName;
                        // The upload runs on a new thread so the click handler does not block. The
                        // callback carries the dialog, model and the three fields.
                        CoverUploadListener callback = new CoverUploadListener(publishDialog, model, recordName, author, desc);
                        if (coverFile != null) {
                            Uri uri = Uri.fromFile(coverFile);
                            new Thread(new WorkTask(activity, uri, callback, fileName)).start();
                        }
                        return;
                    } else {
                        message = "请填写方案描述~";
                    }
                    ViewHelper.showToast(message, 0);
                    return;
                }
            default:
                {
                    GmSpaceLinkerConfig config = (GmSpaceLinkerConfig) owner;
                    GmDorvoBex dorvoBex = (GmDorvoBex) primary;
                    ImageView imgStartStop = (ImageView) secondary;
                    Context context = (Context) extra;
                    // A config under verification cannot be edited; the toast says so and nothing
                    // else runs.
                    if (config.isVerify()) {
                        ViewHelper.showToast("审核状态不可操作~", 0);
                    } else if (!dorvoBex.stopIfRunning(config, imgStartStop)) {
                        // removes the most recently added linker point
                        if (config.getRuleNumber() > 0) {
                            // Tags are built from the current count, so with ruleNumber 3 the
                            // point is found as "linker3" and "linkerFollow3". Both spot views,
                            // the swipe spot for the main tag and both tag-list entries are
                            // removed.
                            Activity activity = (Activity) context;
                            String tag = ViewHelper.buildTag(activity,
                                    StringBuilders.newStringBuilder("linker").append(config.getRuleNumber()).toString());
                            String followTag = ViewHelper.buildTag(activity,
                                    StringBuilders.newStringBuilder("linkerFollow").append(config.getRuleNumber()).toString());
                            SpotViewRegistry manager = SpotViewRegistry.INSTANCE;
                            manager.removeSpot(tag);
                            manager.removeSpot(followTag);
                            manager.removeSwipeSpot(tag);
                            config.getTagList().remove(tag);
                            config.getTagList().remove(followTag);
                            // The record index is ruleNumber - 1, which is 2 when there are 3
                            // points, so it must be read before decreaseRuleNumber. Swapping these
                            // two lines would remove a different record.
                            config.getRecordBeanList().remove(config.getRuleNumber() - 1);
                            config.decreaseRuleNumber();
                        } else {
                            // Reached when ruleNumber is 0 or below, meaning there is no point
                            // left to remove.
                            ViewHelper.showCustomToast("当前暂无点位");
                        }
                    }
                    return;
                }
        }
    }
}
