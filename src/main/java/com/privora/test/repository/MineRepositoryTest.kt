/*
 * Wraps the service's purchase-order list call in the inherited request helper, passing the paging
 * and pay-status filters through unchanged.
 */
package com.privora.test.repository

import com.privora.base.http.PurchaseOrderListVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class MineRepositoryTest : CommonRepository() {

    /**
     * 我的采购订单列表
     */
    suspend fun myPurchaseOrderList(pageNo:Int?,pageSize:Int?,payStatus: String): ResponseData<PurchaseOrderListVO> {
        return request {
            // The first two arguments are always empty strings.
            RetrofitClient.service.myPurchaseOrderList("","",pageNo,pageSize,payStatus)
        }
    }
}
