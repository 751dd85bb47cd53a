/*
 * Builds and shows a privacy-consent dialog that cannot be cancelled, with two tappable agreement
 * titles in its first paragraph. Each title gets a ClickableSpan that forwards taps to the
 * OnPrivacyDialogListener, plus a colour span. The cancel and confirm buttons dismiss the dialog
 * and report through the same listener; confirm also saves the home-guide flag. The dialog is
 * shown only for a live Activity, and its window is then sized in dp.
 */
package com.privora.supply.loading

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.LocalDataHelper
import com.privora.supply.R

object LoadingHelper {
    fun showPrivacyDialog(context: Context, listener: OnPrivacyDialogListener?) {
        val dialog = Dialog(context, R.style.dialog_style)
        val contentView = View.inflate(context, R.layout.dialog_privacy_policy, null)
        val tv_content = contentView.findViewById<TextView>(com.privora.home.R.id.tv_content)
        val tv_content_1 = contentView.findViewById<TextView>(R.id.tv_content_1)
        val tv_content_2 = contentView.findViewById<TextView>(R.id.tv_content_2)

        val agreement = context.getString(R.string.login_vip_agreement)
        val privateAgreement = context.getString(R.string.login_user_private_agreement)
        // A fixed sentence that contains both agreement titles. The spans below find the titles by
        // searching this string, so both must appear in it exactly.
        val wholeString = """
            本信息保护指引将通过${agreement}和${privateAgreement}，帮助您了解示例应用如何收集、处理及保护您的个人信息，敬请阅读。
            """.trimIndent()
        val ssb = SpannableStringBuilder(wholeString)

        // Span for the first title: a tap calls onUserAgClick. When the listener is null, the tap
        // does nothing.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onUserAgClick()
            }

            /*内容文字颜色*/
            override fun updateDrawState(ds: TextPaint) {
                // Draws the span in the paint's link colour with no underline.
                ds.color = ds.linkColor /*内容文字颜色*/
                ds.isUnderlineText = false//去下划线
            }
        }

        // Styled the same way as the span above, but a tap reports onPrivacyAgClick.
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.onPrivacyAgClick()
            }

            /*内容文字颜色*/
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor /*内容文字颜色*/
                ds.isUnderlineText = false//去下划线
            }
        }

        // indexOf returns the first match. The prefix before the first title is 10 characters, so
        // a 6-character title would span 10 until 16, end exclusive.
        val vipStartIndex = wholeString.indexOf(agreement)
        val vipEndIndex = vipStartIndex + agreement.length

        // With that 6-character title, the one character between the titles puts this start at 17.
        val privateStartIndex = wholeString.indexOf(privateAgreement)
        val privateEndIndex = privateStartIndex + privateAgreement.length

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a title outside its span.
        ssb.setSpan(clickableSpan, vipStartIndex, vipEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(privacySpan, privateStartIndex, privateEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod routes touches on the TextView to the ClickableSpans; without it,
        // taps on the titles do nothing.
        tv_content_1.setMovementMethod(LinkMovementMethod.getInstance())
        tv_content_1.setText(ssb)

        // Colours both title ranges with the color_427CFF resource.
        ssb.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.color_427CFF)),
            vipStartIndex,
            vipEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssb.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.color_427CFF)),
            privateStartIndex,
            privateEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Sets the text again so the view carries the colour spans added after the first setText.
        tv_content_1.setText(ssb)
        //第二个
        tv_content_2.setText("")

        //最后一个
        tv_content.setText("感谢您信任并使用示例应用的产品及服务。 ")

        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
        // Cancel only dismisses the dialog and notifies the listener; no flag is saved.
        tvCancel.setOnClickListener {
            dialog.dismiss()
            listener?.onCancelClick()
        }
        tvConfirm.setOnClickListener {
            // Dismisses first, then records saveShowHomeGuide(true), then notifies the listener.
            dialog.dismiss()
            LocalDataHelper.saveShowHomeGuide(true)
            listener?.onConfirmClick()
        }

        dialog.setContentView(contentView)
        // Back presses and outside taps cannot close the dialog, so the two buttons are the only
        // ways out.
        dialog.setCancelable(false)
        val activity = context as? Activity
        // Shows the dialog only when the context is an Activity that is not finishing. For any
        // other Context the dialog is built but never shown.
        if (activity != null && !activity.isFinishing) {
            dialog.show()
        }
        val window = dialog.window
        // Fixes the window at 300 by 240 dp, converted to pixels for the device's screen density.
        window!!.setLayout(DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 240))
    }
}
