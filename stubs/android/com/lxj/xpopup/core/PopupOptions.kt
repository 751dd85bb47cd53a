// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: the options a builder collects for one popup.
package com.lxj.xpopup.core

import android.graphics.Color
import android.view.View
import com.lxj.xpopup.interfaces.SimpleCallback

internal class PopupOptions {
    var autoDismiss = true
    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true
    var destroyOnDismiss = false
    var hasShadowBg = true
    var shadowBgColor = Color.parseColor("#7F000000")
    var touchThrough = false
    var clickThrough = false
    var requestFocus = true
    var atView: View? = null
    var popupHeight = 0
    var maxHeight = 0
    var callback: SimpleCallback? = null
}
