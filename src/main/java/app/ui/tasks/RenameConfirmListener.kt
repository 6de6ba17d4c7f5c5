package app.ui.tasks

import _sg.ui.ViewHelper
import com.cydator.sdk.feature.model.GmVideoModel
import java.io.File

/**
 * The new name typed for a video: the file is renamed to it, keeping its extension, and the row
 * follows.
 */
class RenameConfirmListener(
    private val item: GmVideoModel,
    private val extension: String,
    private val adapter: RecordVideoAdapter
) : (String) -> Unit {
    override fun invoke(name: String) {
        val file = File(item.filePath)
        val target = File(file.parentFile, if (extension.isEmpty()) name else "$name.$extension")
        if (target.exists() || !file.renameTo(target)) {
            ViewHelper.showToast("修改失败", 0)
            return
        }
        item.fileName = target.name
        item.filePath = target.absolutePath
        adapter.notifyDataSetChanged()
    }
}
