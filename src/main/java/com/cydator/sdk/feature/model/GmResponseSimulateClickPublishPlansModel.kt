package com.cydator.sdk.feature.model

/**
 * Review state the server holds for one of the player's published plans (status as verifyStatus).
 */
class GmResponseSimulateClickPublishPlansModel {
    var id: String = ""
    var status: Int = 0
    /**
     * Only meaningful when status is 2 (rejected).
     */
    var reason: String = ""
}
