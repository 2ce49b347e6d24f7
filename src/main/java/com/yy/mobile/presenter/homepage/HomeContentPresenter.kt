/*
 * Loads the paged home list and the recommend-author popup over HTTP and pushes the results to the
 * view. requestHomePageData resets paging and fetches page 1; requestMoreHomePageData fetches the
 * next page until the server marks a page as the last one. Requests run on the RxJava io scheduler
 * and their results arrive on the main thread. List requests are held in disposables and the popup
 * request in dialogDisposable, and destroy ends both.
 */
package com.yy.mobile.presenter.homepage

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yy.mobile.api.HPLog
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.base.LineData
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.ui.homepage.IHomeContentViewExtend
import com.yy.mobile.utils.RequestParamsUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class HomeContentPresenter(private val view: IHomeContentViewExtend) {
    private val gson = Gson()
    private val disposables = CompositeDisposable()
    private var dialogDisposable: Disposable? = null
    /**
     * Replaced on every requestHomePageData call and sent as the loadType parameter with each
     * page, including load-more pages.
     */
    private var loadType = "2"
    private var navBiz = ""
    private var subNavBiz = ""
    private var page = 1
    /**
     * Set from each successful answer; while it is true, requestMoreHomePageData sends no request.
     */
    private var isLastPage = false

    companion object {
        const val TAG = "HomeContentPresenter"
        /**
         * The row type appended after the last page; itemClass maps 109 to no item class, so the
         * row carries no data.
         */
        const val TYPE_NO_MORE = 109
    }

    fun requestHomePageData(loadType: String, navInfo: LiveNavInfo, subLiveNavInfo: SubLiveNavItem) {
        this.loadType = loadType
        navBiz = navInfo.biz
        subNavBiz = subLiveNavInfo.biz
        // clear cancels page requests still in flight, so a late answer for an earlier nav or load
        // can't reach the new list; unlike dispose, clear leaves the container usable.
        disposables.clear()
        page = 1
        isLastPage = false
        requestPage(false)
    }

    fun requestMoreHomePageData() {
        if (isLastPage) {
            // The last page is already shown, so this only stops the load-more animation.
            view.finishRefreshAnimation(true, 0)
            return
        }
        // The page number goes up before the request; the error handler lowers it again, so a
        // retry asks for the same page.
        page++
        requestPage(true)
    }

    private fun requestPage(isLoadMore: Boolean) {
        // On a duplicate key the right-hand map wins, so biz and subbiz override any same-named
        // entries from paramMap.
        val params = RequestParamsUtil.paramMap(loadType, page) + mapOf("biz" to navBiz, "subbiz" to subNavBiz)
        disposables.add(get("${UrlSettings.LOLLIPOP_HOME_PAGE}/mp/idx", params).map { parseLines(it) }.subscribe({ lines ->
            view.switchLoadingStatus(false)
            // An empty first page shows the no-data view. An empty load-more page falls through
            // instead: it counts as the last page and only adds the no-more row.
            if (lines.isEmpty() && !isLoadMore) {
                view.switchNoDataStatus(true)
            } else {
                // Only the last row's flag is read. For example, if the last of three rows has
                // isLastPage 1, this gives true and the 109 row is appended.
                isLastPage = lines.isEmpty() || lines.last().isLastPage == 1
                val list = LineDataMultiType.mpConvert(lines).toMutableList()
                if (isLastPage) list.add(LineDataMultiType(TYPE_NO_MORE))
                view.switchNoDataStatus(false)
                // A first load replaces the list (refresh true); a load-more appends to it.
                view.refreshOrAddRecyclerView(!isLoadMore, list)
            }
            view.finishRefreshAnimation(isLoadMore, 0)
        }, { e ->
            HPLog.error(TAG, "request page $page failed: $e")
            // A failed load-more keeps the shown list and only restores the page number; a failed
            // first load hides the spinner and shows the no-data view.
            if (isLoadMore) {
                page--
            } else {
                view.switchLoadingStatus(false)
                view.switchNoDataStatus(true)
            }
            view.finishRefreshAnimation(isLoadMore, 0)
        }))
    }

    fun requestRecommendAuthor() {
        disposeDialog()
        // Any earlier popup request is disposed first, so only one is in flight. The answer's data
        // object is read as MPRecommendDialogData, and failures are only logged.
        dialogDisposable = get(UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG, RequestParamsUtil.paramMap(null, null))
                .map { gson.fromJson(JsonParser.parseString(it).asJsonObject["data"], MPRecommendDialogData::class.java) }
                .subscribe({ if (it.randomLive != null) view.showRecommendAuthorDialog(it) },
                        { HPLog.error(TAG, "requestRecommendAuthor failed: $it") })
    }

    fun disposeDialog() {
        dialogDisposable?.dispose()
    }

    fun destroy() {
        disposables.clear()
        disposeDialog()
    }

    /**
     * For each element of the top-level data array, Gson fills the row fields first. The row's own
     * data array is then parsed again, item by item, with the class that itemClass picks, because
     * the generic item type is lost at runtime. A null class or a missing array gives an empty
     * list.
     */
    private fun parseLines(body: String): List<LineData<HomepageData>> =
            JsonParser.parseString(body).asJsonObject.getAsJsonArray("data").map { row ->
                @Suppress("UNCHECKED_CAST")
                val line = gson.fromJson(row, LineData::class.java) as LineData<HomepageData>
                val itemClass = itemClass(line.type)
                line.data = row.asJsonObject.getAsJsonArray("data")?.takeIf { itemClass != null }
                        ?.map { gson.fromJson<HomepageData>(it, itemClass) } ?: emptyList()
                line
            }

    /**
     * The class that the view holder of a row type binds.
     */
    private fun itemClass(type: Int): Class<out HomepageData>? = when (type) {
        // For example, type 10000 yields banners; types 101, 108 and 109 get no class, so their
        // items are dropped; any other type, such as 10002, is parsed as MPLiveInfoData.
        1006, 10000, 10010 -> MPBannerData::class.java
        1011, 10001 -> MPNavigationData::class.java
        101, 108, 109 -> null
        else -> MPLiveInfoData::class.java
    }

    /**
     * fromCallable delays the connection until subscription. Values are URL-encoded but keys are
     * not. Connect and read timeouts are 5 s each. For an error status, HttpURLConnection's
     * inputStream throws, and the exception reaches the subscriber's error handler.
     */
    private fun get(url: String, params: Map<String, String>): Observable<String> = Observable.fromCallable {
        val query = params.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val connection = URL("$url?$query").openConnection() as HttpURLConnection
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        connection.inputStream.bufferedReader().use { it.readText() }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
