/*
 * Wraps the company-list and company-join service calls in the inherited request helper, passing
 * the single nullable argument through unchanged and returning the nullable ResponseData it
 * produces.
 */
package com.privora.mine.repository

import com.privora.base.bean.JoinCorpParam
import com.privora.base.http.CorpListVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

import java.util.ArrayList

class AddCompanyRepository : CommonRepository() {
    suspend fun corpList(param: String?):ResponseData<ArrayList<CorpListVO>?>?{
        return request { RetrofitClient.service.corpList(param) }
    }


    suspend fun joinCompany(param: JoinCorpParam?):ResponseData<String?>?{
        return request { RetrofitClient.service.joinCompany(param) }
    }
}
