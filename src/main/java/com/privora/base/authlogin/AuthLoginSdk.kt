package com.privora.base.authlogin

import com.alibaba.android.arouter.launcher.ARouter
import com.cmic.sso.sdk.view.LoginAuthActivity
import com.privora.base.constant.EventBusParam
import com.privora.base.constant.RouterPath
import com.privora.base.ui.ActivityLifeCycleManager
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.LazyThreadSafetyMode

/**
 * Entry to sign-in. Carrier one-key login (the LoginAuthActivity page) is not available, so it is
 * reported as unsupported and login always opens the SMS login page.
 */
class AuthLoginSdk private constructor() {

    companion object {
        @get:JvmName("instance")
        val instance: AuthLoginSdk by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AuthLoginSdk() }

        fun getInstance(): AuthLoginSdk = instance
    }

    /**
     * Whether one-key login can be offered: always false. The answer also goes out on "is_support",
     * which the login pages observe to show or hide their one-key button.
     */
    fun getSupportOneLogin(): Boolean {
        LiveEventBus.get<Boolean>(EventBusParam.IS_SUPPORT).post(false)
        return false
    }

    /**
     * Opens the SMS login page with fromTag, which the login result carries back so the caller
     * can go on where the user was. isFinish only applies to the one-key page (close it after the
     * token is taken), which is not used here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun login(fromTag: String? = null, isFinish: Boolean = true) {
        ARouter.getInstance().build(RouterPath.LOGINACTIVITY_ROUTER)
            .withString("from_tag", fromTag)
            .navigation()
    }

    /**
     * Closes the one-key login page if one is open.
     */
    fun quitAuthActivity() {
        ActivityLifeCycleManager.instance.getActivityList()
            .filterIsInstance<LoginAuthActivity>()
            .forEach { it.finish() }
    }

    /**
     * Dismisses the one-key page's waiting dialog; login shows none here, so there is nothing to
     * close.
     */
    fun dismissDialog() {
    }
}
