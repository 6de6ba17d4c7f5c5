package com.cydator.sdk.feature.model

/**
 * A shared plan from the SDK's server. content is the plan's JSON (a RecordList, or a
 * GmPathRecordList when it holds "recordModelList"); resolution is "W*H". useStatus: 0 not used, 1
 * used, 2 rated good, 3 rated bad. auditResult: 0 waiting, 1 approved, 2 rejected.
 */
class GmResponseRemoteSimulateClickPlanModel {
    var id: String = ""
    var cover: String = ""
    var title: String = ""
    var author: String = ""
    var described: String = ""
    /**
     * Holds width and height joined by "*", for example "1080*2400". Split on "*" to read them.
     */
    var resolution: String = ""
    var content: String = ""
    var publishAt: String = ""
    var useStatus: Int = 0
    var auditResult: Int = 0
}
