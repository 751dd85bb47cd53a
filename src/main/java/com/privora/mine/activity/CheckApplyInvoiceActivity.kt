/*
 * Lists purchase orders that can be invoiced for the stored company number and opens the apply
 * screen for a tapped order. initData reads the company number from AppLocalData; when it is
 * present, updateUI shows a loading dialog and observes the view model's list, switching between
 * the list view and the empty view. Errors reported through requestError close the dialog and
 * toast the exception message.
 */
package com.privora.mine.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.viewmodel.InvoiceVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_invoice_apply_check.*

class CheckApplyInvoiceActivity : BaseViewModelActivity<InvoiceVM>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_apply_check
    }
    override fun initData() {
        val corpNo = AppLocalData.getInstance()?.corpNo
        // With no stored company number, no request is made and no loading dialog appears.
        corpNo?.let {
            updateUI(it)
        }

    }
    private fun updateUI(corpNo: String) {
        initLoadingDialog()
        viewModel.purchaseOrderList(corpNo).observe(this) {
            // A null emission leaves the dialog open; only a non-null list, empty or not, hides
            // it.
            it?.let {
                hideLoading()
                if(it.isNotEmpty()){
                    no_data_view.visibility = View.GONE
                    invoice_check_item.visibility = View.VISIBLE
                    invoice_check_item?.setData(it)
                }else{
                    no_data_view.visibility = View.VISIBLE
                    invoice_check_item.visibility = View.GONE
                }

            }
        }
    }
    override fun notFastClick(v: View?) {

    }

    override fun startHttp() {
    }

    override fun doReConnected() {
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.open_apply_invoice)).hintLine(true)
        invoice_check_item?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                startWithParam(ApplyInvoiceActivity::class.java,this@CheckApplyInvoiceActivity){
                    // Hands the tapped order to ApplyInvoiceActivity under the "invoiceOrderRsp"
                    // key.
                    putExtra("invoiceOrderRsp",invoice_check_item?.getItemByPosition(position))
                }
                AppUtils.saveUserActionLog(0,"click","mine_invoice_apply","云供油APP-我的-我的发票-申请发票","开票申请","我的发票")

            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning true consumes long presses so they do nothing.
                return true
            }

        })
        // Runs after the click listener is registered on invoice_check_item.
        invoice_check_item?.setAdapter()
    }

    override fun providerVMClass(): Class<InvoiceVM>? {
        return InvoiceVM::class.java
    }

    override fun requestError(base: BaseException?) {
        super.requestError(base)
        hideLoading()
        base?.let { toast(it.e.message.toString()) }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
