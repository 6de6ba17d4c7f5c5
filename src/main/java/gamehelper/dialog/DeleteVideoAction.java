/*
 * Deletes a recorded video's file when invoked. Only if the delete succeeds does it remove the
 * video from the adapter, drop its bitmap cache entry by id, refresh the list and swap to the
 * empty layout when nothing is left. Every outcome ends in a toast on the given activity.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.ui.tasks.RecordVideoAdapter;
import kotlin.Unit;
import _sg.ui.ViewHelper;

public final class DeleteVideoAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final RecordVideoAdapter videoList;
    public final LinearLayout emptyView;
    public final ListView listView;
    public final GmVideoModel video;

    public DeleteVideoAction(GmVideoModel gmVideoModel, RecordVideoAdapter recordVideoAdapter, LinearLayout linearLayout, ListView listView, Activity activity) {
        super(0);
        this.video = gmVideoModel;
        this.videoList = recordVideoAdapter;
        this.emptyView = linearLayout;
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        try {
            // File.delete reports failure by returning false rather than throwing. A failed or
            // missing-file delete and a thrown exception therefore both end in the same failure
            // toast.
            Boolean success = Boolean.valueOf(new File(this.video.getFilePath()).delete());
            if (success.booleanValue()) {
                // The list changes only after the file is gone, so a failed delete leaves the
                // entry visible.
                this.videoList.remove(this.video);
                this.videoList.bitmapCache.remove(this.video.getId());
                this.videoList.notifyDataSetChanged();
                // This check runs after removal, so deleting the last entry hides the list.
                // Nothing here reverses the swap.
                if (this.videoList.isEmpty()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.listView.setVisibility(View.GONE);
                }
                ViewHelper.showToastWithContext("删除成功", this.activity);
            } else {
                ViewHelper.showToastWithContext("删除失败", this.activity);
            }
        } catch (Exception e) {
            ViewHelper.showToastWithContext("删除失败", this.activity);
            Log.getStackTraceString(e);
        }
        return Unit.INSTANCE;
    }
}
