package com.privora.base.ui

import com.privora.base.AppLocalData
import kotlin.text.startsWith

private var isFrist = false

private fun getCompleteUrl(url: String?): String? {
    var url = url
    try {
        if (url == null) {
            return null
        } else {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return url
            } else {
                return if (url.startsWith("/")) {
                    AppLocalData.getInstance().h5Url.toString() + url.substring(1)
                } else {
                    AppLocalData.getInstance().h5Url.toString() + url
                }
            }
        }
    } catch (ignored: java.lang.Exception) {
    }
    return url
}
