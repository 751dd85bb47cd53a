package com.privora.base.utils

import android.util.Log

object LogUtils {

    /** Logcat cuts an entry at about 4000 characters, so longer text goes out in parts. */
    private const val MAX_LENGTH = 3000

    /** Logs the whole of msg at debug level, in as many entries as it needs. */
    fun logAll(tag: String, msg: String?) {
        val text = msg ?: "null"
        var start = 0
        do {
            val end = minOf(start + MAX_LENGTH, text.length)
            Log.d(tag, text.substring(start, end))
            start = end
        } while (start < text.length)
    }
}
