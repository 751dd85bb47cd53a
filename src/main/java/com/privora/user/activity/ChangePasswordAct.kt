/*
 * Lets the signed-in user reset their password with an SMS code, where sending the code can
 * require a slider puzzle. Tapping get-code first sends the SMS with no slider token. If the
 * server answers with one of two error codes, requestError fetches a puzzle and opens the slider
 * dialog. The dialog's outcome comes back on the "slider_verification" LiveEventBus channel: a
 * null result fetches a fresh puzzle, and any other value runs verifySlider, whose token is used
 * to send the SMS again. A successful send starts the countdown on the button, and the confirm
 * button submits the code and new password.
 */
package com.privora.user.activity

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.privora.base.dialog.SliderVerificationDialog
import com.privora.base.http.BaseException
import com.privora.base.http.ChangePasswordParam
import com.privora.base.http.SendSmsParam
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.VerifySlider
import com.privora.base.http.exception.ResultException
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DES3
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.base.widget.formatPhone
import com.privora.user.R
import com.privora.user.viewmodel.ChangePasswordVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 修改密码
 */
@Route(path = "/user/ChangePasswordAct")
class ChangePasswordAct : BaseViewModelActivity<ChangePasswordVM>() {

    /**
     * Last puzzle returned by getSliderVer. verifySlider reads its positionX, so a verification
     * before any puzzle is fetched sends null.
     */
    private var slider: SliderVerRsq? = null
    /**
     * Seconds shown on the get-code button. onTick decrements before displaying, so the first tick
     * shows 59; onFinish restores it to COUNT_DOWN_TIMES.
     */
    private var countDownSecond: Int = 60
    /**
     * Stays empty when the account or its mobile is null, and is then what getSliderVer and
     * verifySlider send.
     */
    private var account: String = ""
    val COUNT_DOWN_TIMES = 60

    override fun getLayoutId(): Int {
        return R.layout.act_change_password
    }

    override fun initData() {
        // 展示手机号
        UserUtil.get().userAccount?.mobile?.let {
            account = it
            // 展示格式化手机号
            findViewById<TextView>(R.id.tv_iphone).text = formatPhone(it)
        }
        /**
         * 滑动验证
         */
        LiveEventBus.get("slider_verification", Int::class.java).observe(this) {
            // A null payload fetches a new puzzle. Any non-null value, whatever its number, goes
            // to server verification.
            if (it == null) {
                // 未完成验证
                getSliderVer()
            } else {
                // 完成验证
                verifySlider()
            }
        }
    }

    override fun initView() {
        buildTitleBar().setTitleBar("修改密码")
        findViewById<TextView>(R.id.tv_determine).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_get_msg).setOnClickListener(this)
        buildTitleBar().ivBack.setOnClickListener {
            // Only this title-bar back button posts "refresh" before closing the screen.
            LiveEventBus.get<Any>("refresh").post("")
            finish()
        }
    }

    /**
     * The first send carries no slider token; a token is added only after verifySlider returns
     * one.
     */
    override fun notFastClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_determine)) {
            resetPassword()
        } else if (v == findViewById<TextView>(R.id.tv_get_msg)) {
            sendSMS(null)
        }
    }

    /**
     * 重置密码
     */
    private fun resetPassword() {
        val params = ChangePasswordParam()
        val userInfo = UserUtil.get()
        params.smsCode = findViewById<EditText>(R.id.edittext_code).text.toString().trim()
        params.password = findViewById<EditText>(R.id.edittext_pass).text.toString().trim()
        params.mobile = userInfo.userAccount?.mobile
        params.userNo = userInfo.userNo
        params.role = 1
        initLoadingDialog()
        // Only this observer hides the loading dialog, shows the toast and closes the screen;
        // errors are handled in requestError.
        getViewModel().resetPassword(params).observe(this) {
            hideLoading()
            toast("修改密码成功")
            finish()
        }
    }

    override fun startHttp() {

    }

    /**
     * 滑动验证
     */
    private fun verifySlider() {
        val params = VerifySlider()
        params.mobile = account
        params.positionX = slider?.positionX
        // The SMS is re-sent with the token only for a non-null result; a null result does
        // nothing.
        getViewModel().verifySlider(params).observe(this) {
            // 获取滑动token
            if (it != null) {
                sendSMS(it.token)
            }
        }
    }

    /**
     * 获取滑块验证信息
     */
    private fun getSliderVer() {
        viewModel.getSlider(account, UserUtil.get().userAccount?.mobileAreaCode)
            .observe(this@ChangePasswordAct) {
                slider = it
                // Both base64 images are decoded before the dialog opens. The dialog is shown only
                // if the first bitmap is non-null, while the second may be passed as null.
                MainScope().launch {
                    val sliderPic = PublicRepository.base64ToBitmapNotCrop(
                        this@ChangePasswordAct,
                        it.shadeImage
                    )
                    val shadowPic = PublicRepository.base64ToBitmapNotCrop(
                        this@ChangePasswordAct,
                        it.sliderImg
                    )
                    if (sliderPic != null) {
                        // The dialog is neither auto-dismissed nor closed by outside touches, so
                        // it stays until it closes itself.
                        XPopup.Builder(this@ChangePasswordAct).autoDismiss(false)
                            .dismissOnTouchOutside(false).asCustom(
                                SliderVerificationDialog(
                                    this@ChangePasswordAct, it, sliderPic, shadowPic
                                )
                            ).show()
                    }
                }
            }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // 验证码错误 弹出滑块刷新弹窗
        if (baseException != null) {
            val exception: Throwable = baseException.e
            if (exception is ResultException) {
                // For these two codes a new puzzle is fetched and no toast appears. Every other
                // error, including a non-ResultException, toasts its message, which reads "null"
                // when the message is missing.
                if (exception.errCode == "A0909" || exception.errCode == "A0119") {
                    getSliderVer()
                    return
                }
            }
            toast(baseException.e.message.toString())
        }
    }

    /**
     * 发送验证码
     */
    private fun sendSMS(token: String?) {
        val params = SendSmsParam()
        params.mobile = UserUtil.get().userAccount?.mobile
        params.type = "reset_password"
        // If encoding throws, the stack trace is printed and the request is still sent.
        // sliderToken is already set, and smsToken keeps the value SendSmsParam starts with.
        try {
            params.sliderToken = token
            // The plaintext is JSON holding the current epoch milliseconds and the mobile number.
            // A null mobile becomes "mobile":"null".
            params.smsToken = DES3.encode(
                "{\"timestamp\":" + System.currentTimeMillis() + ",\"mobile\":\"" + UserUtil.get().userAccount?.mobile + "\"}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getViewModel().sendSMS(params).observe(this) {
            //短信发送成功后开始计时
            mTimer.start()
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks, and the button stays disabled while it runs. It is
     * a single instance, so each successful send restarts it.
     */
    var mTimer: CountDownTimer = object :
        CountDownTimer((COUNT_DOWN_TIMES * 1000).toLong(), 1000) {
        override fun onTick(millisUntilFinished: Long) {
            countDownSecond--
            findViewById<TextView>(R.id.tv_get_msg).setTextColor(
                resources.getColor(
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.tv_get_msg).text = "重新获取(" + countDownSecond + "s)"
            findViewById<TextView>(R.id.tv_get_msg).isEnabled = false
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        override fun onFinish() {
            // Resetting here makes the next countdown begin at 60 again.
            countDownSecond = COUNT_DOWN_TIMES
            findViewById<TextView>(R.id.tv_get_msg).text = getString(R.string.code_timer)
            findViewById<TextView>(R.id.tv_get_msg).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_get_msg).isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from updating views after the activity is destroyed.
        mTimer.cancel()
    }

    override fun providerVMClass(): Class<ChangePasswordVM>? {
        return ChangePasswordVM::class.java
    }
}
