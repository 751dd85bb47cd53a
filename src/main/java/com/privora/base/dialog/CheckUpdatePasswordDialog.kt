/*
 * Shows a password-change prompt that the back key and outside taps cannot close. AccountInfo
 * status flags choose its message and whether the later option appears. The change button routes
 * to the change-password screen through ARouter. The later button asks the server through
 * PublicRepository and closes once any response arrives. A null AccountInfo keeps the layout's
 * default text and visibility, and both buttons are still wired.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.R
import com.privora.base.http.AccountInfo
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/***
 *提示修改密码弹框
 */
class CheckUpdatePasswordDialog(context: Context, accountInfo: AccountInfo?) :
	Dialog(context, R.style.dialog_style) {
	private var mContext: Activity? = null

	init {
		init(context, accountInfo)
	}

	private fun init(context: Context, accountInfo: AccountInfo?) {

		mContext = context as Activity
		setCancelable(false)
		setCanceledOnTouchOutside(false)
		setContentView(R.layout.check_update_pass_dialog)
		val account = accountInfo
		// Branches are tried in order and the first match wins. With changePasswordStatus 1 and
		// forceChangePasswordStatus 1, the forced text shows even if resetStatus is also 1. If no
		// branch matches, the layout stays unchanged.
		if (account != null) {
			//强制修改提示
			if (account.changePasswordStatus == 1 && account.forceChangePasswordStatus == 1) {
				findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
				findViewById<View>(R.id.v_space).visibility = View.GONE
				// With passwordLimitDay 90, the first line reads 您已90天未修改密码.
				findViewById<TextView>(R.id.tv_content).text =
					"您已${StringUtil.getStringNotNull(account.passwordLimitDay.toString())}天未修改密码\n" +
							"为了您的账号安全，请去修改密码。"
				//密码到期提示
			} else if (account.changePasswordStatus == 1 && account.forceChangePasswordStatus == 0) {
				findViewById<TextView>(R.id.tv_content).text =
					"您已${StringUtil.getStringNotNull(account.passwordLimitDay.toString())}天未修改密码\n" +
							"为了您的账号安全，请去修改密码。"
				findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
				findViewById<View>(R.id.v_space).visibility = View.VISIBLE

				//重置密码提示
			} else if (account.resetStatus == 1) {
				findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
				findViewById<View>(R.id.v_space).visibility = View.GONE
				findViewById<TextView>(R.id.tv_content).text =
					"您的密码已被重置\n为了您的账号安全，请去修改密码。"
			}
		}
		findViewById<TextView>(R.id.tv_btn_pass).setOnClickListener {
			ARouter.getInstance().build("/user/ChangePasswordAct").navigation()
			dismiss()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			laterChangePwd()  //稍后修改密码
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
	}

	/***
	 * 稍后修改
	 */
	private fun laterChangePwd() {
		//在主线程协程中请求，失败时静默忽略
		try {
			MainScope().launch {
				val data = try {
					PublicRepository.laterChangePwd()
				} catch (e: Exception) {
					// Any failure of the request returns without dismissing, so the dialog stays
					// open for another try.
					return@launch
				}
				try {

					if (data.errorCode == "00000") {
						//操作成功
						dismiss()
					} else {
						//操作失败
						dismiss()
						// A response whose errorCode is not "00000" still closes the dialog and
						// then shows the server's msg as a toast.
						toast(data.msg)
					}

				} catch (e: Exception) {

				}
			}
		} catch (e: Exception) {
		}

	}

}
