/*
 * Forwards info and error messages to the Android Log under the caller's tag.
 */
package com.yy.mobile.api

import android.util.Log

object HPLog {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
