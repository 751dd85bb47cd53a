/*
 * Exposes invoice calls as suspend functions. Each one wraps a single RetrofitClient.service call
 * in the request helper inherited from CommonRepository and returns its ResponseData. No state is
 * kept, so the calls may run in any order, each from a coroutine.
 */
package com.privora.mine.repository

import com.privora.base.bean.InvoiceRiseReq
import com.privora.base.bean.OpenInvoiceReq
import com.privora.base.http.InvoiceDetail
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.http.InvoiceRecordVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class InvoiceRepository : CommonRepository() {
    /**
     * 开票申请
     */
    suspend fun request(param: OpenInvoiceReq): ResponseData<String> {
        // The lambda argument selects the inherited request helper rather than this one-argument
        // method, so there is no recursion.
        return request { RetrofitClient.service.request(param) }
    }

    suspend fun getInvoiceRecord(corpNo: String?): ResponseData<InvoiceRecordVO> {
        return request { RetrofitClient.service.getInvoiceRecord(corpNo) }
    }

    suspend fun getDetail(invoiceNo: String?): ResponseData<InvoiceDetail> {
        return request { RetrofitClient.service.getDetail(invoiceNo) }
    }

    suspend fun purchaseOrderList(corpNo: String?): ResponseData<java.util.ArrayList<InvoiceOrderRsp>> {
        return request { RetrofitClient.service.listUnInvoice(corpNo) }
    }

    suspend fun updateInvoiceInfo(param: InvoiceRiseReq): ResponseData<Boolean> {
        return request { RetrofitClient.service.updateInvoiceInfo(param) }
    }
}
