/*
 * Flattens server homepage rows into one list of display items, each a LineDataMultiType, for a
 * list that switches on the type field. convert and mpConvert walk the rows in order and insert
 * divider items of type 108 between rows. Rows of type 1005 or 10002 expand into one item per live
 * entry, and other rows become a single item that carries the row's whole data list. The Meipai
 * path also records each kept live entry's sid in a companion set shared by all calls, skips
 * entries whose sid is already there, and writes pageId and moduleId onto live, banner and
 * navigation entries. removeAllSids empties that set, so later conversions accept those sids
 * again.
 */
package com.yy.mobile.data.mainbean

import com.yy.mobile.api.HPLog
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.base.HomepageData as BaseHomepageData
import com.yy.mobile.data.base.LineData as BaseLineData

class LineDataMultiType {
    /**
     * Holds either the row's whole data list or a single live entry, depending on which
     * constructor built the item.
     */
    var data: Any? = null
    /**
     * -1 and the empty strings mean unset; only the type-only constructors leave every one of
     * these fields at that value.
     */
    var limitNum: Int = -1
    var biz: String = ""
    var subbiz: String = ""
    var code: Int = -1
    var sort: Int = -1
    var name: String = ""
    var id: Int = -1
    var status: Int = -1
    var type: Int = -1
    var isLastPage: Int = -1

    override fun toString(): String {
        return "LineDataMultiType(data=$data, limitNum=$limitNum, biz='$biz', code=$code, " +
                "sort=$sort, name='$name', id=$id, status=$status, type=$type, isLastPage=$isLastPage)"
    }

    companion object {

        /**
         * The insertion-ordered set lets getLivePosition report the order in which sids were first
         * accepted, across every mpConvert call since the last clear.
         */
        private var currentSidList: MutableSet<Long> = linkedSetOf()

        /**
         * index counts rows, not items, so a divider goes before every odd-indexed row: rows A, B,
         * C give A, 108, B, C.
         */
        fun convert(linedatas: List<LineData<HomepageData>>): List<LineDataMultiType> {
            val multiTypeList = arrayListOf<LineDataMultiType>()
            var index = 0
            for (lineData in linedatas) {
                /**
                 * 奇数位置的行前插入分割行（type 108）。
                 */
                if (index % 2 > 0) {
                    multiTypeList.add(LineDataMultiType(108))
                }
                index++
                when (lineData.type) {
                    /**
                     * 热门直播行
                     */
                    1005, 10002 -> {
                        val data = lineData.data
                        for (dataItem in data) {

                            (dataItem as LiveInfoData)

                            // The item takes its type from the live entry itself, not from the
                            // row.
                            multiTypeList.add(LineDataMultiType(lineData, dataItem))
                        }
                    }

                    else -> {
                        /**
                         * 默认线数据
                         *
                         */
                        multiTypeList.add(LineDataMultiType(lineData))
                    }

                }
            }
            return multiTypeList
        }


        /**
         *  美拍
         */
        fun mpConvert(lineDataList: List<BaseLineData<BaseHomepageData>>): List<LineDataMultiType> {
            val multiTypeList = arrayListOf<LineDataMultiType>()
            var index = 0
            var lastType = -1
            for (lineData in lineDataList) {
                // 非首行且上一行不是 10002 类型时插入分割行（type 108）
                if (index > 0 && lastType != 10002) {
                    // lastType is the previous row's type even when all of that row's entries were
                    // skipped. For rows of types 10002, 5, 10002, 7 the output is the live items,
                    // row 5, then 108, the live items, and row 7.
                    multiTypeList.add(LineDataMultiType(108))
                }
                index++
                lastType = lineData.type
                when (lineData.type) {
                    /**
                     * 热门直播行
                     */
                    1005, 10002 -> {
                        val data = lineData.data
                        for (dataItem in data) {
                            (dataItem as MPLiveInfoData).run {
                                //按 sid 去重
                                if (currentSidList.contains(sid)) {
                                    // Skipped entries add no item and keep their old pageId and
                                    // moduleId.
                                    HPLog.info("LineDataMultiType", "duplicate sid = $sid")
                                } else {
                                    // The sid is recorded before the item is added, so a repeat
                                    // later in the same row is also skipped.
                                    currentSidList.add(sid)

                                    multiTypeList.add(LineDataMultiType(lineData, dataItem))

                                    // With biz "home" and subbiz "live", pageId becomes
                                    // "home_live", and moduleId is the row id as text.
                                    this.pageId = "${lineData.biz}_${lineData.subbiz}"
                                    this.moduleId = lineData.id.toString()
                                }

                            }
                        }
                    }

                    else -> {
                        /**
                         * 默认线数据
                         *
                         */
                        lineData.data.forEach {
                            // Only banner and navigation entries are tagged; other entries pass
                            // through unchanged, and the row is still added as one item.
                            when (it) {
                                is MPBannerData -> {
                                    it.run {
                                        this.pageId = "${lineData.biz}_${lineData.subbiz}"

                                        this.moduleId = lineData.id.toString()
                                    }
                                }
                                is MPNavigationData -> {
                                    it.run {
                                        this.pageId = "${lineData.biz}_${lineData.subbiz}"

                                        this.moduleId = lineData.id.toString()
                                    }
                                }
                            }
                        }

                        multiTypeList.add(LineDataMultiType(lineData))
                    }
                }
            }
            return multiTypeList
        }

        /**
         * 清除所有直播间数据
         */
        fun removeAllSids() {
            // After this, getLivePosition returns -1 for every sid until mpConvert records new
            // ones.
            currentSidList.clear()
        }

        /**
         * 直播间在线型数据中的坐标
         */
        fun getLivePosition(sid: Long): Int {
            // Returns -1 for a sid never recorded; otherwise returns its zero-based position among
            // all sids accepted since the last clear.
            return currentSidList.indexOf(sid)
        }
    }

    /**
     * Copies the row's metadata as it is; subbiz stays empty on this path.
     */
    constructor(lineData: LineData<HomepageData>) {
        data = lineData.data

        limitNum = lineData.limitNum

        biz = lineData.biz

        code = lineData.code

        sort = lineData.sort

        name = lineData.name

        id = lineData.id

        status = lineData.status

        type = lineData.type

        isLastPage = lineData.isLastPage
    }

    constructor(lineData: LineData<HomepageData>, liveInfoData: LiveInfoData) {
        data = liveInfoData

        // The live entry's own type replaces the row's type, so the list can render each entry by
        // its kind.
        type = liveInfoData.type

        limitNum = lineData.limitNum

        biz = lineData.biz

        code = lineData.code

        sort = lineData.sort

        name = lineData.name

        id = lineData.id

        status = lineData.status

        isLastPage = lineData.isLastPage
    }

    /**
     * 美拍
     */
    constructor(lineData: BaseLineData<BaseHomepageData>) {
        data = lineData.data

        limitNum = lineData.limitNum

        biz = lineData.biz

        subbiz = lineData.subbiz

        code = lineData.code

        sort = lineData.sort

        name = lineData.name

        id = lineData.id

        status = lineData.status

        // A type of 0 or below becomes 4, so a Meipai row without a usable type renders as type 4.
        type = if (lineData.type <= 0) 4 else lineData.type

        isLastPage = lineData.isLastPage
    }

    /**
     * 美拍用,热门直播
     */
    constructor(lineData: BaseLineData<BaseHomepageData>, liveInfoData: MPLiveInfoData) {
        data = liveInfoData

        // Unlike the LiveInfoData constructor, this one keeps the row's type, which is 1005 or
        // 10002 when built by mpConvert.
        type = lineData.type

        limitNum = lineData.limitNum

        biz = lineData.biz

        subbiz = lineData.subbiz

        code = lineData.code

        sort = lineData.sort

        name = lineData.name

        id = lineData.id

        status = lineData.status

        isLastPage = lineData.isLastPage
    }

    /**
     * Builds the divider items; every other field keeps its unset default.
     */
    constructor(type: Int) {
        this.type = type;
    }

    constructor(type: Int, data: Any) {
        this.type = type;
        this.data = data
    }
}
