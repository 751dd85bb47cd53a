/*
 * Shows a non-cancellable dialog that blocks ordering until the account's enterprise status allows
 * it, choosing its text and buttons from a numeric type. The constructor calls init, which casts
 * the context to Activity, inflates authencation_dialog and sets tv_repay visibility from isPick.
 * It then adjusts the views for the given type and wires the click listeners. The methodLeft
 * callback runs only from tv_repay, after the dialog is dismissed. Every click is also reported to
 * Sensors Data tracking.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.R
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.constant.RouterPath
import com.privora.base.utils.LoginUtils
import com.privora.base.widget.reqInquiryJumpService
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class AuthenticationDialog(
    context: Context, isPick: Boolean, type: Int?, methodLeft: () -> Unit
) : Dialog(context, R.style.dialog_style) {
    /**
     * Holds the context as an Activity. The cast in init throws ClassCastException when a
     * non-Activity context is passed.
     */
    private lateinit var mContext: Activity

    init {
        init(context, isPick, type, methodLeft)
    }

    private fun init(
        context: Context, isPick: Boolean, type: Int?, methodLeft: () -> Unit
    ) {
        mContext = context as Activity
        // Back presses and outside taps do not close the dialog, so it can only be left through
        // the button handlers below.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.authencation_dialog)
        // isPick only sets the starting visibility, because types 2 and 3 hide tv_repay again
        // whatever isPick is.
        if (isPick) {
            findViewById<TextView>(R.id.tv_repay).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_repay).visibility = View.VISIBLE
        }
        // A null type, or any value other than 1, 2 or 3, keeps the layout's default texts and
        // visibility.
        when (type) {
            1 -> {
                // For type 1 (personal account), tv_btn and its spacer are hidden, and the
                // remaining buttons keep their layout defaults.
                findViewById<TextView?>(R.id.tv_btn)?.visibility = View.GONE
                findViewById<View?>(R.id.v_space)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_content).text =
                    "您当前登录的账号为个人用户，请创建企业或选择企业后，再进行下单采购。"
            }
            // 需要上传资质认证
            2 -> {
                findViewById<TextView>(R.id.tv_btn).text = "上传资质"
                findViewById<TextView?>(R.id.tv_repay)?.visibility = View.GONE
                findViewById<TextView?>(R.id.comfirm)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_content).text =
                    "您当前登录的企业还未提交资质认证，请完成企业认证后，再进行下单采购。"
            }

            3 -> {
                findViewById<TextView>(R.id.tv_btn).text = "联系客服"
                findViewById<TextView?>(R.id.tv_repay)?.visibility = View.GONE
                findViewById<TextView?>(R.id.comfirm)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_content).text =
                    "您提交的企业资质正在审核中，请耐心等待平台审核，可点击【联系客服】协助您尽快处理。"
            }
        }
        findViewById<TextView>(R.id.tv_repay).setOnClickListener {
            dismiss()
            methodLeft()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        findViewById<TextView>(R.id.comfirm).setOnClickListener {
            ARouter.getInstance().build(RouterPath.ENTERPRISECERTIFICATION_ACTIVITY_ROUTER)
                .navigation()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        // For type 3 without a login, this handler starts the login flow and returns early, so the
        // dialog stays open. Every other path reaches dismiss.
        findViewById<TextView?>(R.id.tv_btn)?.setOnClickListener {
            when (type) {
                // 需要上传资质认证
                2 -> {
                    ARouter.getInstance()
                        .build(RouterPath.ENTERPRISECERTIFICATION_ACTIVITY_ROUTER)
                        .withInt("crate_type", 2)
                        .withString(
                            "come_from_danger_dialog_key",
                            AUTH_ENTICATION_DIALOG
                        ).navigation()
                }
                // 联系客服
                3 -> {
                    if (LoginUtils.isLogin()) {
                        reqInquiryJumpService(context)
                    } else {
                        AuthLoginSdk.getInstance().login()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it);
                        return@setOnClickListener
                    }

                }
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    companion object {
        /**
         * Sent as the come_from_danger_dialog_key extra when type 2 opens the certification route.
         */
        val AUTH_ENTICATION_DIALOG = "AUTH_ENTICATION_DIALOG"
    }
}
