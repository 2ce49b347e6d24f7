package com.yy.mobile.api

import android.app.Activity

/**
 * Implemented by the host and registered through HPBasicActionHandler.setMPListener.
 */
interface HP2HostActionCallback {
    /**
     * activity may be null, so an implementation cannot count on one to start the room from.
     */
    fun enterLiveRoom(channelId: String, activity: Activity?)
}
