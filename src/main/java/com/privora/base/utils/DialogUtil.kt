package com.privora.base.utils

import android.app.Activity
import com.privora.base.dialog.AuthenticationDialog

object DialogUtil {

    /**
     * Tells the user the current company is not certified (AuthenticationDialog with its default
     * text): they can cancel, go to enterprise certification, or carry on, which runs method.
     */
    fun showDialog(activity: Activity, method: () -> Unit) {
        AuthenticationDialog(activity, false, null, method).show()
    }
}
