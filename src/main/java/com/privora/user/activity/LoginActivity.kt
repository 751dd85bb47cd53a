/*
 * Runs phone-number login with an SMS code, and can hand off to one-click login, password login
 * and country selection. Tapping the get-code button calls sendSMS, which checks the number and
 * calls sendVCode with no slider token. If the server answers with certain error codes,
 * requestError opens a slider puzzle through getSliderVer. The puzzle result comes back on the
 * "slider_verification" event, and verificationType decides whether it continues into login or
 * into verifySlider and another sendVCode with a token. The text watchers keep account and mCode
 * current, and a location event picks the starting countryCode.
 */
package com.privora.user.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.constant.Constant
import com.privora.base.dialog.SliderVerificationDialog
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MobileLoginParam
import com.privora.base.http.SendSmsParam
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.VerifySlider
import com.privora.base.http.exception.ResultException
import com.privora.base.location.LocationSDKManager
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DES3
import com.privora.base.utils.SystemUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.user.R
import com.privora.user.viewmodel.LoginActivityModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.zaaach.citypicker.model.Country
import com.zaaach.citypicker.util.CountryUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/LoginActivity")
class LoginActivity : BaseViewModelActivity<LoginActivityModel>() {
    /**
     * Set in beforeTextChanged when the edit inserts exactly one character, and read in
     * afterTextChanged so that separators are added only while typing forward, never on delete or
     * paste.
     */
    private var isAdd = false
    /**
     * Holds the last puzzle loaded by getSliderVer. Its positionX is sent by both verifySlider and
     * reqLogin, and is null until a puzzle has been fetched.
     */
    private var slider: SliderVerRsq? = null
    /**
     * Set in initView. reqLogin subtracts it from the login time to log the whole seconds spent on
     * this screen.
     */
    var startTimeLogin: Long = 0L
    /**
     * True after the login button and false after the get-code button. It chooses what a solved
     * slider puzzle goes on to do.
     */
    private var verificationType = false
    /**
     * The phone number with spaces removed, rewritten by the phone field watcher after every edit.
     */
    private var account = ""
    private var mCode = ""
    private var countrys: List<Country>? = null
    private var fromTag: String? = ""
    /**
     * Only this value gets 11-digit number checks and space separators. Every other code is sent
     * to the server without checks.
     */
    private var countryCode: String? = "86"
    override fun getLayoutId(): Int = R.layout.activity_login_layout
    /**
     * Counts down the label's seconds separately from millisUntilFinished and goes back to 60 in
     * onFinish. The first tick fires at start, so the button first reads 59s.
     */
    private var countDownSecond = 60
    /**
     * A 60-second countdown with 1-second ticks, started only when the SMS response arrives. It
     * keeps the code button disabled and grey until it finishes. onDestroy cancels it.
     */
    private val mTimer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            countDownSecond -= 1
            findViewById<TextView>(R.id.getCodeTV).text = "${countDownSecond}s后重新获取"
            findViewById<TextView>(R.id.getCodeTV).isEnabled = false
            findViewById<TextView>(R.id.getCodeTV).setBackgroundResource(R.drawable.round_corner_bg_gray_r14)
        }

        override fun onFinish() {
            countDownSecond = 60
            findViewById<TextView>(R.id.getCodeTV).text = getString(R.string.get_code)
            findViewById<TextView>(R.id.getCodeTV).isEnabled = true
            findViewById<TextView>(R.id.getCodeTV).setBackgroundResource(R.drawable.round_corner_bg_orange_r14)
        }

    }

    override fun initData() {
        fromTag = intent.getStringExtra("from_tag")
        // The answer to the one-click support query made at the end of initData, which shows or
        // hides the one-click button.
        LiveEventBus.get("is_support", Boolean::class.java).observe(this) {
            if (it) {
                findViewById<TextView>(R.id.one_login)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.one_login)?.visibility = View.GONE
            }
        }
        // Any login result posted on this key closes the screen, whatever the value.
        LiveEventBus.get("login_result_key", LoginUserVO::class.java).observe(this) {
            finish()
        }
        // The slider dialog's outcome. A null value fetches a fresh puzzle, and any other value
        // resumes the action that verificationType recorded.
        LiveEventBus.get("slider_verification", Int::class.java).observe(this) {
            if (it == null) {
                getSliderVer()
            } else {
                if (verificationType) {
                    login()
                } else {
                    verifySlider()
                }

            }
        }
        // Issued after the observers above are registered, so the support answer has a listener
        // ready.
        AuthLoginSdk.getInstance().getSupportOneLogin()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps the earlier fromTag when the new intent has none.
        if (intent?.getStringExtra("from_tag") != null) {
            fromTag = intent.getStringExtra("from_tag")
        }
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.pwd_login).setOnClickListener(this)
        findViewById<TextView>(R.id.login_button).setOnClickListener(this)
        findViewById<TextView>(R.id.link_member_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.link_private_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.one_login).setOnClickListener(this)
        // The start point for the time-on-screen value logged after a successful login.
        startTimeLogin = System.currentTimeMillis()
        findViewById<RelativeLayout>(R.id.agree_container).setOnClickListener(this)
        findViewById<TextView>(R.id.getCodeTV).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_country_code).setOnClickListener(this)
        // The agreement box starts unchecked, and reqLogin will not send anything until the user
        // checks it.
        findViewById<CheckBox>(R.id.checkbox).isChecked = false

        findViewById<EditText>(R.id.phone_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // A deletion gives after == 0 and a multi-character paste gives a larger value, so
                // both leave isAdd false.
                isAdd = after == 1
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (countryCode == "86") {
                    // Insert separators after the 3rd and 7th digit while typing
                    if (isAdd && !s.endsWith(" ")) {
                        val length = s.length
                        // Example: typing "138" gives length 3, so the text becomes "138 ". Typing
                        // on to "138 0000" gives length 8, so it becomes "138 0000 ". A full
                        // number "138 0000 0000" is 13 characters, which is what the length filter
                        // below allows.
                        if (length == 3 || length == 8) {
                            val ns = "$s "
                            // setText runs this watcher again, but the new text ends with a space,
                            // so the isAdd branch does not repeat.
                            findViewById<EditText>(R.id.phone_et).setText(ns)
                            findViewById<EditText>(R.id.phone_et).setSelection(ns.length)
                        }
                    }
                    account = s.toString().replace(" ", "")
                    findViewById<EditText>(R.id.phone_et)?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
                    // Warns only once all 13 characters are present and the stripped digits fail
                    // checkPhoneNum.
                    if (!checkPhoneNum(account) && s.length == 13) {
                        toast("请正确输入手机号")
                    }
                } else {
                    // For other country codes there are no separators and up to 16 characters are
                    // allowed.
                    findViewById<EditText>(R.id.phone_et)?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
                    account = s.toString().replace(" ", "")
                }
                if (s.isNotBlank()) {
                    findViewById<EditText>(R.id.phone_et)?.setTypeface(null, Typeface.BOLD)
                } else {
                    findViewById<EditText>(R.id.phone_et).setTypeface(null, Typeface.NORMAL)
                }
            }
        })
        findViewById<EditText>(R.id.putCodeEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The trimmed code is sent as smsCode by reqLogin.
                    mCode = s.toString().trim()
                }
            }
        })
    }

    override fun startHttp() {
        showLoadingDialog()
        // The country list must be loaded before the location observer runs, because that observer
        // matches against it.
        countrys = CountryUtil.getCountryData()
        initLocation()
        // The loading dialog opened above is hidden only when a non-null location arrives.
        LocationSDKManager.getInstance(this).startLocation()
    }

    private fun initLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
            if (it != null) {
                // Compares the located country with each entry's Chinese and English names. The
                // loop does not stop at a hit, so the last match sets the label and countryCode.
                countrys?.indices!!.forEach { index ->
                    if (countrys?.get(index)?.cn == it.country || countrys?.get(index)?.en == it.country) {
                        findViewById<TextView>(R.id.tv_country_code).text = "+${countrys?.get(index)?.phoneCode}"
                        countryCode = countrys?.get(index)?.phoneCode
                    }
                }
                hideLoading()
            }
        }
    }

    private fun sendSMS() {
        if (countryCode == "86") {
            // For code 86 the number must be non-blank and pass checkPhoneNum, otherwise only a
            // toast is shown.
            if (account.trim().isNotBlank()) {
                if (checkPhoneNum(account.trim())) {
                    sendVCode(null)
                    return
                }
            }
            toast("请正确输入手机号")
        } else {
            sendVCode(null)
        }
    }

    /**
     * token is null on a first request and holds the token from verifySlider after a solved
     * puzzle.
     */
    private fun sendVCode(token: String?) {
        val param = SendSmsParam()
        param.mobile = account
        param.type = "login"
        param.mobileAreaCode = countryCode
        showLoadingDialog()
        try {
            param.sliderToken = token
            // Encodes a JSON object holding the current time in milliseconds and the mobile
            // number. If encoding throws, the stack trace is printed and the request goes ahead
            // without smsToken.
            param.smsToken =
                DES3.encode("{\"timestamp\":${System.currentTimeMillis()},\"mobile\":\"${account}\"}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        viewModel.sendSMS(param).observe(this, Observer {
            hideLoading()
            // The countdown starts only when the observer receives a response.
            mTimer.start()
        })
    }

    private fun verifySlider() {
        val verifyParam = VerifySlider()
        verifyParam.mobile = account
        verifyParam.positionX = slider?.positionX
        // Sends the stored puzzle position with the number. A returned result triggers a fresh SMS
        // request that carries its token.
        viewModel.verifySlider(verifyParam).observe(this, Observer {
            if (it != null) {
                sendVCode(it.token)
            }
        })
    }

    private fun getSliderVer() {
        viewModel.getSlider(account, countryCode).observe(this, Observer { slider ->
            this.slider = slider
            // Decodes both base64 images inside a coroutine. The dialog opens only if the shade
            // image decodes. It cannot be dismissed by outside touches or automatically, so the
            // user must finish the puzzle, and its outcome comes back on "slider_verification".
            MainScope().launch {
                val bitmap = PublicRepository.base64ToBitmapNotCrop(this@LoginActivity, slider.shadeImage)
                val sliderBitmap = PublicRepository.base64ToBitmapNotCrop(this@LoginActivity, slider.sliderImg)
                if (bitmap != null) {
                    val dialog = SliderVerificationDialog(this@LoginActivity, slider, bitmap, sliderBitmap)
                    XPopup.Builder(this@LoginActivity).autoDismiss(false).dismissOnTouchOutside(false)
                        .asCustom(dialog).show()
                }
            }
        })
    }

    private fun countrySelect() {
        startActivityForResult(Intent(this, CountrySelectAct::class.java), Constant.COUNTRY_CODE_LOGIN_RESULT)
    }

    override fun notFastClick(v: View?) {
        // Matches the clicked view by identity against each known control.
        if (v == (findViewById<TextView>(R.id.tv_country_code))) {
            countrySelect()
        } else if (v == findViewById<ImageView>(R.id.iv_close)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.pwd_login)) {
            val intent = Intent(this, LoginByPwdActivity::class.java)
            intent.putExtra("from_tag", fromTag)
            // The password screen's result comes back in onActivityResult, which passes success up
            // and closes this screen.
            startActivityForResult(intent, Constant.CODE_LOGIN_RESULT)
        } else if (v == findViewById<TextView>(R.id.login_button)) {//登录
            // Recorded before login so that a slider challenge raised by this request goes back
            // into login when solved.
            verificationType = true
            login()
        } else if (v == findViewById<TextView>(R.id.link_member_tv)) {
            startWithParam<BaseWebViewActivity> {
                putExtra("url", "${AppLocalData.getInstance().h5Url}pages/agreement/agreement?type=userAgreement&hidden=1")
                putExtra("title", "用户服务协议")
            }
        } else if (v == findViewById<TextView>(R.id.link_private_tv)) {
            startWithParam<BaseWebViewActivity> {
                putExtra("url", "${AppLocalData.getInstance().h5Url}pages/agreement/agreement?type=privacyAgreement&hidden=1")
                putExtra("title", "用户注册及使用小程序隐私协议")
            }
        } else if (v == findViewById<TextView>(R.id.one_login)) {//一键登录
            AuthLoginSdk.getInstance().login(fromTag)
        } else if (v == findViewById<TextView>(R.id.getCodeTV)) {//验证码
            verificationType = false
            sendSMS()
        } else if (v == findViewById<RelativeLayout>(R.id.agree_container)) {
            // Tapping anywhere in the container flips the agreement checkbox.
            findViewById<CheckBox>(R.id.checkbox).isChecked =
                !findViewById<CheckBox>(R.id.checkbox).isChecked
        }
    }

    private fun login() {
        // Uses the same number checks as sendSMS before calling reqLogin.
        if (countryCode == "86") {
            if (account.trim().isNotBlank()) {
                if (checkPhoneNum(account.trim())) {
                    reqLogin()
                    return
                }
            }
            toast("请正确输入手机号")
        } else {
            reqLogin()
        }
    }

    private fun reqLogin() {
        // The agreement check happens before the loading dialog and the network call.
        if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
            toast("请阅读并勾选同意服务协议&隐私协议")
            return
        }
        showLoadingDialog()
        val param = MobileLoginParam()
        param.mobile = account
        param.smsCode = mCode
        param.positionX = slider?.positionX
        param.mobileAreaCode = countryCode
        param.deviceId = SystemUtil.getAndroidId()
        param.role = 1
        viewModel.login(param).observe(this, Observer<LoginUserVO> {
            hideLoading()
            // Passes the user and fromTag to the one-click SDK's success handling. Elapsed time is
            // logged in whole seconds, so 95,400 ms logs as 95, tagged "register" when firstLogin
            // is true and "login" otherwise.
            AuthLoginSdk.getInstance().loginSuccess(this, it, fromTag)
            val endTimeLogin = System.currentTimeMillis() - startTimeLogin
            if (it.firstLogin == true)
                AppUtils.saveUserActionLog((endTimeLogin / 1000), "register")
            else
                AppUtils.saveUserActionLog((endTimeLogin / 1000), "login")
        })
    }

    override fun requestError(baseException: BaseException?) {
        // The base handling runs first. Then the listed codes open a new puzzle instead of showing
        // the error message.
        super.requestError(baseException)
        if (baseException != null) {
            val e = baseException.e
            // Either of these error codes reopens the slider puzzle.
            if (e is ResultException && (e.errCode == "A0909" || e.errCode == "A0119")) {
                this.getSliderVer()
            } else {
                toast(baseException.e.message.toString())
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer update views, and closes any dialog the
        // one-click SDK is showing.
        mTimer.cancel()
        AuthLoginSdk.getInstance().dismissDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Constant.CODE_LOGIN_RESULT && resultCode == Activity.RESULT_OK) {
            // A success from password login is passed up to this screen's caller.
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == Constant.COUNTRY_CODE_LOGIN_RESULT && resultCode == Activity.RESULT_OK) {
            val country: Country = data?.getSerializableExtra("data") as Country
            findViewById<TextView>(R.id.tv_country_code).text = "+${country.phoneCode}"
            // Clearing the field runs the phone watcher, which empties account. It runs before
            // countryCode changes, so the watcher still uses the old code's rules.
            findViewById<EditText>(R.id.phone_et).setText("")
            countryCode = country.phoneCode

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun isGoneTitleBar(): Boolean = true

    override fun providerVMClass(): Class<LoginActivityModel>? {
        return LoginActivityModel::class.java
    }

}
