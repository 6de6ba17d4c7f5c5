/*
 * Asks for confirmation before deleting a long-pressed video from the record list. The pressed
 * item is cast to GmVideoModel, and a TipDialog is created on the current activity's fragment
 * manager. Its confirm action is a DeleteVideoAction built from the model, the adapter, both views
 * and the activity.
 */
package gamehelper.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import _sg.lifecycle.AppLifecycleMonitor
import app.ui.tasks.RecordVideoAdapter
import com.cydator.sdk.feature.model.GmVideoModel

/**
 * 长按条目监听器
 */
class RecordVideoLongClickListener internal constructor (
    private val videoAdapter: RecordVideoAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView
) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        val model = parent.getItemAtPosition(position) as GmVideoModel
        val lifecycleEnv = AppLifecycleMonitor.getCurrentActivity() ?: return true
        val fm = lifecycleEnv.fragmentManager ?: return true
        TipDialog.companion.create(fm).apply {
            content = "确定删除视频?"
            onConfirm = DeleteVideoAction(
                model,
                videoAdapter,
                emptyView,
                listView,
                lifecycleEnv
            )
            show()
        }
        // Returning true on every path, including the early returns, consumes the long press so
        // the item click listener does not also fire.
        return true
    }
}
