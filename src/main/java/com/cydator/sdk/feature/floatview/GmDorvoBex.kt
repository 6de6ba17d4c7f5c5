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
import android.widget.Toast
import app.floatview.DorvoBexAnimationListener
import app.floatview.LinkerRecordManager
import app.floatview.PathRecordPlayer
import app.floatview.TouchInjector
import app.gamehelper.box.FloatingBallManager
import app.ui.AnimationHelper
import app.ui.AnimatorEndListener
import app.ui.SpaceLinkerConfigCache
import app.ui.SpotViewRegistry
import app.ui.tasks.ViewAnimationUpdater
import app.ui.tasks.ViewTask
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordBean
import com.cydator.sdk.feature.model.RecordList
import gamehelper.callback.ClickTypeListener
import gamehelper.callback.InputDialogListener
import gamehelper.dialog.ClickActionListener
import gamehelper.dialog.ClickGuideDialog
import gamehelper.dialog.ClickInputDialog
import gamehelper.dialog.ClickTypeDialog
import gamehelper.dialog.SetTimeDialog
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * The auto clicker's bar for point plans, in its own window over the game: add a point (tap,
 * double tap, long press, slide), remove the last, hide or show the points, read the guide, save
 * the plan under a name, play and stop it, fold the bar, close it. It can be dragged and snaps to
 * the nearest side.
 */
@SuppressLint("ViewConstructor")
class GmDorvoBex(private val activity: Activity) : FrameLayout(activity), ClickTypeListener, InputDialogListener {

    companion object {
        @JvmField
        var callback: ActivityCloseObserver? = null

        @JvmField
        var activityRef: WeakReference<Activity>? = null

        const val POINT_GAP_MS = 300L
    }

    @JvmField
    val overlayView: View = FrameLayout(activity)

    @JvmField
    val windowManager: WindowManager = activity.windowManager

    @JvmField
    val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
    )

    @JvmField
    var iconHeight = 0

    @JvmField
    var contentHeight = 0

    @JvmField
    val config: GmSpaceLinkerConfig = SpaceLinkerConfigCache.getConfig(activity)

    private val handler = Handler(Looper.getMainLooper())
    private val playIcon: ImageView
    private val eyeIcon: ImageView
    private val content: View
    private var downX = 0f
    private var downY = 0f
    private var grabX = 0
    private var grabY = 0
    private var dragged = false

    init {
        ViewHelper.inflateLayout("gamehelper_float_dorvobex", this)
        params.gravity = Gravity.TOP or Gravity.START
        params.y = ViewHelper.dpToPx(80f, activity)
        content = ViewHelper.getWidgetView2(this, "gamehelper_dorvobex_content")
        playIcon = ViewHelper.getWidgetView2(this, "gamehelper_dorvobex_play")
        eyeIcon = ViewHelper.getWidgetView2(this, "gamehelper_dorvobex_eye")
        val fold: ImageView = ViewHelper.getWidgetView2(this, "gamehelper_dorvobex_fold")
        post(ViewTask(this, fold, 15))
        post(ViewTask(this, content, 16))
        ViewHelper.getWidgetView2<View>(this, "gamehelper_dorvobex_add").setOnClickListener {
            if (config.isVerify) {
                ViewHelper.showToast("审核状态不可操作~", Toast.LENGTH_SHORT)
            } else if (!stopIfRunning(config, playIcon)) {
                ClickTypeDialog.dialogListener = this
                ClickTypeDialog().show(activity.fragmentManager, "gm_click_type_dialog")
            }
        }
        ViewHelper.getWidgetView2<View>(this, "gamehelper_dorvobex_remove")
            .setOnClickListener(ClickActionListener(config, this, playIcon, activity, 1))
        eyeIcon.setOnClickListener { ViewTask(config, eyeIcon, 17).run() }
        playIcon.setOnClickListener { if (!stopIfRunning(config, playIcon)) play() }
        ViewHelper.getWidgetView2<View>(this, "gamehelper_dorvobex_save").setOnClickListener { save() }
        ViewHelper.getWidgetView2<View>(this, "gamehelper_dorvobex_guide").setOnClickListener {
            ClickGuideDialog().show(activity.fragmentManager, "gm_click_guide_dialog")
        }
        ViewHelper.getWidgetView2<View>(this, "gamehelper_dorvobex_close").setOnClickListener { close() }
        fold.setOnClickListener { toggleFold() }
        if (config.recordBeanList.isNotEmpty() && config.tagList.isEmpty()) {
            respawn()
        }
    }

    /** Puts the points of the config on screen again (a plan applied from the list). */
    private fun respawn() {
        for (bean in config.recordBeanList) {
            if (bean.type == 4) {
                PathRecordPlayer.play(config, activity, bean)
            } else {
                LinkerRecordManager.addLinkerRecord(LinkerRecordManager.INSTANCE, config, activity, bean.type, 0L, bean, 0)
            }
        }
    }

    override fun onFirstButton() {
        LinkerRecordManager.addLinkerRecord(LinkerRecordManager.INSTANCE, config, activity, 1, 0L, null, 0)
    }

    override fun onSecondButton() {
        LinkerRecordManager.addLinkerRecord(LinkerRecordManager.INSTANCE, config, activity, 2, 0L, null, 0)
    }

    override fun onThirdButton() {
        SetTimeDialog.config = config
        SetTimeDialog().show(activity.fragmentManager, "gm_set_time_dialog")
    }

    override fun onFourthButton() {
        config.increaseRuleNumber()
        val bean = RecordBean()
        bean.type = 4
        bean.name = config.ruleNumber.toString()
        val width = activity.window.decorView.width.toFloat()
        val height = activity.window.decorView.height.toFloat()
        bean.x = width / 2 - ViewHelper.dpToPx(60f, activity)
        bean.y = height / 2
        bean.x2 = width / 2 + ViewHelper.dpToPx(60f, activity)
        bean.y2 = height / 2
        config.recordBeanList.add(bean)
        PathRecordPlayer.play(config, activity, bean)
    }

    /** Stops a running plan; true when one was running. */
    fun stopIfRunning(config: GmSpaceLinkerConfig, imageView: ImageView): Boolean {
        if (!config.playStatus) return false
        config.playStatus = false
        handler.removeCallbacksAndMessages(null)
        TouchInjector.cancel()
        imageView.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_play"))
        return true
    }

    private fun play() {
        if (config.recordBeanList.isEmpty()) {
            ViewHelper.showCustomToast("当前暂无点位")
            return
        }
        config.playStatus = true
        playIcon.setImageDrawable(ViewHelper.getDrawable("gamehelper_icon_download"))
        AnimationHelper.INSTANCE.bounce(content, 300L, AnimatorEndListener(config, playIcon, content as ViewGroup), 1f, 0.9f, 1f)
        playRound()
    }

    /** One pass over the points, in order, then the next pass while the plan is playing. */
    private fun playRound() {
        if (!config.playStatus) return
        var at = 0L
        for (bean in ArrayList(config.recordBeanList)) {
            at += TouchInjector.schedule(bean, at) + POINT_GAP_MS
        }
        handler.postDelayed({ playRound() }, at)
    }

    private fun save() {
        if (config.isVerify) {
            ViewHelper.showToast("审核状态不可操作~", Toast.LENGTH_SHORT)
            return
        }
        if (config.recordBeanList.isEmpty()) {
            ViewHelper.showCustomToast("当前暂无点位")
            return
        }
        stopIfRunning(config, playIcon)
        val savedId = config.savedId
        val dialog = if (savedId.isNullOrEmpty()) {
            ClickInputDialog.FACTORY.createNew(activity.fragmentManager, config, "", this)
        } else {
            ClickInputDialog.FACTORY.create(activity.fragmentManager, config, savedId, config.savedName ?: "", this)
        }
        dialog.showDialog()
    }

    /** Saving a plan that is already stored keeps its new name and, when they changed, its points. */
    override fun onRename(name: String) {
        val id = config.savedId ?: return
        val record = app.ui.AutoClickRecordStore.getRecords().firstOrNull { it.id == id } ?: return
        val gson = com.google.gson.Gson()
        if (gson.toJson(record.list) != gson.toJson(config.recordBeanList)) {
            record.list = ArrayList(config.recordBeanList)
            record.isModified = true
        }
        record.name = name
        app.ui.AutoClickRecordStore.saveOrUpdateRecord(record)
        config.savedName = name
    }

    override fun onSaved(saved: kotlin.Pair<ArrayList<RecordList>, RecordList>) {
        config.saved = true
        config.savedId = saved.second.id
        config.savedName = saved.second.name
        ViewHelper.showToast("保存成功", Toast.LENGTH_SHORT)
    }

    private fun toggleFold() {
        val folded = content.visibility != View.VISIBLE
        val animator = if (folded) ValueAnimator.ofInt(iconHeight, contentHeight) else ValueAnimator.ofInt(contentHeight, iconHeight)
        animator.addUpdateListener(ViewAnimationUpdater(content, 2))
        animator.duration = 200L
        if (folded) content.visibility = View.VISIBLE
        animator.start()
        if (!folded) postDelayed({ content.visibility = View.GONE }, 200L)
    }

    /** Takes the points and the bar off the screen, forgets the plan and brings the ball back. */
    fun close() {
        stopIfRunning(config, playIcon)
        for (tag in ArrayList(config.tagList)) {
            SpotViewRegistry.removeSpot(tag)
            SpotViewRegistry.removeSwipeSpot(tag)
        }
        config.tagList.clear()
        // the next "new" plan starts empty
        config.recordBeanList = ArrayList()
        config.ruleNumber = 0
        config.savedId = null
        config.savedName = null
        config.saved = false
        config.isVerify = false
        (overlayView.parent as? ViewGroup)?.removeView(overlayView)
        windowManager.removeViewImmediate(this)
        (callback as? FloatingBallManager)?.onActivityClosed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                grabX = params.x
                grabY = params.y
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> if (Math.hypot((event.rawX - downX).toDouble(), (event.rawY - downY).toDouble()) > 20) {
                dragged = true
                return true
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // a drag that starts on a part of the bar no child takes comes here without
                // passing onInterceptTouchEvent
                dragged = true
                params.x = grabX + (event.rawX - downX).toInt()
                params.y = grabY + (event.rawY - downY).toInt()
                windowManager.updateViewLayout(this, params)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragged) snapToSide()
        }
        return true
    }

    private fun snapToSide() {
        val screenWidth = activity.window.decorView.width
        val target = if (params.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
        val animator = ValueAnimator.ofFloat(params.x.toFloat(), target.toFloat())
        animator.addUpdateListener(DorvoBexAnimationListener(this, 0))
        animator.duration = 200L
        animator.start()
    }
}
