/*
 * Holds one homepage navigation entry and reads ids out of its comma-separated action string,
 * depending on actionType; any other type yields 0 or empty.
 */
package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

data class MPNavigationData(
    val action: String,
    val actionType: Int,
    val createTime: Int,
    val endTime: Long,
    val id: Int,
    val image: String,
    val imageType: Int,
    val startTime: Long,
    val title: String,
    val typeId: Int,
    val yyMobile: String,
    var pageId: String = "",
    var moduleId: String = ""
) : HomepageData{
    // For actionType 100, action holds "sid,ssid"
    fun getSid(): Long {
        if (actionType == 100){
            // Example: "12,34" gives 12; a missing part becomes "0", but non-numeric text throws
            // NumberFormatException.
            return action.split(",").getOrElse(0) { "0" }.toLong()
        }
        return 0
    }

    fun getSsid(): Long {
        if (actionType == 100){
            return action.split(",").getOrElse(1) { "0" }.toLong()
        }
        return 0
    }

    fun getMpSid(): String {
        if (actionType == 1400){
            // Unlike getSid, the part is returned unparsed, so no number conversion can fail.
            return action.split(",").getOrElse(0) { "" }
        }
        return ""
    }

    fun isInShowTime(): Boolean {
        val now = System.currentTimeMillis()
        // Both bounds are inclusive and are compared as epoch milliseconds.
        return startTime <= now && endTime >= now
    }
}
