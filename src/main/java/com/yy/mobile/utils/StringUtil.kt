/*
 * Returns true when the given character sequence is null or empty.
 */
package com.yy.mobile.utils

object StringUtil {
    fun isEmptyString(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
