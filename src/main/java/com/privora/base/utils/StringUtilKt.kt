/*
 * Top-level string helpers: a joinToString that puts the separator only between elements, and
 * getPadResult, which repeats a pad string and is used for card masking.
 */
package com.privora.base.utils

fun <T> joinToString(
    collection: Collection<T>,
    separator: String = ",",
    prefix: String = "",
    postfix: String = ""
): String {
    val result = StringBuilder(prefix)
    for ((index, element) in collection.withIndex()) {
        if (index > 0) result.append(separator)
        result.append(element)
    }
    result.append(postfix)
    return result.toString()
}

fun getPadResult(padCount: Int, pad: String): String {
    var n = ""
    // A zero or negative count gives an empty string.
    if (padCount > 0) {
        for (j in 0 until padCount) {
            n += pad
        }
    }
    return n
}
