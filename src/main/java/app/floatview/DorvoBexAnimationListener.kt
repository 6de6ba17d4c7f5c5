/*
 * Moves floating windows sideways while a ValueAnimator runs, or passes the animation's progress
 * to a callback. The mode given at construction decides how target is cast. Modes 0, 1 and 2 each
 * expect one bar type and write the animated value into that window's x position. Any other mode
 * expects a (Float) -> Unit function that receives animatedFraction.
 */
package app.floatview

import android.animation.ValueAnimator
import com.cydator.sdk.feature.floatview.GmDorvoBex
import com.cydator.sdk.feature.floatview.GmRecordDorvoBex
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex

/**
 * 悬浮球拖拽动画监听器
 */
class DorvoBexAnimationListener internal constructor (
    private val target: Any,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Float values, and target must match mode, or a cast throws
     * ClassCastException; toInt truncates, so an animated 123.9 puts the window at x = 123.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val bar = target as GmDorvoBex
                val v = animation.animatedValue as Float
                bar.params.x = v.toInt()
                bar.windowManager.updateViewLayout(bar, bar.params)
            }

            1 -> {
                val bar = target as GmRecordDorvoBex
                val value = animation.animatedValue as Float
                bar.params.x = value.toInt()
                bar.windowManager.updateViewLayout(bar, bar.params)
            }

            2 -> {
                val bar = target as GmSimulateClickRecordDorvoBex
                val value = animation.animatedValue as Float
                bar.params.x = value.toInt()
                bar.windowManager.updateViewLayout(bar, bar.params)
            }

            else -> {
                @Suppress("UNCHECKED_CAST") // 不报错!
                val floatCallback = target as (Float) -> Unit
                floatCallback(animation.animatedFraction)
            }
        }
    }
}
