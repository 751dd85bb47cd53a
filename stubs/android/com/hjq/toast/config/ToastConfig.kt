// Stand-in for Toaster/ToastUtils (com.hjq.toast), not served by Maven Central: the toast and strategy interfaces.
package com.hjq.toast.config

import android.app.Application

interface IToast {
    fun setText(text: CharSequence)
    fun show()
}

interface IToastStrategy {
    fun createToast(application: Application?): IToast
}
