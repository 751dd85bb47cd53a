// Stand-in for XPopup (com.lxj.xpopup), not served by Maven Central: builder that configures a popup and hands it back ready to show.
package com.lxj.xpopup

import android.content.Context
import android.graphics.Color
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupOptions
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.SimpleCallback

object XPopup {
    // Colour of the confirm button in confirm popups built after it is set.
    internal var confirmColor = Color.parseColor("#121212")

    fun setPrimaryColor(color: Int) {
        confirmColor = color
    }

    class Builder(private val context: Context) {
        private val options = PopupOptions()

        fun autoDismiss(enable: Boolean): Builder = apply { options.autoDismiss = enable }
        fun dismissOnTouchOutside(enable: Boolean): Builder = apply { options.dismissOnTouchOutside = enable }
        fun dismissOnBackPressed(enable: Boolean): Builder = apply { options.dismissOnBackPressed = enable }
        fun isDestroyOnDismiss(enable: Boolean): Builder = apply { options.destroyOnDismiss = enable }
        fun hasShadowBg(enable: Boolean): Builder = apply { options.hasShadowBg = enable }
        fun shadowBgColor(color: Int): Builder = apply { options.shadowBgColor = color }
        fun isTouchThrough(enable: Boolean): Builder = apply { options.touchThrough = enable }
        fun isClickThrough(enable: Boolean): Builder = apply { options.clickThrough = enable }
        fun isRequestFocus(enable: Boolean): Builder = apply { options.requestFocus = enable }
        fun atView(view: View?): Builder = apply { options.atView = view }
        fun popupHeight(height: Int): Builder = apply { options.popupHeight = height }
        fun maxHeight(height: Int): Builder = apply { options.maxHeight = height }
        fun setPopupCallback(callback: SimpleCallback?): Builder = apply { options.callback = callback }

        // Accepted for the callers' sake; popups here are always plain views over the activity,
        // never dragged and never moved for the soft keyboard.
        fun moveUpToKeyboard(enable: Boolean): Builder = this
        /**
         * In the XPopup library, isViewMode adds the popup as a view in place of a Dialog, and
         * enableDrag lets a popup be dragged away; this stub does neither, whatever argument is
         * passed.
         */
        fun isViewMode(enable: Boolean): Builder = this
        fun autoOpenSoftInput(enable: Boolean): Builder = this
        fun enableDrag(enable: Boolean): Builder = this

        fun asCustom(popupView: BasePopupView?): BasePopupView {
            val popup = requireNotNull(popupView) { "asCustom needs a popup view" }
            popup.popupOptions = options
            return popup
        }

        fun asConfirm(
            title: CharSequence?,
            content: CharSequence?,
            cancelBtnText: CharSequence?,
            confirmBtnText: CharSequence?,
            confirmListener: OnConfirmListener?,
            cancelListener: OnCancelListener?,
            isHideCancel: Boolean
        ): ConfirmPopupView {
            val popup = ConfirmPopupView(context)
            popup.setTexts(title, content, cancelBtnText, confirmBtnText, isHideCancel)
            popup.confirmListener = confirmListener
            popup.cancelListener = cancelListener
            popup.popupOptions = options
            return popup
        }
    }
}
