/*
 * Opens a playback dialog for the video tapped in the record list.
 */
package gamehelper.dialog

import android.view.View
import android.widget.AdapterView
import _sg.lifecycle.AppLifecycleMonitor
import com.cydator.sdk.feature.model.GmVideoModel

class RecordVideoClickListener internal constructor (private val dialog: RecordVideoListDialog) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(
        parent: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The adapter's items must be GmVideoModel instances. Nothing is shown if there is no
        // current activity or it has no fragment manager.
        val model = parent.getItemAtPosition(position) as GmVideoModel
        val lifecycleEnv = AppLifecycleMonitor.getCurrentActivity() ?: return
        val fm = lifecycleEnv.fragmentManager ?: return
        // The chosen video is handed over through a static field that is set before the dialog is
        // shown.
        RecordVideoPlayDialog.currentVideo = model
        RecordVideoPlayDialog()
            .show(
                dialog.activity!!.fragmentManager,
                "GmRecordVideoPlayDialogFragment")
    }
}
