package com.cydator.sdk.feature.model

/**
 * The live point plan of the normal-mode bar: its points, the tags of their spot views, and the
 * bar's state.
 */
class GmSpaceLinkerConfig {
    var ruleNumber: Int = 0
    var recordBeanList: ArrayList<RecordBean> = ArrayList()
    var tagList: ArrayList<String> = ArrayList()
    var playStatus: Boolean = false
    var visualStatus: Boolean = true
    var saved: Boolean = false
    var isVerify: Boolean = false
    var savedName: String? = null
    var savedId: String? = null
    var size: Int = 0

    /**
     * ruleNumber is not derived from recordBeanList. Callers must keep the two in step, and
     * nothing stops ruleNumber going negative.
     */
    fun increaseRuleNumber() {
        ruleNumber++
    }

    fun decreaseRuleNumber() {
        ruleNumber--
    }
}
