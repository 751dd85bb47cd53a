// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: full-width popup dropped below its anchor view,
// with the shade covering only the area under the anchor.
package com.lxj.xpopup.impl

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.lxj.xpopup.core.BasePopupView

abstract class PartShadowPopupView(context: Context) : BasePopupView(context) {
    internal override fun arrange(host: ViewGroup, overlay: LayoutParams, content: LayoutParams) {
        anchorRect(host)?.let { overlay.topMargin = it.bottom }
        content.width = LayoutParams.MATCH_PARENT
        content.gravity = Gravity.TOP
    }
}
