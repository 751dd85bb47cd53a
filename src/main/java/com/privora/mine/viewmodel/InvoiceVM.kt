/*
 * Loads invoice records, orders that can be invoiced and invoice details, and submits invoice
 * applications and invoice title updates, all through one InvoiceRepository. Each public method
 * runs its repository call inside launchUI and returns the LiveData field for that kind of result
 * at once. The field receives the data property of the repository response when the block runs.
 * Every call to a method returns the same field, so repeated calls feed one shared stream.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.bean.InvoiceRiseReq
import com.privora.base.bean.OpenInvoiceReq
import com.privora.base.http.InvoiceDetail
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.http.InvoiceRecordVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.InvoiceRepository

import java.util.ArrayList

/**
 * 发票模块
 */
class InvoiceVM : CommonViewModel() {

    /**
     * Created with the view model, so all five methods share this one repository instance.
     */
    private val repository = InvoiceRepository()

    // 提交修改结果
    private var updateInvoiceData = SingleLiveEvent<Boolean>()

    // 开票
    private var openInvoice = SingleLiveEvent<String>()

    // 开票记录
    private var InvoiceRecordList = SingleLiveEvent<InvoiceRecordVO>()

    // 开票详情
    private var detail = SingleLiveEvent<InvoiceDetail>()

    // 开票订单
    private var listData = SingleLiveEvent<ArrayList<InvoiceOrderRsp>>()

    // 开票记录
    fun getInvoiceRecord(corpNo: String?): LiveData<InvoiceRecordVO> {
        launchUI {
            val data = repository.getInvoiceRecord(corpNo)
            InvoiceRecordList.value = data.data
        }
        // The result reaches callers through this LiveData once the repository call inside
        // launchUI completes, not through the return itself.
        return InvoiceRecordList
    }

    // 开票订单
    fun purchaseOrderList(corpNo: String?): LiveData<ArrayList<InvoiceOrderRsp>> {
        launchUI {
            val data = repository.purchaseOrderList(corpNo)
            listData.value = data.data
        }
        return listData
    }

    // 发票开票详情
    fun getDetail(invoiceNo: String?): LiveData<InvoiceDetail> {
        launchUI {
            val data = repository.getDetail(invoiceNo)
            detail.value = data.data
        }
        return detail
    }

    // 开票申请
    fun request(param: OpenInvoiceReq): LiveData<String> {
        launchUI {
            val data = repository.request(param)
            openInvoice.value = data.data
        }
        return openInvoice
    }

    // 提交发票信息
    fun updateInvoiceInfo(param: InvoiceRiseReq): LiveData<Boolean> {
        launchUI {
            val data = repository.updateInvoiceInfo(param)
            updateInvoiceData.value = data.data
        }
        return updateInvoiceData
    }
}
