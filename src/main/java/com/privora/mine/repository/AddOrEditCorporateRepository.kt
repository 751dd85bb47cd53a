/*
 * Suspending repository calls that add, edit and delete a corporate account, send a signing
 * request and query the signed status. Each method passes a lambda to the inherited request
 * helper. Inside that lambda, with(RetrofitClient.service) makes the service the innermost
 * receiver, so each same-named call goes to the service and not back into this repository's own
 * method.
 */
package com.privora.mine.repository

import com.privora.base.bean.ABCSignReq
import com.privora.base.bean.AddCorpAcctReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class AddOrEditCorporateRepository : CommonRepository() {

    suspend fun addCorporateAcct(param: AddCorpAcctReq): ResponseData<String> {
        return request {
            with(RetrofitClient.service) {
                addCorporateAcct(param)
            }
        }
    }

    // 签约
    suspend fun paymentSign(param: ABCSignReq): ResponseData<*> {
        // The result uses a star projection, so callers get the response without a known payload
        // type.
        return request {
            with(RetrofitClient.service) {
                paymentSign(param)
            }
        }
    }

    // 查询是否已签约
    suspend fun queryABCiSign(
        userNo: String?,
        bankType: String?,
        bankNo: String?
    ): ResponseData<Boolean> {
        // All three arguments may be null and are passed unchanged to the service.
        return request {
            with(RetrofitClient.service) {
                queryABCiSign(userNo, bankType, bankNo)
            }
        }
    }

    suspend fun editCorporateAcct(param: AddCorpAcctReq): ResponseData<String> {
        return request {
            with(RetrofitClient.service) {
                editCorporateAcct(param)
            }
        }
    }

    suspend fun deleteCorporateAccount(id: Int): ResponseData<String> {
        return request {
            with(RetrofitClient.service) {
                deleteCorporateAccount(id)
            }
        }
    }
}
