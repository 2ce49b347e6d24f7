/*
 * Robolectric tests that drive the home screen end to end against a local HomepageServer fed from
 * JSON stub files. setUp runs RxJava io work on the calling thread, points UrlSettings at the stub
 * server, and installs a host listener that records every room, H5 and personal-centre entry. Each
 * test then adds a HomeContentFragment and advances the main looper so that results delivered
 * through observeOn arrive. The tests cover row conversion, view holder mapping, refresh and
 * paging, empty and failed loads, the host entry, the recommend dialog and navigation items.
 */
package com.yy.mobile

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.api.HP2YYBasicActionCallback
import com.yy.mobile.api.HPApiBrige
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.Host2HPFragmentAction
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.impl.Host2HPFragmentImpl
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.ui.homepage.HomeContentFragment
import com.yy.mobile.ui.subnav.SubNavActivity
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.ui.viewholder.NavigationViewAdapter
import com.yy.mobile.ui.viewholder.factory.BannerViewHolder
import com.yy.mobile.ui.viewholder.factory.HomeViewHolder
import com.yy.mobile.ui.viewholder.factory.LivesViewHolder
import com.yy.mobile.ui.viewholder.factory.MarginViewHolder
import com.yy.mobile.ui.viewholder.factory.NavigationViewHolder
import com.yy.mobile.ui.viewholder.factory.NoMoreViewHolder
import com.yy.mobile.ui.viewholder.factory.TitleViewHolder
import com.yy.mobile.ui.widget.RecommendAuthorDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.HomepageServer
import java.io.File
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var server: HomepageServer
    private lateinit var activity: FragmentActivity
    /**
     * Holds entries such as "live sid ssid", "h5 url" and "personal" in call order; tests compare
     * it exactly.
     */
    private val entered = mutableListOf<String>()

    @Before
    fun setUp() {
        // With trampoline, the presenter's fromCallable runs at subscription on the test thread;
        // deliveries still go through the main looper, which is why tests call idle.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = serve("stubs/homepage.json")
        // Cleared so that each test's event list holds only its own reports.
        HiidoSDK.instance().events.clear()
        HPBasicActionHandler.setListener(object : HP2YYBasicActionCallback {
            override fun enterLiveRoom(sid: Long, ssid: Long, context: Context?) { entered.add("live $sid $ssid") }
            override fun enterH5page(url: String, context: Context?) { entered.add("h5 $url") }
            override fun enterPersonalCenter() { entered.add("personal") }
            override fun enterSettingPage() {}
            // This uid appears as the third field of every string built by events().
            override fun loginUid() = 42L
            override fun isLogin() = true
        })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        // Removes the io scheduler hook so it does not carry into other tests.
        RxJavaPlugins.reset()
    }

    /**
     * The server is started with port 0 and the URLs use the port it reports. Both URLs are
     * global, so a server started later serves all the requests that follow.
     */
    private fun serve(dataFile: String) = HomepageServer(File(dataFile), 0).also {
        val host = "http://${InetAddress.getLoopbackAddress().hostAddress}:${it.port}"
        UrlSettings.LOLLIPOP_HOME_PAGE = host
        UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG = "$host/nav/recomAnchorPopup/idx/"
    }

    /**
     * Runs main-looper tasks due within millis of virtual time: 100 ms covers a delivered answer,
     * 2500 ms a refresh animation, and 60000 ms a dialog countdown.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun show(fragment: HomeContentFragment = HomeContentFragment.newInstance(
            LiveNavInfo(0, "idx"), SubLiveNavItem(0, "", "idx", 0, 0), 0), on: FragmentActivity = activity): HomeContentFragment {
        // commitNow attaches the fragment synchronously, and idle then lets the first page's
        // answer reach the list.
        on.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    private fun HomeContentFragment.list() = view!!.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)

    private fun HomeContentFragment.items() = (list().adapter as HomeContentAdapter).items

    private fun HomeContentFragment.shows(id: Int) = view!!.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Page requests are those with a page key; the recommend popup request has none, and the
     * dialog test counts those requests this way.
     */
    private fun pages() = server.requests.filter { it.containsKey("page") }

    @Test
    fun firstLoadShowsConvertedRowsWithTheirSpans() {
        val fragment = show()
        // There are 22 entries: the stub's rows interleaved with 108 rows, and no 109 row, because
        // page 1 is not the last page.
        assertEquals(listOf(10000, 108, 10001, 108, 101, 108, 10002, 10002, 10002, 10002, 108, 108, 1, 108, 2, 108, 4, 108, 8,
                108, 1005, 1005), fragment.items().map { it.type })
        val query = pages().single()
        // loadType "2" is the presenter's default; page 1, biz and subbiz "idx" come from the
        // default nav and sub-nav.
        assertEquals(listOf("2", "1", "idx", "idx"), listOf(query["loadType"], query["page"], query["biz"], query["subbiz"]))
        val live = fragment.items()[6].data as MPLiveInfoData
        // Position 6 is the first 10002 entry; its pageId joins biz and subbiz.
        assertEquals(listOf("idx_idx", "4"), listOf(live.pageId, live.moduleId))
        val lookup = (fragment.list().layoutManager as GridLayoutManager).spanSizeLookup
        // The grid has two spans: the banner (0), title (4) and margin (10) take full width, while
        // the live entries 10002 (6) and 1 (12) take one span each.
        assertEquals(listOf(2, 2, 1, 2, 1), listOf(0, 4, 6, 10, 12).map { lookup.getSpanSize(it) })
        assertTrue(fragment.shows(R.id.srl_home_refresh) && !fragment.shows(R.id.loading_progress))
    }

    @Test
    fun everyRegisteredRowTypeIsShownByItsViewHolder() {
        val fragment = show()
        fragment.loadMoreHomepageData()
        idle()
        val adapter = fragment.list().adapter as HomeContentAdapter
        // Holders are created directly through the adapter for every position; associate keeps the
        // last holder of each type.
        val holders = fragment.items().indices.associate { position ->
            val holder = adapter.onCreateViewHolder(fragment.list(), adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            fragment.items()[position].type to holder as HomeViewHolder
        }
        val expected = mapOf(BannerViewHolder::class to listOf(1006, 10000, 10010), TitleViewHolder::class to listOf(101),
                LivesViewHolder::class to listOf(1, 2, 4, 8, 10002, 1005, 1007, 1008, 2019, 2026, 20251),
                MarginViewHolder::class to listOf(108), NoMoreViewHolder::class to listOf(109),
                NavigationViewHolder::class to listOf(1011, 10001))
        expected.forEach { (holderClass, types) -> types.forEach { assertEquals("$it", holderClass, holders.getValue(it)::class) } }
        // The 10000 banner row shows two images, one per banner that passes isInShowTime.
        assertEquals(2, (holders.getValue(10000).itemView as LinearLayout).childCount)
        assertEquals("Hot", (holders.getValue(101).itemView as TextView).text)
        assertEquals(4, ((holders.getValue(10001).itemView as RecyclerView).adapter as NavigationViewAdapter).itemCount)
        val double = holders.getValue(1007).itemView
        assertEquals(2, double.findViewById<LinearLayout>(R.id.ll_lives).childCount)
        // findViewById returns the first tile's name view.
        assertEquals("Anchor 11", double.findViewById<TextView>(R.id.tv_live_name).text)
        // The count is at least 10000, so the unit string follows the formatted number.
        assertEquals("5.5万", double.findViewById<TextView>(R.id.tv_online_number).text)
        // The header of row 20251 opens the personal centre, so that row gets the follow variant.
        holders.getValue(20251).itemView.findViewById<View>(R.id.tv_lives_header).performClick()
        assertEquals(listOf("personal"), entered)
    }

    @Test
    fun pullAtTheTopReloadsAndScrollingToTheEndLoadsMore() {
        val fragment = show()
        val refresh = fragment.view!!.findViewById<View>(R.id.srl_home_refresh)
        val time = SystemClock.uptimeMillis()
        // A touch down followed by a 290 px downward move at the top starts a pull refresh; idling
        // 2500 ms lets it finish.
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10f, 300f, 0))
        idle(2500)
        // There are two page-1 requests: the first load and the pull reload.
        assertEquals(listOf("1", "1"), pages().map { it["page"] })

        val inserted = mutableListOf<Int>()
        // Records inserted ranges to prove that load-more appends instead of replacing the list.
        fragment.list().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += listOf(positionStart, itemCount) }
        })
        // Scrolling far past the end triggers load-more for page 2, which the stub marks as the
        // last page.
        fragment.list().scrollBy(0, 100000)
        idle()
        assertEquals("2", pages().last()["page"])
        assertEquals(109, fragment.items().last().type)
        // A single insertion starts at 22 and covers every new entry, so page 1's entries stay in
        // place.
        assertEquals(listOf(22, fragment.items().size - 22), inserted)
        assertTrue(fragment.items().any { it.type == 20251 })
        // After the last page, this request is skipped, so the count stays at 3.
        fragment.loadMoreHomepageData()
        idle()
        assertEquals(3, pages().size)
    }

    @Test
    fun emptyAnswerAndUnreachableServerShowNoDataAndRetryReloads() {
        // A stub with no modules makes the first page empty, which shows the no-data view.
        val empty = File.createTempFile("empty", ".json").apply { writeText("""{"recommend":{},"modules":[]}""") }
        server.stop()
        server = serve(empty.path)
        val fragment = show()
        assertTrue(fragment.shows(R.id.ll_no_data) && !fragment.shows(R.id.loading_progress))

        // With the server stopped, the retry fails and the no-data view stays.
        server.stop()
        fragment.view!!.findViewById<View>(R.id.tv_click_retry).performClick()
        idle()
        assertTrue(fragment.shows(R.id.ll_no_data))

        // The new server records only its own requests, so single() is the retry's request, which
        // uses loadType "3".
        server = serve("stubs/homepage.json")
        fragment.view!!.findViewById<View>(R.id.tv_click_retry).performClick()
        idle()
        assertEquals("3", pages().single()["loadType"])
        assertTrue(!fragment.shows(R.id.ll_no_data) && fragment.shows(R.id.srl_home_refresh))
        assertEquals(22, fragment.items().size)
    }

    @Test
    fun hostEntryShowsTheHomeScreenAndRefreshesIt() {
        // getAction returns the same instance on each call and null for a class with no registered
        // action.
        val action = HPApiBrige.getAction(Host2HPFragmentAction::class.java)!!
        assertSame(action, HPApiBrige.getAction(Host2HPFragmentAction::class.java))
        assertNull(HPApiBrige.getAction(String::class.java))
        val fragment = show(action.yYHomeFragment as HomeContentFragment)
        assertEquals(22, fragment.items().size)
        // After scrolling, refreshYYHomepage reloads page 1 and brings the list back to the top.
        fragment.list().scrollBy(0, 300)
        action.refreshYYHomepage()
        idle(2500)
        assertEquals(listOf("1", "1"), pages().map { it["page"] })
        assertEquals(0, (fragment.list().layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
        var left = 0
        // The registered callback fires once when an H5 page is entered.
        action.setLeavingHomepageCB(object : com.yy.mobile.api.LeavingHomeage {
            override fun leaveHomepage() { left++ }
        })
        HPBasicActionHandler.handleEnterH5("https://h5.example/x", activity)
        assertEquals(1, left)
        assertTrue(action is Host2HPFragmentImpl)
    }

    /**
     * The dialog is looked up by tag on the platform fragmentManager, not the support one.
     */
    private fun dialog() = activity.fragmentManager.findFragmentByTag("RecommendAuthorDialog") as RecommendAuthorDialog?

    @Test
    fun firstVisibleHintShowsTheRecommendDialogUnlessAClickCancelsIt() {
        val fragment = show()
        // Becoming visible sends the recommend request, and the stub's answer shows the dialog.
        fragment.userVisibleHint = true
        idle()
        val view = dialog()!!.view!!
        assertEquals("Someone you may like", view.findViewById<TextView>(R.id.tv_recommend_title).text)
        // The go-watching text ends with the countdown, 5, in parentheses.
        assertEquals("前去围观(5)", view.findViewById<TextView>(R.id.tv_go_watching).text)
        dialog()!!.dismiss()
        idle()

        // On a second activity, hasClick is set before the answer is delivered: the request is
        // still sent, making two non-page requests, but no dialog is shown.
        val other = show(on = Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        other.userVisibleHint = true
        HPBasicActionHandler.hasClick.value = true
        idle()
        assertEquals(2, server.requests.count { !it.containsKey("page") })
        assertNull(other.activity!!.fragmentManager.findFragmentByTag("RecommendAuthorDialog"))
    }

    private fun showDialog(live: MPLiveInfoData): RecommendAuthorDialog {
        val dialog = RecommendAuthorDialog()
        // The dialog gets title "Watch" and countdown 3.
        dialog.setDialogData(MPRecommendDialogData("Watch", 3, live))
        dialog.show(activity.fragmentManager, "RecommendAuthorDialog")
        idle()
        return dialog
    }

    /**
     * The assertions expect mp_uid 77, a room with sid 5 and ssid 6, the tag "Hot" and 12345
     * users.
     */
    private fun live() = MPLiveInfoData("", "", "", "", "Singing", 0, 77, "Ann", 2, 0, 5, 0, 6, 0,
            "Hot", 1, 1, 12345)

    /**
     * Each event becomes "label:mp_uid:uid".
     */
    private fun events() = HiidoSDK.instance().events.map { "${it.label}:${it.properties["mp_uid"]}:${it.uid}" }

    @Test
    fun dialogCountdownEndEntersTheRoomOnceAndDismisses() {
        val view = showDialog(live()).view!!
        // 12345 / 10000.0 = 1.2345, which formats as "1.2"; the separate unit view is visible.
        assertEquals("1.2 ", view.findViewById<TextView>(R.id.tv_online_number).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_unit_wan).visibility)
        assertEquals("Hot", view.findViewById<TextView>(R.id.tv_live_tag).text)
        // 60 s outlasts the countdown of 3, so the dialog enters the room by itself.
        idle(60000)
        assertEquals(listOf("live 5 6"), entered)
        // Exposure is reported on show and automatic entry when the countdown ends.
        assertEquals(listOf("0001:77:42", "0004:77:42"), events())
        assertNull(dialog())
    }

    @Test
    fun dialogTapEntersOnceAndCloseOnlyReports() {
        // Tapping reports 0003 and enters the room once; the countdown that ends during idle adds
        // no second entry.
        showDialog(live()).view!!.findViewById<View>(R.id.tv_go_watching).performClick()
        idle(60000)
        assertEquals(listOf("0001:77:42", "0003:77:42"), events())
        assertEquals(listOf("live 5 6"), entered)
        assertNull(dialog())

        HiidoSDK.instance().events.clear()
        // Close reports only 0002 and enters nothing, so entered still holds one entry.
        showDialog(live()).view!!.findViewById<View>(R.id.iv_close).performClick()
        idle(60000)
        assertEquals(listOf("0001:77:42", "0002:77:42"), events())
        assertEquals(1, entered.size)
        assertNull(dialog())
    }

    private fun navigationItem(fragment: HomeContentFragment, position: Int): View {
        val adapter = fragment.list().adapter as HomeContentAdapter
        // Position 2 of the first-page list is the 10001 navigation row.
        val holder = adapter.onCreateViewHolder(fragment.list(), 10001)
        adapter.onBindViewHolder(holder, 2)
        val nav = holder.itemView as RecyclerView
        // Creates and binds one inner item holder, view type 0, at the given position.
        val navHolder = nav.adapter!!.onCreateViewHolder(nav, 0)
        (nav.adapter as NavigationViewAdapter).onBindViewHolder(navHolder as NavigationViewAdapter.ViewHolder, position)
        return navHolder.rootView
    }

    @Test
    fun navigationItemsEnterTheirTargetsAndReport() {
        val fragment = show()
        // The first item enters room 101 201 and reports position "1", page_id idx_idx and
        // module_id "2".
        navigationItem(fragment, 0).performClick()
        assertEquals(listOf("live 101 201"), entered)
        assertEquals(listOf("1", "idx_idx", "2"), HiidoSDK.instance().events.single().properties.let {
            listOf(it["position"], it["page_id"], it["module_id"]) })

        // The third item starts an activity whose tab name is Dance.
        navigationItem(fragment, 2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("Dance", intent.getStringExtra("live_tab_name"))
        // Building SubNavActivity from that intent requests page 1 with biz "idx" and subbiz
        // "dance".
        val page: Activity = Robolectric.buildActivity(SubNavActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Dance", page.title)
        assertEquals(listOf("idx", "dance", "1"), pages().last().let { listOf(it["biz"], it["subbiz"], it["page"]) })
        val content = (page as FragmentActivity).supportFragmentManager.fragments.single() as HomeContentFragment
        // Lives on the sub-nav page get pageId idx_dance, the nav and sub-nav biz joined.
        assertEquals("idx_dance", (content.items()[6].data as MPLiveInfoData).pageId)
    }
}
