/*
 * Offers one phone number three ways: the call button is labeled with the number, closes the
 * dialog and dials; the copy button puts the number on the clipboard and shows a toast; cancel
 * only closes. Dialing goes through callPhone, which fires ACTION_CALL only when CALL_PHONE is
 * already granted and otherwise requests it. Each button reports its click to SensorsData after
 * acting.
 */
package com.privora.base.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.privora.base.R
import com.privora.base.utils.toast
import com.privora.base.widget.copyContentToClipboard
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import pub.devrel.easypermissions.EasyPermissions
import com.privora.base.constant.Constant

/***
 * 呼叫电话弹框; without a phone it calls the customer-service line.
 */
class CallPhoneDialog(context: Context, phone: String = "400-000-0000") : Dialog(context, R.style.dialog_style) {

    private var mContext: Context? = null
    init {
        init(context,phone)
    }

    private fun init(context: Context, phone: String) {
        mContext = context
        setCancelable(false)
        // Dialog.setCanceledOnTouchOutside(true) also switches cancelable back on, so despite the
        // line above, both an outside tap and the back key close this dialog.
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.popupwindow_call_phone)
        findViewById<TextView>(R.id.call_btn).text = "呼叫："+phone
        findViewById<TextView>(R.id.call_btn).setOnClickListener(
            View.OnClickListener {
                dismiss()
                // Dismissing first means the dialog is gone before the call screen or the
                // permission prompt opens.
                callPhone(phone)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
        findViewById<TextView>(R.id.tv_copy).setOnClickListener{     //复制到剪切板
                    copyContentToClipboard(phone, context)
                toast("复制成功")
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        findViewById<TextView>(R.id.cancel_btn).setOnClickListener(
            View.OnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
    }

    /**
     * This needs CALL_PHONE. Without it, the method only requests the permission with request code
     * CALL_PHONE_CODE and places no call itself.
     */
    private fun callPhone(phone: String) {
        //权限申请
        if (EasyPermissions.hasPermissions(
                mContext!!,
                Manifest.permission.CALL_PHONE
            )
        ) {
            // 已经获得权限
            val callIntent = Intent(Intent.ACTION_CALL) //直接呼叫
            callIntent.data = Uri.parse("tel:$phone")
            if (mContext != null){
                mContext!!.startActivity(callIntent)
            }
        } else {
            // Casts the context to Activity. The grant result goes to that Activity under
            // CALL_PHONE_CODE, and nothing here places the call after a grant.
            EasyPermissions.requestPermissions(
                mContext as Activity,
                "应用程序需要访问你的拨打电话权限",
                Constant.CALL_PHONE_CODE,
                Manifest.permission.CALL_PHONE
            )
        }
    }
}
