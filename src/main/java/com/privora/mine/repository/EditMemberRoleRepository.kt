/*
 * Groups two account calls, creating a corporate account and editing member info, each routed
 * through the inherited request helper.
 */
package com.privora.mine.repository

import com.privora.base.bean.EditMemberParam
import com.privora.base.bean.SaveCorporateAccountParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class EditMemberRoleRepository : CommonRepository() {

    suspend fun addAccount(param: SaveCorporateAccountParam) : ResponseData<String?> {
        return request { RetrofitClient.service.addAccount(param) }
    }

    /**
     * Makes the same service call as EditInfoRepository.editMemberInfo.
     */
    suspend fun editMemberInfo(param: EditMemberParam) : ResponseData<String?> {
        return request { RetrofitClient.service.editMemberInfo(param) }
    }

}
