package com.yy.mobile.presenter

import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.plugin.homeapi.ui.multiline.IMultiLinePresenter

/**
 * What the rows of one home content list belong to, handed to every view holder factory.
 */
class MultiLinePresenter : IMultiLinePresenter {
    /**
     * Setters return this presenter so they chain; until set, navInfo is null and the strings are
     * empty.
     */
    var navInfo: LiveNavInfo? = null
    var subNavBiz: String = ""
    var fromType: String = ""

    fun navInfo(navInfo: LiveNavInfo) = apply { this.navInfo = navInfo }

    fun subNavBiz(subNavBiz: String) = apply { this.subNavBiz = subNavBiz }

    fun fromType(fromType: String) = apply { this.fromType = fromType }
}
