/*
 * Shows a non-cancelable notice that the user has reached three certified companies. Its text is
 * chosen by type: "1" for creating and "2" for joining. Any other type, including null, keeps the
 * layout text. The tv_cancel view opens the service-inquiry flow through reqInquiryJumpService
 * before closing, while tv_btn only closes.
 */
package com.privora.base.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.privora.base.R
import com.privora.base.widget.reqInquiryJumpService
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/***
 * 加入和创建公司 3个限制的提示框
 */
class CreateOrJoinCompanyDialog(context: Context, type: String?,methodLeft:()->Unit) :
	Dialog(context, R.style.dialog_style) {
	private var mContext: Activity? = null

	init {
		init(context, type,methodLeft)
	}

	@SuppressLint("CutPasteId")
	private fun init(context: Context, type: String?,methodLeft:()->Unit) {
		mContext = context as Activity
		setCancelable(false)
		setCanceledOnTouchOutside(false)
		setContentView(R.layout.create_or_join_company_dialog)
		if (type == "1") {//type 1 创建企业提示
			findViewById<TextView>(R.id.tv_content).text = "您当前已加入3个认证企业，无法再创建企业，如有需要请联系客服。"
		} else if (type == "2") {//type 2 加入企业提示
			findViewById<TextView>(R.id.tv_content).text = "您当前已加入3个认证企业，无法再加入其他企业，如有需要请联系客服。"
		}
		findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			reqInquiryJumpService(context)
			dismiss()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		// The safe call skips wiring this button if the layout has no tv_btn.
		findViewById<TextView>(R.id.tv_btn)?.setOnClickListener {
			dismiss()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
	}
}
