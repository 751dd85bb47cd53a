// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: animates a popup's content box when it appears.
package com.lxj.xpopup.animator

import android.view.View
import com.lxj.xpopup.enums.PopupAnimation

abstract class PopupAnimator(
    protected val targetView: View,
    protected val animationDuration: Int,
    protected val popupAnimation: PopupAnimation
) {
    abstract fun animateShow()
}
