/*
 * Exposes balance, refund and corporate-account queries to screens, with each one delegating to
 * AccountBalanceRepository inside launchUI under a request id. Every call writes the response's
 * data field into its own SingleLiveEvent and returns that same event object. Repeated calls to
 * one method therefore share a single LiveData, so a caller should observe it once rather than
 * once per call.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AccountListRsp
import com.privora.base.http.BalaceDetail
import com.privora.base.http.BalanceAccountRsp
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.RefundDetail
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.AccountBalanceRepository

class AccountBalanceVM : CommonViewModel() {

    /**
     * A single repository instance serves every request made by this view model.
     */
    private val repository = AccountBalanceRepository()

    /**
     * There is one event per query. Each is set only from inside its launched block, so it holds
     * no value until a request completes.
     */
    private var listData = SingleLiveEvent<BalanceAccountRsp>()
    private var balaceDetail = SingleLiveEvent<BalaceDetail>()
    private var refundDetail = SingleLiveEvent<RefundDetail>()
    private var accountRsp = SingleLiveEvent<AccountListRsp>()
    private var requestAny = SingleLiveEvent<Any>()

    fun getCustomerList( corpNo: String?, sellerId: String?, queryMonth: String, pageNo: Int?, pageSize: Int?
    ):

            LiveData<BalaceDetail> {
        // let discards launchUI's result and returns balaceDetail immediately, before the request
        // finishes. A null response sets the value to null.
        return launchUI(HttpRequestID.GET_BALANCE_DATEIL) {
            val data = repository.getCustomerList(corpNo, sellerId, queryMonth, pageNo, pageSize)
                balaceDetail.value = data?.data

        }.let { balaceDetail }
    }

    /**
     * Description: 退款申请列表
     */
    fun withdrawListApp(
        status: String?,
        corpNo: String?,
        corpName: String?,
        sellerId: String?,
        mobile: String?,
        withdrawNo: String?,
        egretAuditNo: String?,
        startTime: String?,
        endTime: String?,
        pageNo: Int?,
        pageSize: Int?,
    ): LiveData<RefundDetail> {
        return launchUI(HttpRequestID.GET_REFUND_RECORD) {
            val data = repository.withdrawListApp(
                status,
                corpNo,
                corpName,
                sellerId,
                mobile,
                withdrawNo,
                egretAuditNo,
                startTime,
                endTime,
                pageNo,
                pageSize
            )
            refundDetail.value = data?.data
        }.let { refundDetail }
    }

    /**
     * Description: 企业明细列表
     */
    fun accountList(
        corpNo: String?,
    ):
            LiveData<AccountListRsp> {
        return launchUI(181) {
            val data = repository.accountList(corpNo)
            // accountRsp is written only by this method.
            accountRsp.value = data?.data
        }.let { accountRsp }
    }

    /**
     * Description: 申请退款
     */
    fun requestRefund(req:CorporateAccountInfo):

            LiveData<Any> {
        return launchUI(HttpRequestID.REFUND_REQUEST) {
            val data = repository.requestRefund(req)
            // Observers receive the response's data as Any. A missing response or body delivers
            // null.
            requestAny.value = data?.data
        }.let { requestAny }
    }

    /**
     * Description: 个人账户列表接口
     */
    fun getPersonalBalanceList(
        corpNo: String?
    ): LiveData<BalanceAccountRsp> {
        return launchUI(HttpRequestID.GET_ACCOUNT_BALANCE) {
            val data = repository.getPersonalBalanceList(corpNo)
            listData.value = data?.data
        }.let { listData }
    }
}
