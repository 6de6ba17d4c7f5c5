/*
 * Runs one of five jobs chosen by a numeric type: posting an object to a URL and passing the reply
 * to a callback, downloading a file, listing recorded .mp4 files, showing that list, and uploading
 * an image as a multipart form. The constructors store up to four untyped arguments, and run()
 * casts them back by slot, so callers must pass each job's arguments in the order its branch
 * expects. Job 0 and job 2 hand their results to the main thread through a main-looper Handler.
 * Job 2 ends by posting a new instance with type 3, and that instance updates the views. The image
 * upload reports only through its listener.
 */
package app.task

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.bridge.DeviceIds
import app.bridge.Hosts
import app.bridge.DownloadHelper
import app.info.TextHolder
import app.ui.MultipartWriter
import app.ui.tasks.RecordVideoAdapter
import app.upload.UploadListener
import _sg.callback.Callback
import _sg.logging.Logger
import com.cydator.sdk.feature.model.GmVideoModel
import gamehelper.dialog.RecordVideoListDialog
import gamehelper.dialog.VideoModelDateComparator
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Jobs 0, 1, 2 and the upload do blocking I/O and need a worker thread, while job 3 changes views
 * and must run on the main thread, which is where job 2 posts it.
 */
class WorkTask : Runnable {

    // Selects the job run() performs; the four slots hold that job's arguments.
    @JvmField
    val taskType: Int
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, taskType: Int) {
        this.taskType = taskType
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    override fun run() {
        // Values 0 to 3 each select their own branch; every other value, including the 4 set by
        // the upload constructor, falls to the image upload.
        when (taskType) {
            0 -> {
                // Slots: URL string, request body object, optional callback, and the class the
                // reply is parsed into.
                val url = this.first as String
                val obj = this.second
                val callback = this.third as Callback<*>?
                val resultType = this.fourth as Class<*>
                // Stays null when the post throws, so the success path below is skipped and only
                // reset() runs.
                var finalRst: String? = null

                try {
                    finalRst = HttpUtil.postObject(url, obj)
                } catch (e: Exception) {
                    // reset() is posted to the main thread so callback code never runs on this
                    // worker; with no callback, a failure produces no signal at all.
                    Handler(Looper.getMainLooper()).post { callback?.reset() }
                }

                if (finalRst != null) {
                    // The response is parsed here only for the log line. The dispatched
                    // BackgroundTask receives the raw string and the target class.
                    Logger.log("finalRst: $finalRst, result: ${JsonMapper.parseObject(resultType, finalRst)}, for url: $url")
                    callback?.let {
                        // The callback runs on the main thread through BackgroundTask. A null
                        // callback means the response is logged only.
                        Handler(Looper.getMainLooper()).post(BackgroundTask(it, resultType, finalRst, 0))
                    }
                }
            }
            1 -> {
                // Slots: URL, completion callback, temporary file written during the transfer, and
                // the final file it is renamed to.
                val url = this.first as String
                val callback = this.second as DownloadHelper.DownloadCallback
                val tempFile = this.third as File
                val targetFile = this.fourth as File

                try {
                    val connection = URL(Hosts.resolve(url)).openConnection() as HttpURLConnection
                    connection.connect()

                    // Only HTTP 200 writes a file; any other code reports a null file without
                    // reading the body.
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val input = BufferedInputStream(connection.inputStream)
                        val output: OutputStream = FileOutputStream(tempFile)
                        val buffer = ByteArray(1024)
                        var bytesRead: Int

                        // Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte body
                        // arrives as 1024, 1024 and 452 bytes.
                        while (input.read(buffer).also { bytesRead = it } != -1) {
                            output.write(buffer, 0, bytesRead)
                        }
                        tempFile.renameTo(targetFile)
                        output.flush()
                        output.close()
                        input.close()
                        // finishDownload receives the target file here and null on a non-200 reply
                        // or any exception; the last argument is false in every case.
                        DownloadHelper.finishDownload(callback, targetFile, false)
                    } else {
                        DownloadHelper.finishDownload(callback, null, false)
                    }
                } catch (e: Exception) {
                    DownloadHelper.finishDownload(callback, null, false)
                }
            }
            2 -> {
                // Slots: the dialog whose cacheDir value names the folder to scan, the empty-state
                // layout, the list view and its adapter; the three views are only passed on to job
                // 3.
                val recordVideoListDialog = this.first as RecordVideoListDialog
                val linearLayout = this.second as LinearLayout
                val listView = this.third as ListView
                val recordVideoAdapter = this.fourth as RecordVideoAdapter
                val videoModels: MutableList<GmVideoModel?> = ArrayList()
                val directory = File(recordVideoListDialog.cacheDir.value as String)
                if (directory.exists() && directory.isDirectory) {
                    val files = directory.listFiles()
                    if (files != null) {
                        for (file in files) {
                            // Only regular files whose name ends in ".mp4" count: "clip.mp4" is
                            // listed, while "clip.MP4" and a folder named "x.mp4" are not.
                            if (file.isFile && file.name.endsWith(".mp4")) {
                                val videoName = file.name
                                val videoPath = file.absolutePath
                                val lastModified = file.lastModified()
                                // The timestamp is formatted for display in the device locale and
                                // time zone, and the raw milliseconds also go into the model. Each
                                // model gets a fresh random UUID, so a rescan gives the same file
                                // a new id.
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                val formattedDate = sdf.format(Date(lastModified))
                                val videoDate = file.lastModified()
                                videoModels.add(GmVideoModel(videoName, videoPath, formattedDate, videoDate, UUID.randomUUID().toString()))
                            }
                        }
                    }
                } else {
                    Log.d("AppTrace", "Directory does not exist or is not a directory.")
                }
                // A missing folder still reaches this point with an empty list, which job 3 shows
                // as the empty state.
                Collections.sort(videoModels, VideoModelDateComparator.INSTANCE)
                // The sorted list goes to a new task of type 3 on the main thread, because adapter
                // and visibility changes must happen there.
                Handler(Looper.getMainLooper()).post(WorkTask(videoModels, linearLayout, listView, recordVideoAdapter, 3))
            }
            3 -> {
                // The cast to ArrayList holds because job 2 builds the list with ArrayList().
                val videoModels = this.first as ArrayList<GmVideoModel?>
                val linearLayout = this.second as LinearLayout
                val listView = this.third as ListView
                val adapter = this.fourth as RecordVideoAdapter
                // An empty list shows the empty-state layout and hides the list; otherwise the
                // adapter's contents are replaced and the view is told to redraw.
                if (videoModels.isEmpty()) {
                    linearLayout.visibility = View.VISIBLE
                    listView.visibility = View.GONE
                } else {
                    adapter.clear()
                    adapter.addAll(videoModels)
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // Slots as set by the upload constructor below: file name, context, image Uri,
                // listener.
                val fileName = this.first as String
                val context = this.second as Context
                val imageUri = this.third as Uri
                val uploadListener = this.fourth as UploadListener
                var inputStream: InputStream? = null
                var dos: DataOutputStream? = null
                var conn: HttpURLConnection? = null
                var reader: BufferedReader? = null
                try {
                    // A null stream ends the job with an error message before any connection
                    // opens; the finally block still runs.
                    inputStream = context.contentResolver.openInputStream(imageUri)
                    if (inputStream == null) {
                        Log.e("AppTrace", "Input stream is null")
                        uploadListener.onError("图片输入流为空！")
                        return
                    }

                    val url = URL(Hosts.resolve("https://upload.example/business/assistant/upload"))
                    Log.d("AppTrace", "" + imageUri.toString())
                    conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.useCaches = false
                    conn.setRequestProperty("Connection", "Keep-Alive")
                    // The boundary "*****" declared here is repeated in the closing marker below,
                    // so both must change together.
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=*****")
                    dos = DataOutputStream(conn.outputStream)
                    // 添加表单字段
                    MultipartWriter.writeFormField(dos, "token", TextHolder.text)
                    MultipartWriter.writeFormField(dos, "uuid", DeviceIds.uuid(context))
                    // 添加文件部分
                    MultipartWriter.writeFilePart(dos, fileName, inputStream)
                    // 写入多部分结束标记
                    dos.writeBytes("--*****--\r\n")
                    // Reading responseCode completes the request, so it must come after the
                    // closing boundary is written.
                    val responseCode = conn.responseCode
                    Log.d("AppTrace", "Response Code: $responseCode")
                    if (responseCode == HttpURLConnection.HTTP_OK) { // 检查响应码
                        reader = BufferedReader(InputStreamReader(conn.inputStream, StandardCharsets.UTF_8))
                        val response = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            response.append(line).append("\r\n")
                        }
                        try {
                            val jsonObject = JSONObject(response.toString())
                            // An absent "data" and a JSON null both mean no address.
                            val imgUrl = if (jsonObject.isNull("data")) null else jsonObject.optString("data", null)
                            Log.d("AppTrace", ">>>>>>>>>>>>>> getResponse imgUrl $imgUrl")
                            // Example: {"data":"abc"} calls onSuccess("abc"); {"data":null} or {}
                            // calls onError; text that is not JSON reaches the catch below.
                            if (imgUrl == null) {
                                uploadListener.onError("上传失败！")
                            } else {
                                uploadListener.onSuccess(imgUrl)
                            }
                        } catch (e: Exception) {
                            uploadListener.onError("解析结果异常！" + e.message)
                            e.printStackTrace()
                        }
                    } else {
                        uploadListener.onError("上传失败！")
                        Log.e("AppTrace", "Upload failed, response code: $responseCode")
                    }
                } catch (e: Exception) {
                    uploadListener.onError("上传异常！" + e.message)
                    Log.e("AppTrace", "Error uploading image", e)
                } finally {
                    // Each resource is closed only if it was opened. An exception from one close
                    // skips the remaining ones and sends the listener another onError, even after
                    // onSuccess.
                    try {
                        inputStream?.close()
                        dos?.close()
                        if (reader != null) reader.close()
                        conn?.disconnect()
                    } catch (e: Exception) {
                        uploadListener.onError("流关闭异常！" + e.message)
                        Log.e("AppTrace", "Error closing streams", e)
                    }
                }
            }
        }
    }

    /**
     * Upload constructor: always sets type 4, and stores its arguments in an order different from
     * its parameters, with fileName first, to match the slots the upload branch reads.
     */
    constructor(context: Context?, imageUri: Uri?, uploadListener: UploadListener?, fileName: String?) {
        this.first = fileName
        this.second = context
        this.third = imageUri
        this.fourth = uploadListener
        this.taskType = 4
    }

}
