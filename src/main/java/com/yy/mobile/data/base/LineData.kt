package com.yy.mobile.data.base

/**
 * One row of the module list, as the home page server sends it.
 */
class LineData<T>(
        var id: Int = -1,
        var type: Int = -1,
        var name: String = "",
        var biz: String = "",
        var subbiz: String = "",
        var code: Int = -1,
        var sort: Int = -1,
        var status: Int = -1,
        var limitNum: Int = -1,
        var isLastPage: Int = -1,
        var data: List<T> = emptyList()
)
