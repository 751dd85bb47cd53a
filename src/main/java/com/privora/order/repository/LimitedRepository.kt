/*
 * Supplies group-activity data, a paged activity list and a module configuration, each as a
 * suspend call passed to the inherited request wrapper.
 */
package com.privora.order.repository

import com.privora.base.bean.GroupActivityPageListReq
import com.privora.base.http.GroupConfigRsq
import com.privora.base.http.LimitedPuzzleRecords
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class LimitedRepository : CommonRepository() {

    //获取提货活动
    suspend fun groupList(group: GroupActivityPageListReq): ResponseData<LimitedPuzzleRecords> {
        // The caller-built request object goes straight to the service's pageList call.
        return request { RetrofitClient.service.pageList(group) }
    }


    //根据组合活动，看是否有开启活动按钮
    suspend fun getGroupModuleConfig(): ResponseData<GroupConfigRsq> {
        return request { RetrofitClient.service.getGroupModuleConfig() }
    }


}
