/*
 * Shows a bottom popup with a title action and two close controls. The title action depends on the
 * login state at click time, so the same popup can start a login on one tap and run the inquiry
 * jump on a later one.
 */
package com.privora.mine.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.isLogin
import com.privora.base.widget.reqInquiryJumpService
import com.privora.mine.R
import com.lxj.xpopup.core.BottomPopupView

@SuppressLint("ViewConstructor")
class PressingQuoteDialog(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pressing_quote_bottom_popup
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ShadowLayout>(R.id.sl_title_name).setOnClickListener {
            // Login state is read on every tap, not when the popup is created. While logging in
            // the popup stays open, so after a successful login the next tap takes the else
            // branch.
            if (!isLogin()) {
                AuthLoginSdk.getInstance().login()
            } else {
                // The jump runs with the popup's context before dismiss is called.
                reqInquiryJumpService(context)
                dismiss()
            }
        }
        findViewById<ShadowLayout>(R.id.sl_know).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.tv_sure).setOnClickListener {
            dismiss()
        }
    }
}
