package com.privora.base.redpoit

import com.privora.base.constant.EventBusParam
import com.privora.base.http.RedPoint
import com.privora.base.http.RetrofitClient
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 红点数据: loads the unread counts and the unpaid order count and posts them on the event bus
 * ("getRedPointData", "getNonPaymentOrderCount") for the pages that show the dots. Failures are
 * dropped and post nothing.
 */
class RedPointData {

    companion object {
        val INSTANCE: RedPointData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { RedPointData() }
    }

    /**
     * Reading this starts a load of the unread counts.
     */
    val redPointData: Unit
        get() {
            MainScope().launch {
                try {
                    val response = RetrofitClient.service.getUnread()
                    if (response.success) {
                        LiveEventBus.get<RedPoint?>(EventBusParam.GET_RED_POINT_DATA).post(response.data)
                    }
                } catch (exp: Exception) {
                }
            }
        }

    /**
     * Marks the dots of one type ("order", "coupon", "member", "pickup", "inquiry") as read and
     * posts the counts the server returns.
     */
    fun readPointData(type: String) {
        MainScope().launch {
            try {
                val response = RetrofitClient.service.read(type)
                if (response.success) {
                    LiveEventBus.get<RedPoint?>(EventBusParam.GET_RED_POINT_DATA).post(response.data)
                }
            } catch (exp: Exception) {
            }
        }
    }

    /**
     * 未支付订单数量 of the company.
     */
    fun getNonPaymentOrderCount(corpNo: String?) {
        MainScope().launch {
            try {
                val response = RetrofitClient.service.getNonPaymentOrderCount(corpNo)
                if (response.success) {
                    LiveEventBus.get<Int?>(EventBusParam.GET_NONPAYMENT_ORDER_COUNT).post(response.data)
                }
            } catch (exp: Exception) {
            }
        }
    }
}
