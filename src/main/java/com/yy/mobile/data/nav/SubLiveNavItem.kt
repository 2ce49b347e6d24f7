/*
 * Parcelable sub-nav item; HomeContentPresenter sends its biz as the subbiz query parameter.
 */
package com.yy.mobile.data.nav

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubLiveNavItem(val id: Int, val name: String, val biz: String, val serv: Int, val selected: Int) : Parcelable
