/*
 * Pays by pickup code, forwarding the payment options to the Retrofit pickupPay call inside the
 * inherited request helper.
 */
package com.privora.order.repository

import com.privora.base.http.OrderPayVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class PayOilRepository : CommonRepository() {
    /**
     * 出金提货自提码支付
     */
    suspend fun pickupPay(
        //联动账户id
        corporateAccountId: Int? = null,
        //是否余额支付
        isBalancePay: Boolean,
        //中间件入金分配gateid
        gateid: String? = null,
        //中间件支付方式
        payMode: String,
        //自提码
        pickupId: String
    ): ResponseData<OrderPayVO> {
        // Arguments go out in declaration order, and the nullable account id and gateid default to
        // null when omitted.
        return request {
            RetrofitClient.getService().pickupPay(
                corporateAccountId,
                isBalancePay,
                gateid,
                payMode,
                pickupId
            )
        }
    }

}
