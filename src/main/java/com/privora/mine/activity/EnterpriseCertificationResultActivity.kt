/*
 * Shows the outcome of an enterprise qualification review. It displays the rejection reason from
 * the view model's relationCompany data, a button that opens EnterpriseCertificationActivity, and
 * a service-contact entry. Request errors are shown as toasts.
 */
package com.privora.mine.activity

import android.text.Html
import android.view.View
import android.widget.TextView

import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.start
import com.privora.base.utils.toast
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.reqInquiryJumpService
import com.privora.mine.R
import com.privora.mine.viewmodel.CorpListRespVM

class EnterpriseCertificationResultActivity : BaseViewModelActivity<CorpListRespVM>() {

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        buildTitleBar()
            .setTitleBar("资质审核")
        findViewById<ShadowLayout>(R.id.sl_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_service).setOnClickListener(this)

        // Each emission rewrites the reason text after the black label. A null rejectReason leaves
        // the reason part empty.
        viewModel.relationCompany.observe(this) {
            findViewById<TextView>(R.id.tv_reason).text =
                Html.fromHtml("<font color='#000000'>被拒原因</font>：${it.rejectReason ?: ""}")
        }
    }

    /**
     * Shows the wrapped exception's message. A null message appears as the literal text "null"
     * because of toString().
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_enterprise_cert_results
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        // The clicked view is matched against the two registered views. Any other view does
        // nothing.
        when (v) {
            findViewById<ShadowLayout>(R.id.sl_save) -> {
                start(EnterpriseCertificationActivity::class.java, this)
            }
            findViewById<TextView>(R.id.tv_service) -> {
                reqInquiryJumpService(this)
            }
        }
    }

    override fun providerVMClass(): Class<CorpListRespVM> {
        return CorpListRespVM::class.java
    }


}
