package com.cydator.sdk.feature.model

/**
 * One small-window setting, used on the Android level named by targetVersion ("" = every level).
 * Which fields mean something depends on the list it is in: scale (page scale), pipMode (1 floating
 * window, 0 system picture-in-picture), a method to call (name, ";"-separated parameter types and
 * arguments, target class), a delay in ms, or the SurfaceView methods to hook.
 */
class GmSpacePipConfigItem {
    var targetVersion: String = ""
    var scale: Int = 0
    /**
     * Nullable so an item that sets no pipMode can be told apart from one that asks for 0 (system
     * picture-in-picture).
     */
    var pipMode: Int? = null
    var invokeMethodName: String? = null
    /**
     * The ";"-separated types here and the values in invokeMethodArgs must line up one to one.
     */
    var invokeMethodPramsType: String? = null
    var invokeMethodArgs: String? = null
    var invokeMethodTarget: String? = null
    var timeMillis: Long = 0L
    var isHookSurfaceView: Boolean = false
    var hookClassName: String = ""
    var hookMethods: String = ""
}
