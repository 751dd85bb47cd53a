/*
 * Resolves a page path against the configured H5 base: http or https URLs pass through unchanged,
 * and other paths are appended to h5Url with one leading slash dropped.
 */
@file:JvmName("WebViewActivityKt")

package com.privora.base.ui

import com.privora.base.AppLocalData

internal fun getCompleteUrl(url: String): String {
    return try {
        when {
            url.startsWith("http://") || url.startsWith("https://") -> {
                url
            }
            url.startsWith("/") -> {
                AppLocalData.instance.h5Url + url.substring(1)
            }
            else -> {
                AppLocalData.instance.h5Url + url
            }
        }
    } catch (e: Exception) {
        // Any exception returns the input unchanged.
        url
    }
}
