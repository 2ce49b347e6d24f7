/*
 * Sends statistics through HiidoSDK with the uid that HPBasicActionHandler supplies. A navigation
 * click is reported under event 51001, label 0001, with the item id, position, page id and module
 * id. Each recommend-dialog action is reported under event 51002 with its own label and the
 * anchor's mp_uid.
 */
package com.yy.mobile.statistic

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.data.meipai.MPNavigationData

object HiidoReportHelper {
    private const val EVENT_HOMEPAGE = "51001"
    private const val EVENT_RECOMMEND_DIALOG = "51002"

    fun sendMPVHolderNavigationStatistic(navData: MPNavigationData, position: Int) {
        report(EVENT_HOMEPAGE, "0001", mapOf("id" to navData.id.toString(), "position" to position.toString(),
                "page_id" to navData.pageId, "module_id" to navData.moduleId))
    }

    /**
     * Exposure uses label 0001, close 0002, click-to-enter 0003 and automatic entry 0004.
     */
    fun reportOnRecomDialogExposure(mpUid: Long) = reportDialog("0001", mpUid)

    fun reportOnCloseRecomDialog(mpUid: Long) = reportDialog("0002", mpUid)

    fun reportOnClickEnterChannel(mpUid: Long) = reportDialog("0003", mpUid)

    fun reportOnAutoEnterChannel(mpUid: Long) = reportDialog("0004", mpUid)

    private fun reportDialog(label: String, mpUid: Long) {
        report(EVENT_RECOMMEND_DIALOG, label, mapOf("mp_uid" to mpUid.toString()))
    }

    private fun report(eventId: String, label: String, properties: Map<String, String>) {
        HiidoSDK.instance().reportTimesEvent(HPBasicActionHandler.getUid(), eventId, label, properties)
    }
}
