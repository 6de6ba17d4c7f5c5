package com.cydator.sdk.feature.floatview

import _sg.callback.ActivityCloseObserver
import _sg.ui.ViewHelper
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import app.floatview.DorvoBexAction
import app.floatview.ProgressAnimationListener
import app.floatview.TouchInjector
import app.gamehelper.box.FloatingBallManager
import app.task.BackgroundTask
import app.ui.GuildStore
import app.ui.WindowCallbackRegistry
import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmPathRecordModel
import com.cydator.sdk.feature.view.GmCircleProgressBar
import com.cydator.sdk.feature.view.GmPathRecordSpotView
import gamehelper.dialog.SimulateClickSettingDialog
import java.util.Calendar

/**
 * The auto clicker's bar for recorded plans. To record: after a 3 s countdown every touch on the
 * game is kept (GuildStore.pathRecords) until stopped; saving asks for the plan's settings. To
 * play: after the countdown, at the set time or after the set delay, the touches are sent to the
 * game again, as many rounds as set with the gap between rounds, with the progress shown.
 */
@SuppressLint("ViewConstructor")
class GmSimulateClickRecordDorvoBex(private val activity: Activity, private var playing: Boolean) : FrameLayout(activity) {

    companion object {
        @JvmField
        var listener: ActivityCloseObserver? = null

        @JvmStatic
        fun show(activity: Activity, play: Boolean, listener: ActivityCloseObserver?): GmSimulateClickRecordDorvoBex {
            this.listener = listener
            if (!play || GuildStore.pathRecords == null) {
                GuildStore.pathRecords = GmPathRecordList()
            }
            val bar = GmSimulateClickRecordDorvoBex(activity, play)
            bar.windowManager.addView(bar, bar.params)
            return bar
        }
    }

    @JvmField
    val windowManager: WindowManager = activity.windowManager

    @JvmField
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    )

    @JvmField
    val progressbar: ProgressBar

    private val handler = Handler(Looper.getMainLooper())
    private val countDownView: View
    private val circle: GmCircleProgressBar
    private val actionIcon: ImageView
    private val spotView = GmPathRecordSpotView(activity)
    private var wrapper: WindowCallbackRegistry.WindowCallbackWrapper? = null
    private var running = false
    private var roundsDone = 0

    init {
        ViewHelper.inflateLayout("gamehelper_float_simulate_click_record", this)
        params.gravity = Gravity.TOP or Gravity.START
        params.y = ViewHelper.dpToPx(80f, activity)
        progressbar = ViewHelper.getWidgetView2(this, "gamehelper_record_bar_progress")
        countDownView = ViewHelper.getWidgetView2(this, "gamehelper_record_bar_countdown")
        circle = ViewHelper.getWidgetView2(this, "gamehelper_record_bar_circle")
        actionIcon = ViewHelper.getWidgetView2(this, "gamehelper_record_bar_action")
        for (name in arrayOf("gamehelper_record_bar_action", "gamehelper_record_bar_save", "gamehelper_record_bar_close")) {
            val view = ViewHelper.getWidgetView2<View>(this, name)
            ViewHelper.setOnClick(view, DorvoBexAction(this, view))
        }
        showState()
    }

    /** A tap on one of the bar's buttons. */
    fun handleAction(view: View) {
        when (view.id) {
            ViewHelper.getConfig().getId("gamehelper_record_bar_action") -> if (running) stop() else countDown()
            ViewHelper.getConfig().getId("gamehelper_record_bar_save") -> save()
            else -> close()
        }
    }

    private fun countDown() {
        countDownView.visibility = View.VISIBLE
        circle.post(BackgroundTask(circle, this, countDownView, 8))
    }

    /** The countdown is over: recording or playing begins. */
    fun onCountdownFinished() {
        running = true
        showState()
        if (playing) startPlaying() else startRecording()
    }

    private fun startRecording() {
        val plan = GuildStore.pathRecords ?: GmPathRecordList().also { GuildStore.pathRecords = it }
        plan.recordModelList.clear()
        val window = activity.window
        val installed = WindowCallbackRegistry.WindowCallbackWrapper(window.callback)
        installed.touchListener = WindowCallbackRegistry.TouchListener { event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE ||
                event.actionMasked == MotionEvent.ACTION_UP
            ) {
                val model = GmPathRecordModel()
                model.action = event.actionMasked
                model.x = event.x
                model.y = event.y
                model.time = event.eventTime
                plan.recordModelList.add(model)
            }
        }
        window.callback = installed
        wrapper = installed
    }

    private fun stopRecording() {
        val installed = wrapper ?: return
        if (activity.window.callback === installed) {
            activity.window.callback = installed.delegate
        }
        wrapper = null
    }

    private fun startPlaying() {
        val plan = GuildStore.pathRecords
        if (plan == null || plan.recordModelList.isEmpty()) {
            ViewHelper.showToast("当前方案没有可执行的操作", Toast.LENGTH_SHORT)
            stop()
            return
        }
        roundsDone = 0
        handler.postDelayed({ playRound(plan) }, startDelay(plan))
    }

    /** How long to wait before the first round, by the plan's run mode. */
    private fun startDelay(plan: GmPathRecordList): Long {
        return when (plan.runType) {
            1 -> {
                val now = Calendar.getInstance()
                val at = Calendar.getInstance()
                at.set(Calendar.HOUR_OF_DAY, plan.hour.toIntOrNull() ?: 0)
                at.set(Calendar.MINUTE, plan.minute.toIntOrNull() ?: 0)
                at.set(Calendar.SECOND, plan.second.toIntOrNull() ?: 0)
                at.set(Calendar.MILLISECOND, 0)
                if (at.before(now)) at.add(Calendar.DAY_OF_YEAR, 1)
                at.timeInMillis - now.timeInMillis
            }
            2 -> ((plan.countDownHour.toLongOrNull() ?: 0L) * 3600 + (plan.countDownMinute.toLongOrNull() ?: 0L) * 60 +
                (plan.countDownSecond.toLongOrNull() ?: 0L)) * 1000
            else -> 0L
        }
    }

    private fun playRound(plan: GmPathRecordList) {
        if (!running) return
        val events = ArrayList(plan.recordModelList)
        val duration = TouchInjector.scheduleGesture(events, 0L)
        if (spotView.parent == null) {
            (activity.window.decorView as ViewGroup).addView(spotView, ViewGroup.LayoutParams(-1, -1))
        }
        spotView.play(events)
        val progress = ValueAnimator.ofFloat(0f, duration.toFloat())
        progress.duration = duration
        progress.addUpdateListener(ProgressAnimationListener(maxOf(duration, 1L), this))
        progress.start()
        roundsDone++
        if (plan.loopType == 0 || roundsDone < plan.loopCount) {
            handler.postDelayed({ playRound(plan) }, duration + plan.gapTime)
        } else {
            handler.postDelayed({ stop() }, duration)
        }
    }

    private fun stop() {
        running = false
        handler.removeCallbacksAndMessages(null)
        TouchInjector.cancel()
        stopRecording()
        (spotView.parent as? ViewGroup)?.removeView(spotView)
        showState()
    }

    private fun save() {
        stop()
        val plan = GuildStore.pathRecords
        if (plan == null || plan.recordModelList.isEmpty()) {
            ViewHelper.showToast("还没有录制到操作~", Toast.LENGTH_SHORT)
            return
        }
        SimulateClickSettingDialog.saveCallback = {
            playing = true
            showState()
        }
        SimulateClickSettingDialog().show(activity.fragmentManager, "gm_simulate_click_setting_dialog")
    }

    private fun showState() {
        val icon = when {
            running -> "gamehelper_icon_stop"
            playing -> "gamehelper_icon_play"
            else -> "gamehelper_icon_start"
        }
        actionIcon.setImageDrawable(ViewHelper.getDrawable(icon))
        progressbar.visibility = if (playing) View.VISIBLE else View.GONE
    }

    /** Ends recording or playing, takes the bar away and brings the ball back. */
    fun close() {
        stop()
        windowManager.removeViewImmediate(this)
        (listener as? FloatingBallManager)?.onActivityClosed()
    }
}
