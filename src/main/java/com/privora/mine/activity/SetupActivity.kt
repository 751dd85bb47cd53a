/*
 * Settings screen: it links to the agreement pages, account security, message push and privacy
 * settings, and it also clears the cache and logs out. initView registers the activity itself as
 * the click listener for each row, and notFastClick matches the clicked view against each row to
 * pick an action. Logging out waits for the view model's logoutLogin result, then clears the local
 * session and broadcasts events. Tapping the version label six times in quick succession opens a
 * test environment screen.
 */
package com.privora.mine.activity

import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.BaseException
import com.privora.base.http.UserAgreementVOItem
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppCacheUtil
import com.privora.base.utils.AppUtils
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.PushUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.start
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.home.im.SocketManager
import com.privora.mine.R
import com.privora.mine.viewmodel.SetupViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class SetupActivity : BaseViewModelActivity<SetupViewModel>() {

    /*初始登录时间*/
    var startTimeLogin = 0L
    /**
     * Number of taps needed on the version label; it is also the size of mHits.
     */
    private val COUNTS = 6//点击次数
    /**
     * Time window in milliseconds within which all COUNTS taps must fall.
     */
    private  val DURATION = (1000 * 1L) //规定有效时间
    /**
     * Holds the uptime of the most recent taps, oldest first; zeros fill the slots that have not
     * been used yet.
     */
    private var mHits = LongArray(COUNTS)
    //用户协议数据
    private var userAgreementVO: UserAgreementVOItem? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_setup
    }

    override fun providerVMClass() = SetupViewModel::class.java

    override fun startHttp() {

    }

    override fun initData() {
        // Shows the current cache size as text when the screen opens; clearing the cache later
        // replaces it with a fixed label.
        findViewById<TextView>(R.id.tv_cache_size).text = AppCacheUtil.getCacheSize(this)
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.setup))
        findViewById<RelativeLayout>(R.id.rl_member_agreement).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_clear_cahce).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_account_security).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_message_push).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_privacy_set).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_version_number).text =
            "V" + AppUtils.getVersionName(this)
        // Six quick taps on the version open the environment switch.
        findViewById<TextView>(R.id.tv_version_number).setOnClickListener { initViewClick(it) }

         //获取初始登录时间
        startTimeLogin = System.currentTimeMillis()
        // A logged-out user has nothing to log out of, so the logout button is hidden.
        if (!LoginUtils.isLogin()) {
            findViewById<TextView>(R.id.tv_logout).visibility = View.GONE
        }
    }

    private fun initViewClick(view: View) {
        continuousClick() //连续点击
    }

    /**
     * 连续点击
     */
    private fun continuousClick() {
        // Each tap shifts the window left and records its time in the last slot, so mHits[0] is
        // the tap six taps back. Example: taps at uptimes 10000, 10150 … 10750 leave
        // mHits[0]=10000, and 10000 >= 10750-1000, so the screen opens. Unused zero slots never
        // pass this test, because uptime is well above 1000.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)//从第二位复制数据到第一位
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Resetting the window makes a seventh quick tap start a new count instead of opening
            // the screen again.
            mHits = LongArray(COUNTS)//重新初始化数组

            ARouter.getInstance().build("/test/EvnActivity").navigation()
        }
    }


    override fun notFastClick(v: View?) {
        // Each branch looks the view up by id again and compares it by reference with the clicked
        // view.
        if (v == findViewById<RelativeLayout>(R.id.rl_member_agreement)) {
            //会员协议
            startWithParam(BaseWebViewActivity::class.java, this) {
                putExtra(
                    "url",
                    AppLocalData.getInstance().h5Url
                            + "pages/agreement/agreement?type=userAgreement&hidden=1"
                )
                putExtra("title", "用户服务协议")
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_account_security)) {
            start(AccountSecurityActivity::class.java, this)
        } else if (v == findViewById<RelativeLayout>(R.id.rl_message_push)) {
            start(MessagePushActivity::class.java, this)
        } else if (v == findViewById<RelativeLayout>(R.id.rl_privacy_set)) {
            start(PrivacySetActivity::class.java, this)
        } else if (v == findViewById<RelativeLayout>(R.id.rl_privacy)) {
            //隐私协议
            startWithParam(BaseWebViewActivity::class.java, this) {
                putExtra(
                    "url",
                    AppLocalData.getInstance().h5Url
                            + "pages/agreement/agreement?type=privacyAgreement&hidden=1"
                )
                putExtra("title", "用户注册及使用小程序隐私协议")
            }
        } else if (v == findViewById<TextView>(R.id.tv_logout)) {
            initLoadingDialog()
            // The logout steps run only when the request emits a result; a failure goes to
            // requestError, which only shows a toast.
            viewModel.logoutLogin().observe(this) {
                toast("你已退出登录")
                logout()
                // Measured from when initView ran, in milliseconds; for example, 90500 ms becomes
                // 90 after the division by 1000.
                val userTime = System.currentTimeMillis() - startTimeLogin
                AppUtils.saveUserActionLog(userTime / 1000, "login")
            }
        } else if (v == findViewById<RelativeLayout>(R.id.rl_clear_cahce)) {
            AppCacheUtil.clearCache(this)
            toast("清除成功")
            // The label is set to a fixed value instead of being measured again after the cache is
            // cleared.
            findViewById<TextView>(R.id.tv_cache_size).text = "0.00M"
        }
    }

    /**
     * Unbinds push for the current userNo first, then clears the token, role, corp number and user
     * data, disconnects the socket and opens the main screen. isFinish defaults to true, so this
     * screen also closes.
     */
    private fun logout(isFinish: Boolean = true) {
        PushUtil().bindingJPush(this, false, AppLocalData.getInstance().userNo)
        AppLocalData.getInstance().token = ""
        AppLocalData.getInstance().role = ""
        AppLocalData.getInstance().clearCorpNo()
        UserUtil.clear()
        // Other screens can observe these LiveEventBus keys and refresh or reset when the user
        // logs out.
        LiveEventBus.get<Any>("refresh_user").post("")
        SocketManager.getInstance()?.disconnect()
        ARouter.getInstance().build("/main/mainActivity").navigation()
        LiveEventBus.get<Any>("main").post("")
        LiveEventBus.get<Any>("login_out_key").post("")
        if (isFinish) {
            finish()
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException != null) {
            toast(baseException.e.message.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog the AuthLoginSdk singleton still holds, so it does not outlive this
        // activity.
        AuthLoginSdk.getInstance().dismissDialog()
    }
}
