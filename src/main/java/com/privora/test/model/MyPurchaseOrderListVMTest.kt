/*
 * Fetches one page of the user's purchase orders through MineRepositoryTest and publishes the
 * response data through a LiveData.
 */
package com.privora.test.model

import androidx.lifecycle.LiveData

import com.privora.base.http.PurchaseOrderListVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.test.repository.MineRepositoryTest

class MyPurchaseOrderListVMTest : CommonViewModel() {

    private val repository = MineRepositoryTest()
    private var listData = SingleLiveEvent<PurchaseOrderListVO>()
    /**
     * 我的采购订单列表
     */
    fun myPurchaseOrderList(pageNo:Int?,pageSize:Int?,payStatus: String): LiveData<PurchaseOrderListVO> = launchUI {
        val data = repository.myPurchaseOrderList(pageNo,pageSize,payStatus)
        listData.value = data.data
    }.let {
        listData
    }
}
