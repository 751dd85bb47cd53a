/*
 * Loads and submits data for one purchase order through MineRepository. Each public method starts
 * a launchUI block, puts the response's data into its own private SingleLiveEvent, and returns
 * that event as read-only LiveData before the request finishes. Each kind of request has its own
 * event, so results never mix. A second call to the same method returns the same event object.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.OrderFlowVO
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayDetailVO
import com.privora.base.http.PropertyItem
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.MineRepository
import java.util.ArrayList

class PurchaseOrderDetailVM : CommonViewModel() {
    private val repository = MineRepository()

    private var propertyItem = SingleLiveEvent<PropertyItem>()    //我的资产

    private var cancelData = SingleLiveEvent<String>()

    private var updateVoucher = SingleLiveEvent<String>()

    private var payDetail = SingleLiveEvent<PayDetailVO>()

    private var orderFlow = SingleLiveEvent<ArrayList<OrderFlowVO>>()

    private val voucherMaxNum= SingleLiveEvent<String>()
    private val downloadData = SingleLiveEvent<String>()


    /**
     * 获取我的资产
     */
    fun getProperty(sellerId: String): LiveData<PropertyItem> {
        // The event is returned right away and stays empty until this block sets it, so callers
        // must observe it instead of reading its value just after the call.
        launchUI {
            val response = repository.getProperty(sellerId)
            // LiveData's value setter must run on the main thread, so this assignment relies on
            // launchUI running its block there.
            propertyItem.value = response.data
        }
        return propertyItem
    }

    /**
     * 取消订单
     */
    fun purchaseCancel(id: String, type: Int, reason: String): LiveData<String> {
        launchUI {
            val response = repository.purchaseCancel(id, type, reason)
            // Only response.data reaches the caller, and the cancel type and reason go to the
            // repository unchanged.
            cancelData.value = response.data
        }
        return cancelData
    }


    /**
     *
     * 电子收据上传最大数
     *
     *
     */
    fun getReceiptVoucherMaxNum(configKey: String): LiveData<String> {
        launchUI {
            // The key is passed through to a general config lookup, and the maximum comes back as
            // a String, so the caller has to parse it.
            val response = repository.getConfigByKey(configKey)
            voucherMaxNum.value = response.data
        }
        return voucherMaxNum
    }

    /**
     *
     * 上传电子收据
     *
     *
     */
    fun updateVoucher(param: OrderPayReq): LiveData<String> {
        launchUI {
            val response = repository.updateVoucher(param)
            // Inside this method, updateVoucher without parentheses refers to the field, not the
            // method of the same name.
            updateVoucher.value = response.data
        }
        return updateVoucher
    }

    /**
     *
     * 付款详情
     *
     *
     */
    fun payDetail(id: String): LiveData<PayDetailVO> {
        launchUI {
            val response = repository.payDetail(id)
            payDetail.value = response.data
        }
        return payDetail
    }

    /**
     *
     * 订单流程
     *
     *
     */
    fun orderFlow(id: String): LiveData<ArrayList<OrderFlowVO>> {
        launchUI {
            val response = repository.orderFlow(id)
            // Each response replaces the whole list held by the event, with no merging into
            // earlier results.
            orderFlow.value = response.data
        }
        return orderFlow
    }


    /**
     *
     * 电子收据地址
     *
     *
     */
    fun receiptUrl(payOrderId: String): LiveData<String> {
        launchUI {
            val response = repository.receiptUrl(payOrderId)
            // The receipt address is published on downloadData, which no other method writes.
            downloadData.value = response.data
        }
        return downloadData
    }
}
