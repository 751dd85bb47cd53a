/*
 * Exposes suspend functions for address changes, message history paging and order or
 * purchase-demand updates, each handing one RetrofitClient.service call to the inherited request
 * helper as a lambda.
 */
package com.privora.aivoice.repository

import com.privora.base.bean.ImReqOrderReq
import com.privora.base.http.AddressParam
import com.privora.base.http.MsgRecordResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.http.UpdatePurchaseDemandResp
import com.privora.base.repository.CommonRepository

class AIMessageRepository : CommonRepository() {

    suspend fun addAddress(param: AddressParam): ResponseData<String> = request { RetrofitClient.service.addAddress(param) }

    suspend fun deleteAddress(param: String): ResponseData<String> = request { RetrofitClient.service.deleteAddress(param) }

    suspend fun updateAddress(param: AddressParam): ResponseData<String> =
        request { RetrofitClient.service.updateAddress(param) }

    /**
     * The four arguments reach the service in this same order: user id, latest message id, page
     * number, page size.
     */
    suspend fun msgImList(
        userId: String,
        latestMessageId: String,
        pageNo: Int,
        pageSize: Int
    ): ResponseData<MsgRecordResp> =
        request { RetrofitClient.service.msgImList(userId, latestMessageId, pageNo, pageSize) }

    /**
     * With no declared return type, the result type is whatever request infers from
     * service.confirmOrder, so changing that service signature silently changes this method's
     * type.
     */
    suspend fun confirmOrder(param: ImReqOrderReq) = request { RetrofitClient.service.confirmOrder(param) }

    suspend fun updatePurchaseDemand(param: ImReqOrderReq): ResponseData<UpdatePurchaseDemandResp> =
        request { RetrofitClient.service.updatePurchaseDemand(param) }

}
