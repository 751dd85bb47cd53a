/*
 * Sends a member audit through the inherited request wrapper, passing the AuditMemberParam
 * unchanged to RetrofitClient.service and returning a Boolean-typed ResponseData.
 */
package com.privora.mine.repository

import com.privora.base.bean.AuditMemberParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class TeamManagerReviewRepository : CommonRepository() {
    suspend fun auditMember(param: AuditMemberParam): ResponseData<Boolean> = request {
        RetrofitClient.service.auditMember(param)
    }
}
