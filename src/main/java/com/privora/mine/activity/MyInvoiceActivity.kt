/*
 * Shows the company's invoice summary and its invoice records, and links to applying for an
 * invoice, editing the invoice title and viewing an invoice's details. Data flows from
 * `InvoiceVM.getInvoiceRecord`, keyed by the locally stored company number, into two amount labels
 * and the `InvoiceItemList` widget. `initData` makes the first request, and a "get_invoice_record"
 * event registered in `doReConnected` triggers a reload. A loading dialog opens before each
 * request and is closed either by the result observer or by `requestError`, so it closes on
 * success and on failure alike. Each click also records a user-action log entry.
 */
package com.privora.mine.activity

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.start
import com.privora.base.utils.startWithParam
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.view.InvoiceItemList
import com.privora.mine.viewmodel.InvoiceVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus

class MyInvoiceActivity : BaseViewModelActivity<InvoiceVM>() {
    override fun getLayoutId(): Int = R.layout.activity_invoice

    override fun providerVMClass(): Class<InvoiceVM>? {
        return InvoiceVM::class.java
    }

    /**
     * Each event posted on "get_invoice_record" reloads the records, so other screens can make
     * this one refresh.
     */
    override fun doReConnected() {
        LiveEventBus.get<String>("get_invoice_record", String::class.java).observe(
            this
        ) {
            getInvoiceRecordList()
        }
    }

    override fun initData() {
        getInvoiceRecordList()
    }

    /**
     * Each call adds a new LiveData observer for its own request. The loading dialog opened here
     * is closed in whichever path finishes the request.
     */
    private fun getInvoiceRecordList() {
        initLoadingDialog()
        viewModel.getInvoiceRecord(AppLocalData.instance.corpNo)
            .observe(this) {
                hideLoadingDialog()
                it?.let {
                    // A null amount leaves the text null, so the label shows nothing rather than a
                    // formatted zero.
                    findViewById<TextView>(R.id.total_not_free).text =
                        it.processingAmount?.let { amount -> NumbersUtils.getMoney(amount.toString()) }
                    findViewById<TextView>(R.id.total_free).text =
                        it.unRequestAmount?.let { amount -> NumbersUtils.getMoney(amount.toString()) }
                    val recordList = it.recordList
                    // A null list or an empty list both hide the list widget and show
                    // `no_data_view`. Otherwise the list is shown and null entries are dropped
                    // before `setData`.
                    if(recordList.isNullOrEmpty()){
                        findViewById<InvoiceItemList>(R.id.invoice_item).visibility = View.GONE
                        findViewById<TextView>(R.id.no_data_view).visibility = View.VISIBLE
                    } else {
                        findViewById<InvoiceItemList>(R.id.invoice_item).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.no_data_view).visibility = View.GONE
                        findViewById<InvoiceItemList>(R.id.invoice_item)?.setData(recordList.filterNotNull())
                    }
                }
            }
    }
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.mine_invoice))
        findViewById<ConstraintLayout>(R.id.cl_money).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_apply_invoice).setOnClickListener(this)
        // Item clicks are wired here, and `setAdapter` is called afterwards.
        findViewById<InvoiceItemList>(R.id.invoice_item)?.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                startWithParam(InvoiceDetailActivity::class.java, this@MyInvoiceActivity) {
                    // Reads the record at the clicked position from the widget. If it or its
                    // `invoiceNo` is null, the detail screen gets a null "invoiceNo" extra.
                    putExtra("invoiceNo", findViewById<InvoiceItemList>(R.id.invoice_item)?.getItemByPosition(position)?.invoiceNo)
                }
                // Logs the detail click; the arguments are a zero id, the action type, an event
                // key, and the page path and labels.
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "mine_invoice_detail",
                    "云供油APP-我的-我的发票-发票详情",
                    "我的发票",
                    "我的"
                )
            }

            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int
            ): Boolean {
                // Returning true consumes long presses, so nothing else reacts to them.
                return true
            }

        })
        findViewById<InvoiceItemList>(R.id.invoice_item)?.setAdapter()
    }

    override fun requestError(it: BaseException?) {
        super.requestError(it)
        // Shows the exception's message as a toast. If the message is null, `toString()` produces
        // the text "null".
        it?.let { toast(it.e.message.toString()) }
        // Closes the dialog opened in `getInvoiceRecordList` when the request fails.
        hideLoadingDialog()
    }

    override fun startHttp() {

    }

    override fun onResume() {
        super.onResume()

    }

    override fun notFastClick(v: View?) {
        // The target views are found again on each click and matched by reference. Each branch
        // opens a screen and then logs the action under its own event key.
        when (v) {
            findViewById<TextView>(R.id.tv_apply_invoice) -> {
                start(CheckApplyInvoiceActivity::class.java, this)
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "mine_invoice_apply",
                    "云供油APP-我的-我的发票-申请发票",
                    "我的发票",
                    "我的"
                )
            }
            findViewById<ConstraintLayout>(R.id.cl_money) -> {
                start(InvoiceRiseActivity::class.java, this)
                AppUtils.saveUserActionLog(
                    0L,
                    "click",
                    "mine_invoice_modify_raise",
                    "云供油APP-我的-我的发票-修改抬头",
                    "我的发票",
                    "我的"
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
