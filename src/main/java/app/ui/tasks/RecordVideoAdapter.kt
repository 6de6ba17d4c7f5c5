/*
 * Binds recorded screen videos to list rows, showing each video's name, modification time and
 * thumbnail, and wiring a rename and a save button on each row. Thumbnails are looked up in a
 * cache of weak references keyed by video id. On a miss, a BackgroundTask receiving the adapter,
 * item and holder is submitted to the shared executor. Saving goes through saveVideoToGallery,
 * which either requests write permission first or calls updateGalleryEntry directly.
 * updateGalleryEntry then submits a copy task to the same executor.
 */
package app.ui.tasks

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.cache.IconTaskCallback
import gamehelper.dialog.RenameDialog
import _sg.lifecycle.AppLifecycleMonitor
import app.permission.PermissionHelper
import app.task.BackgroundTask
import _sg.ui.ViewHelper
import com.cydator.sdk.feature.model.GmVideoModel
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.ExecutorService

/**
 * 录屏视频列表的适配器。
 */
@SuppressLint("SetTextI18n")
class RecordVideoAdapter(
    context: Context,
    resource: Int,
    datas: ArrayList<GmVideoModel>,
    val executor: ExecutorService
) : ArrayAdapter<GmVideoModel>(context, resource, datas) {
    /**
     * 按视频 id 缓存的缩略图。
     */
    @JvmField
    val bitmapCache: HashMap<String, WeakReference<Bitmap>> = HashMap()

    /**
     * 录屏视频原始文件的目录。
     */
    val recordDir: Lazy<String> = lazy {
        File(AppLifecycleMonitor.instance.application.externalCacheDir, "record").absolutePath
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val item = getItem(position) as GmVideoModel
        val view: View
        // A recycled row already carries the ViewHolder stored in its tag on first inflation, so
        // the widget lookups by name run once per row view, not once per bind.
        if (convertView != null) {
            view = convertView
            holder = convertView.tag as ViewHolder
        } else {
            view = ViewHelper.inflateLayoutNoAttach("gamehelper_item_record_video", parent)
            holder = ViewHolder().apply {
                thumbnail = ViewHelper.getWidgetView2(view, "item_record_video_thumbnail")
                rename = ViewHelper.getWidgetView2(view, "item_record_video_rename")
                save = ViewHelper.getWidgetView2(view, "item_record_video_save")
                fileName = ViewHelper.getWidgetView2(view, "item_record_video_filename")
                fileTime = ViewHelper.getWidgetView2(view, "item_record_video_filetime")
            }
            view.tag = holder
        }
        // 视频文件名称。
        holder.fileName?.text = item.fileName
        // 视频修改时间。
        holder.fileTime?.text = item.lastModified
        // 视频中的图片帧。
        val weakRef: WeakReference<Bitmap>? = bitmapCache[item.id]
        // The weak reference may have been cleared by garbage collection, so a null here means the
        // bitmap was either never loaded or already collected; both cases fall through to a
        // background reload.
        var bitmap: Bitmap? = weakRef?.get()
        if (bitmap != null) {
            holder.thumbnail?.setImageBitmap(bitmap)
        } else {
            // 缓存中没有缩略图时，在后台加载。
            executor.submit(BackgroundTask(this, item, holder, 1))
        }
        // 视频改名按钮.
        holder.rename?.let { rename ->
            ViewHelper.setOnClick(rename) {
                val activity = AppLifecycleMonitor.getCurrentActivity() ?: return@setOnClick
                // 原始文件名。
                val fileName = item.fileName
                // For a name like "clip.final.mp4", extension is "mp4" and oldName is
                // "clip.final". For a name with no dot, both are empty.
                val extension = fileName.substringAfterLast('.', "")
                val lastDotIndex = fileName.lastIndexOf('.')
                // 之前的名字。
                val oldName = if (lastDotIndex == -1) {
                    ""
                } else {
                    fileName.substring(0, lastDotIndex)
                }
                // onConfirm and defaultName are static on RenameDialog and must be set before the
                // dialog is created and shown. Whichever row was clicked last decides which item
                // the confirmation renames.
                RenameDialog.onConfirm = RenameConfirmListener(item, extension, this)
                RenameDialog.defaultName = oldName
                val renameDialog = RenameDialog()
                val fragmentManager = activity.fragmentManager
                renameDialog.apply {
                    config.gravity = Gravity.CENTER
                    config.fragmentManager = fragmentManager
                    config.inputId = ViewHelper.getConfig().getId("et_input")
                }.showDialog()
            }
        }
        // 视频保存按钮。
        holder.save?.let { save ->
            ViewHelper.setOnClick(save) {
                // isSave blocks a second save of the same item while one is running. This handler
                // only sets the flag and never clears it.
                if (item.isSave) {
                    ViewHelper.showToast("正在保存中...", 0)
                    return@setOnClick
                } else {
                    item.isSave = true
                    ViewHelper.showToast("开始保存~", 0)
                    val file = File(item.filePath)
                    saveVideoToGallery(this, file, SaveCallback(item))
                }
            }
        }
        return view
    }

    companion object {
        /**
         * 将录屏保存到系统视频。
         * @param file 保存的文件实例。
         * @param callback 保存完毕之后的回调函数。
         */
        @JvmStatic
        @SuppressLint("ObsoleteSdkInt")
        fun saveVideoToGallery(adapter: RecordVideoAdapter, file: File, callback: () -> Unit) {
            // Without a current activity, the method returns without invoking callback, so any
            // flag the callback would reset stays set.
            val activity = AppLifecycleMonitor.getCurrentActivity() ?: return
            val publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            // The destination name comes from the current time in milliseconds and always ends in
            // .mp4, whatever the source file's extension is.
            val publicFile = File(publicDir, "video_${System.currentTimeMillis()}.mp4")
            // Write permission is checked only on API 23 to 28; from API 29 the copy goes through
            // MediaStore, which needs none. Otherwise the copy goes straight to updateGalleryEntry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && adapter.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The request carries both files and the callback, so the copy can continue after
                // the user answers the permission prompt.
                PermissionHelper.requestPermission(
                    activity,
                    IconTaskCallback(adapter, file, publicFile, callback, 5)
                )
            } else {
                adapter.updateGalleryEntry(file, publicFile, callback)
            }
        }
    }

    /**
     * 将录屏视频更新到图库。
     */
    fun updateGalleryEntry(file: File, publicFile: File, callback: () -> Unit) {
        try {
            // A missing source file still invokes callback, so the caller is notified even though
            // nothing is copied.
            if (!file.exists()) {
                Log.e("iichen", StringBuilder("Video file does not exist: ").append(file.absolutePath).toString())
                callback()
                return
            }
            // The copy itself runs on the executor, and the callback is handed to that task rather
            // than invoked here. This means the method returns before the file is written.
            executor.submit(BackgroundTask(publicFile, file, callback, 2))
        } catch (e: IOException) {
            Log.e("iichen", StringBuilder("Error updating video to gallery: ").append(e.message).toString())
            callback()
        }
    }

    /**
     * 缓存每个item实例数据。
     */
    class ViewHolder {
        /**
         * 视频图片。
         */
        var thumbnail: ImageView? = null

        /**
         * 视频保存按钮。
         */
        var save: ImageView? = null

        /**
         * 视频改名按钮。
         */
        var rename: ImageView? = null

        /**
         * 视频文件名称。
         */
        var fileName: TextView? = null

        /**
         * 视频文件修改时间。
         */
        var fileTime: TextView? = null
    }
}
