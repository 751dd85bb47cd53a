// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: popup whose content spans the bottom of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    internal override fun arrange(host: ViewGroup, overlay: LayoutParams, content: LayoutParams) {
        content.width = LayoutParams.MATCH_PARENT
        content.gravity = Gravity.BOTTOM
    }
}
