package com.privora.base.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks a mainland China resident ID number (GB 11643-1999): the region, the date of birth and,
 * for the 18-character form, the ISO 7064 MOD 11-2 check character.
 */
object IDCardVertifyUtil {

    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /** The first two digits: province-level regions. */
    private val PROVINCES = setOf(
        11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
        41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82
    )

    /**
     * True for a valid 18-character number (17 digits and a check digit or X, either case) or a
     * valid old 15-digit number (two-digit year of birth, no check digit).
     */
    fun validate_effective(idCard: String?): Boolean {
        val id = idCard?.trim()?.uppercase(Locale.ROOT) ?: return false
        return when (id.length) {
            18 -> {
                if (!id.substring(0, 17).all { it in '0'..'9' }) return false
                if (!validRegionAndBirth(id.substring(0, 2), id.substring(6, 14))) return false
                var sum = 0
                for (i in 0 until 17) sum += (id[i] - '0') * WEIGHTS[i]
                CHECK_CODES[sum % 11] == id[17]
            }
            15 -> id.all { it in '0'..'9' } && validRegionAndBirth(id.substring(0, 2), "19" + id.substring(6, 12))
            else -> false
        }
    }

    /** The region must be known and the date of birth (yyyyMMdd) a real day, no later than today. */
    private fun validRegionAndBirth(province: String, birth: String): Boolean {
        if (province.toInt() !in PROVINCES) return false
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
