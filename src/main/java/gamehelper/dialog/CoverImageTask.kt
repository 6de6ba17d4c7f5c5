/*
 * Loads a cover image in two steps, both run by this class. Mode 0 does network work, so it must
 * run off the main thread. It downloads the image at the current plan's cover address, stores the
 * decoded bitmap on owner, and posts a new mode-1 task to the main looper. Mode 1 then shows that
 * bitmap in the ImageView.
 */
package gamehelper.dialog

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import app.bridge.Hosts

/**
 * 封面查看器的图片
 */
class CoverImageTask(
    private val owner: RecordCoverHolder,
    private val cover: ImageView,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> try {
                val coverUrl =
                    RecordCoverHolder.plan?.cover
                val url = URL(Hosts.resolve(coverUrl))
                val connection = url.openConnection() as HttpURLConnection
                connection.connectTimeout = 2000
                connection.readTimeout = 2000
                connection.requestMethod = "GET"
                connection.connect()
                val inputStream = connection.inputStream
                owner.coverBitmap = BitmapFactory.decodeStream(inputStream)
                Handler(Looper.getMainLooper()).post(CoverImageTask(owner, cover, 1))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> {
                val coverBitmap = owner.coverBitmap
                if (coverBitmap != null) {
                    cover.setImageBitmap(coverBitmap)
                }
            }
        }
    }
}
