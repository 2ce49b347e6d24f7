/*
 * Gives the host the home content fragment, refreshes that fragment when the host asks, and keeps
 * the leaving-homepage callback the host registers.
 */
package com.yy.mobile.impl

import com.yy.mobile.api.Host2HPFragmentAction
import com.yy.mobile.api.LeavingHomeage
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.ui.homepage.HomeContentFragment

class Host2HPFragmentImpl : Host2HPFragmentAction {
    var leavingHomeage: LeavingHomeage? = null

    /**
     * Created on first access with nav and sub-nav biz "idx", so every later access returns the
     * same fragment.
     */
    override val yYHomeFragment: HomeContentFragment by lazy {
        HomeContentFragment.newInstance(LiveNavInfo(0, "idx"), SubLiveNavItem(0, "", "idx", 0, 0), 0)
    }

    override fun setLeavingHomepageCB(cb: LeavingHomeage) {
        leavingHomeage = cb
    }

    override fun refreshYYHomepage() {
        yYHomeFragment.autoRefreshAnim()
    }
}
