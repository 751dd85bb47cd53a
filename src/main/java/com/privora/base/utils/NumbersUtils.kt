package com.privora.base.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Exact decimal arithmetic and number formatting for prices, amounts and quantities. Every value
 * goes through BigDecimal built from its decimal text, so 0.1 + 0.2 gives 0.3. Text that is null,
 * blank or not a number (including the text "null") counts as no value.
 */
object NumbersUtils {

    private fun decimal(value: String?): BigDecimal? = value?.trim()?.toBigDecimalOrNull()

    /**
     * Rounds half up to at most two decimals and drops trailing zeros: "12.345" gives "12.35",
     * "10.0" gives "10", "7.50" gives "7.5". No value gives "0".
     */
    fun getRound2(value: String?): String =
        (decimal(value) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** getRound2 called on the text: "12.345".getRound2() gives "12.35". */
    @JvmName("getRound2Of")
    fun String?.getRound2(): String = getRound2(this)

    /**
     * Rounds half up to exactly two decimals: "12" gives "12.00". No value gives "0.00".
     */
    fun getRoundTwo(value: String?): String =
        (decimal(value) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * Rounds half up to five decimals, the precision coordinates are sent with: "31.2304567"
     * gives "31.23046". No value gives null.
     */
    fun getRoundFive(value: String?): String? =
        decimal(value)?.setScale(5, RoundingMode.HALF_UP)?.toPlainString()

    /**
     * Money with exactly two decimals: "100.5" gives "100.50". No value gives "0.00".
     */
    fun getMoney(value: String?): String =
        (decimal(value) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP).toPlainString()

    /**
     * Money with thousands separators and two decimals: "1234567.5" gives "1,234,567.50". No value
     * gives "0.00".
     */
    fun addCommaDots(value: String?): String =
        DecimalFormat("#,##0.00").format((decimal(value) ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP))

    /** The number in the text, or 0.0 when there is none. */
    fun parseDouble(value: String?): Double = decimal(value)?.toDouble() ?: 0.0

    /** v1 + v2 exactly; null when either has no value. */
    fun add(v1: String?, v2: String?): String? {
        val a = decimal(v1) ?: return null
        val b = decimal(v2) ?: return null
        return a.add(b).stripTrailingZeros().toPlainString()
    }

    /** v1 - v2, computed on the decimal text of both, so 7000.0 - 100.0 gives exactly 6900.0. */
    fun subtract(v1: Double, v2: Double): Double =
        BigDecimal(v1.toString()).subtract(BigDecimal(v2.toString())).toDouble()

    /** v1 × v2 exactly; "0" when either has no value. */
    fun multiply(v1: String?, v2: String?): String {
        val a = decimal(v1) ?: return "0"
        val b = decimal(v2) ?: return "0"
        return a.multiply(b).stripTrailingZeros().toPlainString()
    }

    /**
     * v1 ÷ v2 to ten decimals, rounded half up, trailing zeros dropped: "20" ÷ "100" gives "0.2".
     * "0" when either has no value or v2 is zero.
     */
    fun divide(v1: String?, v2: String?): String {
        val a = decimal(v1) ?: return "0"
        val b = decimal(v2) ?: return "0"
        if (b.signum() == 0) return "0"
        return a.divide(b, 10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }
}
