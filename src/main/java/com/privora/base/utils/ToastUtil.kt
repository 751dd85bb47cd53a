/*
 * Top-level toast helpers: the resource-ID and long variants build a centered platform Toast on
 * the AppLocalData context, while the short text variant hands off to the ToastUtils library; null
 * text shows nothing.
 */
package com.privora.base.utils

import android.view.Gravity
import android.widget.Toast

import com.privora.base.AppLocalData
import com.hjq.toast.ToastUtils

fun toast(resId: Int) {
    val toast = Toast.makeText(AppLocalData.instance.mContext, resId, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * JvmName keeps this extension from clashing with toast(CharSequence?), which compiles to the same
 * static JVM signature.
 */
@JvmName("toastText")
fun CharSequence?.toast() = toast(this)

fun toast(text: CharSequence?) {
    if (text != null) {
        ToastUtils.show(text);
    }
}

fun longToast(resId: Int) {
    val toast = Toast.makeText(AppLocalData.instance.mContext, resId, Toast.LENGTH_LONG)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun longToast(text: CharSequence?) {
    if (text != null) {
        val toast = Toast.makeText(AppLocalData.instance.mContext, text, Toast.LENGTH_LONG)
        toast
            .setText(text)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
