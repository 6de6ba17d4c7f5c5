package app.floatview

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.ui.tasks.ViewTask
import com.cydator.sdk.feature.model.GmPathRecordModel
import com.cydator.sdk.feature.model.RecordBean

/**
 * Turns plan points and recorded gestures into timed MotionEvents and sends each into the game at
 * its time (ViewTask kind 20). Each call returns how long its events take.
 */
object TouchInjector {
    const val TAP_MS = 50L
    const val DOUBLE_TAP_GAP_MS = 150L
    const val DEFAULT_LONG_PRESS_MS = 1000L
    const val SLIDE_MS = 300L
    private const val SLIDE_STEPS = 10
    private val handler = Handler(Looper.getMainLooper())
    private val token = Any()

    /** Schedules one point of a point plan, startDelay ms from now. */
    @JvmStatic
    fun schedule(bean: RecordBean, startDelay: Long): Long {
        return when (bean.type) {
            2 -> {
                tap(bean.x, bean.y, startDelay, TAP_MS)
                tap(bean.x, bean.y, startDelay + DOUBLE_TAP_GAP_MS, TAP_MS)
                DOUBLE_TAP_GAP_MS + TAP_MS
            }
            3 -> {
                val hold = if (bean.longTime > 0) bean.longTime else DEFAULT_LONG_PRESS_MS
                tap(bean.x, bean.y, startDelay, hold)
                hold
            }
            4 -> {
                val down = SystemClock.uptimeMillis() + startDelay
                send(down, 0L, MotionEvent.ACTION_DOWN, bean.x, bean.y)
                for (i in 1 until SLIDE_STEPS) {
                    val f = i.toFloat() / SLIDE_STEPS
                    send(down, SLIDE_MS * i / SLIDE_STEPS, MotionEvent.ACTION_MOVE, bean.x + (bean.x2 - bean.x) * f, bean.y + (bean.y2 - bean.y) * f)
                }
                send(down, SLIDE_MS, MotionEvent.ACTION_UP, bean.x2, bean.y2)
                SLIDE_MS
            }
            else -> {
                tap(bean.x, bean.y, startDelay, TAP_MS)
                TAP_MS
            }
        }
    }

    /** Schedules recorded touch events, startDelay ms from now, keeping their own spacing. */
    @JvmStatic
    fun scheduleGesture(events: List<GmPathRecordModel>, startDelay: Long): Long {
        if (events.isEmpty()) return 0L
        val start = events[0].time
        var down = SystemClock.uptimeMillis() + startDelay
        for (event in events) {
            val offset = event.time - start
            if (event.action == MotionEvent.ACTION_DOWN) {
                down = SystemClock.uptimeMillis() + startDelay + offset
            }
            send(down, SystemClock.uptimeMillis() + startDelay + offset - down, event.action, event.x, event.y)
        }
        return events[events.size - 1].time - start
    }

    /** Drops every event not sent yet. */
    @JvmStatic
    fun cancel() {
        handler.removeCallbacksAndMessages(token)
    }

    private fun tap(x: Float, y: Float, startDelay: Long, hold: Long) {
        val down = SystemClock.uptimeMillis() + startDelay
        send(down, 0L, MotionEvent.ACTION_DOWN, x, y)
        send(down, hold, MotionEvent.ACTION_UP, x, y)
    }

    private fun send(downTime: Long, offset: Long, action: Int, x: Float, y: Float) {
        val at = downTime + offset
        handler.postAtTime({
            val event = MotionEvent.obtain(downTime, at, action, x, y, 0)
            ViewTask(event, null, 20).run()
            event.recycle()
        }, token, at)
    }
}
