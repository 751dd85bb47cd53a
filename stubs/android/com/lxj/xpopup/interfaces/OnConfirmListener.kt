// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: called when a popup's confirm action is chosen.
package com.lxj.xpopup.interfaces

fun interface OnConfirmListener {
    fun onConfirm()
}
