// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: popup life-cycle callback with empty defaults.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

open class SimpleCallback {
    open fun onShow(popupView: BasePopupView) {}
    open fun onDismiss(popupView: BasePopupView) {}
}
