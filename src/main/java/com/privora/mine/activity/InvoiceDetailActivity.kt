/*
 * Shows one invoice's details. The invoice number comes from the launching intent, InvoiceVM loads
 * the matching InvoiceDetail, and the observer fills the screen once a non-null result arrives.
 * That detail is kept in a field so the click handler can later copy its logistics number or open
 * the related purchase order by its orderId. Two three-column image grids, receipt vouchers and
 * invoice images, each swap with an empty placeholder depending on whether their URL list has
 * entries. A failed request shows the exception message as a toast and closes the loading dialog.
 */
package com.privora.mine.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.http.BaseException
import com.privora.base.http.InvoiceDetail
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.formatDay
import com.privora.base.widget.getOilType
import com.privora.base.widget.stringToDate
import com.privora.mine.R
import com.privora.mine.adapter.VouchersAdapter
import com.privora.mine.viewmodel.InvoiceVM
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter registers this screen under this path so other modules can open it by string, passing
 * the invoice number as the "invoiceNo" extra.
 */
@Route(path = "/mine/InvoiceDetailActivity")
class InvoiceDetailActivity : BaseViewModelActivity<InvoiceVM>() {
    private var invoiceNo: String? = null
    /**
     * Stays null until the observer receives a detail, so notFastClick does nothing for taps made
     * before loading finishes.
     */
    private var detail: InvoiceDetail? = null
    override fun doReConnected() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invoice_detail
    }

    override fun initData() {
        invoiceNo = intent.getStringExtra("invoiceNo")
        initLoadingDialog()
        // Only non-null emissions update the screen and hide the loading indicator; a null
        // emission leaves everything as it was.
        viewModel.getDetail(invoiceNo).observe(this, {
            if (it != null) {
                detail = it
                hideLoading()
                findViewById<TextView>(R.id.tv_order).text =
                    StringUtil.getStringNotNull(it.invoiceNo)
                // A null or blank customer keeps whatever text the layout already shows. The same
                // rule applies to the optional fields below.
                it.customer?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.et_company_oil_value)?.text = it
                    }
                }
                it.receiver?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.tv_company_name_value)?.text = it
                    }
                }

//                                 2 已开票，其余显示开票中
                if (it.status != 2) {
                    findViewById<TextView>(R.id.tv_status_value).text = "开票中"
                } else {
                    findViewById<TextView>(R.id.tv_status_value).text = "已开票"
                }

                val invoiceAmount = it.invoiceAmount.toString()
                if (!invoiceAmount.isBlank()) {
                    // Prefixes the fullwidth currency sign, so an amount of 120.5 displays as
                    // "￥120.5".
                    findViewById<TextView>(R.id.tv_open_invoice_value)?.text =
                        "\uFFE5" + invoiceAmount
                }
                it.requestTime?.let {
                    if (!it.isBlank()) {
                        // If stringToDate cannot parse the value, the lambda yields null and the
                        // view's text is set to null.
                        findViewById<TextView>(R.id.tv_apply_date1)?.text =
                            stringToDate(it)?.let { date -> formatDay(date) }
                    }
                }

                it.invoiceTime?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.et_tv_open_invoice_date_value)?.text =
                            stringToDate(it)?.let { date -> formatDay(date) }
                    }
                }

                it.invoiceType?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.tv_invoice_value)?.text = it
                    }
                }

                // Builds "*type*model". A null oilType falls back to 0 before the getOilType
                // lookup, and a null oilModel goes through StringUtil.getStringNotNull.
                findViewById<TextView>(R.id.et_register_phone_value).text =
                    "*" + getOilType(it.oilType ?: 0) + "*" + StringUtil.getStringNotNull(it.oilModel)

                it.logisticsCompany?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.tv_logistic_company_value)?.text = it
                    }
                }

                it.logisticsNo?.let {
                    if (!it.isBlank()) {
                        findViewById<TextView>(R.id.tv_logistic_number_value)?.text = it
                    }
                }

                // Hides the copy button when there is no logistics number, so copying is only
                // offered when notFastClick has a value to put on the clipboard.
                if(it.logisticsNo.isNullOrBlank()){
                    findViewById<TextView>(R.id.tv_copy).visibility =  View.GONE
                }

                //发票所选收票信息(收件人等内容)
                (findViewById<TextView>(R.id.tv_person_name))?.text =
                    StringUtil.getStringByTag(it.vourcherReceiver)
                (findViewById<TextView>(R.id.tv_user_phone))?.text =
                    StringUtil.getStringByTag(it.receiverPhone)
                (findViewById<TextView>(R.id.user_address))?.text =
                    StringUtil.getStringByTag(it.detailAddress)

                val receiptVourcherUrlList = it.receiptVourcherUrlList
                // With at least one receipt URL, the placeholder is hidden and the grid is shown.
                // A null or empty list does the reverse.
                if (receiptVourcherUrlList != null && receiptVourcherUrlList.size > 0) {
                    findViewById<TextView>(R.id.no_tickets_view)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.visibility = View.VISIBLE
                    val params = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.layoutManager = params
                    // The grid does not take part in nested scrolling with its parent.
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.isNestedScrollingEnabled = false
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.addItemDecoration(
                        RecyclerSpace(
                            10
                        )
                    )
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.adapter =
                        VouchersAdapter(this, receiptVourcherUrlList)
                } else {
                    findViewById<TextView>(R.id.no_tickets_view)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_ticket_pic)?.visibility = View.GONE
                }
                val invoiceUrlList = it.invoiceUrlList
                if (invoiceUrlList != null && invoiceUrlList.size > 0) {
                    findViewById<TextView>(R.id.no_data_view)?.visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_pic)?.visibility = View.VISIBLE
                    // Shows the invoice image count in red. For example, 4 URLs give "4张", while
                    // the purchase order count is fixed at 1.
                    findViewById<TextView>(R.id.tv_purchase_tip).text = Html.fromHtml("<font color='#FF100D'>" + invoiceUrlList.size + "张</font>发票，含<font color='#FF100D'>1个</font>采购订单:")
                    val params = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rv_pic)?.layoutManager = params
                    findViewById<RecyclerView>(R.id.rv_pic)?.addItemDecoration(
                        RecyclerSpace(
                            10
                        )
                    )
                    findViewById<RecyclerView>(R.id.rv_pic)?.adapter =
                        VouchersAdapter(this, invoiceUrlList)
                } else {
                    findViewById<TextView>(R.id.no_data_view)?.visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_pic)?.visibility = View.GONE
                    // With no invoice images, the tip reports a count of 0 and keeps the fixed
                    // single purchase order.
                    findViewById<TextView>(R.id.tv_purchase_tip).text = Html.fromHtml("<font color='#FF100D'>0张</font>发票，含<font color='#FF100D'>1个</font>采购订单:")
                }
            }
        })
    }

    override fun providerVMClass(): Class<InvoiceVM> {
        return InvoiceVM::class.java
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.detail_invoice))
        // Both views register this activity as their click listener. notFastClick then tells them
        // apart by comparing the clicked view.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_value).setOnClickListener(this)
    }

    override fun startHttp() {

    }

    /**
     * Calls the base handling first, then toasts the wrapped exception's message. A null message
     * appears as the text "null" because of toString.
     */
    override fun requestError(it: BaseException?) {
        super.requestError(it)
        it?.let {
            toast(it.e.message.toString())
        }
        hideLoadingDialog()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun notFastClick(v: View?) {
        // findViewById returns the inflated view instance, so this equality check identifies which
        // button was tapped.
        if (v == findViewById<TextView>(R.id.tv_copy)) {
            detail?.logisticsNo?.let {
                copy(it)
            }
        } else if (v == findViewById<TextView>(R.id.tv_see_value)) {
            detail?.let {
                // Opens the purchase order screen by route path and passes the invoice's orderId
                // under the "code_id" key.
                ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                    .withString("code_id", it.orderId).navigation()
            }

        }

    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "Clip", then confirms
     * with a toast saying the logistics number was copied.
     */
    private fun copy(content: String) {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("Clip", content))
        toast("物流单号已复制")

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
