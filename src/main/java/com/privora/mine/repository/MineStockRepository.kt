/*
 * Loads stock data through two suspend wrappers around RetrofitClient.service calls, each passed
 * to the inherited request helper; neither call depends on the other.
 */
package com.privora.mine.repository

import com.privora.base.http.MyStockListVo
import com.privora.base.http.MyStockVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class MineStockRepository : CommonRepository() {
    /**
     * 我的库存
     */
    suspend fun getStock(): ResponseData<List<MyStockVO>> {
        return request { RetrofitClient.service.getStock() }
    }

    /**
     * buyerId is non-null here and is forwarded unchanged.
     */
    suspend fun listStock(buyerId:String): ResponseData<List<MyStockListVo>> {
        return request { RetrofitClient.service.listStock(buyerId) }
    }
}
