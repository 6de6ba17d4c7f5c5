package com.cydator.sdk.feature.model

/**
 * One recorded touch event: its action, position and the time since the recording began.
 */
class GmPathRecordModel {
    var action: Int = 0
    var x: Float = 0f
    var y: Float = 0f
    /**
     * GmPathRecordSpotView.play takes the last event's time minus the first as the gesture's
     * duration.
     */
    var time: Long = 0L
}
