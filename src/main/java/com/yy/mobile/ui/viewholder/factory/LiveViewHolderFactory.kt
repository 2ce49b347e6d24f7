/*
 * Makes the holders for live rows. Three factories all build LivesViewHolder, and only the follow
 * factory turns on the header. A bind inflates one tile per live into a horizontal LinearLayout
 * with equal weights. Each tile shows the cover, name, online count and optional tag, and on tap
 * it enters the room according to its platType.
 */
package com.yy.mobile.ui.viewholder.factory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.plugin.pluginunionhomepage.R

class LiveModuleViewHolderFactory : HomeViewHolderFactory({ LivesViewHolder(it) })

class DoubleLiveViewHolderFactory : HomeViewHolderFactory({ LivesViewHolder(it) })

/**
 * This is the only factory that passes follow as true; that shows the header and sends its click
 * to handleEnterFollow.
 */
class FollowLivingViewHolderFactory : HomeViewHolderFactory({ LivesViewHolder(it, true) })

/**
 * Live tiles side by side: the entry's live, or each live of the entry's row. The follow row adds
 * a header that opens the personal centre.
 */
class LivesViewHolder(parent: ViewGroup, follow: Boolean = false) : HomeViewHolder(parent, R.layout.hp_item_lives) {
    private val header: TextView = itemView.findViewById(R.id.tv_lives_header)
    private val lives: LinearLayout = itemView.findViewById(R.id.ll_lives)

    // Only the follow variant makes the header visible and clickable, but bind still sets its text
    // for every row.
    init {
        if (follow) {
            header.visibility = View.VISIBLE
            header.setOnClickListener { HPBasicActionHandler.handleEnterFollow() }
        }
    }

    override fun bind(line: LineDataMultiType) {
        header.text = line.name
        // Old tiles are removed because a recycled holder is bound again.
        lives.removeAllViews()
        val data = line.data
        // An entry holds either one MPLiveInfoData or a list; other list elements are dropped, and
        // null data gives no tiles.
        val items = if (data is MPLiveInfoData) listOf(data) else (data as? List<*>).orEmpty().filterIsInstance<MPLiveInfoData>()
        for (live in items) {
            val tile = LayoutInflater.from(lives.context).inflate(R.layout.hp_item_live, lives, false)
            val cover = tile.findViewById<ImageView>(R.id.iv_live_cover)
            Glide.with(cover).load(live.coverPic).apply(RequestOptions.placeholderOf(R.drawable.hp_living_default_bg)).into(cover)
            tile.findViewById<TextView>(R.id.tv_live_name).text = live.name
            // For example, 55000 users gives "5.5" followed by the hp_unit_wan string, while 9999
            // gives "9999" with no unit. The 10000 threshold here matches the one in
            // formatCountNoUnit.
            tile.findViewById<TextView>(R.id.tv_online_number).text = LivingCoreConstant.formatCountNoUnit(live.users) +
                    if (live.users >= 10000) tile.context.getString(R.string.hp_unit_wan) else ""
            val tag = tile.findViewById<TextView>(R.id.tv_live_tag)
            tag.text = live.tag
            // The tag is hidden when tagStyle is 0 or the tag text is null or empty.
            tag.visibility = if (live.tagStyle == 0 || live.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
            tile.setOnClickListener {
                // platType 1 enters by sid as a string and 2 by sid and ssid; any other value does
                // nothing on tap.
                when (live.platType) {
                    1 -> HPBasicActionHandler.handleEnterMPLiveRoom(live.sid.toString(), it.context)
                    2 -> HPBasicActionHandler.handleEnterLiveRoom(live.sid, live.ssid, it.context)
                }
            }
            lives.addView(tile, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
