// Stand-in for ImageSelector (com.donkingliang.imageselector), not served by Maven Central: its string helper.
package com.donkingliang.imageselector.utils

object StringUtils {
    fun isEmptyString(str: String?): Boolean = str == null || str.isEmpty()
}
