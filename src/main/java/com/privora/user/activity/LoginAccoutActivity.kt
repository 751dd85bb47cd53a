/*
 * Signs a user in with a mobile number and an SMS code. The number comes from the "mobil" intent
 * extra; completing the code input sends a login request, and the returned token and role are
 * stored in AppLocalData before the activity finishes with RESULT_OK. startHttp requests a login
 * SMS, and when that LiveData emits it starts a 120-second countdown that keeps the resend label
 * disabled.
 */
package com.privora.user.activity

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MobileLoginParam
import com.privora.base.http.SendSmsParam
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.user.R
import com.privora.user.viewmodel.LoginActivityModel
import com.wynsbin.vciv.VerificationCodeInputView
import kotlinx.android.synthetic.main.activity_login_accout_layout.*

class LoginAccoutActivity : BaseViewModelActivity<LoginActivityModel>() {


    var mobil: String? = null
    var mCode: String? = null

    // Seconds shown in the resend label: lowered by one on each tick and reset to COUNT_DOWN_TIMES
    // in onFinish.
    private var countDownSecond = 120
    val COUNT_DOWN_TIMES = 60 * 2

    // Runs 120 × 1000 = 120000 ms with a 1000 ms interval; while running, the label is grey and
    // disabled, and onFinish restores its text, orange color and clicks.
    var mTimer: CountDownTimer = object :
        CountDownTimer(COUNT_DOWN_TIMES.toLong() * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            countDownSecond -= 1
            seconds_tv.setTextColor(resources.getColor(R.color.color_888888))
            seconds_tv.text = "重新获取(${countDownSecond}s)"
            seconds_tv.isEnabled = false
        }

        override fun onFinish() {
            countDownSecond = COUNT_DOWN_TIMES
            seconds_tv.text = getString(R.string.code_timer)
            seconds_tv.setTextColor(resources.getColor(R.color.Deep_Orange))
            seconds_tv.isEnabled = true
        }
    }

    override fun providerVMClass(): Class<LoginActivityModel>? {
        return LoginActivityModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_accout_layout
    }

    override fun initData() {

    }

    override fun initView() {
        mobil = (intent.getStringExtra("mobil") as String?).toString()
        mobil_tv.text = mobil
        vciv_code.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            override fun onInput() {}
            override fun onComplete(code: String) {
                // Login starts as soon as the code view reports completion, with the code just
                // entered.
                mCode = code
                login()
            }
        })
    }

    private fun login() {
        val loginPar = MobileLoginParam()
        loginPar.mobile = mobil
        loginPar.smsCode = mCode
        loginPar.role = 1
        viewModel.login(loginPar).observe(this) { vo: LoginUserVO ->
            Log.i("456", "LoginUserVO===$vo")
            AppLocalData.getInstance().token = vo.token
            AppLocalData.getInstance().role = vo.role
            Log.i("456", "login--------token saved")
            // RESULT_OK tells the launching screen that the login response arrived.
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun startHttp() {
        val sendSmsParam = SendSmsParam()
        sendSmsParam.mobile = mobil.toString()
        sendSmsParam.type = "login"
        sendSMS(sendSmsParam)
    }

    override fun notFastClick(v: View?) {
        when (v) {
            seconds_tv -> {
                // Tapping the resend label requests a new SMS; the label is disabled while the
                // countdown runs.
                startHttp()
            }
            else -> {}
        }
    }


    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException != null) {
            // After the base handling, shows the message of the wrapped exception.
            toast(baseException.e.message.toString())
        }

    }

    private fun sendSMS(smsInfo: SendSmsParam?) {
        smsInfo?.let {
            viewModel.sendSMS(it).observe(this) {
                mTimer.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks no longer touch the views of a destroyed activity.
        mTimer.cancel()
    }
}
