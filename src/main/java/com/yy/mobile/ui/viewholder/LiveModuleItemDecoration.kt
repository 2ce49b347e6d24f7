package com.yy.mobile.ui.viewholder

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts spacing around the half-width live tiles: the full spacing at the screen edges and half of
 * it between the two columns and between rows.
 */
class LiveModuleItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views outside a GridLayoutManager get no offsets.
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        // Only single-span tiles. With spacing 20 the left tile gets 20,10,10,10 and the right
        // 10,10,20,10.
        if (params.spanSize == 1) {
            val half = spacing / 2
            val left = params.spanIndex == 0
            outRect.set(if (left) spacing else half, half, if (left) half else spacing, half)
        }
    }
}
