package app.ui.tasks

import _sg.ui.ViewHelper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.bridge.ServerApi
import app.task.ModelFetcher
import app.ui.AutoClickRecordStore
import app.ui.DisplayUtil
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import com.cydator.sdk.feature.model.GmSimulateClickRemotePlanOperateModel
import com.cydator.sdk.feature.model.RecordList
import com.google.gson.Gson
import gamehelper.dialog.RemoteClickInputDialog
import gamehelper.dialog.SimulateClickTipDialog
import _sg.callback.Callback
import java.util.concurrent.ExecutorService

/**
 * Rows of the shared-plan tab. Using a plan keeps a copy of it as the player's own plan, under a
 * name the player gives (after a warning when it was made for another screen size), and tells the
 * server the plan was used.
 */
class CoverAdapter(
    context: Activity,
    resource: Int,
    objects: ArrayList<GmResponseRemoteSimulateClickPlanModel>,
    private val onUsed: (() -> Unit)?,
    executor: ExecutorService
) : SimulateClickRemotePlanAdapter(context, resource, objects, null, executor) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val plan = getItem(position) as GmResponseRemoteSimulateClickPlanModel
        val holder = view.tag as ViewHolder
        holder.tagIcon?.visibility = View.GONE
        holder.applyButton?.let { button -> ViewHelper.setOnClick(button) { use(plan) } }
        return view
    }

    fun use(plan: GmResponseRemoteSimulateClickPlanModel) {
        val size = plan.resolution.split("*")
        val differs = size.size == 2 && (size[0] != DisplayUtil.getScreenWidth(context).toString() ||
            size[1] != DisplayUtil.getScreenHeight(context).toString())
        if (differs) {
            SimulateClickTipDialog.tipType = 0
            SimulateClickTipDialog.onConfirm = { askName(plan) }
            SimulateClickTipDialog().show(context.fragmentManager, "gm_simulate_click_resolution_tip_dialog")
        } else {
            askName(plan)
        }
    }

    private fun askName(plan: GmResponseRemoteSimulateClickPlanModel) {
        RemoteClickInputDialog.companion.show(context.fragmentManager, plan.title) { name -> save(plan, name) }
    }

    fun save(plan: GmResponseRemoteSimulateClickPlanModel, name: String) {
        val model: GmSimulateClickRecordBaseModel = if (plan.content.contains("recordModelList")) {
            Gson().fromJson(plan.content, GmPathRecordList::class.java)
        } else {
            Gson().fromJson(plan.content, RecordList::class.java)
        }
        // The copy is the player's own, never published: the publisher's state stays behind.
        model.id = ""
        model.name = name
        model.isFromRemote = true
        model.verifyStatus = -1
        model.publishId = ""
        model.reason = ""
        if (model is GmPathRecordList) {
            AutoClickRecordStore.saveOrUpdatePathRecord(model)
        } else {
            AutoClickRecordStore.saveOrUpdateRecord(model as RecordList)
        }
        val used = GmSimulateClickRemotePlanOperateModel.create(context)
        used.setId(plan.id)
        used.setType(1)
        plan.useStatus = maxOf(plan.useStatus, 1)
        ModelFetcher.fetchModel(ServerApi.USE, used, object : Callback<Any?> {
            override fun accept(t: Any?) {}
            override fun reset() {}
        })
        onUsed?.invoke()
    }
}
