/*
 * Supports the inquiry detail view: it submits, loads, cancels and prices an inquiry, and runs two
 * per-user popup lookups. Each public method starts a launchUI block that calls the matching
 * ConsultDetailRepository method. The block stores the response's data in a dedicated
 * SingleLiveEvent, and the method returns that event before the request completes. Each event is a
 * single field, so calling a method twice delivers both results through the one LiveData the
 * caller already holds.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.InquiryOrderReq
import com.privora.base.http.OrderPayRsp
import com.privora.base.http.PayCostRsp
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.ConsultDetailRepository

/**
 * 询盘信息VM
 */
class ConsultDetailVM : CommonViewModel() {


    private val repository = ConsultDetailRepository()

    /**
     * 询盘详情
     */
    private var inquiryOrder = SingleLiveEvent<InquiryOrderListVO>()

    /**
     * 撤销询盘
     */
    private var cancelinquiry = SingleLiveEvent<String>()

    /**
     * 询盘
     */
    private var inquiryOrderReq = SingleLiveEvent<String>()

    /**
     * 预下单 calc
     */
    private val payCostRspData = SingleLiveEvent<PayCostRsp>()

    /**
     * Receives the cost calculation that consultCalcCost produces for an InquiryOrderReq.
     */
    private val calcData = SingleLiveEvent<CalcCostRsp>()

    /**
     * 下单
     */
    private val orderData = SingleLiveEvent<OrderPayRsp>()

    /**
     * 询盘单号
     */
    private val inquiryCode = SingleLiveEvent<String>()

    /**
     * 是否已经过了有效期的询盘弹窗
     */
    private var popupTag = SingleLiveEvent<Boolean>()


    /**
     * 询盘提交
     */
    fun inquiryOrder(param: InquiryOrderReq): LiveData<String> {
        launchUI {
            repository.inquiryOrder(param).apply {
                inquiryOrderReq.value = data
            }
        }
        return inquiryOrderReq
    }

    /**
     * 询盘详情
     */
    fun getInquiry(param: String): LiveData<InquiryOrderListVO> {
        launchUI {
            repository.getInquiry(param).apply {
                inquiryOrder.value = data
            }
        }
        return inquiryOrder
    }

    /**
     * 取消询盘
     */
    fun cancelInquiry(param: String): LiveData<String> {
        launchUI {
            repository.cancelinquiry(param).apply {
                cancelinquiry.value = data
            }
        }
        return cancelinquiry
    }

    /**
     * 是否显示过了有效期的询盘弹窗
     */
    fun getPopupTag(userNo: String?): LiveData<Boolean> {
        // userNo is nullable and is passed to the repository unchanged. The resulting flag arrives
        // through popupTag, apart from the inquiry code that getPopupInquiryCode fetches.
        launchUI {
            repository.getPopupTag(userNo).apply {
                popupTag.value = data
            }
        }
        return popupTag
    }

    /**
     * 获取弹窗询盘单号
     */
    fun getPopupInquiryCode(userNo: String?): LiveData<String> {
        launchUI {
            repository.getPopupInquiryCode(userNo).apply {
                inquiryCode.value = data
            }
        }
        return inquiryCode
    }

    /**
     * 预下单, 委托计费
     */
    fun consultCalcCost(req: InquiryOrderReq): LiveData<CalcCostRsp> {
        // This takes the same InquiryOrderReq type as inquiryOrder. It publishes a CalcCostRsp to
        // calcData, while inquiryOrder publishes a String to inquiryOrderReq.
        launchUI {
            repository.consultCalcCost(req).apply {
                calcData.value = data
            }
        }
        return calcData
    }

}
