/*
 * One home module row: its server fields default to -1 or empty, and it holds the row's typed item
 * list.
 */
package com.yy.mobile.data.main

class LineData<T>(
        var id: Int = -1,
        var type: Int = -1,
        var name: String = "",
        var biz: String = "",
        var code: Int = -1,
        var sort: Int = -1,
        var status: Int = -1,
        var limitNum: Int = -1,
        var isLastPage: Int = -1,
        var data: List<T> = emptyList()
)
