/*
 * Shows the signed-in user's personal center: phone and email from the cached user, the current
 * company name and contact phone, and a certification row whose visibility depends on the stored
 * role. startHttp first renders cached data and then requests the related company. onResume, once
 * the view model exists, re-fetches the user and the company looked up by corpNo. Fetched results
 * go into AppLocalData and UserUtil before they are written to the views. Event bus messages and
 * the back handling fit into this flow, and row clicks open edit or company screens with extras
 * read from those caches.
 */
package com.privora.mine.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.constant.HttpRequestID
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.http.BaseException
import com.privora.base.http.UserInfo
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.formatPhone
import com.privora.base.widget.isLogin
import com.privora.mine.R
import com.privora.mine.adapter.ImgAdapter
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import unnamed.DangerDialog
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 个人中心
 */
@Route(path = "/mine/MineActivity")
class MineActivity : BaseViewModelActivity<MineViewModel>() {


    /**
     * Read from the "from_tag" extra in initData and compared against the literal "from_tag" when
     * going back.
     */
    private var tag: String? = null
    /**
     * Taken from the "corpNo" extra and passed unchanged to getCorpInfoById, so it stays null when
     * the extra is absent.
     */
    private var corpNo: String? = null
    private var editStatus = false
    private var baseCommonDialog: BaseCommonDialog? = null
    /**
     * Assigned only in setInfo; notFastClick reads it, so setInfo must have run, as startHttp
     * does, before a row is clicked.
     */
    private lateinit var userInfo: UserInfo
    /**
     * Stays empty unless the launching intent carries the dialog extra; handleClickBackKey
     * compares it against the two dialog constants.
     */
    private var come_from_danger_dialog_value: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_mine
    }

    override fun doReConnected() {
        // Both observers are bound to this activity's lifecycle; "refresh_user" only re-renders
        // the cached user, while "add_company" fetches the user again from the network.
        LiveEventBus.get("refresh_user", String::class.java).observe(this) {
            setInfo()
        }

        LiveEventBus.get("add_company", String::class.java).observe(this) {
            editStatus = true
            getUserInfo()
        }
    }

    /**
     * 获取当前登录用户公司信息
     */
    private fun getCurrentCompanyInfo() {
        // When logged out, no company request is made and the company views keep their current
        // text.
        if (!isLogin()) {
            return
        }
        getViewModel().getRelationCompany().observe(this, { corpInfoResp ->
            if (corpInfoResp != null) {
                // Caches the company so notFastClick can later pass its certification status or
                // the whole object to the company screens.
                AppLocalData.getInstance().setCorpInfo(corpInfoResp)
                findViewById<TextView>(R.id.tv_current_login_company)?.apply {
                    text = StringUtil.getStringNotNull(corpInfoResp.corpName)
                }

                findViewById<TextView>(R.id.tv_contact_iphone)?.apply {
                    // A non-empty company contact phone is formatted; otherwise the account mobile
                    // is shown as is, or nothing when that is null.
                    val phone: String? = if (!Utils().isEmpty(corpInfoResp.contactPhone)) {
                        formatPhone(StringUtil.getStringNotNull(corpInfoResp.contactPhone))
                    } else {
                        UserUtil.get().userAccount?.mobile
                    }
                    text = phone
                }

                findViewById<TextView>(R.id.tv_corporate_name)?.apply {
                    text = StringUtil.getStringNotNull(corpInfoResp.corpName)
                }
            }
        })
    }

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun initData() {
        intent?.apply {
            tag = getStringExtra("from_tag")
            corpNo = getStringExtra("corpNo")
            // hasExtra keeps the empty default when the key is absent; if the key exists but holds
            // no string, Kotlin's null.toString() stores "null".
            if (intent.hasExtra("come_from_danger_dialog_key")) {
                come_from_danger_dialog_value = intent.getStringExtra("come_from_danger_dialog_key").toString()
            }
        }

    }

    private val imgs: ArrayList<String> = arrayListOf()

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.my))
        findViewById<RelativeLayout>(R.id.rl_iphone).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_mail).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_my_company).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_certification_info).setOnClickListener(this)
        // The title-bar arrow and the hardware back key both go through handleClickBackKey, so
        // both behave the same.
        buildTitleBar().ivBack.setOnClickListener {
            handleClickBackKey()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // handleClickBackKey always returns true, so the back key is consumed and the default back
        // action never runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleClickBackKey()
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun handleClickBackKey(): Boolean {
        // When opened from either dialog, the activity only finishes and the caller's screen shows
        // again; in every other case it opens the main route before finishing.
        if (come_from_danger_dialog_value == DangerDialog.COME_FROM_DANGER_DIALOG || come_from_danger_dialog_value == AuthenticationDialog.AUTH_ENTICATION_DIALOG) {
            finish()
            return true
        }
        if (tag == "from_tag") {
            ARouter.getInstance().build("/main/mainActivity").navigation()
            finish()
        } else {
            ARouter.getInstance().build("/main/mainActivity").navigation()
            finish()
        }
        return true
    }

    /**
     * Loading is hidden after any error; failures of the team member and related company requests
     * stay silent, and all others toast the exception message.
     */
    override fun requestError(it: BaseException?) {
        super.requestError(it)
        hideLoadingDialog()
        it?.let {
            when (it.id) {
                HttpRequestID.CODE_GET_TEAM_MEMBER, HttpRequestID.GET_RELATION_COMPANY -> {
                    // no toast for these errors
                }
                else -> toast(it.e.message)
            }
        }
    }

    private fun getUserInfo() {
        //是否登录
        if (LoginUtils.isLogin()) {
            getViewModel().getUserInfo()
                .observe(this@MineActivity, { userInfo ->
                    if (userInfo != null) {
                        // The role is stored before setInfo runs because setInfo reads it from
                        // AppLocalData to decide whether the certification row is visible.
                        AppLocalData.getInstance().setRole(userInfo.role)
                        UserUtil.save(userInfo)
                        setInfo()
                    }
                })
        } else {
            setInfo()
        }

    }

    override fun startHttp() {
        // Cached values appear at once, and the company request then fills in the company views.
        setInfo()
        getCurrentCompanyInfo()
    }


    private fun setInfo() {
        // Reloaded on every call, so values saved by getUserInfo show up in the next render.
        userInfo = UserUtil.get()
        findViewById<TextView>(R.id.tv_iphone)?.apply {
            text = formatPhone(StringUtil.getStringNotNull(userInfo.userAccount?.mobile))
        }
        findViewById<TextView>(R.id.tv_mail)?.apply {
            text = StringUtil.getStringNotNull(userInfo.userAccount?.email)
        }
        val role = AppLocalData.getInstance().getRole()
        // For example, a role containing the DOCUMENTARY value gives true and VISIBLE, while a
        // null role gives a null show and therefore GONE.
        val show = role?.run {
            (isNotBlank() && contains(RoleType.ENTERPRISE.first)) ||
                    contains(RoleType.DOCUMENTARY.first)
        }
        findViewById<RelativeLayout>(R.id.rl_certification_info)?.apply {
            if (show == true) this.visibility = View.VISIBLE else this.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the view model is set up, and the fetches are skipped in that
        // case.
        if (!isModelInitialized()) {
            return
        }
        getUserInfo()
        getCorpInfo()
    }


    private fun getCorpInfo() {
        // The callback uses the response without a null check, unlike getCurrentCompanyInfo, and
        // writes the same two views that method writes.
        getViewModel().getCorpInfoById(corpNo).observe(this,
            { corpInfoResp ->
                findViewById<TextView>(R.id.tv_contact_iphone)?.apply {
                    // Same fallback as in getCurrentCompanyInfo: formatted company phone, else the
                    // raw account mobile.
                    val phone: String? = if (!Utils().isEmpty(corpInfoResp.contactPhone)) {
                        formatPhone(StringUtil.getStringNotNull(corpInfoResp.contactPhone))
                    } else {
                        UserUtil.get().userAccount?.mobile
                    }
                    text = phone
                }

                findViewById<TextView>(R.id.tv_corporate_name)?.apply {
                    text = StringUtil.getStringNotNull(corpInfoResp.corpName)
                }
            })
    }

    override fun notFastClick(v: View?) {
        // The clicked view is matched by equality against each row found by id; any other view
        // does nothing.
        when (v) {
            findViewById<RelativeLayout>(R.id.rl_iphone) -> ARouter.getInstance().build("/user/EditInfoActivity")
                .withString("user_info_edit", getString(R.string.phone_number))
                .withString("user_type", "personal_type")
                .withString("mobile", userInfo.userAccount?.mobile)
                .withInt("type", 1).navigation()
            findViewById<RelativeLayout>(R.id.rl_mail) -> ARouter.getInstance().build("/user/EditInfoActivity")
                .withString("user_info_edit", getString(R.string.e_mail))
                .withString("user_type", "personal_type")
                .withString("email", userInfo.userAccount?.email)
                .withInt("type", 3).navigation()
            findViewById<RelativeLayout>(R.id.rl_my_company) -> startWithParam(MyCompanyActivity::class.java, this) {
                // When no company is cached, the screen opens without the certificationStatus
                // extra.
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                corpInfo?.let {
                    putExtra("certificationStatus", corpInfo.corpCertificationResult?.certificationStatus)
                }
            }
            findViewById<RelativeLayout>(R.id.rl_certification_info) -> startWithParam(EnterpriseCertificationInfoActivity::class.java, this) {
                val corpInfo = AppLocalData.getInstance().getCorpInfo()
                corpInfo?.let {
                    // The whole cached company object goes in as the "corpInfo" extra, or no extra
                    // when nothing is cached.
                    putExtra("corpInfo", corpInfo)
                }

            }
        }
    }

    private fun showDialog() {
        // Builds the dialog and keeps it in baseCommonDialog without showing it; callers must call
        // show on the field.
        baseCommonDialog = BaseCommonDialog.Builder(this)
            .setCancelText(getString(R.string.cancel))
            .setCancelTextColor(ResourceUtil.getColor(this, R.color.color_888888))
            .setCancelTextSize(14)
            .addCancelListener {
                // Dismisses only a dialog that exists and is currently showing.
                if (baseCommonDialog != null && baseCommonDialog!!.isShowing)
                    baseCommonDialog!!.dismiss()
            }
            .setConfirmText(resources.getString(R.string.back))
            .setConfirmTextSize(14)
            .setConfirmColor(ResourceUtil.getColor(this, R.color.bw_color_FF6600))
            .addConfirmListener {
                if (baseCommonDialog != null && baseCommonDialog!!.isShowing)
                    baseCommonDialog!!.dismiss()
                // The dialog is dismissed before going back, and "refresh_company" is posted after
                // onBackPressed so observers can reload company data.
                onBackPressed()
                LiveEventBus.get<Any>("refresh_company").post("refresh_company")
            }
            .setTitleText(resources.getString(R.string.tip))
            .setTitleTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setTitleTextSize(18)
            .setContentText(resources.getString(R.string.your_enterprise_info_has_not_completed))
            .setContentTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setContentTextSize(14)
            .setBackground(ResourceUtil.getDrawable(this, R.drawable.two_dialog_btn_bg))
            .setHideContainerView(false)
            .setHideCloseView(true)
            .setPadding(0, 10, 0, 60)
            .build()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For request code 55, a returned "select_result" list replaces the contents of imgs,
            // and the adapter is handed that list.
            55 -> {
                if (data != null) {
                    val list: ArrayList<String> = data.getStringArrayListExtra("select_result")!!
                    imgs.clear()
                    imgs.addAll(list)
                    imgAdapter.setData(imgs)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the CityData requests registered under the page id "address_tag" when this screen
        // is destroyed.
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

    /**
     * Receives the image list updated in onActivityResult.
     */
    private lateinit var imgAdapter: ImgAdapter

}
