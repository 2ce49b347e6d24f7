/*
 * Callback run after a live room or H5 navigation is forwarded.
 */
package com.yy.mobile.api

interface LeavingHomeage {
    /**
     * 首页正要被离开
     */
    fun leaveHomepage()
}
