/*
 * Acts as the launch screen. onCreate reads a "type" query parameter from the launch URI, routes
 * it through BrokenChain and stores a launch timestamp. initData then either shows the privacy
 * dialog or waits for the start-ad result. The ad model's location decides whether
 * OpenScreenActivity or MainActivity opens next, and this activity then finishes. Location,
 * third-party SDK setup and the MAC-address hook depend on whether privacy consent has been
 * recorded in LocalDataHelper.
 */
package com.privora.supply.loading

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Log
import com.privora.base.AppLocalData
import com.privora.base.http.AdCommonModel
import com.privora.base.http.BaseException
import com.privora.base.location.LocationSDKManager
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.base.ui.ActivityLifeCycleManager
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.WebViewActivity
import com.privora.base.utils.BrokenChain
import com.privora.base.utils.HookMacAddressUtils
import com.privora.base.utils.LocalDataHelper
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NetWorkUtil
import com.privora.base.utils.startWithParam
import com.privora.base.viewmodel.CommonViewModel
import com.privora.supply.BaseApplication
import com.privora.supply.R
import com.privora.supply.activity.MainActivity
import com.privora.supply.activity.OpenScreenActivity
import com.privora.test.floatview.FloatingX
import org.json.JSONObject
import kotlin.system.exitProcess

class LoadingActivity : BaseViewModelActivity<CommonViewModel>() {


    override fun initData() {
        // The privacy gate runs first, and the login-only queries below are issued independently
        // of its result.
        showPrivacyOr2Main()
        if (LoginUtils.isLogin()) {

            //查询关联客户
            PublicRepositoryData.INSTANCE.getRelationCompany()
            //查询注册预备认证和增值业务总开关
            PublicRepositoryData.INSTANCE.getCorpList()

        }
    }

    override fun initView() {
        super.initView()

        if (!LoginUtils.isLogin()) {
            // Posting defers the hide until the current main-thread work, such as view setup, has
            // finished.
            Handler().post {
                FloatingX.control().hide()
            }
        }
    }


    private fun getConfig() {
        // When offline, the app goes straight to MainActivity with no ad model.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            toMainActivity()
        } else {
            // Each value emitted while this activity is active triggers toMainActivity with that
            // ad model.
            viewModel.startAd.observe(this) {
                toMainActivity(it)
            }
        }

    }

    override fun requestError(e: BaseException?) {
        super.requestError(e)
        Log.e(TAG, "showPrivacyOr2Main");
        // A failed request leads on to MainActivity only after consent has been recorded;
        // otherwise the privacy dialog stays.
        if (LocalDataHelper.isShowPrivacy()) {
            startActivity(Intent(this, MainActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun startHttp() {
        // Location starts only after privacy consent.
        if (getBuriedSwitch()) {
            LocationSDKManager.getInstance(this)
                .startLocation()
        }
    }

    override fun getBuriedSwitch(): Boolean {
        return LocalDataHelper.isShowPrivacy()
    }


    private fun isBrought2Front(): Boolean {
        // The system sets this flag when it brings an existing task forward instead of starting it
        // fresh.
        return intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
    }

    private fun showPrivacyOr2Main() {

        // A false value means consent has not yet been recorded, so the dialog is shown instead of
        // loading the config.
        if (!LocalDataHelper.isShowPrivacy()) {
            showPrivacy()
        } else {
            getConfig()
        }
    }


    private fun killProcess() {
        // Every tracked activity is finished before the process is killed.
        for (activity: Activity in ActivityLifeCycleManager.getInstance().activityList) {
            activity.finish()
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun showPrivacy() {
        // The hook is applied before the dialog appears. It is closed only on confirm, while
        // cancel kills the process with the hook still active.
        HookMacAddressUtils.hookMacAddress(applicationContext)
        LoadingHelper.showPrivacyDialog(this, object : OnPrivacyDialogListener {
            override fun onConfirmClick() {
                // Confirming loads the config first, then closes the hook, then initializes the
                // third-party SDKs.
                getConfig()
                HookMacAddressUtils.closeHookMacAddress()
                BaseApplication.initThirdSdk()
            }

            override fun onCancelClick() {
                finish()
                killProcess()
            }

            override fun onPrivacyAgClick() {
                startWithParam(WebViewActivity::class.java, this@LoadingActivity) {
                    // The URL is h5Url with the agreement path appended. The two agreement links
                    // differ only in the type parameter.
                    putExtra("url", AppLocalData.instance.h5Url + "pages/agreement/agreement?type=privacyAgreement&hidden=1")
                    putExtra("title", "云供油")
                    putExtra("showTitleOnly", true)
                }
            }

            override fun onUserAgClick() {
                startWithParam(WebViewActivity::class.java, this@LoadingActivity) {
                    putExtra("url", AppLocalData.instance.h5Url + "pages/agreement/agreement?type=userAgreement&hidden=1")
                    putExtra("title", "云供油")
                    putExtra("showTitleOnly", true)
                }
            }


        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent has no data, the string "null" is parsed, which has no query, so
        // dataResult is null.
        val dataResult: String? = Uri.parse(intent?.data.toString()).getQueryParameter("type")

        var typeFlag = false

        var jsonParams: JSONObject? = null
        var jsonType: String? = null
        var code: String? = null
        var infoId: String? = null

        // The value is first tried as JSON. A null or non-JSON value throws, and the catch leaves
        // all four fields null.
        try {
            jsonParams = JSONObject(dataResult)
            jsonType = jsonParams.optString("type")
            // optString returns "" for a missing key, so after a successful parse all three fields
            // are non-null.
            code = jsonParams.optString("code")
            infoId = jsonParams.optString("infoId")
        } catch (e: Exception) {

        }

        // A non-null code therefore means the JSON parsed. For example, {"type":"a","code":"3"}
        // routes ("a", 3, ""). A non-numeric code routes nothing but still sets typeFlag.
        if (code != null) {
            val codeValue = code.toIntOrNull()
            if (codeValue != null) {
                if (infoId != null && jsonType != null) {

                    BrokenChain.toPageRoute(
                        jsonType, codeValue, infoId
                    )
                } else {
                    if (jsonType != null) BrokenChain.toPageRoute(jsonType, codeValue)
                }
            }
            typeFlag = true

            Log.e("==============", "jsonParams= $jsonParams type=== $jsonType code= ${code}")

        }



        // A value that is not JSON, such as a plain page name, is routed as the raw string.
        if (!typeFlag) {
            if (dataResult != null) {
                BrokenChain.toPageRoute(dataResult)
                Log.e("==============", "jsonType= $dataResult")
            }

        }



        // Stores the launch time in milliseconds under this key on every creation.
        MyMMKV.mmkv.encode("app_timme", System.currentTimeMillis())

        if (isBrought2Front()) {
            // The routing above has already run by the time the activity finishes here.
            finish()
        }
    }

    private fun toMainActivity(startAdModel: AdCommonModel? = null) {

        // Only the location "start_popup" opens the ad screen with the model. Any other location,
        // or a null model or location, opens MainActivity.
        startAdModel?.location?.let {
            if ("start_popup" == it) {
                startWithParam(OpenScreenActivity::class.java, this) {
                    putExtra("advm", startAdModel)
                }
            } else startActivity(Intent(this, MainActivity::class.java))
        } ?: run {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Passing 0, 0 removes the transition animation, so the switch away from this screen
        // appears instant.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun getLayoutId(): Int {
        return R.layout.act_loading
    }

    override fun providerVMClass(): Class<CommonViewModel> {
        return CommonViewModel::class.java
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }


}
