// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    internal override fun arrange(host: ViewGroup, overlay: LayoutParams, content: LayoutParams) {
        content.gravity = Gravity.CENTER
    }
}
