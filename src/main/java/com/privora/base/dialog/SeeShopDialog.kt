/*
 * Shows a non-cancellable hint dialog whose visible section depends on type. For 说明 it shows the
 * explanation section; for 优惠券支持商家 and 推荐码说明 it shows the subtitle section with the given text. A
 * null or unmatched type leaves the layout as inflated and ignores the text, and the confirm
 * button only dismisses.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.base.R
import com.privora.base.utils.ResourceUtil

class SeeShopDialog(context: Context, text: String?, type: String? = null) :
    Dialog(context, R.style.dialog_style) {
    private var mContext: Activity? = null

    init {
        init(context, text, type)
    }

    private fun init(context: Context, textStr: String?, type: String?) {
        // The cast throws ClassCastException for a non-Activity context, so callers must pass an
        // Activity.
        mContext = context as Activity//获取传参上下文
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.see_shop_dialog)
        type?.let {
            // Each matched branch uses the type string itself as the title and shows exactly one
            // of the two sections while hiding the other.
            when (it) {
                "说明" -> {
                    findViewById<TextView>(R.id.hint).text = it
                    findViewById<LinearLayout>(R.id.llsubTitle).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.explain).visibility = View.VISIBLE
                }
                "优惠券支持商家", "推荐码说明" -> {
                    findViewById<TextView>(R.id.hint).text = it
                    findViewById<LinearLayout>(R.id.explain).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llsubTitle).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.subTitle).text = textStr
                    // Only the referral-code case changes the subtitle colour to color_666666; the
                    // coupon case keeps the colour from the layout.
                    if (it == "推荐码说明") {
                        findViewById<TextView>(R.id.subTitle)
                            .setTextColor(
                                ResourceUtil.getColor(
                                    context,
                                    R.color.color_666666
                                )
                            )
                    }
                }
            }
        }

        // Confirm is the only way to close the dialog, because back presses and outside taps were
        // disabled above.
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            dismiss()
        }
    }

}
