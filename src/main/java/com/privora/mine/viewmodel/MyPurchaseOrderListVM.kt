/*
 * Fetches purchase orders, price-lock orders and group orders through MineRepository. Each method
 * starts a launchUI block and returns its own SingleLiveEvent field at once; the block later
 * stores the response's data field in that event.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.bean.LockPriceReq
import com.privora.base.http.PriceLockinOrderVO
import com.privora.base.http.PurchaseOrderListVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.MineRepository

class MyPurchaseOrderListVM :CommonViewModel() {
    private val repository  = MineRepository()

    /**
     * Group-order results are kept apart from listData, so both lists can be observed without one
     * overwriting the other.
     */
    private var collageListData = SingleLiveEvent<PurchaseOrderListVO>()
    private var listData = SingleLiveEvent<PurchaseOrderListVO>()
    private var priceLockOrder = SingleLiveEvent<PriceLockinOrderVO>()

    /**
     * Nullable arguments are passed through to the repository unchanged; payStatus must not be
     * null.
     */
    fun myPurchaseOrderList(orderNo: String? , orderStatus:String?,pageNo:Int?,pageSize:Int? ,payStatus:String):LiveData<PurchaseOrderListVO>{
        launchUI {
            val data = repository.myPurchaseOrderList(orderNo,orderStatus,pageNo,pageSize,payStatus)
            listData.value = data.data
        }
        return listData
    }

    fun getOrderList(param: LockPriceReq):LiveData<PriceLockinOrderVO>{
        launchUI {
            val data = repository.getOrderList(param)
            priceLockOrder.value = data.data
        }
        return priceLockOrder
    }

    fun queryUserGroupOrderList(pageNo:Int? ,pageSize:Int?):LiveData<PurchaseOrderListVO>{
        launchUI {
            val data = repository.queryUserGroupOrderList(pageNo,pageSize)
            collageListData.value = data.data
        }
        return collageListData
    }
}
