/*
 * Drives the plugin's home fragment end to end under Robolectric. It points UrlSettings at the
 * given server and installs host listeners that only print. It then attaches the fragment, marks
 * it visible, and polls the main looper until the list has rows and the recommend dialog exists,
 * before printing both.
 */
package com.yy.mobile.example

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.yy.mobile.api.HP2HostActionCallback
import com.yy.mobile.api.HP2YYBasicActionCallback
import com.yy.mobile.api.HPApiBrige
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.Host2HPFragmentAction
import com.yy.mobile.api.LeavingHomeage
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: does a host app's part with the home page plugin, against the home page server that
 * -Dhomepage.server names, and prints what the screen shows. Run by the README's start command;
 * not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        // error() throws, ending the run before any fragment is built.
        val server = System.getProperty("homepage.server") ?: error("give -Dhomepage.server=http://localhost:PORT")
        // Set before the fragment is created, so its first requests already go to the given
        // server.
        UrlSettings.LOLLIPOP_HOME_PAGE = server
        UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG = "$server/nav/recomAnchorPopup/idx/"

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val action = HPApiBrige.getAction(Host2HPFragmentAction::class.java)!!
        HPBasicActionHandler.setListener(object : HP2YYBasicActionCallback {
            override fun enterLiveRoom(sid: Long, ssid: Long, context: Context?) = println("host: enter live room $sid/$ssid")
            override fun enterH5page(url: String, context: Context?) = println("host: open $url")
            override fun enterPersonalCenter() = println("host: open the personal centre")
            override fun enterSettingPage() = println("host: open the settings")
            override fun loginUid() = 0L
            override fun isLogin() = false
        })
        HPBasicActionHandler.setMPListener(object : HP2HostActionCallback {
            override fun enterLiveRoom(channelId: String, activity: Activity?) = println("host: enter channel $channelId")
        })
        action.setLeavingHomepageCB(object : LeavingHomeage {
            override fun leaveHomepage() = println("host: the home page is left")
        })
        // commitNow attaches the fragment synchronously, so its view exists when the list is
        // looked up below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, action.yYHomeFragment).commitNow()
        // Visibility is set only after the fragment is attached.
        action.yYHomeFragment.userVisibleHint = true

        val list = action.yYHomeFragment.view!!.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)
        // At most 100 rounds. Each one advances the fake clock 100 ms and sleeps 50 ms of real
        // time, so work off the main thread can finish. The loop stops once rows exist and the
        // dialog is found in the framework fragment manager, not the support one.
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (list.adapter!!.itemCount > 0 && activity.fragmentManager.findFragmentByTag("RecommendAuthorDialog") != null) break
            Thread.sleep(50)
        }
        (list.adapter as HomeContentAdapter).items.forEachIndexed { i, row ->
            println("row $i: type ${row.type} ${row.name} ${describe(row.data)}")
        }
        // The dialog may never appear; then nothing is printed for it.
        activity.fragmentManager.findFragmentByTag("RecommendAuthorDialog")?.view?.let {
            println("dialog: " + it.findViewById<TextView>(R.id.tv_recommend_title).text + ", " +
                    it.findViewById<TextView>(R.id.tv_live_title).text + ", " + it.findViewById<TextView>(R.id.tv_go_watching).text)
        }
        // Runs whatever was posted with up to a minute's delay before the run ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
    }

    /**
     * Lists are described item by item, joined with commas; any other type gives an empty string.
     */
    private fun describe(item: Any?): String = when (item) {
        is MPLiveInfoData -> "${item.name} (${item.users} online)"
        is MPBannerData -> "banner ${item.title}"
        is MPNavigationData -> "nav ${item.title}"
        is List<*> -> item.joinToString(", ") { describe(it) }
        else -> ""
    }
}
