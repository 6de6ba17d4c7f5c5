package com.cydator.sdk.feature.model

/**
 * One point of a point plan. type: 1 single tap, 2 double tap, 3 long press (longTime ms), 4 slide
 * from x,y to x2,y2. tag and tag2 name the spot views that show the point(s) on screen.
 */
class RecordBean {
    var type: Int = 1
    var tag: String? = null
    var tag2: String? = null
    var x: Float = 0f
    var y: Float = 0f
    /**
     * x2 and y2 matter only for type 4, and longTime only for type 3. For other types they stay 0.
     */
    var x2: Float = 0f
    var y2: Float = 0f
    var name: String = ""
    var longTime: Long = 0L
}
