/*
 * Hands out one lazily created Host2HPFragmentImpl when asked for Host2HPFragmentAction; any other
 * class gets null.
 */
package com.yy.mobile.api

import com.yy.mobile.impl.Host2HPFragmentImpl

object HPApiBrige {
    private val action: Host2HPFragmentAction by lazy { Host2HPFragmentImpl() }

    fun <T> getAction(klz: Class<T>): T? {
        return when (klz) {
            Host2HPFragmentAction::class.java -> action as T

            else -> null
        }
    }
}
