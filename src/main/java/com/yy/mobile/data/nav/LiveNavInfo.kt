/*
 * Parcelable nav id and biz; SubNavActivity reads one of these from its intent.
 */
package com.yy.mobile.data.nav

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LiveNavInfo(val id: Int, val biz: String) : Parcelable
