package com.cydator.sdk.feature.model

/**
 * A recorded plan: the player's gestures and how to replay them. loopType 0 loops without end, 1
 * plays loopCount times; gapTime ms between rounds; runType 0 now, 1 at hour:minute:second, 2 after
 * the countdown.
 */
class GmPathRecordList : GmSimulateClickRecordBaseModel(), Cloneable {
    var recordModelList: ArrayList<GmPathRecordModel> = ArrayList()
    var loopType: Int = 1
    var loopCount: Int = 1
    var gapTime: Long = 300L
    var runType: Int = 0
    var hour: String = "00"
    var minute: String = "00"
    var second: String = "00"
    var countDownHour: String = "00"
    var countDownMinute: String = "00"
    var countDownSecond: String = "10"

    public override fun clone(): GmPathRecordList {
        val copy = super.clone() as GmPathRecordList
        // super.clone() is shallow, so the copy would share this plan's list. A new ArrayList lets
        // the copy add or remove gestures without changing this plan, but the GmPathRecordModel
        // items themselves are still shared.
        copy.recordModelList = ArrayList(recordModelList)
        return copy
    }

    override fun toString(): String =
        "GmPathRecordList(name=$name, gestures=${recordModelList.size}, loopType=$loopType, loopCount=$loopCount, " +
            "gapTime=$gapTime, runType=$runType, at=$hour:$minute:$second, countDown=$countDownHour:$countDownMinute:$countDownSecond)"
}
