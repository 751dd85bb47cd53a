/*
 * Exposes only corporate account creation, sending the parameter object to the service's
 * addAccount call through the inherited request helper.
 */
package com.privora.mine.repository

import com.privora.base.bean.SaveCorporateAccountParam
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class EditTeamPersonRepository : CommonRepository() {

    suspend fun addAccount(param: SaveCorporateAccountParam) : ResponseData<String?> {
        return request { RetrofitClient.service.addAccount(param) }
    }

}
