package com.privora.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks a mainland China resident ID number (GB 11643-1999): 18 characters, a real date of birth
 * and the ISO 7064 MOD 11-2 check character.
 */
object IDCardVertifyUtil {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /** True for 17 digits, with the date of birth (yyyyMMdd) at 7-14, and the check digit or X (either case). */
    fun validate_effective(idCard: String?): Boolean {
        val id = idCard?.trim()?.uppercase(Locale.ROOT) ?: return false
        if (id.length != 18 || !id.substring(0, 17).all { it in '0'..'9' }) return false
        if (!validBirth(id.substring(6, 14))) return false
        var sum = 0
        for (i in 0 until 17) sum += (id[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11] == id[17]
    }

    /** The date of birth (yyyyMMdd) must be a real day from 1900 on, no later than today. */
    private fun validBirth(birth: String): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.ROOT)
        format.isLenient = false
        val date = try {
            format.parse(birth)
        } catch (e: ParseException) {
            return false
        } ?: return false
        return birth.substring(0, 4).toInt() >= 1900 && !date.after(Date())
    }
}
