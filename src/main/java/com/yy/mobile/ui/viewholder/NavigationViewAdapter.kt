/*
 * Shows a row of navigation entries taken from the module's data list and acts on taps. Each bind
 * sets the item's width from the screen width, fills the title, loads the image and installs a
 * click handler. A tap first reports the entry with its 1-based position, then chooses a
 * destination by the entry's actionType.
 */
package com.yy.mobile.ui.viewholder

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.statistic.HiidoReportHelper
import com.yy.mobile.ui.subnav.SubNavActivity
import com.yy.mobile.utils.ScreenUtil

import kotlin.math.roundToInt

class NavigationViewAdapter(val context: Context, private val moduleData: LineDataMultiType) : RecyclerView.Adapter<NavigationViewAdapter.ViewHolder>() {
    private val data = moduleData.data as List<MPNavigationData>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.hp_item_navigation, parent, false))
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val navData = data[position]
        holder.rootView.run {
            layoutParams = layoutParams.apply {
                val screenWidth = ScreenUtil.getScreenWidth(holder.rootView.context)
                // With fewer than five entries they split the screen evenly: three entries on a
                // 1080 px screen are 360 px each. With five or more the screen is divided by 4.5,
                // so each is 240 px and the fifth entry is cut in half at the edge.
                val divideNum = if (data.size < 5) data.size.toFloat() else 4.5f
                // This overwrites the width from the inflated layout on every bind, so the layout
                // file's width has no effect.
                width = (screenWidth / divideNum).roundToInt()
            }
            setOnClickListener {
                // The position is reported 1-based, so the first entry is reported as 1.
                HiidoReportHelper.sendMPVHolderNavigationStatistic(navData, position + 1)//上报品牌自定义导航
                // An actionType not listed here only sends the report and does nothing else.
                when(data[position].actionType) {
                    100 -> HPBasicActionHandler.handleEnterLiveRoom(navData.getSid(), navData.getSsid(), context)//进入直播
                    200, 500, 1100 -> HPBasicActionHandler.handleEnterH5(navData.action, context)//H5跳转
                    501 -> {
                        //tab页面跳转
                        val intent = Intent(context, SubNavActivity::class.java)
                        // The tab page gets a nav info built from the module's biz and a sub-nav
                        // item built from this entry's title and action. Both are cast to
                        // Parcelable so the Parcelable overload of putExtra is chosen.
                        intent.putExtra("live_nav_info", LiveNavInfo(0, moduleData.biz) as Parcelable)
                        intent.putExtra("live_sub_nav_info", SubLiveNavItem(0, navData.title, navData.action, 0, 0) as Parcelable)
                        intent.putExtra("live_tab_name", navData.title)
                        context.startActivity(intent)
                        // The hasClick flag is set only on this branch, after the activity has
                        // been started.
                        HPBasicActionHandler.hasClick.value = true
                    }
                    1400 -> HPBasicActionHandler.handleEnterMPLiveRoom(navData.getMpSid(), context)
                }
            }
        }
        holder.tvNavTitle.text = data[position].title
        // The placeholder shows until the image loads, and also stays if the load fails.
        Glide.with(holder.ivNavImage).load(data[position].image).apply(RequestOptions.placeholderOf(R.drawable.hp_living_default_bg)).into(holder.ivNavImage)
    }

    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivNavImage: ImageView = rootView.findViewById<ImageView>(R.id.iv_nav_image)
        val tvNavTitle: TextView = rootView.findViewById<TextView>(R.id.tv_nav_title)
    }
}
