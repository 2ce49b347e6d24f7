/*
 * Defines the view holders for the non-live home rows and the factories that make them. Each
 * factory wraps a constructor lambda, so create only inflates a holder into the parent, and the
 * adapter later calls bind with the entry. Title and no-more rows share one text layout, margin
 * rows bind nothing, banner rows lay out clickable images, and navigation rows hold a horizontal
 * nested list. Holders are recycled, so each bind must fully reset what it shows.
 */
package com.yy.mobile.ui.viewholder.factory

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.plugin.homeapi.ui.multiline.BaseViewHolderMapping
import com.yy.mobile.plugin.homeapi.ui.multiline.IMultiLinePresenter
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.ui.viewholder.NavigationViewAdapter

/**
 * A home list view holder: inflates its layout and shows one adapter entry.
 */
abstract class HomeViewHolder(parent: ViewGroup, layout: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {
    /**
     * Called on every bind, including rebinds of a recycled holder, so it must overwrite all
     * earlier content.
     */
    abstract fun bind(line: LineDataMultiType)
}

/**
 * The presenter passed to create is ignored; each subclass only fixes which holder the lambda
 * builds.
 */
open class HomeViewHolderFactory(private val holder: (ViewGroup) -> HomeViewHolder) : BaseViewHolderMapping.ViewHolderFactory {
    override fun create(parent: ViewGroup, presenter: IMultiLinePresenter): RecyclerView.ViewHolder = holder(parent)
}

class TitleViewHolderFactory : HomeViewHolderFactory({ TitleViewHolder(it) })

class NoMoreViewHolderFactory : HomeViewHolderFactory({ NoMoreViewHolder(it) })

class MarginViewHolderFactory : HomeViewHolderFactory({ MarginViewHolder(it) })

class BannerViewHolderFactory : HomeViewHolderFactory({ BannerViewHolder(it) })

class NavigationViewHolderFactory : HomeViewHolderFactory({ NavigationViewHolder(it) })

/**
 * Builds the same holder as NavigationViewHolderFactory, so sub-nav rows render like navigation
 * rows.
 */
class SubNavViewHolderFactory : HomeViewHolderFactory({ NavigationViewHolder(it) })

class TitleViewHolder(parent: ViewGroup) : HomeViewHolder(parent, R.layout.hp_item_text) {
    override fun bind(line: LineDataMultiType) {
        (itemView as TextView).text = line.name
    }
}

/**
 * Uses the same layout as TitleViewHolder but always shows hp_no_more and ignores the entry.
 */
class NoMoreViewHolder(parent: ViewGroup) : HomeViewHolder(parent, R.layout.hp_item_text) {
    override fun bind(line: LineDataMultiType) {
        (itemView as TextView).setText(R.string.hp_no_more)
    }
}

class MarginViewHolder(parent: ViewGroup) : HomeViewHolder(parent, R.layout.hp_item_margin) {
    override fun bind(line: LineDataMultiType) {}
}

/**
 * The row's banners that are in show time, side by side.
 */
class BannerViewHolder(parent: ViewGroup) : HomeViewHolder(parent, R.layout.hp_item_banner) {
    override fun bind(line: LineDataMultiType) {
        val container = itemView as LinearLayout
        // Removing the old views first stops banners from piling up when a recycled holder is
        // bound again.
        container.removeAllViews()
        (line.data as? List<*>).orEmpty().filterIsInstance<MPBannerData>().filter { it.isInShowTime() }.forEach { banner ->
            val image = ImageView(container.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.contentDescription = banner.title
            // A width of 0 with weight 1 gives each shown banner an equal share of the row.
            container.addView(image, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            Glide.with(image).load(banner.image).apply(RequestOptions.placeholderOf(R.drawable.hp_living_default_bg)).into(image)
            image.setOnClickListener {
                // actionType 100 enters a live room by sid and ssid, and 1400 enters by mpSid; any
                // other value passes action to the H5 handler.
                when (banner.actionType) {
                    100 -> HPBasicActionHandler.handleEnterLiveRoom(banner.sid, banner.ssid, it.context)
                    1400 -> HPBasicActionHandler.handleEnterMPLiveRoom(banner.mpSid, it.context)
                    else -> HPBasicActionHandler.handleEnterH5(banner.action, it.context)
                }
            }
        }
    }
}

class NavigationViewHolder(parent: ViewGroup) : HomeViewHolder(parent, R.layout.hp_item_nav_list) {
    private val list = itemView as RecyclerView

    init {
        // The layout manager is set once per holder; each bind only installs a new
        // NavigationViewAdapter for the entry.
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(line: LineDataMultiType) {
        list.adapter = NavigationViewAdapter(list.context, line)
    }
}
