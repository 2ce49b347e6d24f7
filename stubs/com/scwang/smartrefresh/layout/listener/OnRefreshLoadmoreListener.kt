/*
 * Stand-in for the pull-to-refresh library (its 1.0 line is served by no registry here).
 */
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshLoadmoreListener {
    fun onRefresh(refreshlayout: RefreshLayout?)

    fun onLoadmore(refreshlayout: RefreshLayout?)
}
