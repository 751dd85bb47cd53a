/*
 * Exposes account-balance, customer, withdrawal-list, account-list and refund calls as suspend
 * functions; each one hands a lambda that calls the matching RetrofitClient.service method to the
 * inherited request helper and returns whatever request yields, a nullable ResponseData.
 */
package com.privora.mine.repository

import com.privora.base.http.AccountListRsp
import com.privora.base.http.BalaceDetail
import com.privora.base.http.BalanceAccountRsp
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.RefundDetail
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class AccountBalanceRepository : CommonRepository() {
    suspend fun getPersonalBalanceList(corpNo:String?): ResponseData<BalanceAccountRsp?>? {
        return request { RetrofitClient.service.getPersonalBalanceList(corpNo) }
    }

    suspend fun getCustomerList(corpNo:String?,sellerId:String?,queryMonth:String?,pageNo:Int?,pageSize:Int?):ResponseData<BalaceDetail?>?{
        return request { RetrofitClient.service.getCustomerList(corpNo,sellerId,queryMonth,pageNo,pageSize) }
    }

    /**
     * All eleven nullable filter and paging values are forwarded positionally in the same order,
     * so any reordering here must match the service method's parameter order.
     */
    suspend fun withdrawListApp(status:String?,corpNo:String?,corpName:String?,sellerId:String?,mobile:String?,withdrawNo:String?,egretAuditNo:String?,startTime:String?,endTime:String?,pageNo:Int?,pageSize:Int?):ResponseData<RefundDetail?>?{
        return request { RetrofitClient.service.withdrawListApp(status,corpNo,corpName,sellerId,mobile,withdrawNo,egretAuditNo,startTime,endTime,pageNo,pageSize) }
    }

    suspend fun accountList(corpNo: String?):ResponseData<AccountListRsp?>?{
        return request { RetrofitClient.service.accountList(corpNo) }
    }

    /**
     * The result is typed ResponseData<Any?>?, so callers get no typed payload and can only
     * inspect the wrapper.
     */
    suspend fun requestRefund(req: CorporateAccountInfo?):ResponseData<Any?>?{
        return request { RetrofitClient.service.requestRefund(req) }
    }
}
