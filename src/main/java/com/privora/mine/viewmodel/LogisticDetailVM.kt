/*
 * Loads one delivery plan's details by id: getDeliveryPlanDetail runs the repository call in
 * launchUI and returns planDetail, which later receives the response's data property; repeated
 * calls share that one field.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.PlanDetail
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.LogisticDetailRepository

class LogisticDetailVM : CommonViewModel() {

    private val repository = LogisticDetailRepository()

    private val planDetail = SingleLiveEvent<PlanDetail>()

    /**
     * 配送计划详情
     */
    fun getDeliveryPlanDetail(id: Int): LiveData<PlanDetail> {
        launchUI {
            val data = repository.getDeliveryPlanDetail(id)
            planDetail.value = data.data
        }
        return planDetail
    }
}
