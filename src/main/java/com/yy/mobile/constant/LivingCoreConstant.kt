package com.yy.mobile.constant

import java.util.Locale

/**
 * 9999 stays "9999", 12345 gives "1.2" and 55000 "5.5"; Locale.US keeps the decimal point a dot.
 */
object LivingCoreConstant {
    /**
     * Below 10000 the count itself; from 10000 on the count in units of 10000 with one decimal,
     * without the unit, which the caller shows apart.
     */
    fun formatCountNoUnit(count: Long): String =
            if (count < 10000) count.toString() else String.format(Locale.US, "%.1f", count / 10000.0)
}
