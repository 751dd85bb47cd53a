package com.privora.base.authlogin

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.auth.TokenListener
import com.cmic.sso.sdk.view.LoginAuthActivity
import com.privora.base.AppLocalData
import com.privora.base.bean.OneKeyLoginParam
import com.privora.base.constant.Constant
import com.privora.base.constant.EventBusParam
import com.privora.base.constant.RouterPath
import com.privora.base.dialog.LoadingDialog
import com.privora.base.http.LoginUserVO
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.repository.CommonRepository
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.utils.PushUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.toast
import com.privora.home.im.SocketManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Entry to sign-in: carrier one-key login (the carrier SDK's LoginAuthActivity page) where the SIM's
 * number can be used, else the SMS login page; and the session kept after any sign-in (loginSuccess).
 */
class AuthLoginSdk private constructor() {

    companion object {
        @get:JvmName("instance")
        val instance: AuthLoginSdk by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AuthLoginSdk() }

        fun getInstance(): AuthLoginSdk = instance

        /** The carrier SDK's result codes: success, and the user cancelled on the auth page. */
        private const val RESULT_OK = "103000"
        private const val RESULT_CANCELLED = "200020"
    }

    /** The auth page's waiting dialog while the token is exchanged for a session. */
    private var dialog: LoadingDialog? = null

    private val helper: AuthnHelper get() = AuthnHelper.getInstance(AppLocalData.getInstance().mContext)

    /**
     * Asks the carrier SDK whether one-key login can be offered (the SIM's number can be used) and
     * posts the answer on "is_support", which the login pages observe to show or hide their one-key
     * button.
     */
    fun getSupportOneLogin() {
        helper.getPhoneInfo(TokenListener {
            LiveEventBus.get<Boolean>(EventBusParam.IS_SUPPORT).post(it.optString("resultCode") == RESULT_OK)
        })
    }

    /**
     * Opens the carrier's auth page when one-key login can be used, else the SMS login page, with
     * fromTag, which the login result carries back so the caller can go on where the user was. A
     * token from the page signs in; cancel there leads to the SMS login page unless one is open.
     * isFinish is kept for its callers: the page closes when the sign-in ends either way.
     */
    @Suppress("UNUSED_PARAMETER")
    fun login(fromTag: String? = null, isFinish: Boolean = true) {
        helper.getPhoneInfo(TokenListener { phone ->
            if (phone.optString("resultCode") != RESULT_OK) return@TokenListener smsLogin(fromTag)
            helper.loginAuth(TokenListener {
                when (it.optString("resultCode")) {
                    RESULT_OK -> oneKeyLogin(it.optString("token"), fromTag)
                    RESULT_CANCELLED -> if (ActivityLifeCycleManager.instance.getActivityList().none { activity ->
                            !activity.isFinishing && (activity.javaClass.simpleName == "LoginActivity" || activity.javaClass.simpleName == "LoginByPwdActivity")
                        }) smsLogin(fromTag)
                }
            })
        })
    }

    private fun smsLogin(fromTag: String?) {
        ARouter.getInstance().build(RouterPath.LOGINACTIVITY_ROUTER)
            .withString("from_tag", fromTag)
            .navigation()
    }

    /** Exchanges the carrier's token for a session (POST /app/auth/login/oneKey), the auth page waiting. */
    private fun oneKeyLogin(token: String, fromTag: String?) {
        val page = authActivity()
        dismissDialog()
        dialog = page?.let { LoadingDialog.loading(it, null).apply { show() } }
        MainScope().launch {
            val response = try {
                PublicRepository.oneKeyLogin(OneKeyLoginParam(token))
            } catch (e: Exception) {
                null
            }
            val user = response?.data
            if (response?.success == true && user != null) {
                loginSuccess(page, user, fromTag)
            } else {
                dismissDialog()
                toast(response?.msg ?: "当前网络不通，请稍后重试")
            }
        }
    }

    /**
     * Keeps the session of a sign-in (SMS code or one-key): the token, then the company list (with
     * two or more companies the company picker opens, else "switch_company" goes out; a failed list
     * goes on without either), role, mobile, user number, push alias, user info, chat socket and the
     * current company; closes the auth page and posts the result on "login_result_key" with fromTag,
     * which closes the login pages.
     */
    fun loginSuccess(activity: Activity?, loginUserVO: LoginUserVO, fromTag: String?) {
        AppLocalData.getInstance().token = loginUserVO.token
        MainScope().launch {
            val corps = try {
                PublicRepository.getCorpList(true)
            } catch (e: Exception) {
                null
            }
            if (corps?.success == true && corps.data != null && corps.data!!.size >= 2) {
                AppLocalData.getInstance().hasMultipleEnterprises = true
                ARouter.getInstance().build("/mine/LoginCheckCompanyActivity")
                    .withString("from_tag", fromTag).withInt("select_identity_from_type_key", Constant.SelectIdentityFromType.LOGIN_TYPE).navigation()
            } else if (corps?.success == true) {
                LiveEventBus.get<Any>("switch_company").post("")
            }
            AppLocalData.getInstance().token = loginUserVO.token
            AppLocalData.getInstance().role = loginUserVO.role
            AppLocalData.getInstance().saveMobile(loginUserVO.mobile)
            AppLocalData.getInstance().saveUserNo(loginUserVO.userNo)
            PushUtil().bindingJPush(activity, true, AppLocalData.getInstance().userNo)
            launch {
                try {
                    CommonRepository().getUserInfo().data?.let { UserUtil.save(it) }
                } catch (e: Exception) {
                }
            }
            loginUserVO.fromTag = fromTag
            SocketManager.getInstance()?.init(AppLocalData.getInstance().mContext)
            quitAuthActivity()
            LiveEventBus.get<Any>("login_result_key").post(loginUserVO)
            PublicRepositoryData.INSTANCE.getRelationCompany()
            try {
                val data = JSONObject()
                data.put("mobile", AppLocalData.getInstance().mobile)
                data.put("user_no", AppLocalData.getInstance().userNo)
                SensorsDataAPI.sharedInstance().registerSuperProperties(data)
                SensorsDataAPI.sharedInstance().login(AppLocalData.getInstance().userNo)
            } catch (e: JSONException) {
            }
        }
    }

    private fun authActivity(): Activity? =
        ActivityLifeCycleManager.instance.getActivityList().lastOrNull { it is LoginAuthActivity && !it.isFinishing }

    /**
     * Closes the one-key login page if one is open, with its waiting dialog.
     */
    fun quitAuthActivity() {
        dismissDialog()
        ActivityLifeCycleManager.instance.getActivityList()
            .filterIsInstance<LoginAuthActivity>()
            .forEach { it.finish() }
    }

    /**
     * Dismisses the one-key page's waiting dialog, if one is showing.
     */
    fun dismissDialog() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
