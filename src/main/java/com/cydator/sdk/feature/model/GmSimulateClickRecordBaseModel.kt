package com.cydator.sdk.feature.model

/**
 * A saved auto-click plan. A blank id means the plan is not stored yet. verifyStatus: -1 not
 * published, 0 under review, 1 published, 2 rejected (reason says why).
 */
open class GmSimulateClickRecordBaseModel {
    var id: String = ""
    var idTime: Long = 0L
    var name: String? = null
    var verifyStatus: Int = -1
    /**
     * Stays empty until the plan is published. It is sent back as the id when the plan is
     * published again.
     */
    var publishId: String = ""
    var reason: String = ""
    var isFromRemote: Boolean = false
    var isModified: Boolean = false
    var isVerify: Boolean = false
}
