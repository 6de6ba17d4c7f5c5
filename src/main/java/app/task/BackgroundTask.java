/*
 * Runs one of eleven jobs chosen by kind: JSON parsing into a callback, video thumbnail
 * extraction, saving a video to the gallery, showing list covers, placing a tip bubble, starting a
 * countdown animation, refreshing a picture-in-picture web view, and animating a path spot. The
 * three object fields carry objects specific to each branch, and every branch casts them without
 * checks, so their types must match kind. Cases 1 and 2 do their slow work on the calling thread
 * and post follow-up work to the main looper. The other view branches change views directly, which
 * Android allows only on the main thread.
 */
package app.task;

import _sg.callback.Callback;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Intrinsics;
import gamehelper.dialog.PublishTipDialog;
import kotlin.io.FilesKt;
import app.floatview.CountdownFinishedAction;
import app.floatwindow.ProgressUpdateListener;
import kotlin.jvm.functions.Function0;
import _sg.lifecycle.AppLifecycleMonitor;
import _sg.tasks.TaskRunnable;
import _sg.a.StringBuilders;
import app.ui.AnimationHelper;
import app.ui.PipController;
import app.ui.tasks.CoverAdapter;
import app.ui.tasks.RecordVideoAdapter;
import app.ui.tasks.SimulateClickRemotePlanAdapter;
import app.ui.tasks.ViewTask;
import app.util.IoCollectionUtils;
import _sg.ui.ViewHelper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex;
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel;
import com.cydator.sdk.feature.model.GmVideoModel;
import com.cydator.sdk.feature.view.GmBubbleView;
import com.cydator.sdk.feature.view.GmCircleProgressBar;
import com.cydator.sdk.feature.view.GmPathRecordSpotView;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run; the values 0 to 9 each have their own case, and any other value
     * falls to the default path animation.
     */
    public final int kind;
    /**
     * What this field holds depends on kind: the callback, adapter, file, bitmap or holder the
     * branch acts on. It is cast without checks, so a mismatched type throws ClassCastException at
     * run time.
     */
    public final Object target;
    public final Object context;
    public final Object data;

    public BackgroundTask(Object target, Object context, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 1 uses this. Starting at null lets the check after the try skip the cache and
        // the UI post when extraction fails.
        Bitmap bitmap = null;
        switch (kind) {
            case 0:
                // parseObject returns null when the class has no public no-argument constructor or
                // creating it fails, so the callback may receive null.
                Callback callback = (Callback) target;
                Class cls = (Class) context;
                String str = (String) data;
                callback.accept(JsonMapper.parseObject(cls, str));
                return;
            case 1:
                RecordVideoAdapter adapter = (RecordVideoAdapter) target;
                GmVideoModel item = (GmVideoModel) context;
                RecordVideoAdapter.ViewHolder holder = (RecordVideoAdapter.ViewHolder) data;
                // Each Intrinsics check throws NullPointerException naming the captured value if
                // it is null, before any work begins; the other branches open the same way.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(holder, "$viewHolder");
                String filePath = item.getFilePath();
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(filePath);
                    // The duration is read in milliseconds; a missing value
                    // falls back to 0, which grabs the first frame.
                    String extractMetadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration string is in milliseconds while getFrameAtTime takes
                    // microseconds, hence times 1000, and halving picks the middle. An 8000 ms
                    // video gives 8000 × 1000 / 2 = 4,000,000 µs, so the call returns the nearest
                    // sync frame to 4 s.
                    bitmap = mediaMetadataRetriever.getFrameAtTime((extractMetadata != null ? Long.parseLong(extractMetadata) : 0L) * 1000 / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // Scales the frame down to 120 by 65 pixels. OPTIONS_RECYCLE_INPUT recycles
                    // the full-size frame, so only the returned thumbnail may be used afterwards.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 65, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    // Any failure, such as an unreadable path or a duration that is not a number,
                    // is only logged, and the row keeps whatever it already showed.
                    Log.d("devlog", StringBuilders.newStringBuilder(">>>>>>>> ").append(e.getMessage()).toString());
                }
                if (bitmap != null) {
                    // The cache holds a weak reference keyed by the item id, so the garbage
                    // collector may drop the thumbnail and a later lookup can find an empty
                    // reference.
                    adapter.bitmapCache.put(item.getId(), new WeakReference<>(bitmap));
                    // Binding the thumbnail to the row is posted to the main looper because
                    // Android views may only be changed on the main thread.
                    new Handler(Looper.getMainLooper()).post(new ViewTask(holder, bitmap, 0));
                    return;
                }
                return;
            case 2:
                File newFile = (File) target;
                File videoFile = (File) context;
                Function0 saveCallback = (Function0) data;
                Intrinsics.checkNotNullParameter(newFile, "$newFile");
                Intrinsics.checkNotNullParameter(videoFile, "$videoFile");
                Intrinsics.checkNotNullParameter(saveCallback, "$saveCallback");
                try {
                    // Before Android 10 the file is copied straight to its public path. Overwrite
                    // is false, and a target that already exists skips the copy entirely.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (!newFile.exists()) {
                            FilesKt.copyTo(videoFile, newFile, false, 8192);
                        }
                    } else {
                        // Scoped storage: insert into MediaStore and copy the video into it
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", newFile.getName());
                        contentValues.put("mime_type", "video/mp4");
                        contentValues.put("relative_path", Environment.DIRECTORY_MOVIES);
                        // The MediaStore row is inserted only when nothing exists at newFile's
                        // path. If insert returns null, no data is written, but the success steps
                        // below still run.
                        if (!newFile.exists()) {
                            ContentResolver contentResolver = AppLifecycleMonitor.instance.getApplication().getContentResolver();
                            Uri insert = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                            if (insert != null) {
                                OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                                try {
                                    FileInputStream fileInputStream = new FileInputStream(videoFile);
                                    try {
                                        // openOutputStream may return null. This check turns that
                                        // into a NullPointerException, which the outer catch logs
                                        // before invoking the callback.
                                        Intrinsics.checkNotNull(openOutputStream);
                                        IoCollectionUtils.copyStream(fileInputStream, openOutputStream, 8192);
                                    } catch (Throwable th) {
                                        // Each stream is closed once. On failure closeWith gets
                                        // the throwable before it is rethrown, and on success it
                                        // gets null; the input stream closes before the output
                                        // stream.
                                        IoCollectionUtils.closeWith(fileInputStream, th);
                                        throw th;
                                    }
                                    IoCollectionUtils.closeWith(fileInputStream, null);
                                } catch (Throwable th2) {
                                    IoCollectionUtils.closeWith(openOutputStream, th2);
                                    throw th2;
                                }
                                IoCollectionUtils.closeWith(openOutputStream, null);
                            }
                        }
                    }
                    // saveCallback runs on success, posted here to the main thread, and also in
                    // the catch below on failure, where it is invoked directly on the current
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new TaskRunnable(saveCallback, 3));
                    // Asks the media scanner to index the new file's path, with no MIME types and
                    // no completion listener.
                    MediaScannerConnection.scanFile(AppLifecycleMonitor.getCurrentActivity(), new String[]{newFile.getAbsolutePath()}, null, null);
                    return;
                } catch (Exception e2) {
                    Log.e("devlog", StringBuilders.newStringBuilder("insert video to gallery: ").append(e2.getMessage()).toString());
                    saveCallback.invoke();
                    return;
                }

            case 3:
                Bitmap bitmap2 = (Bitmap) target;
                CoverAdapter adapter2 = (CoverAdapter) context;
                GmResponseRemoteSimulateClickPlanModel item2 = (GmResponseRemoteSimulateClickPlanModel) data;
                Intrinsics.checkNotNullParameter(adapter2, "this$0");
                Intrinsics.checkNotNullParameter(item2, "$item");
                // Cases 3 and 5 only display a bitmap that has already been fetched. A null
                // bitmap, a missing list view or no view tagged with the item id each end the
                // branch silently.
                if (bitmap2 != null) {
                    View view = adapter2.listView;
                    if (view != null) {
                        // Rows are found by tag, so the row's ImageView must carry the item id as
                        // its tag. A recycled row now showing another item has a different tag and
                        // is left alone.
                        ImageView imageView = (ImageView) view.findViewWithTag(item2.getId());
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                ObjectRef bitmapHolder = (ObjectRef) target;
                CoverAdapter adapter3 = (CoverAdapter) context;
                GmResponseRemoteSimulateClickPlanModel item3 = (GmResponseRemoteSimulateClickPlanModel) data;
                Intrinsics.checkNotNullParameter(bitmapHolder, "$bitmap");
                Intrinsics.checkNotNullParameter(adapter3, "this$0");
                Intrinsics.checkNotNullParameter(item3, "$item");
                Bitmap bitmap3 = (Bitmap) bitmapHolder.element;
                if (bitmap3 != null) {
                    // Unlike case 3, this branch also caches the bitmap, keyed by the cover value
                    // rather than the id, before setting it in the row if that row is still found.
                    adapter3.coverCache.put(item3.getCover(), bitmap3);
                    View view2 = adapter3.listView;
                    if (view2 != null) {
                        ImageView imageView2 = (ImageView) view2.findViewWithTag(item3.getId());
                        if (imageView2 != null) {
                            imageView2.setImageBitmap((Bitmap) bitmapHolder.element);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                Bitmap bitmap4 = (Bitmap) target;
                SimulateClickRemotePlanAdapter adapter4 = (SimulateClickRemotePlanAdapter) context;
                GmResponseRemoteSimulateClickPlanModel item4 = (GmResponseRemoteSimulateClickPlanModel) data;
                Intrinsics.checkNotNullParameter(adapter4, "this$0");
                Intrinsics.checkNotNullParameter(item4, "$item");
                if (bitmap4 != null) {
                    View view3 = adapter4.listView;
                    if (view3 != null) {
                        ImageView imageView3 = (ImageView) view3.findViewWithTag(item4.getId());
                        if (imageView3 != null) {
                            imageView3.setImageBitmap(bitmap4);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ObjectRef bitmapHolder2 = (ObjectRef) target;
                SimulateClickRemotePlanAdapter adapter5 = (SimulateClickRemotePlanAdapter) context;
                GmResponseRemoteSimulateClickPlanModel item5 = (GmResponseRemoteSimulateClickPlanModel) data;
                Intrinsics.checkNotNullParameter(bitmapHolder2, "$bitmap");
                Intrinsics.checkNotNullParameter(adapter5, "this$0");
                Intrinsics.checkNotNullParameter(item5, "$item");
                Bitmap bitmap5 = (Bitmap) bitmapHolder2.element;
                if (bitmap5 != null) {
                    // Same steps as case 4, applied to the remote plan adapter: cache by cover,
                    // then show the bitmap in the row tagged with the item id.
                    adapter5.coverCache.put(item5.getCover(), bitmap5);
                    View view4 = adapter5.listView;
                    if (view4 != null) {
                        ImageView imageView4 = (ImageView) view4.findViewWithTag(item5.getId());
                        if (imageView4 != null) {
                            imageView4.setImageBitmap((Bitmap) bitmapHolder2.element);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 7:
                PublishTipDialog dialog = (PublishTipDialog) target;
                GmBubbleView bubbleView = (GmBubbleView) context;
                View view5 = (FrameLayout) data;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                Intrinsics.checkNotNullParameter(bubbleView, "$bubble_view");
                Intrinsics.checkNotNullParameter(view5, "$container");
                View view6 = dialog.rootView;
                // Nothing is placed until the dialog's root view exists, because its on-screen
                // position anchors the container.
                if (view6 != null) {
                    int[] iArr = new int[2];
                    view6.getLocationOnScreen(iArr);
                    int width = view5.getWidth();
                    ViewHelper viewHelper = ViewHelper.INSTANCE;
                    Activity activity = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                    // The bubble's offset is the container width minus 32 dp.
                    bubbleView.setOffset(width - viewHelper.dpToPx(32.0f, activity));
                    if (dialog.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Lines the container's right edge up with the root view's right edge,
                        // then moves it 14 dp further right. With the root at x 100 and 200 wide
                        // and a container 150 wide, x becomes 100 - 150 + 200 = 150, plus 14 dp.
                        float f = (iArr[0] * 1.0f) - view5.getWidth();
                        View view7 = dialog.rootView;
                        Intrinsics.checkNotNull(view7);
                        float width2 = f + view7.getWidth();
                        Activity activity2 = dialog.getActivity();
                        Intrinsics.checkNotNullExpressionValue(activity2, "getActivity(...)");
                        view5.setX(width2 + viewHelper.dpToPx(14.0f, activity2));
                        float f2 = iArr[1];
                        Activity activity3 = dialog.getActivity();
                        Intrinsics.checkNotNullExpressionValue(activity3, "getActivity(...)");
                        // Places the container 10 dp above the root view's top.
                        view5.setY(f2 - viewHelper.dpToPx(10.0f, activity3));
                        return;
                    }
                    // The landscape branch applies the same formulas as the portrait branch, so
                    // orientation does not change the placement.
                    float f3 = (iArr[0] * 1.0f) - view5.getWidth();
                    View view8 = dialog.rootView;
                    Intrinsics.checkNotNull(view8);
                    float width3 = f3 + view8.getWidth();
                    Activity activity4 = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity4, "getActivity(...)");
                    view5.setX(width3 + viewHelper.dpToPx(14.0f, activity4));
                    float f4 = iArr[1];
                    Activity activity5 = dialog.getActivity();
                    Intrinsics.checkNotNullExpressionValue(activity5, "getActivity(...)");
                    view5.setY(f4 - viewHelper.dpToPx(10.0f, activity5));
                    return;
                }
                return;
            case 8:
                GmCircleProgressBar gmCircleProgressBar = (GmCircleProgressBar) target;
                GmSimulateClickRecordDorvoBex gmSimulateClickRecordDorvoBex = (GmSimulateClickRecordDorvoBex) context;
                View view9 = (View) data;
                Intrinsics.checkNotNullParameter(gmCircleProgressBar, "$this_apply");
                Intrinsics.checkNotNullParameter(gmSimulateClickRecordDorvoBex, "this$0");
                Intrinsics.checkNotNullParameter(view9, "$countDownView");
                CountdownFinishedAction countdownFinished = new CountdownFinishedAction(gmSimulateClickRecordDorvoBex, view9);
                // Drives the progress from 0 to 100 over 3000 ms. The update listener is built
                // with the bar and the finish action created above.
                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 100.0f);
                ofFloat.setDuration(3000L);
                ofFloat.addUpdateListener(new ProgressUpdateListener(gmCircleProgressBar, countdownFinished));
                ofFloat.start();
                // Keeps the running animator on the progress bar's animator field.
                gmCircleProgressBar.animator = ofFloat;
                return;
            case 9:
                PipController pipController = (PipController) target;
                View view10 = (View) context;
                Activity activity6 = (Activity) data;
                Intrinsics.checkNotNullParameter(pipController, "this$0");
                Intrinsics.checkNotNullParameter(view10, "$view");
                Intrinsics.checkNotNullParameter(activity6, "$activity");
                // Clears the controller's pending task reference before the refresh, so the
                // controller no longer holds this task once it has run.
                pipController.pendingTask = null;
                // The view is cast to WebView, so kind 9 needs a WebView in context or it throws
                // ClassCastException.
                pipController.refreshPipWebViewLayout((WebView) view10, activity6, "resize");
                return;
            // Every kind outside 0 to 9 lands here.
            default:
                View view11 = (View) target;
                GmPathRecordSpotView gmPathRecordSpotView = (GmPathRecordSpotView) context;
                LongRef durationHolder = (LongRef) data;
                Intrinsics.checkNotNullParameter(view11, "$view");
                Intrinsics.checkNotNullParameter(gmPathRecordSpotView, "this$0");
                Intrinsics.checkNotNullParameter(durationHolder, "$duration");
                // The view must contain a child found under the name point. That child is animated
                // along the spot view's pathData for the duration held in the LongRef.
                ImageView imageView5 = (ImageView) ViewHelper.getWidgetView2(view11, "point");
                AnimationHelper.INSTANCE.animate(imageView5, gmPathRecordSpotView.pathData, durationHolder.element, new float[]{0.8f, 1.0f}, new float[]{2.0f, 1.0f});
                return;
        }
    }
}
