/*
 * Shows a non-cancelable dialog that asks the user to read the seller's oil commitment letter
 * before purchasing, with the letter's title inside the prompt turned into a coloured tappable
 * link. Building the dialog also starts a coroutine that fetches the seller's commitment document
 * into resultData. Tapping the link opens the first returned entry in BaseWebViewActivity. The
 * cancel and agree buttons each dismiss the dialog, run their callback and log the click.
 */
package com.privora.base.dialog

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.privora.base.R
import com.privora.base.http.UserAgreementVO
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.startWithParam

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class OilCommitmentLetterDialog(context: Context, sellerID:String
                                , methodLeft: () -> Unit
                                , methodRight: () -> Unit
) : Dialog(context, R.style.dialog_style) {


    init {
        // Runs during construction, so the content view and listeners exist before the dialog is
        // shown.
        init(context, sellerID, methodLeft, methodRight)
    }


    private var mContext: Context? = null
    private fun  init(context: Context, sellerID:String, methodLeft: () -> Unit, methodRight: () -> Unit) {
        this.mContext = context
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_oil_commitment_letter)

        // The request runs asynchronously, so resultData can still be null when the user first
        // taps the link.
        purchaseCommitment(sellerID)

        var oil_commitment_letter = context.getString(R.string.oil_commitment_letter);
        var text = """
            为遵循国家成品油买卖相关规定，请您在采购前仔细阅读${oil_commitment_letter}。在充分了解承诺书内容后，点击“我同意”按钮，完成后续采购流程。祝您采购愉快！
            """.trimIndent()
        var ssb: SpannableStringBuilder = SpannableStringBuilder()
        ssb.append(text);
        val termsAndPrivacy: ClickableSpan = object :ClickableSpan(){
            override fun onClick(widget: View) {
                // Until the request succeeds with a non-empty list, the tap does nothing; only the
                // first entry is opened.
                val first = resultData?.firstOrNull() ?: return
                startWithParam(BaseWebViewActivity::class.java,context) {
                    putExtra("url", first.value)
                    putExtra("title", first.name)
                    putExtra("type", "userAgreement")
                }
                // 用户行为记录
                AppUtils.saveUserActionLog(0,"click","shop_details_page_oil_commitment_pop_letter",
                    "云供油APP-商品详情页-油品承诺书弹窗-油品承诺书","油品承诺书弹窗","商品详情页")
            }
            // Takes the colour from the paint's link colour and drops the underline.
            override fun updateDrawState(ds: TextPaint) {
                // 设置点击高亮的颜色
                ds.color = ds.linkColor
                // 去除下划线
                ds.isUnderlineText = false
            }
        }
        // Finds the first occurrence of the title in the interpolated text, so it is always
        // present. For example, a 7-character title at offset 20 gives a span over 20 to 27, with
        // the end exclusive.
        val referStart: Int = text.indexOf(oil_commitment_letter)
        val referEnd: Int = referStart + oil_commitment_letter.length
        // With the exclusive-exclusive flag, text later inserted at either edge is not absorbed
        // into the link.
        ssb.setSpan(termsAndPrivacy, referStart, referEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        val tvContent = findViewById<TextView>(R.id.tv_content_center)
        // 要使得点击链接后生效,必须设置TextMovementMethod
        tvContent.movementMethod = LinkMovementMethod.getInstance();
        tvContent.text = ssb;
        // 设置超链接文字的颜色
        ssb.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.color_FF6600)), referStart, referEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Assigned again after the colour span is added, so the displayed text carries both spans.
        tvContent.text = ssb
        // The dialog is dismissed before the callback runs, and the click is logged last.
        findViewById<TextView>(R.id.cancel_action).setOnClickListener {
            dismiss()
            methodLeft()
            // 用户行为记录
            AppUtils.saveUserActionLog(0,"click","shop_details_page_oil_commitment_pop_cancel_btn",
                "云供油APP-商品详情页-油品承诺书弹窗-取消","油品承诺书弹窗","商品详情页")
        }
        findViewById<TextView>(R.id.finish_action).setOnClickListener {
            dismiss()
            methodRight()
            // 用户行为记录
            AppUtils.saveUserActionLog(0,"click","shop_details_page_oil_commitment_pop_agree_btn",
                "云供油APP-商品详情页-油品承诺书弹窗-我同意","油品承诺书弹窗","商品详情页")
        }
    }

    /**
     * Set by the coroutine in purchaseCommitment and read by the link's click handler. Both run on
     * the main thread.
     */
    internal var resultData: UserAgreementVO? = null

    /**
     * 购买承诺书
     */
    private fun purchaseCommitment(sellerID:String) {
        try {
            // MainScope dispatches on the main thread, so the later write to resultData happens on
            // the UI thread.
            val scope = MainScope()
            scope.launch {
                try {
                    val data = PublicRepository.purchaseCommitment(sellerID)
                    // Only errorCode "00000" stores the payload. Any other code, or an exception,
                    // leaves resultData as it was.
                    if(data.errorCode == "00000"){
                        resultData = data.data
                    }
                }catch (e:java.lang.Exception){
                }
            }
        }catch (e: java.lang.Exception){
        }
    }


}
