/*
 * Robolectric tests that pin down how the home page plugin meets its host. The areas covered are
 * HPBasicActionHandler's routing of clicks to the host listeners, its network check, URL switching
 * by envType, request parameters, count formatting, ContextHolder and row conversion. setUp
 * installs recording listeners before each test, so every handler call that reaches the host
 * appends one string to calls. Each test then compares that list as a whole, which checks both the
 * order of the callbacks and their arguments.
 */
package com.yy.mobile

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import com.yy.mobile.api.HP2HostActionCallback
import com.yy.mobile.api.HP2YYBasicActionCallback
import com.yy.mobile.api.HPApiBrige
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.Host2HPFragmentAction
import com.yy.mobile.api.LeavingHomeage
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.utils.ContextHolder
import com.yy.mobile.utils.RequestParamsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLClassLoader

@RunWith(RobolectricTestRunner::class)
class HostActionsTest {
    /**
     * Each entry names the callback and its arguments, such as "live 1 2", so one list comparison
     * checks what reached the host and in which order.
     */
    private val calls = mutableListOf<String>()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A real, set-up Activity, so the test can tell a handler given an Activity from one given the
     * Application ("mp 31 true" against "mp 32 false").
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        // hasClick is held by HPBasicActionHandler, not by this test instance, so it is reset
        // before each test to keep one test's clicks out of the next.
        HPBasicActionHandler.hasClick.value = false
        // The uid 42 and the logged-in state returned here are what getUid, isLogined and the
        // request parameter "uid" are later expected to give.
        HPBasicActionHandler.setListener(object : HP2YYBasicActionCallback {
            override fun enterLiveRoom(sid: Long, ssid: Long, context: Context?) { calls.add("live $sid $ssid") }
            override fun enterH5page(url: String, context: Context?) { calls.add("h5 $url") }
            override fun enterPersonalCenter() { calls.add("personal") }
            override fun enterSettingPage() { calls.add("settings") }
            override fun loginUid() = 42L
            override fun isLogin() = true
        })
        HPBasicActionHandler.setMPListener(object : HP2HostActionCallback {
            override fun enterLiveRoom(channelId: String, activity: Activity?) { calls.add("mp $channelId ${activity != null}") }
        })
        // The !! relies on a Host2HPFragmentAction being registered with the bridge; an
        // unregistered class gives null, as the last test checks.
        HPApiBrige.getAction(Host2HPFragmentAction::class.java)!!.setLeavingHomepageCB(object : LeavingHomeage {
            override fun leaveHomepage() { calls.add("leave") }
        })
    }

    /**
     * Shadow of the app's ConnectivityManager, used to fake no network or a connected Wi-Fi.
     */
    private fun connectivity() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @Test
    fun enteringARoomCallsTheHostThenLeavesTheHomepage() {
        // A negative sid and an empty channel id are expected to be dropped before the host is
        // called, leaving calls empty and hasClick false.
        HPBasicActionHandler.handleEnterLiveRoom(-1, 2, activity)
        HPBasicActionHandler.handleEnterMPLiveRoom("", activity)
        assertEquals(emptyList<String>(), calls)
        assertEquals(false, HPBasicActionHandler.hasClick.value)

        // Each room entry is expected to be followed by "leave", the homepage-leaving callback.
        HPBasicActionHandler.handleEnterLiveRoom(1, 2, activity)
        HPBasicActionHandler.handleEnterMPLiveRoom("31", activity)
        // Given the Application instead of an Activity, the host is expected to receive a null
        // activity, hence "mp 32 false".
        HPBasicActionHandler.handleEnterMPLiveRoom("32", app)
        // With a null context the H5 entry is expected not to reach the host: the list below has
        // no "h5" entry.
        HPBasicActionHandler.handleEnterH5("https://h5.example", null)
        HPBasicActionHandler.handleEnterFollow()
        HPBasicActionHandler.handleEnterSetting()
        assertEquals(listOf("live 1 2", "leave", "mp 31 true", "leave", "mp 32 false", "leave", "personal", "settings"), calls)
        assertEquals(true, HPBasicActionHandler.hasClick.value)
        assertEquals(listOf(42L, true), listOf(HPBasicActionHandler.getUid(), HPBasicActionHandler.isLogined()))
    }

    @Test
    fun enteringWithTheNetworkDownOnlyToasts() {
        // No active network: both entries are expected to show the toast and call nothing, and
        // hasClick stays false.
        connectivity().setActiveNetworkInfo(null)
        HPBasicActionHandler.handleEnterLiveRoom(1, 2, activity)
        HPBasicActionHandler.handleEnterH5("https://h5.example", activity)
        assertEquals("网络不可用，请确保网络连接畅通再试", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), calls)
        assertEquals(false, HPBasicActionHandler.hasClick.value)
    }

    @Test
    fun envTypeSwitchesEveryUrl() {
        // A class loader with no parent defines UrlSettings anew from target/classes, so its
        // initial value is read apart from any envType set elsewhere.
        val fresh = URLClassLoader(arrayOf(File("target/classes").toURI().toURL()), null).loadClass(UrlSettings::class.java.name)
        assertEquals("http://live.example", fresh.getMethod("getLOLLIPOP_LIVING").invoke(fresh.getField("INSTANCE").get(null)))
        // Values read after each envType change: 0 gives the production hosts, 1 gives live-dev
        // with api-test, and 2 gives live-test with api-test.
        HPBasicActionHandler.envType = 0
        assertEquals(listOf("http://live.example", "http://api.example/nav/recomAnchorPopup/idx/"),
                listOf(UrlSettings.LOLLIPOP_LIVING, UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG))
        HPBasicActionHandler.envType = 1
        assertEquals(listOf("http://live-dev.example", "http://api-test.example/nav/recomAnchorPopup/idx/"),
                listOf(UrlSettings.LOLLIPOP_LIVING, UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG))
        HPBasicActionHandler.envType = 2
        assertEquals(listOf("http://live-test.example", "http://api-test.example"),
                listOf(UrlSettings.LOLLIPOP_LIVING, UrlSettings.HOST_DATA_3G_YY_COM))
    }

    @Test
    fun requestParamsCarryDeviceOperatorAndNetwork() {
        // loadType "2" and page 3 are expected back as strings with a pagesize of "10". ispType
        // "4" and netType "1" are what Robolectric's default telephony and network give, and uid
        // "42" comes from the listener.
        val params = RequestParamsUtil.paramMap("2", 3)
        assertEquals(listOf("android", Build.MODEL, "4", "1", "42", "2", "3", "10"),
                listOf("os", "model", "ispType", "netType", "uid", "loadType", "page", "pagesize").map { params[it] })
        assertEquals(3, listOf("imei", "mac", "hdid").count { params.containsKey(it) })
        // An empty loadType and page 0 are expected to drop exactly those two keys, so the key
        // difference from the first map is that set.
        assertEquals(setOf("loadType", "page"), RequestParamsUtil.paramMap("", 0).let { params.keys - it.keys })

        // SIM operator 46001 plus a connected Wi-Fi are expected to give ispType "2" and netType
        // "2", with both arguments null.
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimOperator("46001")
        connectivity().setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(listOf("2", "2"), RequestParamsUtil.paramMap(null, null).let { listOf(it["ispType"], it["netType"]) })
    }

    @Test
    fun countsFromTenThousandAreShownInTenThousands() {
        // Below 10000 the count is printed as is; from 10000 up it is divided by 10000 with one
        // decimal, so 123456 gives 12.3456, shown as "12.3".
        assertEquals(listOf("9999", "1.0", "12.3"), listOf(9999L, 10000L, 123456L).map { LivingCoreConstant.formatCountNoUnit(it) })
    }

    @Test
    fun contextHolderFindsTheApplicationAndConvertSplitsLiveRows() {
        // With no applicationContext, getContext is expected to fall back to the running
        // Application; after init(activity) it returns that activity.
        ContextHolder.instance.applicationContext = null
        assertSame(app, ContextHolder.instance.getContext())
        ContextHolder.instance.init(activity)
        assertSame(activity, ContextHolder.instance.getContext())
        // Cleared again so later tests see the fallback.
        ContextHolder.instance.applicationContext = null
        val rows = listOf(LineData<HomepageData>(type = 1005, data = listOf(LiveInfoData(7), LiveInfoData(8))),
                LineData(type = 3, name = "title"))
        // The single type 1005 row is expected to become three rows typed 7, 8 and 108, ahead of
        // the untouched type 3 row.
        assertEquals(listOf(7, 8, 108, 3), LineDataMultiType.convert(rows).map { it.type })
        assertNull(HPApiBrige.getAction(Activity::class.java))
    }
}
