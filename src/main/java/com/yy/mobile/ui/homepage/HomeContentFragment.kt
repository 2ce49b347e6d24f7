/*
 * Shows one home sub-tab as a two-column grid with pull-to-refresh and load-more.
 * HomeContentPresenter fetches the data and calls back through the IHomeContentViewExtend
 * overrides to fill the list, finish animations and toggle the loading and empty overlays. The nav
 * items are read from the arguments in onCreate, so they are set before onViewCreated builds the
 * adapter and sends the first request. A recommend-author dialog is requested the first time the
 * tab becomes visible. presenter.disposeDialog is called on pause, when the tab is hidden, or when
 * HPBasicActionHandler.hasClick emits.
 */
package com.yy.mobile.ui.homepage

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.presenter.MultiLinePresenter
import com.yy.mobile.presenter.homepage.HomeContentPresenter
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.ui.viewholder.LiveModuleItemDecoration
import com.yy.mobile.ui.widget.RecommendAuthorDialog
import kotlinx.android.synthetic.main.hp_fragment_home_content.*

open class HomeContentFragment : Fragment(), IHomeContentViewExtend, LifecycleOwner {

    // Built on first use, with this fragment as the view it reports back to.
    private val presenter by lazy { HomeContentPresenter(this) }
    private lateinit var rootView: View
    // Assigned only in init when arguments exist; without them, initAdapter and
    // refreshHomepageData would throw UninitializedPropertyAccessException.
    protected lateinit var navInfo: LiveNavInfo
    protected lateinit var subLiveNavInfo: SubLiveNavItem
    private var currentPosition = -1
    // Cleared only after a recommend-author request, so it stays true while
    // needRequestRecommendAuthor returns false.
    private var isFirstVisible = true

    companion object {
        const val TAG = "HomeContentFragment"
        const val KEY_NAV_INFO = "key_nav_info"
        const val KEY_SUB_NAV_INFO = "key_sub_nav_info"
        const val KEY_POSITION_IN_PARENT = "key_position_in_parent"

        /**
         * Always creates the base class; the navigation items travel as Parcelables so the
         * fragment can rebuild them from its arguments.
         */
        fun newInstance(navInfo: LiveNavInfo, subLiveNavItem: SubLiveNavItem, position: Int): HomeContentFragment {
            val fragment = HomeContentFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_NAV_INFO, navInfo)
            bundle.putParcelable(KEY_SUB_NAV_INFO, subLiveNavItem)
            bundle.putInt(KEY_POSITION_IN_PARENT, position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in rootView so refreshOrAddRecyclerView can post to its message queue later.
        rootView = inflater.inflate(R.layout.hp_fragment_home_content, null)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the spinner over the hidden list until the presenter switches it off after the
        // first response.
        switchLoadingStatus(true)
        assignView()
    }

    @SuppressLint("WrongConstant")
    private fun assignView() {
        // The layout manager and adapter must both exist before the first request, because
        // refreshOrAddRecyclerView casts the adapter.
        initLayoutManager()
        initAdapter()

        rv_home_content_recyclerview.addItemDecoration(LiveModuleItemDecoration(20))

        // Load type "2" is used for the first load and pull-to-refresh, and "3" for retry; the
        // presenter decides what each means.
        refreshHomepageData("2")

        srl_home_refresh.setEnableRefresh(true)
        srl_home_refresh.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Stops the refresh header after 2000 ms whether or not the request has returned.
                srl_home_refresh.finishRefresh(2000)
                refreshHomepageData("2")
            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                loadMoreHomepageData()
            }
        })

        // Hides the empty view and shows loading before asking again, so only one overlay is
        // visible at a time.
        tv_click_retry.setOnClickListener {
            switchNoDataStatus(false)
            switchLoadingStatus(true)
            refreshHomepageData("3")
        }

        // Observed with the view's lifecycle as owner, so the observer is dropped when the view
        // is destroyed.
        HPBasicActionHandler.hasClick.observe(viewLifecycleOwner, Observer {
            HPLog.info(TAG, "HPBasicActionHandler.hasClick")
            presenter.disposeDialog()
        })
    }

    private fun initStatistic() {
    }

    private fun initLayoutManager() {
        val layoutManager = GridLayoutManager(rv_home_content_recyclerview.context, 2)  // 默认每行显示2个
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, an item of type 4 gets span 1 and shares its row with the next
            // half-width item, while type 3 gets span 2 and takes the whole row.
            override fun getSpanSize(position: Int): Int {
                // The cast assumes the adapter is already set; initAdapter runs right after this,
                // before any layout pass calls the lookup.
                val lineData = (rv_home_content_recyclerview.adapter as HomeContentAdapter).items[position]
                // 这些类型占半行，其余占满一行
                return when (lineData.type) {
                    1,
                    2,
                    4,
                    8,
                    10002 -> 1
                    else -> 2
                }
            }
        }

        rv_home_content_recyclerview.layoutManager = layoutManager
    }

    fun refreshHomepageData(loadType: String) {
        // Clears the shared LineDataMultiType sid state before every full reload; onDestroy clears
        // it again.
        LineDataMultiType.removeAllSids()
        presenter.requestHomePageData(loadType, navInfo, subLiveNavInfo)
    }

    //模拟刷新
    fun autoRefreshAnim() {
        rv_home_content_recyclerview.scrollToPosition(0)
        // Scrolling to the top first makes the header visible; autoRefresh then drives the same
        // onRefresh listener as a manual pull.
        srl_home_refresh.autoRefresh()
    }

    private fun requestRecommendAuthor() {
        presenter.requestRecommendAuthor()
    }

    override fun refreshOrAddRecyclerView(refresh: Boolean, list: MutableList<LineDataMultiType>) {
        val adapter = rv_home_content_recyclerview.adapter as HomeContentAdapter
        // A refresh replaces the whole list and redraws it; otherwise the page is appended. For
        // example, 10 items plus 5 more gives notifyItemRangeInserted(10, 5).
        if (refresh) {
            adapter.items = list
            adapter.notifyDataSetChanged()
            // The log is posted, so it runs after the current message has been handled.
            rootView.post(object : Runnable {
                override fun run() {
                    HPLog.info(TAG, "refreshOrAddRecyclerView: size = ${list.size}")
                }
            })
        } else {
            // Captures the old size before addItems, so notifyItemRangeInserted gets the index where
            // the appended block begins.
            val dataSize = adapter.items.size
            adapter.addItems(list)
            adapter.notifyItemRangeInserted(dataSize, list.size)
        }
    }

    fun loadMoreHomepageData() {
        presenter.requestMoreHomePageData()
    }

    override fun finishRefreshAnimation(isLoadMore: Boolean , delayed: Int) {
        // Ends whichever animation matches the request kind, after delayed milliseconds.
        if (isLoadMore) srl_home_refresh.finishLoadmore(delayed) else srl_home_refresh.finishRefresh(delayed)
    }

    override fun switchLoadingStatus(visible: Boolean) {
        loading_progress.visibility = if (visible) View.VISIBLE else View.GONE
        // INVISIBLE keeps the refresh layout's space while the spinner covers it.
        srl_home_refresh.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun switchNoDataStatus(visible: Boolean) {
        ll_no_data.visibility = if (visible) View.VISIBLE else View.GONE
        srl_home_refresh.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        HPLog.info(TAG, String.format("setUserVisibleHint: isFirstVisible = %s, isVisibleToUser = %s", isFirstVisible, isVisibleToUser))
        // The first time the tab is shown, the recommend-author request goes out once; any later
        // hide dismisses the dialog.
        if (isFirstVisible && isVisibleToUser && needRequestRecommendAuthor()) {
            requestRecommendAuthor()
            isFirstVisible = false
        } else if (!isVisibleToUser) {
            presenter.disposeDialog()
        }
    }

    override fun onPause() {
        HPLog.info(TAG ,"onPause")
        // The dialog is dismissed before the fragment finishes pausing.
        presenter.disposeDialog()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's work, then resets the shared sid state.
        presenter.destroy()
        LineDataMultiType.removeAllSids()
    }

    override fun showRecommendAuthorDialog(dialogData: MPRecommendDialogData) {
        HPLog.info(TAG, "showRecommendAuthorDialog: $dialogData")
        val dialog = RecommendAuthorDialog()
        dialog.setDialogData(dialogData)
        // Shown through the activity's framework fragment manager.
        dialog.show(activity?.fragmentManager, "RecommendAuthorDialog")
    }

    private fun init(arguments: Bundle?) {
        arguments?.let {
            navInfo = it.getParcelable(KEY_NAV_INFO)
            subLiveNavInfo = it.getParcelable(KEY_SUB_NAV_INFO)
            currentPosition = it.getInt(KEY_POSITION_IN_PARENT)
        }
    }

    // Subclasses may swap the adapter, but it must still be a HomeContentAdapter, because the span
    // lookup and refreshOrAddRecyclerView cast to it.
    open fun initAdapter() {
        rv_home_content_recyclerview.adapter = HomeContentAdapter(MultiLinePresenter()
                .navInfo(navInfo)
                .subNavBiz(subLiveNavInfo.biz)
                .fromType(TAG), "")
    }

    // Subclasses return false to skip the recommend-author request on first visibility.
    open fun needRequestRecommendAuthor(): Boolean {
        return true
    }

}
