/*
 * Drives a progress bar from an animation whose Float values count up to duration; for example, a
 * value of 1500 with a duration of 3000 gives 1500 / 3000 * 100 = 50.
 */
package app.floatview

import android.animation.ValueAnimator
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordDorvoBex

class ProgressAnimationListener internal constructor (
    private val duration: Long,
    private val dorvoBex: GmSimulateClickRecordDorvoBex
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = (animation.animatedValue as Float) / duration * 100
        dorvoBex.progressbar.progress = progress.toInt()
    }
}
