/*
 * Keeps the home list entries in items and creates and binds holders through the factories of a
 * ViewBinderMappingEx built from the given presenter. The from string appears only in log lines.
 */
package com.yy.mobile.ui.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.api.HPLog
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.plugin.homeapi.ui.multiline.IMultiLinePresenter
import com.yy.mobile.ui.viewholder.factory.HomeViewHolder
import com.yy.mobile.ui.viewholder.factory.ViewBinderMappingEx

/**
 * The home list: each entry's view type is its LineDataMultiType.type, and its holder comes from
 * the factory that ViewBinderMappingEx registers for that type.
 */
class HomeContentAdapter(presenter: IMultiLinePresenter, private val from: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mapping = ViewBinderMappingEx(presenter)
    var items: MutableList<LineDataMultiType> = arrayListOf()

    /**
     * This only appends and sends no change notification, so the caller has to notify the adapter.
     */
    fun addItems(list: List<LineDataMultiType>) {
        items.addAll(list)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    /**
     * For a type with no registered factory, this logs the type and returns a holder around an
     * empty View, so the list still lays out instead of crashing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            mapping.getFactory(viewType)?.create(parent, mapping.presenter) ?: run {
                HPLog.error("HomeContentAdapter", "$from: no view holder for type $viewType")
                object : RecyclerView.ViewHolder(View(parent.context)) {}
            }

    /**
     * Holders that are not HomeViewHolder, such as that empty fallback, are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? HomeViewHolder)?.bind(items[position])
    }
}
