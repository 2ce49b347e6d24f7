/*
 * Builds the string map of device, network and paging parameters for requests, reading the shared
 * context from ContextHolder. paramMap mixes fixed values with the imei, ispType and netType
 * getters, and ispType goes through getOperator, which caches the SIM operator code in a volatile
 * field. Without a context, these values fall back to empty, 4 or "1".
 */
package com.yy.mobile.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.api.HPBasicActionHandler

object RequestParamsUtil {

    fun paramMap(loadType: String?, pageNo: Int?): Map<String, String> {
        val map = HashMap<String, String>()
        //系统类型
        map.put("os", "android")
        //系统版本
        map.put("osVersion", Build.VERSION.RELEASE)
        //APP版本
        map.put("yyVersion", "0.0.0")
        //手机型号
        map.put("model", Build.MODEL)
        //运行商
        map.put("ispType", "" + ispType)
        //网络类型
        map.put("netType", netType)
        //包渠道名
        map.put("channel", "official")
        //登录态
        map.put("uid","${HPBasicActionHandler.getUid()}")
        //IMEI码
        map.put("imei", imei)
        //SDK版本
        map.put("sdkVersion", "0.0.0")
        //手机wifi mac地址
        var context = ContextHolder.instance.getContext();
        // Without a context, mac and hdid are left out of the map instead of being set to empty.
        if(null != context){
            map.put("mac", HiidoSDK.instance().getMac(context))
            map.put("hdid", HiidoSDK.instance().getHdid(context))
        }


        map.put("pagesize", "10")
        map.put("appid", "mp")
        // A null or empty loadType adds no key, and so does a null, zero or negative pageNo;
        // pageNo 3 gives page "3", while pageNo 0 gives no page key.
        if (loadType != null && loadType.length > 0) {
            map.put("loadType", loadType)
        }
        if (pageNo != null && pageNo > 0) {
            map.put("page", "" + pageNo)
        }
        return map
    }

    private val imei: String
        get() {
            val context = ContextHolder.instance.getContext()
            if (context != null) {
                val imei = HiidoSDK.instance().getDeviceId(context)
                // A null or empty device id becomes an empty string, so the map never receives
                // null here.
                return if (imei == null || imei.length == 0) "" else imei
            }

            return ""
        }

    @Volatile
    private var sSimOperator: String? = null

    private fun getSimOperator(c: Context): String {
        val tm = c
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.simOperator
    }

    fun getOperator(c: Context): String {
        // The operator is looked up only while the cached value counts as empty for StringUtil,
        // and that cached value is then reused across calls.
        if (StringUtil.isEmptyString(sSimOperator)) {
            sSimOperator = getSimOperator(c)
        }
        // 缓存数据
        val simOperator = sSimOperator
        if (FP.empty(simOperator))
            return "Unknown"
        // Matching is by prefix of the operator code, so longer codes sharing a listed prefix map
        // the same way, and any other prefix falls through to "Unknown".
        if (simOperator!!.startsWith("46003") || simOperator.startsWith("46005")) {
            // CTL
            return "CTL"
        } else if (simOperator.startsWith("46001") || simOperator.startsWith("46006")) {
            // UNICOM
            return "UNICOM"
        } else if (simOperator.startsWith("46000") || simOperator.startsWith("46002") || simOperator.startsWith("46007") || simOperator.startsWith("46020")) {
            return "CMCC"
        } else
            return "Unknown"
    }

    /**
     * ispType：1 移动，2 联通，3 电信，4 未知
     * @return
     */
    val ispType: Int
        get() {
            // Starts at 4 and stays 4 without a context or when getOperator returns "Unknown"; a
            // code starting 46001 maps to UNICOM and so gives 2.
            var ispType = 4
            val context = ContextHolder.instance.getContext()
            if (context != null) {
                val operator = getOperator(context)
                if ("CMCC" == operator) {
                    ispType = 1
                } else if ("UNICOM" == operator) {
                    ispType = 2
                } else if ("CTL" == operator) {
                    ispType = 3
                }
            }
            return ispType
        }

    // 2 表示 WiFi 已连接，否则为 1
    val netType: String
        get() {
            val context = ContextHolder.instance.getContext()
            var netType: String
            // Nullable casts and calls let a null context or a missing service fall through to
            // "1", the same as a disconnected Wi-Fi.
            val cmg = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            var active = cmg?.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(null != active && active.isConnected){
                netType = "2";
            }else {
                netType = "1";
            }
            return netType
        }
}
