/*
 * Holds one Meipai banner entry and derives its show window and room identifiers from its own
 * fields. isInShowTime compares the current time in epoch milliseconds with startTime and endTime.
 * sid, ssid and mpSid split action on commas, depending on actionType. LineDataMultiType.mpConvert
 * fills in moduleId and pageId.
 */
package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

data class MPBannerData(

    var action: String,

    var actionType: Int,

    var id: Int,

    var image: String,

    val createTime: Int,

    val endTime: Long,

    val imageType: Int,

    val startTime: Long,

    val title: String,

    val typeId: Int,

    val yyMobile: String,

    var moduleId: String = "",

    var pageId: String = ""

) : HomepageData {
    fun isInShowTime(): Boolean {
        val now = System.currentTimeMillis()
        // Both bounds are inclusive, so a banner shows at exactly startTime and at exactly
        // endTime.
        return startTime <= now && endTime >= now
    }

    //actionType 为 100 时，action 形如 "sid,ssid"
    val sid: Long
        get() =
            if (actionType == 100) {
                // For action "123,456", sid is 123. A missing part gives 0, and text that is not a
                // number makes toLong throw NumberFormatException.
                action.split(",".toRegex()).getOrElse(0) { "0" }.toLong()
            } else {
                0L
            }

    val ssid: Long
        get() =
            if (actionType == 100) {
                // For action "123" with no comma, ssid falls back to 0.
                action.split(",".toRegex()).getOrElse(1) { "0" }.toLong()
            } else {
                0L
            }

    //actionType 为 1400 时，取 action 的第一段
    val mpSid: String
        get() =
            if (actionType == 1400) {
                // The first segment is returned as raw text, so an action with no comma comes back
                // whole.
                action.split(",".toRegex()).getOrElse(0) { "" }
            } else {
                ""
            }
}
