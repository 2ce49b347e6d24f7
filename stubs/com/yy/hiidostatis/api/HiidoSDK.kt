/*
 * Stand-in for the statistics SDK, which cannot be had here: it computes the device ids from the
 * device, and logs and keeps each event reported instead of sending it.
 */
package com.yy.hiidostatis.api

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Log

class HiidoSDK private constructor() {
    class Event(val uid: Long, val eventId: String, val label: String, val properties: Map<String, String>)

    val events = mutableListOf<Event>()

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @SuppressLint("HardwareIds")
    fun getMac(context: Context): String =
            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                    ?.connectionInfo?.macAddress ?: ""

    fun getHdid(context: Context): String = Integer.toHexString("${getDeviceId(context)}${getMac(context)}".hashCode())

    fun reportTimesEvent(uid: Long, eventId: String, label: String, properties: Map<String, String>) {
        Log.i("HiidoSDK", "event $eventId/$label uid=$uid $properties")
        events.add(Event(uid, eventId, label, properties))
    }

    companion object {
        private val sdk = HiidoSDK()

        @JvmStatic
        fun instance() = sdk
    }
}
