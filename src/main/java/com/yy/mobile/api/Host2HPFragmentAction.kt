/*
 * Contract for the homepage fragment, its leaving callback, and refreshing.
 */
package com.yy.mobile.api

import android.support.v4.app.Fragment

interface Host2HPFragmentAction {
    val yYHomeFragment: Fragment

    fun setLeavingHomepageCB(cb: LeavingHomeage)

    fun refreshYYHomepage()
}
