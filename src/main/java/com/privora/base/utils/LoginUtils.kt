package com.privora.base.utils

import com.privora.base.AppLocalData

object LoginUtils {

    /** Logged in while a token is stored. */
    fun isLogin(): Boolean = AppLocalData.instance.getToken().isNotEmpty()
}
