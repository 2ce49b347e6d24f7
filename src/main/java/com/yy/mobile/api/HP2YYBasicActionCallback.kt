package com.yy.mobile.api

import android.content.Context

/**
 * Implemented by the host and registered through HPBasicActionHandler.setListener.
 */
interface HP2YYBasicActionCallback {
    /**
     * context may be null on both enter calls, so implementations must cope without one.
     */
    fun enterLiveRoom(sid: Long, ssid: Long, context: Context?)

    fun enterH5page(url: String, context: Context?)

    fun enterPersonalCenter()

    fun enterSettingPage()

    fun loginUid(): Long

    fun isLogin(): Boolean
}
