/*
 * Sends an edited member profile to the service through the inherited request helper and returns
 * its ResponseData with a nullable string payload.
 */
package com.privora.mine.repository

import com.privora.base.bean.EditMemberParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class EditInfoRepository : CommonRepository() {
    suspend fun editMemberInfo(param: EditMemberParam) : ResponseData<String?> {
        return request { RetrofitClient.service.editMemberInfo(param) }
    }

}
