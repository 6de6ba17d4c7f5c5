/*
 * Holds stream and collection helpers. closeWith closes a resource while keeping the caller's
 * original exception primary, and copyStream moves bytes from one stream to another. The two
 * toObjectArray methods copy a collection into an array. They treat the reported size only as a
 * hint, so they still give a correctly sized result if iteration yields more or fewer elements
 * than size promised.
 */
package app.util

import gamehelper.platform.Defaults
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays

object IoCollectionUtils {
    val EMPTY: Array<Any?> = emptyArray()

    /**
     * With no pending exception, a close failure propagates; otherwise it is attached to e as
     * suppressed and swallowed so the caller can rethrow e. An exception is never suppressed into
     * itself.
     */
    @JvmStatic
    fun closeWith(closeable: Closeable?, e: Throwable?) {
        if (closeable == null) return
        if (e == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeEx: Throwable) {
                if (e !== closeEx) {
                    Defaults.helper.addSuppressed(e, closeEx)
                }
            }
        }
    }

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream, bufferSize: Int): Long {
        val buffer = ByteArray(bufferSize)
        var totalBytes = 0L
        var bytesRead = input.read(buffer)
        while (bytesRead >= 0) {
            output.write(buffer, 0, bytesRead)
            totalBytes += bytesRead
            bytesRead = input.read(buffer)
        }
        return totalBytes
    }

    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // Every empty result is this one shared instance.
        if (size == 0) return EMPTY
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return EMPTY
        var result: Array<Any?> = arrayOfNulls(size)
        var index = 0
        while (true) {
            result[index] = iterator.next()
            index++
            if (index >= result.size) {
                if (!iterator.hasNext()) return result
                // the collection yielded more than its size promised: grow by about half
                var newSize = ((index * 3) + 1) ushr 1
                if (newSize <= index) {
                    if (index >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = Arrays.copyOf(result, newSize)
            } else if (!iterator.hasNext()) {
                // Fewer elements than size promised: for example, size 4 with only 2 yielded gives
                // an array of length 2.
                return Arrays.copyOf(result, index)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toObjectArray(collection: Collection<*>, destination: Array<Any?>): Array<Any?> {
        val size = collection.size
        // For an empty collection, a null is written into slot 0 of a non-empty destination, and
        // the destination itself is returned.
        if (size == 0) {
            if (destination.isNotEmpty()) {
                destination[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                // The caller's array is filled in place when it is large enough; otherwise a new
                // array with the same component type is created.
                var array: Array<Any?> = if (size <= destination.size) {
                    destination
                } else {
                    java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as Array<Any?>
                }
                var index = 0
                while (true) {
                    array[index] = iterator.next()
                    index++
                    if (index >= array.size) {
                        if (!iterator.hasNext()) return array
                        // the collection yielded more than its size promised: grow by about half
                        var newSize = ((index * 3) + 1) ushr 1
                        if (newSize <= index) {
                            if (index >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        array = Arrays.copyOf(array, newSize)
                    } else if (!iterator.hasNext()) {
                        if (array === destination) {
                            // mark the end of the copied elements in the caller's array
                            destination[index] = null
                            return destination
                        }
                        return Arrays.copyOf(array, index)
                    }
                }
            }
            // Reached when size was nonzero but the iterator yielded nothing; this is handled like
            // an empty collection.
            if (destination.isNotEmpty()) {
                destination[0] = null
            }
        }
        return destination
    }
}
