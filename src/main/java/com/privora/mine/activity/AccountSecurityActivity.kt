/*
 * Settings screen with two rows, account cancellation and password change, which are hidden along
 * with their divider when the user is not logged in. Each onResume fetches the user info, stores
 * it with UserUtil.save, and marks the cancellation row as under review when logoutStatus is 1.
 * The click handler reads that stored value to block a repeat cancellation request.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.viewmodel.SetupViewModel

/**
 * 账户与安全
 */
class AccountSecurityActivity : BaseViewModelActivity<SetupViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_account_security

    override fun initView() {
        buildTitleBar()
            .setTitleBar("账户与安全")

        findViewById<RelativeLayout>(R.id.rl_out_account).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_password).setOnClickListener(this)

        // Login is checked once here, so the rows stay as set until the view is built again.
        if (!LoginUtils.isLogin()) {
            findViewById<View>(R.id.view_account).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_out_account).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_password).visibility = View.GONE
        }
    }

    override fun initData() {

    }

    override fun providerVMClass(): Class<SetupViewModel> {
        return SetupViewModel::class.java
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the cancellation screen shows the new review
        // status.
        getUserInfo()
    }

    private fun getUserInfo() {
        viewModel.getUserInfo()
            .observe(this) {
                if (it != null) {
                    UserUtil.save(it)
                    // Only status 1 changes the label; any other value leaves the layout's text as
                    // it was.
                    if (it.logoutStatus == 1) {
                        findViewById<TextView>(R.id.tv_cancel_account_status).text = "审核中"
                    }
                }
            }
    }

    override fun startHttp() {

    }

    override fun notFastClick(v: View?) {
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_out_account) -> {
                // Reads the user saved by UserUtil.save in getUserInfo; status 1 shows a toast
                // instead of opening the cancellation screen again.
                when (UserUtil.get().logoutStatus) {
                    1 -> toast("您的账号注销申请正在审核中，请勿重复申请！")
                    else -> ARouter.getInstance().build("/user/CancelAccountAct")
                        .navigation(this)
                }
            }

            findViewById<RelativeLayout>(R.id.layout_password) -> {
                ARouter.getInstance().build("/user/ChangePasswordAct").navigation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
