/*
 * Runs a sign-in screen that takes a phone number and password, formats the number, and sets the
 * dialling code from the device location or a country list. The screen sends the mobile, the
 * encoded password, the area code and the device id through LoginPwdModel. If a request error
 * carries either of two error codes, a slider check opens, and the slider_verification event then
 * either fetches a new slider or retries the login with the slider position. After a login the
 * token is stored, and the size of the company list decides whether a company-picker route opens.
 * loginSuccess then saves the user data, starts push, the socket and analytics, posts
 * login_result_key and closes the screen.
 */
package com.privora.user.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.SliderVerificationDialog
import com.privora.base.http.BaseException
import com.privora.base.http.LoginUserVO
import com.privora.base.http.PwdLoginParam
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.exception.ResultException
import com.privora.base.location.LocationSDKManager
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.repository.CommonRepository
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DES3
import com.privora.base.utils.PushUtil
import com.privora.base.utils.SystemUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.checkPhoneNum
import com.privora.home.im.SocketManager
import com.privora.user.R
import com.privora.user.viewmodel.LoginPwdModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.zaaach.citypicker.model.Country
import com.zaaach.citypicker.util.CountryUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * viewModel is not declared here, so it comes from BaseViewModelActivity, and providerVMClass
 * names its class.
 */
class LoginByPwdActivity : BaseViewModelActivity<LoginPwdModel>() {
    /**
     * Holds the trimmed password text in plain form; it is encoded only when loginPwd builds the
     * request.
     */
    private var pwd: String = ""
    /**
     * Holds the last slider challenge; its positionX goes with every later login attempt and is
     * null until a slider has been fetched.
     */
    private var slider: SliderVerRsq? = null
    /**
     * Filled in startHttp from CountryUtil; the location observer searches it by country name.
     */
    private var countrys: MutableList<Country?>? = null
    /**
     * Kept so that requestError can still complete the login when the company-list request fails.
     */
    private var loginUserVO: LoginUserVO? = null

    /**
     * Passed on to the SMS-login screen, one-tap login, the company picker and the posted
     * LoginUserVO.
     */
    private var fromTag: String? = ""

    // 默认国家地区编码
    private var countryCode: String? = "86"

    override fun getLayoutId(): Int {
        return R.layout.activity_login_by_pwd_layout
    }

    override fun initData() {
        fromTag = intent.getStringExtra("from_tag")

        // The one-tap login button is shown or hidden by the is_support event; the observer is
        // registered before getSupportOneLogin is called below.
        LiveEventBus.get("is_support",Boolean::class.java).observe(this) {
            findViewById<TextView>(R.id.one_login)?.isVisible = it
        }
        // Any post to login_result_key closes this screen, including the one made by loginSuccess.
        LiveEventBus.get("login_result_key",LoginUserVO::class.java).observe(this) {
            finish()
        }
        AuthLoginSdk.getInstance().getSupportOneLogin()
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent without from_tag keeps the earlier value instead of clearing it.
        if (intent != null && intent.getStringExtra("from_tag") != null) {
            fromTag = intent.getStringExtra("from_tag")
        }
    }

    override fun initView() {
        // Clicks on these views reach notFastClick, which tells them apart by comparing each view
        // with findViewById results.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.msg_login_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.login_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.link_member_tv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.agree_container).setOnClickListener(this)
        findViewById<TextView>(R.id.link_private_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_country_code).setOnClickListener(this)
        findViewById<TextView>(R.id.one_login).setOnClickListener(this)
        // Start time of the screen; loginPwd logs the seconds from here to a successful login.
        startTimeRes = System.currentTimeMillis()
        // When checked, the password is shown in plain text; when unchecked, it is masked again.
        findViewById<CheckBox>(R.id.eye_CB)
            .setOnCheckedChangeListener { button, _ ->
                if (findViewById<CheckBox>(R.id.eye_CB).isChecked()) {
                    findViewById<EditText>(R.id.password_et).transformationMethod = HideReturnsTransformationMethod()
                }else{
                    findViewById<EditText>(R.id.password_et).transformationMethod = PasswordTransformationMethod()

                }
                // Reports the toggle to the analytics helper as a click on the checkbox.
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            }
        findViewById<EditText>(R.id.phone_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // True only when exactly one character is about to be inserted, so deleting or
                // pasting never adds spaces.
                isAdd = after == 1
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // 判断国家代码是否为中国
                    if (countryCode == "86") {
                        // Typing "138" gives "138 ", and typing on to "138 1234" gives "138 1234
                        // ", so a full number reads "138 1234 5678", which is 13 characters.
                        if (isAdd && !s.endsWith(" ")) {
                            when (s.length) {
                                3, 8 -> {
                                    val temp = "$s "
                                    // setText runs this watcher again, but the new text ends with
                                    // a space, so that pass skips the insertion.
                                    findViewById<EditText>(R.id.phone_et).setText(temp)
                                    findViewById<EditText>(R.id.phone_et).setSelection(temp.length)
                                }
                            }
                        }
                        // account keeps only the digits, and the 13-character limit fits 11 digits
                        // plus the two spaces.
                        account = s.toString().replace(" ", ""); findViewById<EditText>(
                        R.id.phone_et)
                            ?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13))
                        // The warning appears only once the field is full, not while the user is
                        // still typing.
                        if (!checkPhoneNum(account) && s.length == 13) {
                            toast("请正确输入手机号")
                        }
                    } else {
                        // 设置最大字符长度为16，并且去除可能的空格
                        if (findViewById<EditText>(R.id.phone_et) != null) {

                            // For other country codes no spaces are inserted, but any spaces are
                            // still removed from account.
                            findViewById<EditText>(R.id.phone_et)
                                ?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(16)))
                        }
                        account = s.toString().replace(" ", "")
                    }
                }
            }
        })

        findViewById<EditText>(R.id.password_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Leading and trailing spaces are never part of the password that gets sent.
                    pwd = s.toString().trim();
                }
            }
        })
    }

    var startTimeRes: Long = 0
    override fun startHttp() {
        // The loading dialog opened here is hidden by the location observer once a location
        // arrives.
        showLoadingDialog()
        countrys = CountryUtil.getCountryData()
        // Observers are registered before the location request starts, so its result is received.
        initLocation()
        LocationSDKManager.getInstance(this).startLocation()

    }

    private fun initLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this) {
            if (it != null) {
                // The fix's country is compared with each entry's cn and en names; if several
                // match, the last one wins, and with no match the code stays "86".
                countrys!!.forEachIndexed { index, _ ->
                    if (countrys?.get(index)?.cn == it.country || countrys?.get(index)?.en == it.country) {
                        findViewById<TextView>(R.id.tv_country_code).text =
                            "+${countrys?.get(index)?.phoneCode}"
                        countryCode = countrys?.get(index)?.phoneCode
                    }
                }
                // A null location leaves the loading dialog open.
                hideLoading()
            }
        }
        // A null value asks for a new slider; any other value retries the password login, which
        // then sends slider?.positionX.
        LiveEventBus.get("slider_verification", Int::class.java).observe(this) {
            if (it == null) {
                getSliderVer()
            } else {
                loginPwd()
            }
        }
    }

    private fun countrySelect() {
        // The chosen country comes back through onActivityResult under COUNTRY_CODE_LOGIN_RESULT.
        startActivityForResult(Intent(this, CountrySelectAct::class.java), Constant.COUNTRY_CODE_LOGIN_RESULT)
    }

    override fun notFastClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_close)) {
            finish()
        }else if(v == findViewById<TextView>(R.id.tv_country_code)){
            countrySelect()
        } else if (v == findViewById<TextView>(R.id.msg_login_tv)) {
            startWithParam(LoginActivity::class.java, this) {
                putExtra("from_tag", fromTag)
            }
        } else if (v == findViewById<TextView>(R.id.login_btn)) {
            // checkPhoneNum is applied whatever country code is selected.
            if (account.isNotBlank() && checkPhoneNum(account.trim())) {
                // Login is refused until the agreement checkbox is ticked.
                if (!(findViewById<CheckBox>(R.id.checkbox1).isChecked)) {
                    toast("请阅读并勾选同意服务协议&隐私协议")
                    return
                }
                loginPwd()
            } else {
                toast("请正确输入手机号")
            }
        } else if (v == findViewById<TextView>(R.id.link_member_tv)) {
            startWithParam(BaseWebViewActivity::class.java, this) {
                // Both agreement pages are built from the H5 base URL held in AppLocalData.
                putExtra("url", "${AppLocalData.getInstance().getH5Url()}pages/agreement/agreement?type=userAgreement&hidden=1")
                putExtra("title", "用户服务协议")
            }
        } else if (v == findViewById<TextView>(R.id.link_private_tv)) {
            startWithParam(BaseWebViewActivity::class.java, this) {
                putExtra("url", "${AppLocalData.getInstance().getH5Url()}pages/agreement/agreement?type=privacyAgreement&hidden=1")
                putExtra("title", "用户注册及使用小程序隐私协议")
            }
        }else if(v==findViewById<TextView>(R.id.one_login)){
            AuthLoginSdk.getInstance().login(fromTag)
        }else if (v == findViewById<RelativeLayout>(R.id.agree_container)) {
            // Tapping anywhere in the agreement row flips the checkbox.
            findViewById<CheckBox>(R.id.checkbox1).isChecked =
                !(findViewById<CheckBox>(R.id.checkbox1).isChecked)
        }
    }

    /**
     * Phone number with spaces removed; the watcher fills it and the login button and requests
     * read it.
     */
    private var account: String = ""
    private var isAdd = false

    /**
     * 获取验证码
     */
    private fun getSliderVer() {
        // The slider is requested for the current account and country code.
        viewModel.getSlider(account,countryCode).observe(this@LoginByPwdActivity) {
            // Stored so that the next loginPwd call can send its positionX.
            this.slider = it
            MainScope().launch {
                val shadeImages = PublicRepository.base64ToBitmapNotCrop(
                    this@LoginByPwdActivity,
                    it.shadeImage
                )
                val sliderImgs =
                    PublicRepository.base64ToBitmapNotCrop(this@LoginByPwdActivity, it.sliderImg)
                // The dialog opens only when the shade image decodes; the slider image is passed
                // on even if it decoded to null.
                if (shadeImages != null) {
                    val dialog = SliderVerificationDialog(
                        this@LoginByPwdActivity,
                        it,
                        shadeImages,
                        sliderImgs
                    )
                    // Touching outside does not close the dialog, and autoDismiss is off, so it
                    // stays until it is closed from inside.
                    XPopup.Builder(this@LoginByPwdActivity)
                        .autoDismiss(false)
                        .dismissOnTouchOutside(false)
                        .asCustom(dialog).show()

                }
            }
        }
    }


    /**
     * 密码登录
     */
    private fun loginPwd() {
        val param = PwdLoginParam()
        param.mobile = account
        param.password = DES3.encode(pwd)
        // The role is fixed at 1 for every password login.
        param.role = 1
        param.positionX = slider?.positionX
        param.mobileAreaCode = countryCode
        // The Android id is sent as the device id.
        param.deviceId = SystemUtil.getAndroidId()
        viewModel.loginPWD(param).observe(this@LoginByPwdActivity) {
            loginUserVO = it
            getCorpList(it)
            // For example, 45,300 ms since initView is logged as 45 seconds, because integer
            // division drops the remainder.
            val elapsedMillis = System.currentTimeMillis()- startTimeRes
            AppUtils.saveUserActionLog(elapsedMillis/1000, "login")
        }

    }

    /**
     * 获取公司列表
     */
    private fun getCorpList(loginUserVO: LoginUserVO) {
        // The token is stored before getCorpList is called, so it is already saved when the
        // request runs.
        AppLocalData.getInstance().setToken(loginUserVO.token)
        viewModel.getCorpList(true).observe(this@LoginByPwdActivity) {
            // With two or more companies the picker route opens and loginSuccess still runs, which
            // closes this screen behind it.
            if (it != null && it.size >= 2) {
                // 多家公司
                AppLocalData.getInstance().hasMultipleEnterprises = true
                ARouter.getInstance().build("/mine/LoginCheckCompanyActivity")
                    .withString("from_tag", fromTag)
                    .withInt("select_identity_from_type_key", Constant.SelectIdentityFromType.LOGIN_TYPE)
                    .navigation()
                loginSuccess(loginUserVO)
            } else {
                // A null, empty or one-item list posts switch_company with an empty string instead
                // of opening the picker.
                LiveEventBus.get<Any>("switch_company").post("")
                loginSuccess(loginUserVO)
            }
        }

    }

    private fun loginSuccess(loginUserVO: LoginUserVO?) {
        // A null argument does nothing, and the screen stays open.
        if (loginUserVO != null) {
            AppLocalData.getInstance().setToken(loginUserVO.token)
            AppLocalData.getInstance().setRole(loginUserVO.role)
            AppLocalData.getInstance().saveMobile(loginUserVO.mobile)
            AppLocalData.getInstance().saveUserNo(loginUserVO.userNo)
            // Push binding uses the userNo saved just above.
            PushUtil().bindingJPush(this, true, AppLocalData.getInstance().userNo)
            // The profile is fetched asynchronously and may overwrite the mobile and userNo stored
            // from the login response.
            getUserInfo()
            SocketManager.getInstance()?.init(AppLocalData.getInstance().mContext)
            // Callers that opened this screen for a result receive RESULT_OK.
            setResult(Activity.RESULT_OK)
            loginUserVO.fromTag = fromTag
            // This post also reaches this screen's own observer from initData, which calls finish.
            LiveEventBus.get<Any>("login_result_key").post(loginUserVO)
            AuthLoginSdk.getInstance().quitAuthActivity()
            PublicRepositoryData.INSTANCE.getRelationCompany()
            try {
                val `object` = JSONObject()
                // The mobile and user number are registered as analytics super properties, and the
                // user number is used as the analytics login id; a JSONException skips both steps.
                `object`.put("mobile", AppLocalData.getInstance().getMobile())
                `object`.put("user_no", AppLocalData.getInstance().getUserNo())
                SensorsDataAPI.sharedInstance().registerSuperProperties(`object`)
                SensorsDataAPI.sharedInstance().login(AppLocalData.getInstance().getUserNo())
            } catch (e: JSONException) {
            }
            finish()

        }
    }

    // The request runs outside this screen, which finishes right after login, so its answer is
    // still saved.
    private fun getUserInfo() {

        MainScope().launch {
            val userInfo = try { CommonRepository().getUserInfo().data } catch (e: Exception) { null }
            userInfo?.let {
                UserUtil.save(it)
                AppLocalData.getInstance().saveMobile(it.mobile)
                AppLocalData.getInstance().saveUserNo(it.userNo)
                Log.e("Login", "====LoginByPwdActivity" + it.mobile + "=" + it.userNo)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A RESULT_OK from a screen opened with CODE_LOGIN_RESULT is passed up to this screen's
        // caller, and this screen then closes.
        if (requestCode == Constant.CODE_LOGIN_RESULT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == Constant.COUNTRY_CODE_LOGIN_RESULT && resultCode == Activity.RESULT_OK) {
            val country = data?.getSerializableExtra("data") as Country
            findViewById<TextView>(R.id.tv_country_code).text = "+${country.phoneCode}"
            // The phone field is cleared before countryCode changes, so the watcher runs on empty
            // text under the old code and account becomes empty.
            findViewById<EditText>(R.id.phone_et).setText("")
            countryCode = country.phoneCode
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            // Either of these two error codes starts slider verification instead of showing a
            // message.
            if (it.e is ResultException && (it.e.errCode == "A0909"|| it.e.errCode=="A0119")) {
                // 进行滑块验证
                getSliderVer()
            } else if (baseException.id == HttpRequestID.GET_CORP_LIST) {
                // If the company-list request fails, the login still completes with the stored
                // response.
                if (loginUserVO != null) {
                    loginSuccess(loginUserVO)
                }
            } else {
                // Every other error shows its message as a toast.
                toast(it.e.message.toString())
            }
        }
    }

    /**
     * The base class's title bar is hidden for this screen.
     */
    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun providerVMClass(): Class<LoginPwdModel> {
        return LoginPwdModel::class.java
    }
}
