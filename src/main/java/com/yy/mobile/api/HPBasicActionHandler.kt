/*
 * Routes homepage navigation requests to callbacks the host registers with setListener and
 * setMPListener, and answers login queries from the same callback. Each enter-room or H5 call
 * stops early if the network is down, then sets hasClick to true, forwards to the callback and
 * tells the bridge's leaving-homepage callback. Until a listener is set, forwards do nothing and
 * login queries return 0 or false.
 */
package com.yy.mobile.api

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.content.Context

import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.impl.Host2HPFragmentImpl
import com.yy.mobile.utils.NetworkUtils
import com.yy.mobile.utils.ScreenUtil

object HPBasicActionHandler {
    const val TAG = "HPBasicActionHandler"

    //进入直播间或H5页面时置为true
    val hasClick = MutableLiveData<Boolean>()

    private var sListener: HP2YYBasicActionCallback? = null
    private var sHostListener: HP2HostActionCallback? = null

    fun setListener(listener: HP2YYBasicActionCallback) {
        sListener = listener
    }

    fun setMPListener(listener: HP2HostActionCallback) {
        sHostListener = listener
    }

    /**
     * 进入直播间
     */
    fun handleEnterLiveRoom(sid: Long, ssid: Long, context: Context?) {
        HPLog.info(TAG, "handleEnterLiveRoom: params: sid = $sid, ssid = $ssid")
        // checkNetwork returns true when offline, having already shown a toast if a context
        // exists, so true means stop here.
        if (checkNetwork(context)) {
            return
        }
        // Negative ids are dropped silently after the network check, so the user sees no toast and
        // hasClick is left unchanged.
        if (sid < 0 || ssid < 0) {
            return
        }
        // LiveData.setValue must run on the main thread, so these handlers have to be called from
        // it.
        hasClick.value = true
        sListener?.enterLiveRoom(sid, ssid, context)
        remindHostLeavingHomepage()
    }

    /**
     * 进入直播间
     */
    fun handleEnterMPLiveRoom(channelId: String, context: Context?) {
        HPLog.info(TAG, "handleEnterMPLiveRoom: params: channelId = $channelId")
        if (checkNetwork(context)) {
            return
        }
        if (channelId.isEmpty()) {
            return
        }
        hasClick.value = true
        // Only an Activity is passed on; any other context, including null, reaches the host as
        // null.
        if (context is Activity) {
            sHostListener?.enterLiveRoom(channelId, context)
        } else {
            sHostListener?.enterLiveRoom(channelId, null)
        }
        remindHostLeavingHomepage()
    }

    /**
     * 进入H5 页面
     */
    fun handleEnterH5(url: String, context: Context?) {
        HPLog.info(TAG, "handleEnterH5: url = $url")
        if (checkNetwork(context)) {
            return
        }
        hasClick.value = true
        sListener?.enterH5page(url, context)
        remindHostLeavingHomepage()
    }

    /**
     * 提示宿主，应用首页要被离开了
     */
    private fun remindHostLeavingHomepage() {
        HPLog.info(TAG, "remindHostLeavingHomepage")
        (HPApiBrige.getAction(Host2HPFragmentAction::class.java) as? Host2HPFragmentImpl)?.let {
            it.leavingHomeage?.leaveHomepage()
        }
    }

    /**
     * 进入个人中心
     */
    fun handleEnterFollow() {
        HPLog.info(TAG, "handleEnterFollow")
        sListener?.enterPersonalCenter()
    }

    /**
     * 进入设置页面
     */
    fun handleEnterSetting() {
        HPLog.info(TAG, "handleEnterSetting")
        sListener?.enterSettingPage()
    }

    /**
     * 获取当前登录UID
     */
    fun getUid() = sListener?.loginUid() ?: 0L

    /**
     * 是否已登录
     */
    fun isLogined() = sListener?.isLogin() ?: false

    private fun checkNetwork(context: Context?): Boolean {
        return if (!NetworkUtils.isNetworkAvailable(context)) {
            context?.let { ScreenUtil.toast(it, "网络不可用，请确保网络连接畅通再试") }
            true
        } else {
            false
        }
    }

    /**
     * The default 0 never calls UrlSettings.init; only an explicit assignment does, before the
     * value is stored.
     */
    var envType: Int = 0
        set(value) {
            UrlSettings.init(value)
            field = value
        }
}
