package com.privora.base.ui

import com.privora.base.AppLocalData
import kotlin.text.startsWith

    private var callback: PermissionCallback? = null

    /**
     * 权限申请的回调
     * @param listener
     */
    fun setOnPermissionCallback(listener: PermissionCallback) {
        // Only one listener is kept; a new call replaces the previous one.
        callback = listener
    }
private var isFrist = false

    /**
     * http/https URLs are returned unchanged; others are appended to h5Url with one leading slash
     * removed, so "/a/b" becomes h5Url + "a/b". On an exception the input comes back.
     */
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
