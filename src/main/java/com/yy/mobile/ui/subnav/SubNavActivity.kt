package com.yy.mobile.ui.subnav

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.ui.homepage.HomeContentFragment

/**
 * The page of one navigation tab: its name as the title and the home content of that nav and
 * sub-nav.
 */
class SubNavActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("live_tab_name")
        // Only on first creation; after a restore the fragment manager brings the fragment back
        // itself.
        if (savedInstanceState == null) {
            // Both extras are required; a missing one throws here.
            val navInfo = intent.getParcelableExtra<LiveNavInfo>("live_nav_info")!!
            val subNavInfo = intent.getParcelableExtra<SubLiveNavItem>("live_sub_nav_info")!!
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, HomeContentFragment.newInstance(navInfo, subNavInfo, 0))
                    .commit()
        }
    }
}
