package app.cache

import com.jakewharton.disklrucache.DiskLruCache
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Disk cache of plan covers, one file per key, on DiskLruCache (up to 20 MB).
 */
class DiskCache private constructor(private val cache: DiskLruCache) {

    class Editor(private val editor: DiskLruCache.Editor) {
        fun newOutputStream(): OutputStream = editor.newOutputStream(0)

        fun commit() = editor.commit()
    }

    class Snapshot(snapshot: DiskLruCache.Snapshot) {
        /**
         * Only index 0, matching the value count of 1 given in open.
         */
        val streams: Array<InputStream> = arrayOf(snapshot.getInputStream(0))
    }

    /**
     * Null when the entry is already being edited.
     */
    fun edit(key: String): Editor? = cache.edit(key)?.let { Editor(it) }

    fun get(key: String): Snapshot? = cache.get(key)?.let { Snapshot(it) }

    companion object {
        /**
         * 20 * 1024 * 1024 = 20971520 bytes; past that, least recently used entries are evicted.
         */
        private const val MAX_BYTES = 20L * 1024 * 1024

        @JvmStatic
        fun open(dir: File): DiskCache = DiskCache(DiskLruCache.open(dir, 1, 1, MAX_BYTES))
    }
}
