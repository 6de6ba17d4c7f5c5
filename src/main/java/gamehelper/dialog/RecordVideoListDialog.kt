/*
 * Shows a full-screen dialog that lists recorded videos. onCreateView inflates the layout by name
 * and wires up the back button, the list adapter, and the click and long-click listeners. It then
 * submits a WorkTask to a single-thread executor, which the adapter also receives.
 * onActivityCreated removes the title bar, onStart makes the window fill the screen without system
 * bars, and onDestroy shuts the executor down.
 */
package gamehelper.dialog

import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import _sg.res.LayoutResolver
import _sg.lifecycle.AppLifecycleMonitor
import app.task.WorkTask
import app.ui.DisplayUtil
import app.ui.tasks.RecordVideoAdapter
import app.view.getLayoutId
import app.view.getWidgetView2
import com.cydator.sdk.feature.model.GmVideoModel
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecordVideoListDialog : DialogFragment() {

    /**
     * One background thread shared by the adapter and the submitted WorkTask, so their tasks run
     * one at a time in the order they are submitted; it is stopped in onDestroy.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * This is a Lazy, so readers use cacheDir.value; the path of the record folder under the app's
     * external cache directory is computed on first access and then reused.
     */
    val cacheDir =
        lazy {
            File(AppLifecycleMonitor.instance.application.externalCacheDir, "record")
                .absolutePath
        }

    /**
     * Readable from outside and set only by onCreateView; it stays null if the layout could not be
     * inflated, and then the whole setup block is skipped.
     */
    var rootView: View? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = LayoutResolver.getInstance(activity)
            ?.inflate("gamehelper_float_video_record_list")
        var rootView: View? = rootView
        rootView?.apply {
            val backButton = getWidgetView2<LinearLayout>("float_video_record_list_back")
            backButton.setOnClickListener {
                try {
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val emptyView = getWidgetView2<LinearLayout>("float_video_record_list_empty")
            val listView = getWidgetView2<ListView>("float_video_record_lv")
            // 调整titleBar的高度
            val navigationBar = getWidgetView2<FrameLayout>("float_video_record_list_bar_fl")
            // The top margin is set to the status bar height from DisplayUtil, and layoutParams is
            // reassigned so the view requests a new layout.
            val lp = navigationBar.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = DisplayUtil.getStatusBarHeight(navigationBar.context)
            navigationBar.layoutParams = lp
            // Starts empty; the WorkTask submitted below fills it off the main thread.
            val videoModels = ArrayList<GmVideoModel>()
            val videoAdapter =
                RecordVideoAdapter(
                    activity,
                    getLayoutId("gamehelper_item_record_video"),
                    videoModels,
                    executor
                )
            // The long-click listener receives the adapter and both views and passes them on to
            // the delete action it creates.
            listView.onItemLongClickListener =
                RecordVideoLongClickListener(
                    videoAdapter, emptyView, listView
                )
            listView.onItemClickListener = RecordVideoClickListener(this@RecordVideoListDialog)
            listView.adapter = videoAdapter
            // Submitted after the adapter is attached, so this work runs on the executor thread
            // while the list is already bound.
            executor.submit(
                WorkTask(
                    this@RecordVideoListDialog,
                    emptyView, listView, videoAdapter, 2
                )
            )
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to come before the dialog's content view is set, which DialogFragment
        // does in super.onActivityCreated, so this order matters.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets tasks already submitted finish but accepts no new ones.
        executor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.dimAmount = 0.5f
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            attributes = layoutParams
            // A transparent background removes the default dialog frame.
            val drawable = ColorDrawable(Color.TRANSPARENT)
            this.setBackgroundDrawable(drawable)
        }
        val size = Point()
        val activity = activity
        val wm: WindowManager? = activity
            ?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        wm?.defaultDisplay?.getSize(size)
        // From API 30 the WindowInsetsController hides both bars and lets a swipe show them
        // briefly; older versions get the same immersive-sticky effect through systemUiVisibility
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller: WindowInsetsController? =
                dialog.window?.decorView?.windowInsetsController
            controller?.apply {
                hide(WindowInsets.Type.statusBars())
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
    }
}
