package app.ui.tasks

import android.app.Activity
import android.app.NativeActivity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.cydator.sdk.feature.floatview.GmDorvoBex
import com.cydator.sdk.feature.model.GmResponseRemoteSimulateClickPlanModel
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.view.GmBubbleView
import com.cydator.sdk.feature.view.GmPagerListView
import com.cydator.sdk.feature.view.GmPathRecordSpotView
import gamehelper.dialog.BubbleMenuDialog
import gamehelper.dialog.ClickInputDialog
import gamehelper.dialog.PublishDialog
import gamehelper.dialog.PublishTipDialog
import gamehelper.dialog.RejectTipDialog
import gamehelper.dialog.RemoteClickInputDialog
import gamehelper.dialog.RenameDialog
import gamehelper.dialog.SimulateClickSettingDialog
import app.gamehelper.box.FloatingBallManager
import app.gamehelper.box.ReinjectTask
import _sg.lifecycle.AppLifecycleMonitor
import _sg.ui.ViewHelper as ResUtil
import app.task.BackgroundTask
import app.ui.DisplayUtil
import app.ui.InputDispatcher
import app.ui.SimulateClickStore
import app.ui.SpotViewRegistry
import _sg.a0.ScriptResultCallback
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Runnable carrying two untyped arguments and choosing its action by kind. Each branch casts first
 * and second to the pair it expects, so a mismatched pair throws ClassCastException when run.
 * Kinds 0 to 25 have their own branch, and any other kind falls through to the reinjection check
 * at the end.
 */
class ViewTask(val first: Any?, val second: Any?, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val (viewHolder, loadedBitmap) = this
                    .first as RecordVideoAdapter.ViewHolder to this.second as Bitmap
                viewHolder.thumbnail?.setImageBitmap(loadedBitmap)
            }
            1 -> {
                val (model, adapter) = this.first
                    as GmResponseRemoteSimulateClickPlanModel to this.second as CoverAdapter
                val coverUrl = model.cover
                try {
                    // The disk cache is keyed by the md5 hex of the URL, while the memory cache is
                    // keyed by the URL itself. A failed disk read falls back to loadCover, as a
                    // miss does; a null cover throws here and cannot be loaded there either.
                    val key = adapter.md5Hex(coverUrl!!)
                    val cached = adapter.getDiskCache().get(key)
                    if (cached != null) {
                        val input = cached.streams[0]
                        val bitmap = BitmapFactory.decodeStream(input)
                        input.close()
                        adapter.coverCache.put(coverUrl, bitmap)
                        // Decoding happens on whatever thread runs this task, and only the view
                        // update is posted to the main looper as kind 3.
                        Handler(Looper.getMainLooper())
                            .post(BackgroundTask(bitmap, adapter, model, 3))
                    } else {
                        // A disk miss falls back to loadCover, which handles fetching.
                        adapter.loadCover(model)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    adapter.loadCover(model)
                }
            }
            2 -> {
                val (model, adapter) = this.first
                    as GmResponseRemoteSimulateClickPlanModel to this.second as SimulateClickRemotePlanAdapter
                val coverUrl = model.cover
                try {
                    val key = adapter.md5Hex(coverUrl!!)
                    val entry = adapter.getDiskCache().get(key)
                    if (entry != null) {
                        val input = entry.streams[0]
                        val bitmap = BitmapFactory.decodeStream(input)
                        input.close()
                        adapter.coverCache.put(coverUrl, bitmap)
                        // Same flow as kind 1, but for the remote plan adapter's cover cache,
                        // posting kind 5.
                        Handler(Looper.getMainLooper())
                            .post(BackgroundTask(bitmap, adapter, model, 5))
                    } else {
                        adapter.loadCover(model)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    adapter.loadCover(model)
                }
            }
            3 -> {
                val (viewHolder, recordListAdapter) = this
                    .first as RecordListAdapter.RecordViewHolder to this.second as RecordListAdapter
                val statusTextView = viewHolder.statusView
                val publishTipDialog = PublishTipDialog()
                publishTipDialog.rootView = statusTextView!!
                publishTipDialog.show(
                    recordListAdapter.activity.fragmentManager,
                    "gm_publish_bubble"
                )
                val editor =
                    SimulateClickStore.prefs.edit()
                // Records that the publish tip has been shown.
                editor.putBoolean("SHOWED", true)
                editor.apply()
            }
            4 -> {
                val (recordListAdapter, scaleView) = this
                    .first as RecordListAdapter to this.second as View
                recordListAdapter.scaleAnimator.addUpdateListener(
                    ViewAnimationUpdater(
                        scaleView,
                        0
                    )
                )
                recordListAdapter.scaleAnimator.setDuration(500L)
                // The animator runs for 500ms, with a listener added on every run of this kind.
                recordListAdapter.scaleAnimator.start()
            }
            5 -> {
                val (viewHolder, wrapperLayout) = this
                    .first as RecordListAdapter.RecordViewHolder to this.second as LinearLayout
                val nameTextView = viewHolder.nameView
                // Stops the name 60dp short of the wrapper's left edge. Example: left 400px at
                // density 2 gives 400 - 120 = 280px. A wrapper left of less than 60dp yields a
                // negative width.
                nameTextView?.maxWidth =
                    wrapperLayout.left - ResUtil.dpToPx(60f, wrapperLayout.context)
            }
            6 -> {
                val (dialog, bubbleView) = this
                    .first as BubbleMenuDialog to this.second as GmBubbleView
                val anchor = dialog.contentView
                if (anchor != null) {
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    bubbleView.setOffset(bubbleView.getWidth() - bubbleView.arrowMarginRight)
                    val orientation = dialog.activity.getResources().configuration.orientation
                    Log.d("dqs", ">>>>>>>>> orientation $orientation")
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Places the bubble's right edge 10dp past the anchor's right edge, just
                        // below the anchor. Example: anchor x 500, width 100, bubble width 300,
                        // 10dp = 20px gives x 320, so the bubble's right edge is 620 against the
                        // anchor's 600.
                        bubbleView.x =
                            location[0] * 1f - bubbleView.width + dialog.contentView!!.width + ResUtil.dpToPx(
                                10f,
                                dialog.activity
                            )
                        bubbleView.y = location[1].toFloat() + dialog.contentView!!.height
                    } else {
                        bubbleView.x =
                            location[0] * 1f - bubbleView.width + dialog.contentView!!.width + ResUtil.dpToPx(
                                10f,
                                dialog.activity
                            )
                        bubbleView.y = location[1].toFloat() + dialog.contentView!!.height
                    }
                }
            }
            7 -> {
                val (dialog, bubbleView) = this
                    .first as RejectTipDialog to this.second as GmBubbleView
                val anchor = dialog.rootView
                if (anchor != null) {
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    val orientation = dialog.activity.getResources().configuration.orientation
                    Log.d("dqs", ">>>>>>>>> orientation $orientation")
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Centres the bubble under the anchor, using integer halves of both
                        // widths. Example: anchor x 400, width 100, bubble width 200 gives x 400 -
                        // 100 + 50 = 350.
                        bubbleView.setX(
                            location[0] * 1.0f - bubbleView.getWidth() / 2 + dialog.rootView!!
                                .getWidth() / 2
                        )
                        bubbleView.setY(location[1].toFloat() + dialog.rootView!!.height)
                    } else {
                        bubbleView.setX(
                            location[0] * 1.0f - bubbleView.getWidth() / 2 + dialog.rootView!!
                                .getWidth() / 2
                        )
                        bubbleView.setY(location[1].toFloat() + dialog.rootView!!.height)
                    }
                }
            }
            8 -> {
                val (dialog, editText) = this
                    .first as RemoteClickInputDialog to this.second as EditText
                // SHOW_IMPLICIT is a request the input method may decline. A dialog closed before
                // this runs has no activity, and then no keyboard is asked for.
                val imm = dialog.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            9 -> {
                val (dialog, editText) = this
                    .first as ClickInputDialog to this.second as EditText
                val imm = dialog.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            10 -> {
                val (dialog, editText) = this
                    .first as RenameDialog to this.second as EditText
                val imm = dialog.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            11 -> {
                val (preview, coverImage) = this
                    .first as ImageView to this.second as ImageView?
                Log.d(
                    "dqs",
                    ">>>>>>>>>> " + preview.getMeasuredWidth() + " " + preview.getMeasuredHeight()
                )
                val params = preview.layoutParams
                // Sets the preview height to half of the cover's width. Measured sizes are zero
                // until a layout pass has run, so this must execute after layout.
                params.height = coverImage!!.measuredWidth / 2
                preview.layoutParams = params
            }
            12 -> {
                val (dialog, editText) = this
                    .first as PublishDialog to this.second as EditText
                val imm = dialog.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            13 -> {
                val (dialog, container) = this
                    .first as SimulateClickSettingDialog to this.second as FrameLayout
                // Applies only in landscape, and only when the container is at most 290dp tall. It
                // then stretches to the screen height minus 30dp. Example: screen height 1080 at
                // density 3 gives 1080 - 90 = 990px.
                if (dialog.activity.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    val screenHeight = DisplayUtil.getScreenHeight(dialog.activity)
                    if (container.getHeight() <= ResUtil.dpToPx(290f, dialog.activity)) {
                        val params =
                            container.layoutParams as FrameLayout.LayoutParams
                        params.height = screenHeight - ResUtil.dpToPx(30f, dialog.activity)
                        container.layoutParams = params
                    }
                }
            }
            14 -> {
                val (dialog, titleEditText) = this
                    .first as SimulateClickSettingDialog to this.second as EditText
                val imm = dialog.activity
                    ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT)
            }
            // Measured heights are only meaningful once the view has been laid out.
            15 -> (this.first as GmDorvoBex).iconHeight = (this.second as ImageView).getMeasuredHeight()
            16 -> (this.first as GmDorvoBex).contentHeight = (this.second as View).getMeasuredHeight()
            17 -> {
                val (config, visibilityToggleView) = this
                    .first as GmSpaceLinkerConfig to this.second as ImageView
                // The icon is swapped to the opposite eye and visualStatus is flipped. Each tagged
                // spot and its swipe spot then follows the new state. A null tag throws, and a tag
                // with no registered view is skipped.
                if (config.visualStatus) {
                    visibilityToggleView.setImageDrawable(ResUtil.getDrawable("gamehelper_icon_eye_close"))
                    config.visualStatus = false
                    for (tag in config.tagList) {
                        val spotView = SpotViewRegistry.getSpot(tag!!)
                        spotView?.visibility = View.INVISIBLE
                        val directionView = SpotViewRegistry.getSwipeSpot(tag)
                        directionView?.visibility = View.INVISIBLE
                    }
                } else {
                    visibilityToggleView.setImageDrawable(ResUtil.getDrawable("gamehelper_icon_eye_open"))
                    config.visualStatus = true
                    for (tag in config.tagList) {
                        val spotView = SpotViewRegistry.getSpot(tag!!)
                        spotView?.visibility = View.VISIBLE
                        val directionView = SpotViewRegistry.getSwipeSpot(tag)
                        directionView?.visibility = View.VISIBLE
                    }
                }
            }
            18 -> {
                val (view, reference) = this.first as View to this.second as View
                val layoutParams = view.layoutParams
                // Copies the reference's measured width, which is zero before layout.
                layoutParams.width = reference.measuredWidth
                view.layoutParams = layoutParams
            }
            19 -> {
                // data is spliced into the script as a raw JavaScript expression, so it must be a
                // valid object literal such as JSON. Any sessionId it carries is overwritten. The
                // message goes to this window and to each direct iframe with target "*", and the
                // script returns a JSON summary string to the callback.
                val (webView, data) = this.first as WebView to this.second as String
                webView.evaluateJavascript(
                    ("\n                (function () {\n                    var payload = ${data};\n                    payload.sessionId = \"pip-canvas-\" + Date.now() + \"-\" + Math.floor(Math.random() * 100000);\n                    var msg = {\n                        type: \"sg_frame_command\",\n                        version: 1,\n                        id: \"resize-canvas-\" + Date.now(),\n                        action: \"resize_canvas\",\n                        payload: payload\n                    };\n                    function sendToDirectFrames() {\n                        var frames = document.getElementsByTagName(\"iframe\");\n                        for (var i = 0; i < frames.length; i++) {\n                            try {\n                                if (frames[i].contentWindow) {\n                                    frames[i].contentWindow.postMessage(msg, \"*\");\n                                }\n                            } catch (e) {}\n                        }\n                    }\n                    try {\n                        window.postMessage(msg, \"*\");\n                    } catch (e) {}\n                    sendToDirectFrames();\n                    return JSON.stringify({\n                        sent: true,\n                        id: msg.id,\n                        action: msg.action,\n                        payload: payload,\n                        directFrameCount: document.getElementsByTagName(\"iframe\").length\n                    });\n                })();\n                ").trimIndent(),
                    ScriptResultCallback.FRAME_CANVAS_RESIZE
                )
            }
            20 -> {
                val (touchEvent, completion) = this.first
                    as MotionEvent to this.second as (() -> Unit)?
                touchEvent.source = InputDevice.SOURCE_TOUCHSCREEN
                try {
                    val targetActivity = AppLifecycleMonitor.getCurrentActivity()
                    if (targetActivity != null) {
                        if (targetActivity is NativeActivity) {
                            // A NativeActivity reads input from its private queue, so the event is injected there by reflection
                            var queueField: Field? = null
                            var currentClass: Class<*> = targetActivity.javaClass
                            try {
                                queueField = currentClass.getField("mCurInputQueue")
                            } catch (e: NoSuchFieldException) {
                                // getField only finds public members, so this walks up the
                                // superclasses for a declared mCurInputQueue. The loop stops at
                                // the first class that declares it, or when superclass is null,
                                // which leaves queueField null and skips injection.
                                while (true) {
                                    try {
                                        val detailedField =
                                            currentClass.getDeclaredField("mCurInputQueue")
                                        if (detailedField != null) {
                                            detailedField.isAccessible = true
                                            queueField = detailedField
                                        }
                                        break
                                    } catch (inner: NoSuchFieldException) {
                                        e.printStackTrace()
                                        currentClass = currentClass.superclass ?: break
                                    }
                                }
                            }
                            val inputCallback =
                                InputDispatcher.createInputCallback(targetActivity)
                            if (queueField != null) {
                                val queueInstance = queueField.get(targetActivity)
                                // Every public method named sendInputEvent is invoked with (event,
                                // 0, false, callback), so each overload with that name receives
                                // the same event.
                                for (method in queueInstance.javaClass.methods) {
                                    if (method.name == "sendInputEvent") {
                                        method.isAccessible = true
                                        method.invoke(
                                            queueInstance,
                                            touchEvent,
                                            0,
                                            false,
                                            inputCallback
                                        )
                                    }
                                }
                            }
                        } else {
                            // Activities that are not a NativeActivity receive the event through
                            // their decor view on the calling thread. A missing window or decor
                            // view silently drops it.
                            targetActivity.window?.decorView?.dispatchTouchEvent(touchEvent)
                        }
                    }
                    // The completion runs even when there is no current activity, but not when
                    // dispatch threw, because the catch only logs.
                    completion?.invoke()
                } catch (e: Exception) {
                    Log.d("dqs", ">>>>>>>>>>>>>>>> dispatchEvent error ${Log.getStackTraceString(e)}")
                }
            }
            21 -> {
                val (pagerListView, scrollCircleView) = this
                    .first as GmPagerListView to this.second as View
                pagerListView.headerHeight = scrollCircleView.measuredHeight
                // Negative top padding equal to the header height shifts content up by exactly the
                // header.
                scrollCircleView.setPadding(0, pagerListView.headerHeight * -1, 0, 0)
            }
            22 -> {
                val (activity, touchEvent) = this.first as Activity to this.second as MotionEvent
                activity.window.decorView.dispatchTouchEvent(touchEvent)
            }
            23 -> {
                val (spotView, pointView) = this.first
                    as GmPathRecordSpotView to this.second as View
                pointView.measuredWidth
            }
            24 -> {
                val (cancelMethod, targetName) = this.first
                    as Method to this.second as String
                try {
                    // Invoked with a null receiver, so cancelMethod must be static. Any failure is
                    // swallowed.
                    cancelMethod.invoke(null, targetName)
                } catch (ignored: Exception) {
                }
            }
            25 -> {
                val (manager, activity) = this
                    .first as FloatingBallManager to this.second as Activity
                // Skips activities whose hash is in the ignore set. Setting waitingForFocus
                // stops the timer branch from bringing the ball forward again until focus returns.
                if (manager.ball != null && !manager.ignoredActivityHashes.contains(activity.hashCode())) {
                    Log.d(
                        "dqs",
                        ">>>>>>>>>>>>>>> Window focus lost in special dialog activity, bringToFront <<<<<<<<<<<<<<<<"
                    )
                    manager.ball?.bringToFront()
                    manager.waitingForFocus = true
                }
            }
            else -> {
                val (task, activity) = this
                    .first as ReinjectTask to this.second as Activity
                // Once the activity regains focus, the wait flag is cleared. Without focus, the
                // ball is brought forward only when it exists and no wait is pending.
                if (!activity.isFinishing) {
                    if (activity.hasWindowFocus()) {
                        task.manager.waitingForFocus = false
                    } else {
                        if (task.manager.waitingForFocus || task.manager.ball == null) return
                        Log.d(
                            "dqs",
                            ">>>>>>>>>>>>>>> Special dialog activity detected via timer, bringToFront <<<<<<<<<<<<<<<<"
                        )
                        task.manager.ball?.bringToFront()
                        task.manager.waitingForFocus = true
                    }
                }
            }
        }
    }
}
