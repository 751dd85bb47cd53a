/*
 * Fills a certification form from intent extras or the stored company info, and on submit sends a
 * CertificateCorpReq through MineViewModel.postCertification. initData sets crateType, which later
 * decides whether corpNo goes into the request. A loading dialog covers the request: on success
 * the observer closes it, opens MineActivity with the typed name and the returned company number,
 * and finishes this screen; on failure requestError closes it and shows the error.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.privora.base.AppLocalData
import com.privora.base.bean.CertificateCorpReq
import com.privora.base.constant.RouterPath
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfoResp
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.viewmodel.MineViewModel

/**
 * 企业认证：填写企业名称、办理人姓名和手机号码后提交认证，提交成功后打开个人中心（MineActivity），
 * whose back key returns to the danger dialog's caller or to the main screen, as from_tag and
 * come_from_danger_dialog_key say.
 * crate_type 1 creates a new company; any other value (or none) certifies the company in use, so
 * its corpNo is sent and its stored name and phone fill the form when the caller passed none.
 */
@Route(path = RouterPath.ENTERPRISECERTIFICATION_ACTIVITY_ROUTER)
class EnterpriseCertificationActivity : BaseViewModelActivity<MineViewModel>() {

    // from_tag and come_from_danger_dialog_key are passed on to MineActivity by CurrentCompanyInfoIntent
    var tag: String? = null
    var come_from_danger_dialog_value: String = ""
    private var crateType = 0

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_enterprise_certification
    }

    override fun initData() {
        tag = intent.getStringExtra("from_tag")
        crateType = intent.getIntExtra("crate_type", 0)
        if (intent.hasExtra("come_from_danger_dialog_key")) {
            // With the key present but no string value, toString stores the text "null".
            come_from_danger_dialog_value = intent.getStringExtra("come_from_danger_dialog_key").toString()
        }
        // Null for a new company, so only the name and phone extras can fill the form then.
        val corpInfo = if (crateType == 1) null else AppLocalData.instance.corpInfo
        findViewById<EditText>(R.id.et_company_name)?.setText(
            StringUtil.getStringNotNull(intent.getStringExtra("name") ?: corpInfo?.corpName)
        )
        // No extra covers the contact person; it comes only from the stored info.
        findViewById<EditText>(R.id.et_contact_person)?.setText(
            StringUtil.getStringNotNull(corpInfo?.contactPerson)
        )
        findViewById<EditText>(R.id.et_contact_phone)?.setText(
            StringUtil.getStringNotNull(intent.getStringExtra("phone") ?: corpInfo?.contactPhone)
        )
    }

    override fun initView() {
        buildTitleBar()
            .setTitleBar("企业认证")
        findViewById<TextView>(R.id.tv_submit)?.setOnClickListener(this)
    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // Apart from the success observer, this is the only place that closes the loading dialog
        // opened on submit.
        hideLoadingDialog()
        exception?.apply {
            toast(exception.e.message.toString())
        }
    }

    override fun notFastClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_submit)) {
            val req = CertificateCorpReq()
            // Same test as in initData: only crateType 1 leaves corpNo unset.
            if (crateType != 1) {
                req.corpNo = AppLocalData.instance.corpNo
            }
            // Fields are sent as typed, with no trimming or checks here.
            req.corpName = findViewById<EditText>(R.id.et_company_name)?.text.toString()
            req.contactPerson = findViewById<EditText>(R.id.et_contact_person)?.text.toString()
            req.contactPhone = findViewById<EditText>(R.id.et_contact_phone)?.text.toString()
            showLoadingDialog()
            viewModel.postCertification(req).observe(this) {
                hideLoadingDialog()
                toast("提交成功")
                // The emitted value is used as the corpNo, so for crate_type 1 MineActivity gets
                // the new company's number from the response.
                startWithParam(
                    MineActivity::class.java, this,
                    CurrentCompanyInfoIntent(CorpInfoResp(corpName = req.corpName, corpNo = it), this)
                )
                // Closing the form here means pressing back in MineActivity does not return to it.
                finish()
            }
        }
    }
}
