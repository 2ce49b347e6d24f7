/*
 * Shows a dialog that recommends one live room and enters it by itself once a countdown ends. Data
 * can arrive before or after the view exists. setDialogData stores the data and fills the views if
 * they are present, and onCreateView replays any stored data. Entering the room, by tapping the
 * cover or the button or when the countdown ends, disposes the shared timer subscription and
 * dismisses the dialog. The recommended mpUid is kept in a field, so the close, exposure and enter
 * reports all carry the same id.
 */
package com.yy.mobile.ui.widget

import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.statistic.HiidoReportHelper
import com.yy.mobile.utils.DensityUtil
import com.yy.mobile.utils.ScreenUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

class RecommendAuthorDialog : DialogFragment() {
    private var rootView: View? = null
    private var dialogData: MPRecommendDialogData? = null
    private var disposable: Disposable? = null
    private var mpUid: Long = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog's content is set. onCreateView runs before the
        // fragment attaches its view to the dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        rootView = inflater?.inflate(R.layout.hp_dialog_recommend_author, container, false)
        rootView?.run {
            findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                //关闭弹窗上报，
                HiidoReportHelper.reportOnCloseRecomDialog(mpUid)
                dismissAllowingStateLoss()
            }
        }

        // This applies data that was set before the view existed. Without it, that data would
        // never reach the views.
        dialogData?.run {
            setDialogData(this)
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog.run {
            // With cancel disabled, back presses and outside touches do nothing. Only the close
            // icon, the two enter actions or the countdown can dismiss the dialog.
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
            window?.run {
                // The transparent window background lets only the inflated layout's own background
                // show.
                setBackgroundDrawable(ColorDrawable(0))
                // The width is 75% of the screen, for example 1080 px gives 810 px. The height
                // follows the content.
                val width = (ScreenUtil.getScreenWidth(dialog.context) * 0.75).toInt()
                setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Exposure is reported on every resume, so it is reported again each time the dialog comes
        // back to the foreground.
        HiidoReportHelper.reportOnRecomDialogExposure(mpUid)
    }

    fun setDialogData(dialogData: MPRecommendDialogData) {
        this.dialogData = dialogData
        rootView?.run {
            // With no randomLive nothing is filled and no countdown starts. mpUid then stays at
            // its previous value, 0 by default.
            dialogData.randomLive?.apply {
                this@RecommendAuthorDialog.mpUid = this.mpUid

                findViewById<TextView>(R.id.tv_recommend_title).text = dialogData.title

                val ivAuthorCover = findViewById<ImageView>(R.id.iv_author_cover)
                //封面图
                Glide.with(ivAuthorCover).load(coverPic).apply(RequestOptions().placeholder(ColorDrawable(Color.parseColor("#d7d7d7"))).centerCrop()).apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(DensityUtil.dp2px(8f)))).into(ivAuthorCover)
                ivAuthorCover.setOnClickListener {
                    //跳转直播间
                    disposable?.dispose()
                    HiidoReportHelper.reportOnClickEnterChannel(this@RecommendAuthorDialog.mpUid)
                    jumpToChannel(this)
                    dismissAllowingStateLoss()
                }

                //角标
                val tvLiveTag = findViewById<TextView>(R.id.tv_live_tag)
                // The corner tag is hidden when its style is 0 or its text is empty.
                if (tagStyle == 0 || tag.isEmpty()) {
                    tvLiveTag.visibility = View.GONE
                } else {
                    tvLiveTag.text = tag
                    tvLiveTag.visibility = View.VISIBLE
                }

                //简介
                findViewById<TextView>(R.id.tv_live_title).text = desc
                //人数
                val tvOnline = findViewById<TextView>(R.id.tv_online_number)
                val countStr =
                        if (users > 0) {
                            // A count of zero or less leaves the number empty. The trailing space
                            // separates the number from the unit label.
                            LivingCoreConstant.formatCountNoUnit(users) + " "
                        } else ""
                tvOnline.text = countStr
                //单位(万)
                val tvUnit = findViewById<TextView>(R.id.tv_unit_wan)
                // The unit label is shown only for 10000 users or more.
                tvUnit.visibility = if (users >= 10000) View.VISIBLE else View.GONE
                //前去围观
                val tvGoWatching = findViewById<TextView>(R.id.tv_go_watching)
                // The label is filled before subscribing, so it already has text when the view
                // first shows.
                tvGoWatching.text = getGoWatchingText(dialogData.countdown)
                // interval emits 0, 1, 2, … once per second from now, and take(countdown + 1) stops
                // after the tick that shows 0. With a countdown of 3, the label reads 3, then 2, 1, 0
                // at one-second steps, and onComplete opens the live room.
                disposable =
                        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .take(dialogData.countdown + 1)
                                .subscribe(Consumer<Long> {
                                            //倒计时
                                            tvGoWatching.text = getGoWatchingText(dialogData.countdown - it)
                                        },
                                        Consumer<Throwable> { },
                                        Action {
                                            //跳转直播间
                                            HiidoReportHelper.reportOnAutoEnterChannel(this@RecommendAuthorDialog.mpUid)
                                            // this is the live info from the enclosing apply, not
                                            // the dialog.
                                            jumpToChannel(this)
                                            dismissAllowingStateLoss()
                                        })

                // A tap on the button takes the same path as a tap on the cover: stop the timer,
                // report a click entry, jump, then dismiss.
                tvGoWatching.setOnClickListener {
                    disposable?.dispose()
                    //跳转直播间
                    HiidoReportHelper.reportOnClickEnterChannel(this@RecommendAuthorDialog.mpUid)
                    jumpToChannel(this)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * A platType of 1 enters by sid alone, as a string. A platType of 2 enters by sid and ssid.
     * Any other value enters nothing, but callers still dismiss the dialog.
     */
    private fun jumpToChannel(live: MPLiveInfoData) {
        live.run {
            when (platType) {
                1 -> HPBasicActionHandler.handleEnterMPLiveRoom(sid.toString(), activity)
                2 -> HPBasicActionHandler.handleEnterLiveRoom(sid, ssid, activity)
            }
        }
    }

    companion object {
        const val TAG = "RecommendAuthorDialog"
    }

    private fun getGoWatchingText(time: Long): String {
        // time is a Long, so the format string must accept an integer argument.
        return String.format(getString(R.string.hp_go_watching_format), time)
    }

    override fun onDestroy() {
        // Disposing here keeps a pending tick or onComplete from updating views, jumping or
        // dismissing after the fragment is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

}
