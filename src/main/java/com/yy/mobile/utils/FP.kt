/*
 * Returns true for a null or empty character sequence.
 */
package com.yy.mobile.utils

object FP {
    fun empty(s: CharSequence?): Boolean = s.isNullOrEmpty()
}
