// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: slides the popup content in from a screen edge.
package com.lxj.xpopup.animator

import android.view.View
import com.lxj.xpopup.enums.PopupAnimation

class TranslateAnimator(target: View, duration: Int, popupAnimation: PopupAnimation) :
    PopupAnimator(target, duration, popupAnimation) {

    override fun animateShow() {
        // Runs after layout, when the box's position is known.
        targetView.post {
            when (popupAnimation) {
                PopupAnimation.TranslateFromTop -> targetView.translationY = -targetView.bottom.toFloat()
            }
            targetView.animate().translationY(0f).setDuration(animationDuration.toLong()).start()
        }
    }
}
