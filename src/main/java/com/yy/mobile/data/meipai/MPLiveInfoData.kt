/*
 * Holds one live-stream entry for the homepage as a data class implementing HomepageData; it adds
 * no logic beyond generated equality, copy and toString.
 */
package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

/**
 * Only pageId and moduleId are var, so they can be set after construction; terminal, pageId and
 * moduleId default to empty.
 */
data class MPLiveInfoData(
     val actId: String,
     val avatar: String,
     val biz: String,
     val coverPic: String,
     val desc: String,
     val liveType: Int,
     val mpUid: Long,
     val name: String,
     val platType: Int,
     val sex: Int,
     val sid: Long,
     val sort: Int,
     val ssid: Long,
     val startTime: Int,
     val tag: String,
     val tagStyle: Int,
     val uid: Long,
     val users: Long,
     val terminal: String = "",
     var pageId: String = "",
     var moduleId: String = ""
): HomepageData
