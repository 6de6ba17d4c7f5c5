package com.cydator.sdk.feature.model

/**
 * A point plan: the points in the order they are played.
 */
class RecordList : GmSimulateClickRecordBaseModel() {
    /**
     * Index order is playback order, so reordering the list changes the plan.
     */
    var list: ArrayList<RecordBean> = ArrayList()
}
