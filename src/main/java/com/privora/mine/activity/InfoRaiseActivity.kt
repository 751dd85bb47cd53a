/*
 * Shows the current company's invoice title, meaning its tax number and company name, or an empty
 * layout when there is none. updateInvoiceInfo fetches the invoice through MineViewModel and runs
 * once from initData and again on each "last" event. The loaded invoice is kept in riseBean.
 * Tapping the card passes riseBean to InvoiceRiseActivity as "riseInfo", while the empty-state
 * button opens that screen with no extra.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.BaseException
import com.privora.base.http.InvoiceResp
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.startWithParam
import com.privora.base.utils.start
import com.privora.base.utils.toast
import com.privora.base.utils.Utils
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus

class InfoRaiseActivity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Null until a non-null invoice arrives; a card tap before then sends a null "riseInfo".
     */
    private var riseBean:InvoiceResp? = null
    override fun getLayoutId(): Int {
        return R.layout.act_info_raise_layout
    }

    override fun initView() {
        buildTitleBar().setTitleBar("抬头信息").hintLine(true)
        findViewById<TextView>(R.id.no_order_tv).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_rise_info).setOnClickListener(this)
    }

    override fun doReConnected() {
        LiveEventBus.get("last", String::class.java).observe(this) {
            updateInvoiceInfo()
        }
    }

    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun initData() {
        updateInvoiceInfo()
    }

    private fun updateInvoiceInfo(){
        // With no company number, no request is made and the views keep their current state.
        AppLocalData.getInstance().getCorpNo()?.let {
            getViewModel().getInvoiceInfo(it).observe(this) { invoice ->
                invoice?.also {
                    riseBean = it
                    // riseBean is set even when the tax number is empty, but the empty layout is
                    // shown in that case.
                    if (!Utils().isEmpty(it.dutyParagraph)) {
                        findViewById<TextView>(R.id.tv_invoiceNo).setText(it.dutyParagraph)
                        findViewById<ShadowLayout>(R.id.sl_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.GONE
                        // The name comes from the locally cached company info, not from the
                        // invoice; if it is absent, tv_rise_name keeps its earlier text.
                        AppLocalData.getInstance().getCorpInfo()?.corpName?.let { corpName ->
                            findViewById<TextView>(R.id.tv_rise_name).setText(corpName)
                        }
                    }else{
                        findViewById<ShadowLayout>(R.id.sl_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                    }
                }?: run {
                    findViewById<ShadowLayout>(R.id.sl_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                }
            }

        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.no_order_tv))
            start(InvoiceRiseActivity::class.java,this)
        else if (v == findViewById<ConstraintLayout>(R.id.cl_rise_info))
            startWithParam(InvoiceRiseActivity::class.java,this){
                putExtra("riseInfo",riseBean)
            }
    }

    override fun onResume() {
        super.onResume()
        // Nothing reloads here; the invoice refreshes only through initData or a "last" event.
        if (isModelInitialized()) {
        } else {
            return
        }
    }


    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // The loading dialog is hidden for every error, whether or not a toast follows.
        hideLoadingDialog()
        if (exception != null) {
            // Errors 102 and 105 are not shown to the user
            when (exception.id) {
                HttpRequestID.CODE_GET_TEAM_MEMBER, HttpRequestID.GET_RELATION_COMPANY -> {}
                else -> {
                    toast(exception.e.message)
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops any CityData requests registered under the page id "address_tag".
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

}
