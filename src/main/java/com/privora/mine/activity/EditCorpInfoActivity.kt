/*
 * Edits one contact field of a corporation, either the handling person's name or phone, chosen by
 * the editType extra. initData fills the matching input from the CorpInfoResp passed in. A confirm
 * click sends an UpdateCorpInfoReq through MineViewModel, then posts refresh_corporate_account so
 * listeners reload, and closes the screen.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfoResp
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 修改企业信息（联系人/电话)
 */
class EditCorpInfoActivity : BaseViewModelActivity<MineViewModel>() {

    /**
     * 0 edits the contact name and 1 the contact phone; any other value leaves the layout
     * untouched and sends neither field.
     */
    private var type = 0
    private var corpInfo: CorpInfoResp? = null

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.act_edit_corp_info
    }

    override fun startHttp() {
    }

    override fun initData() {
        corpInfo = intent.getParcelableExtra("corpInfo")
        type = intent.getIntExtra("editType", 0)
        when (type) {
            0 -> {
                findViewById<EditText>(R.id.et_iphone)?.isVisible = false
                findViewById<EditText>(R.id.et_content)?.isVisible = true
                findViewById<EditText>(R.id.et_content)?.hint = "请输入办理人姓名"
                findViewById<TextView>(R.id.tv_edit)?.text = "办理人姓名"
                findViewById<EditText>(R.id.et_content)?.setText(
                    StringUtil.getStringNotNull( corpInfo?.contactPerson )
                )
            }
            1 -> {
                findViewById<EditText>(R.id.et_content)?.isVisible = false
                findViewById<EditText>(R.id.et_iphone)?.isVisible = true
                findViewById<EditText>(R.id.et_iphone)?.hint = "请输入办理人手机号码"
                findViewById<TextView>(R.id.tv_edit)?.text = "办理人手机号码"
                findViewById<EditText>(R.id.et_iphone)?.setText(
                    StringUtil.getStringNotNull( corpInfo?.contactPhone )
                )
            }
        }
    }

    override fun initView() {
        buildTitleBar()
          .setTitleBar("编辑企业信息")

        // The activity itself is the listener, and the click is handled in notFastClick.
        findViewById<TextView>(R.id.tv_determine)?.setOnClickListener(this)
    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // This hides the loading dialog that confirm shows, so a failed request does not leave the
        // dialog on screen.
        hideLoadingDialog()
        exception?.apply {
            toast(exception.e.message.toString())
        }
    }

    override fun notFastClick(v: View?) {
        // Nothing is sent when no corpInfo extra arrived, because corpNo comes from that extra.
        if (v == findViewById<TextView>(R.id.tv_determine) && corpInfo != null) {
            val req = UpdateCorpInfoReq()
            req.corpNo = corpInfo?.corpNo
            // Only the edited field is set, so the request carries corpNo plus either
            // contactPerson or contactPhone.
            when(type){
                0 -> req.contactPerson = findViewById<EditText>(R.id.et_content)?.text.toString()
                1 -> req.contactPhone = findViewById<EditText>(R.id.et_iphone)?.text.toString()
            }
            showLoadingDialog()
            // This runs for each value the returned LiveData emits: it hides the dialog, tells
            // listeners to refresh the corporate account and closes the screen.
            viewModel.editCorpInfo(req).observe(this){
                hideLoadingDialog()
                LiveEventBus.get<Any>("refresh_corporate_account").post("")
                toast("编辑成功")
                finish()
            }
        }
    }
}
