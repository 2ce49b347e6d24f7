/*
 * The callbacks HomeContentPresenter makes on the main thread: replace or append list entries,
 * stop the refresh or load-more animation, toggle the loading and no-data views, and show the
 * recommend dialog.
 */
package com.yy.mobile.ui.homepage

import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPRecommendDialogData

interface IHomeContentViewExtend {
    fun refreshOrAddRecyclerView(refresh: Boolean, list: MutableList<LineDataMultiType>)

    fun finishRefreshAnimation(isLoadMore: Boolean, delayed: Int)

    fun switchLoadingStatus(visible: Boolean)

    fun switchNoDataStatus(visible: Boolean)

    fun showRecommendAuthorDialog(dialogData: MPRecommendDialogData)
}
