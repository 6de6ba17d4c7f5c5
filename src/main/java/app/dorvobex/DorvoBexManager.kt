/*
 * Provides shared state and entry points for showing helper dialogs and a floating overlay over an
 * app's activities. The dialogs take their settings through static fields on their own classes, so
 * each show method sets those fields before it builds the dialog. The simulate-click dialog is
 * cached in this object and reused, and later calls switch its tab instead of building a new one.
 * showDorvoBex puts one view into the current activity's decor view and adds the floating view
 * itself through its own window manager.
 */
package app.dorvobex

import _sg.callback.ActivityCloseObserver
import gamehelper.dialog.SaveRuleDialog
import gamehelper.dialog.SimulateClickPlansDialog
import _sg.lifecycle.AppLifecycleMonitor
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.view.WindowManager
import com.cydator.sdk.feature.floatview.GmDorvoBex
import com.cydator.sdk.feature.floatview.GmRecordDorvoBex
import java.lang.ref.WeakReference

object DorvoBexManager {

    @JvmField
    var displayMode: Int = 1

    @JvmField
    var recordDorvoBex: GmRecordDorvoBex? = null

    @JvmField
    var planIndex: Int = 0

    @JvmField
    var simulateDialog: SimulateClickPlansDialog? = null

    @JvmField
    var callback: ActivityCloseObserver? = null

    @JvmField
    val whitelist: ArrayList<String> = ArrayList()

    /**
     * Compares exact, fully qualified class names: the application's class first, then the current
     * activity's, then the given context's; an empty whitelist always gives false.
     */
    @JvmStatic
    fun isWhitelisted(context: Context): Boolean {
        val contextName = context.javaClass.name
        val appName = AppLifecycleMonitor.application.javaClass.name
        val whitelist = DorvoBexManager.whitelist
        if (whitelist.contains(appName)) return true

        val activeActivity = AppLifecycleMonitor.getCurrentActivity()
        if (activeActivity != null && whitelist.contains(activeActivity.javaClass.name)) return true

        return whitelist.contains(contextName)
    }

    @JvmStatic
    fun showSaveRuleDialog(activity: Activity, startWithYes: Boolean, callback: ActivityCloseObserver) {
        // These static fields are read by the dialog, so they must be set before it is built; each
        // call overwrites them for any dialog still showing.
        SaveRuleDialog.listener = callback
        SaveRuleDialog.saveEnabled = startWithYes
        val dialog = SaveRuleDialog()
        dialog.show(activity.fragmentManager, "SaveRuleDialog")
    }

    @JvmStatic
    fun showSaveRuleDialogDefault(activity: Activity, callback: ActivityCloseObserver) {
        showSaveRuleDialog(activity, false, callback)
    }

    @JvmStatic
    fun showSimulateClickDialog(activity: Activity) {
        showSimulateClickDialogAt(activity, planIndex)
    }

    @JvmStatic
    fun showSimulateClickDialogAt(activity: Activity, index: Int) {
        // On the first call the tab is passed through a static field before the dialog is built;
        // later calls reuse the cached instance and only select the tab.
        if (simulateDialog == null) {
            SimulateClickPlansDialog.tabIndex = index
            simulateDialog = SimulateClickPlansDialog()
        } else {
            simulateDialog?.selectTab(index)
        }
        val dialog = simulateDialog
        if (dialog != null) {
            dialog.show(activity.fragmentManager, "gmspace_simulate_click_remote_plans_dialog")
        }
    }

    @JvmStatic
    fun showDorvoBex(activity: Activity, callback: ActivityCloseObserver?) {
        GmDorvoBex.callback = callback
        // The activity is held weakly so the floating view does not keep it alive after it closes.
        GmDorvoBex.activityRef = WeakReference(activity)
        val dorvoBexView = GmDorvoBex(activity)
        // The decor view comes from whatever activity is current, which may differ from the one
        // passed in; if there is none, the overlay is skipped but the floating view is still
        // added.
        val window = AppLifecycleMonitor.getCurrentActivity()?.window
        val decorView = window?.decorView
        if (decorView != null) {
            val decor = decorView as ViewGroup
            decor.clipChildren = false
            val overlay = dorvoBexView.overlayView
            // A view can have only one parent and addView rejects a view that already has one, so
            // the overlay is first detached from its earlier container.
            if (overlay.parent != null) {
                val parent = overlay.parent
                (parent as ViewGroup).removeView(overlay)
            }
            decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        val windowManager: ViewManager = dorvoBexView.windowManager
        val params: WindowManager.LayoutParams = dorvoBexView.params
        windowManager.addView(dorvoBexView, params)
    }
}
