/*
 * Recommend-author popup data; the presenter shows the popup only when randomLive is not null.
 */
package com.yy.mobile.data.meipai

data class MPRecommendDialogData(
        var title: String = "",
        var countdown: Long = 0,
        var randomLive: MPLiveInfoData? = null
)
