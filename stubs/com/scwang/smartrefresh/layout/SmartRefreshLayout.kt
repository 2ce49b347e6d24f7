/*
 * Stand-in for the pull-to-refresh library (its 1.0 line is served by no registry here): a layout
 * around one scrolling view. A pull down at the top refreshes, a pull up at the end or scrolling
 * to the end loads more; each state lasts until finishRefresh or finishLoadmore ends it.
 */
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener

/**
 * This stub draws no header or footer and no drag animation, unlike the library, which shows both;
 * a pull here only flips the state flags and calls the listener.
 */
class SmartRefreshLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: OnRefreshLoadmoreListener? = null
    private var enableRefresh = true
    private var refreshing = false
    private var loading = false
    private var downY = 0f

    fun setEnableRefresh(enable: Boolean) {
        enableRefresh = enable
    }

    fun setOnRefreshLoadmoreListener(listener: OnRefreshLoadmoreListener) {
        this.listener = listener
    }

    fun autoRefresh() {
        if (!refreshing) {
            refreshing = true
            listener?.onRefresh(this)
        }
    }

    fun finishRefresh(delayed: Int) {
        postDelayed({ refreshing = false }, delayed.toLong())
    }

    fun finishLoadmore(delayed: Int) {
        postDelayed({ loading = false }, delayed.toLong())
    }

    private fun loadmore() {
        if (!loading && !refreshing) {
            loading = true
            listener?.onLoadmore(this)
        }
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1) && v.canScrollVertically(-1)) loadmore()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val content = getChildAt(0) ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - downY
                if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                    autoRefresh()
                    return true
                }
                if (dy < -touchSlop && !content.canScrollVertically(1)) {
                    loadmore()
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
