/*
 * Shows a company's profile screen: its name, the qualification upload and review status, the
 * contact phone and a swipeable list of corporate accounts, with actions to edit them or leave the
 * company. The first data comes from a parcelable extra read in initData and painted in initView.
 * After that, every "refresh_corporate_account" event refetches the company by the locally stored
 * corpNo, and fillData repaints the same views and replaces the cached corpInfo. The two
 * refreshDangerStatus overloads share the status label and arrow icon: the list overload checks
 * the qualification images first and then hands off to the status overload. Clicks go through
 * notFastClick to the edit screens, to the qualification screen, or to a member check that decides
 * which leave dialog appears.
 */
package com.privora.mine.activity

import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.LeaveCorpReq
import com.privora.base.dialog.LogoutCompanyPopup
import com.privora.base.dialog.LogoutCompanyPopupAdmin
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.QualificationInfo
import com.privora.base.type.CertificationStatusType
import com.privora.base.type.CropQualificationType
import com.privora.base.type.RoleType
import com.privora.base.type.StatusType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.formatPhone
import com.privora.mine.R
import com.privora.mine.view.MineItemList
import com.privora.mine.viewmodel.MineViewModel
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup

class EnterpriseCertificationInfoActivity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Cached company that supplies corpNo, the contact phone and the edit payload to every click
     * handler; it starts as the intent extra and is replaced on each fillData.
     */
    private var corpInfo: CorpInfoResp? = null

    override fun initData() {
        super.initData()
        // If the extra is absent, corpInfo stays null and initView paints nothing from it, so the
        // views keep their layout defaults until a refresh event arrives.
        corpInfo = intent.getParcelableExtra("corpInfo")
        // The observer is bound to this activity's lifecycle, and the delete handler below posts
        // this same key, so a successful delete reloads the whole company through getAccount.
        LiveEventBus.get("refresh_corporate_account", String::class.java)
            .observe(this) {
                getAccount()
            }
        // Setting this activity as the listener sends these four views to notFastClick; the safe
        // calls skip any view the layout lacks.
        findViewById<TextView>(R.id.tv_upload_status)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_arrow5)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_phone_number)?.setOnClickListener(this)
        findViewById<ShadowLayout>(R.id.sl_save)?.setOnClickListener(this)
        // Visibility of the tips text and the leave button follows the locally stored company, not
        // the intent extra: corpType 2 hides both, 1 shows both, and any other value or a null
        // local company leaves the layout defaults.
        val localCorpInfo = AppLocalData.instance.corpInfo
        if (localCorpInfo != null) {
            when(localCorpInfo.corpType) {
                2 -> {
                    findViewById<TextView>(R.id.tv_enterprise_tips).visibility = View.GONE
                    findViewById<ShadowLayout>(R.id.sl_save).visibility = View.GONE
                }
                1 -> {
                    findViewById<TextView>(R.id.tv_enterprise_tips).visibility = View.VISIBLE
                    findViewById<ShadowLayout>(R.id.sl_save).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        buildTitleBar().setTitleBar("企业资料")
        findViewById<MineItemList>(R.id.mine_corporate_account)
            ?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ) {
                    // The editor receives the company number and the tapped account object, so it
                    // opens on that existing account.
                    startWithParam(AddOrEditAccountActivity::class.java, this@EnterpriseCertificationInfoActivity) {
                        putExtra("corpNo", corpInfo?.corpNo)
                        putExtra("corporateAccount", findViewById<MineItemList>(R.id.mine_corporate_account)?.getItemByPosition(position))
                    }
                }

                // Returning true marks the long press as handled, so it is not also treated as a
                // click.
                override fun onItemLongClick(
                    view: View?,
                    holder: RecyclerView.ViewHolder?,
                    position: Int
                ): Boolean = true

            })
        findViewById<MineItemList>(R.id.mine_corporate_account)
            ?.setOnItemMenuClickListener { menuBridge, position ->
                val corporateAccount = findViewById<MineItemList>(R.id.mine_corporate_account)
                    ?.getItemByPosition(position)
                // A null id or an id of 0 skips the delete request, and the swipe menu stays open
                // because smoothCloseMenu is only reached on success.
                val corpAcctNo = corporateAccount?.id
                if (corpAcctNo != 0 && corpAcctNo != null) {
                    viewModel.deleteCorporateAccount(corpAcctNo)
                        .observe(this) {
                            findViewById<MineItemList>(R.id.mine_corporate_account)?.smoothCloseMenu()
                            // Instead of removing the row locally, the refresh event makes
                            // getAccount reload the company, so the list is rebuilt from the
                            // fetched corpAcctInfoList.
                            LiveEventBus.get<Any>("refresh_corporate_account").post("")
                            toast("删除成功")
                        }
                }
            }
        findViewById<MineItemList>(R.id.mine_corporate_account)?.setAdapter()
        // The list's right-side action opens the same editor with only corpNo and no account,
        // unlike the row tap above.
        findViewById<MineItemList>(R.id.mine_corporate_account)
            ?.setRightOnClickListener {
                startWithParam(AddOrEditAccountActivity::class.java, this) {
                    putExtra("corpNo", corpInfo?.corpNo)
                }
            }
        // First paint from the intent extra; fillData repeats the name, status, phone and account
        // steps for refreshed data.
        corpInfo?.let { item ->
            findViewById<TextView>(R.id.tv_user_company_name)?.text =
                StringUtil.getStringNotNull(item.corpName)
            if (item.qualifications?.isNotEmpty() == true) {
                // The qualifications come from the intent extra, but the showStatus that decides
                // the label is read from the locally stored company.
                refreshDangerStatus(item.qualifications!!, AppLocalData.instance.corpInfo)
                (item.corpCertificationResult?.certificationStatus).let {
                    Log.e("===================", "AAAAAAAAAAA== $it")
                }
            } else {
                // An empty or null qualification list gives the grey not-uploaded label with the
                // plain right arrow.
                findViewById<TextView>(R.id.tv_upload_status)?.text = "未上传"
                findViewById<TextView>(R.id.tv_upload_status)
                    .setTextColor(
                        ResourceUtil.getColor(
                            this, R.color.color_999999
                        )
                    )
                findViewById<ImageView>(R.id.iv_arrow5)
                    .setImageResource(R.drawable.me_arrow_right)
            }
            findViewById<TextView>(R.id.tv_phone_number)?.text =
                StringUtil.getStringNotNull(item.contactPhone).formatPhone()
            findViewById<MineItemList>(R.id.mine_corporate_account)
                ?.setData(item.corpAcctInfoList)
        }

    }

    /**
     * Example: for [OTHER_QUALIFICATION without image, BUSINESS_LICENSE with image], the first
     * pass paints the grey state and the second calls the status overload and returns, so the
     * status label wins; an item whose type is outside the six listed always repaints grey, and
     * later items can still override it.
     */
    private fun refreshDangerStatus(
        itList: List<QualificationInfo>,
        corpInfo: CorpInfoResp?
    ) {
        // the first known qualification with an image decides the status; otherwise it stays "not uploaded"
        for (index in 0..(itList.size - 1)) {
            val item = itList[index]
            if (item.type == CropQualificationType.BUSINESS_LICENSE ||
                item.type == CropQualificationType.ID_CARD ||
                item.type == CropQualificationType.DANGEROUS_CHEMICALS_BUSINESS ||
                item.type == CropQualificationType.OTHER_QUALIFICATION ||
                item.type == CropQualificationType.OIL_SELF_USE_COMMITMENT
                ||item.type == CropQualificationType.OIL_RETAIL_BUSINESS
            ) {
                // A non-empty image path ends the scan at once, so qualifications after this one
                // are never inspected.
                if (!Utils().isEmpty(itList[index].imagePath)) {
                    refreshDangerStatus(corpInfo)
                    return
                } else {
                    findViewById<TextView>(R.id.tv_upload_status)?.text = "未上传"
                    findViewById<TextView>(R.id.tv_upload_status)
                        .setTextColor(
                            ResourceUtil.getColor(
                                this@EnterpriseCertificationInfoActivity,
                                R.color.color_999999
                            )
                        )
                    findViewById<ImageView>(R.id.iv_arrow5)
                        .setImageResource(R.drawable.me_arrow_right)
                }

            } else {
                findViewById<TextView>(R.id.tv_upload_status)?.text = "未上传"
                findViewById<TextView>(R.id.tv_upload_status)
                    .setTextColor(
                        ResourceUtil.getColor(
                            this@EnterpriseCertificationInfoActivity,
                            R.color.color_999999
                        )
                    )
                findViewById<ImageView>(R.id.iv_arrow5)
                    .setImageResource(R.drawable.me_arrow_right)
            }
        }
    }

    /**
     * Maps showStatus to the label and icon: MANUAL_PASS shows uploaded in dark text with
     * icon_right, AUTO_PASS shows the same grey not-uploaded state as a missing image,
     * CERTIFY_FAILED shows uploaded with an orange rejection part, and PROCESSING shows uploaded
     * and under review; a null company, a null status or any other value changes nothing, so
     * whatever was painted before stays.
     */
    private fun refreshDangerStatus(corpInfo: CorpInfoResp?) {
        corpInfo?.let { corp ->
            corp.showStatus?.let {
                if (it == CertificationStatusType.MANUAL_PASS) {
                    findViewById<ImageView>(R.id.iv_arrow5)
                        .setImageResource(R.drawable.icon_right)
                    findViewById<TextView>(R.id.tv_upload_status)
                        .setTextColor(
                            ResourceUtil.getColor(
                                this@EnterpriseCertificationInfoActivity,
                                R.color.color_222222
                            )
                        )
                    findViewById<TextView>(R.id.tv_upload_status)?.text = "已上传"
                } else if (it == CertificationStatusType.AUTO_PASS) {
                    findViewById<TextView>(R.id.tv_upload_status)?.text = "未上传"
                    findViewById<TextView>(R.id.tv_upload_status)
                        .setTextColor(
                            ResourceUtil.getColor(
                                this@EnterpriseCertificationInfoActivity,
                                R.color.color_999999
                            )
                        )
                    findViewById<ImageView>(R.id.iv_arrow5)
                        .setImageResource(R.drawable.me_arrow_right)
                } else if (it == CertificationStatusType.CERTIFY_FAILED) {
                    findViewById<ImageView>(R.id.iv_arrow5)
                        .setImageResource(R.drawable.icon_right)
                    findViewById<TextView>(R.id.tv_upload_status)
                        .setTextColor(
                            ResourceUtil.getColor(
                                this@EnterpriseCertificationInfoActivity,
                                R.color.color_222222
                            )
                        )
                    // Html.fromHtml turns the font tag into a styled span, so only the rejection
                    // wording is orange while the rest keeps the dark colour set just above.
                    findViewById<TextView>(R.id.tv_upload_status)?.text =
                        Html.fromHtml("已上传，<font color='#FF6600'>审核不通过</font>")
                } else if (it == CertificationStatusType.PROCESSING) {
                    findViewById<ImageView>(R.id.iv_arrow5)
                        .setImageResource(R.drawable.icon_right)
                    findViewById<TextView>(R.id.tv_upload_status)
                        .setTextColor(
                            ResourceUtil.getColor(
                                this@EnterpriseCertificationInfoActivity,
                                R.color.color_222222
                            )
                        )
                    findViewById<TextView>(R.id.tv_upload_status)?.text = "已上传，审核中…"
                }
            }
        }
    }

    private fun getAccount() {
        // Fetches by the locally stored corpNo rather than corpInfo.corpNo, and each value the
        // returned LiveData emits is passed to fillData.
        viewModel.getCorpInfoById(AppLocalData.instance.corpNo)
            .observe(this) {
                fillData(it)
            }
    }

    /**
     * A null result is ignored, so the cached company and the views keep their previous values.
     */
    private fun fillData(item: CorpInfoResp?) {
        item?.let {
            // Replacing the cache here makes later clicks send the refreshed corpNo, phone and
            // company payload.
            corpInfo = it
            findViewById<TextView>(R.id.tv_user_company_name)?.text =
                StringUtil.getStringNotNull(it.corpName)
            if (it.qualifications?.isNotEmpty() == true) {
                // Unlike initView, this path skips the per-qualification image check and takes the
                // label straight from the fetched company's showStatus.
                refreshDangerStatus(it)
            } else {
                findViewById<TextView>(R.id.tv_upload_status)?.text = "未上传"
                findViewById<TextView>(R.id.tv_upload_status)
                    .setTextColor(
                        ResourceUtil.getColor(
                            this@EnterpriseCertificationInfoActivity, R.color.color_999999
                        )
                    )
                findViewById<ImageView>(R.id.iv_arrow5)
                    .setImageResource(R.drawable.me_arrow_right)
            }
            findViewById<TextView>(R.id.tv_phone_number)?.text =
                StringUtil.getStringNotNull(it.contactPhone).formatPhone()
            findViewById<MineItemList>(R.id.mine_corporate_account)
                ?.setData(it.corpAcctInfoList)
        }

    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            // Shows the wrapped throwable's message after the base class has handled the error.
            toast(it.e.message.toString())
        }
    }

    override fun getLayoutId(): Int = R.layout.act_enterprise_certification_info

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * Each branch compares the clicked view by identity with a fresh findViewById lookup, so only
     * views whose listener was set to this activity can match.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.tv_add_corporate_account)) {
            startWithParam(AddOrEditAccountActivity::class.java, this) {
                putExtra("corpNo", corpInfo?.corpNo)
            }
        } else if (v == findViewById<TextView>(R.id.tv_phone_number)) {
            startWithParam(EditCorpInfoActivity::class.java, this) {
                putExtra("corpInfo", corpInfo)
                // The phone editor receives the whole cached company, together with editType 1.
                putExtra("editType", 1)
            }
        } else if (v == findViewById<TextView>(R.id.tv_upload_status)) {
            toCompanyInfo()
        } else if (v == findViewById<ImageView>(R.id.iv_arrow5)) {
            toCompanyInfo()
        } else if (v == findViewById<ShadowLayout>(R.id.sl_save)) {
            corpInfo?.let { corpInfo ->
                val phone = corpInfo.contactPhone?.formatPhone() ?: ""
                viewModel.getTeamMembers(corpInfo.corpNo).observe(this){ list ->
                    if (list?.isNullOrEmpty() == true || list?.size == 1 || getHasJobMember(list) <= 1) {
                        showAdminDialog(phone)
                    } else {
                        // leaving is offered only while more than one on-job enterprise admin exists
                        val hasJobAdmin =
                            list.filter {
                                // Example: four members with three on job, of whom only one has
                                // the enterprise role, gives hasJobAdmin a size of 1 and the admin
                                // dialog; two on-job members with that role open the leave dialog.
                                it.role?.contains(RoleType.ENTERPRISE.first) == true &&
                                        it.status == StatusType.ON_JOB.first }
                        if (hasJobAdmin.size > 1) {
                            showCommonDialog(phone, corpInfo)
                        } else {
                            showAdminDialog(phone)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the qualification screen with the company name, the contact phone and crate_type 2.
     */
    private fun toCompanyInfo() {
        startWithParam(EnterpriseCertificationActivity::class.java, this) {
            // The name is read back from the displayed TextView, so it reflects the latest paint;
            // text equal to the literal checked below is sent as an empty name.
            val companyName =
                findViewById<TextView>(R.id.tv_user_company_name)?.text.toString()
            putExtra("name",
                if (companyName == "个人") {
                    ""
                } else {
                    companyName
                })
            putExtra("phone", corpInfo?.contactPhone)
            putExtra("crate_type", 2)
        }
    }

    private fun showAdminDialog(phone: String) {
        val adminDialog = LogoutCompanyPopupAdmin(this@EnterpriseCertificationInfoActivity, phone)
        adminDialog.setConfirmListener {
        }
        // Both dialogs turn off auto-dismiss and outside-touch dismissal, so the popup stays on
        // screen until its own code dismisses it.
        XPopup.Builder(this@EnterpriseCertificationInfoActivity)
            .autoDismiss(false)
            .dismissOnTouchOutside(false)
            .asCustom(adminDialog)
            .show()
    }

    private fun showCommonDialog(phone: String, corpInfo: CorpInfoResp) {
        val logoutDialog =
            LogoutCompanyPopup(this@EnterpriseCertificationInfoActivity, phone)
        logoutDialog.setConfirmListener {
            // If the company has no corpNo, confirming does nothing.
            corpInfo.corpNo?.let { corpNo ->
                val leaveCorpReq = LeaveCorpReq()
                leaveCorpReq.corpNo = corpNo
                viewModel.leaveCorp(leaveCorpReq).observe(this) {
                    toast("成功退出该企业")
                    // After a successful leave, the local company number and role are cleared
                    // before the login flow starts and this screen finishes.
                    AppLocalData.instance.clearCorpNo()
                    AppLocalData.instance.role = ""
                    AuthLoginSdk.instance.login()
                    finish()
                }
            }
        }
        XPopup.Builder(this@EnterpriseCertificationInfoActivity)
            .autoDismiss(false)
            .dismissOnTouchOutside(false)
            .asCustom(logoutDialog)
            .show()
    }

    /**
     * Counts on-job members whatever their role; the leave check above compares this count with 1.
     */
    private fun getHasJobMember(members: ArrayList<CorpMemberVO>): Int =
        members.count { (it.status == StatusType.ON_JOB.first) }
}
