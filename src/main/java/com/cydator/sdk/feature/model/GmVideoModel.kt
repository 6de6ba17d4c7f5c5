package com.cydator.sdk.feature.model

/**
 * A recorded video in the record folder: file name and path, the formatted date shown in the list,
 * and the modification time it is sorted by. isSave is set once it was copied to the gallery.
 */
class GmVideoModel(
    var fileName: String,
    var filePath: String,
    var lastModified: String,
    var lastModifiedTime: Long,
    var id: String
) {
    /**
     * The constructor does not take this flag, so every new model starts false and it must be set
     * afterwards.
     */
    var isSave: Boolean = false
}
