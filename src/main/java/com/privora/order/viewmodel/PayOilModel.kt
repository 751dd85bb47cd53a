/*
 * Pays for a pickup through PayOilRepository. The returned OrderPayVO is published in a
 * SingleLiveEvent, and the method returns that event at once, before the request finishes.
 */
package com.privora.order.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.OrderPayVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.repository.PayOilRepository

/**
 * 提货支付
 */
class PayOilModel : CommonViewModel() {
    private val repository = com.privora.order.repository.PayOilRepository()
    private val mdatas: SingleLiveEvent<OrderPayVO> = SingleLiveEvent()
    private var imgFile = SingleLiveEvent<String>()

    fun pickupPay(
        corporateAccountId: Int? = null,
        isBalancePay: Boolean,
        gateid: String? = null,
        payMode: String,
        pickupId: String
    ): LiveData<OrderPayVO> {

        // Runs under request code 100. All five arguments go to the repository unchanged, with the
        // corporate account id and gate id defaulting to null.
        launchUI(code = 100) {
            var data = repository.pickupPay(
                corporateAccountId,
                isBalancePay,
                gateid,
                payMode,
                pickupId
            )

            mdatas.value = data.data
        }

        return this.mdatas
    }
}
