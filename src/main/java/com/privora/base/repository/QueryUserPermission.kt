/*
 * Asks the server whether a user, identified by mobile and corporate number, holds a permission.
 */
package com.privora.base.repository

import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun CommonRepository.queryUserPermission(mobile: String, corpNo: String): ResponseData<Boolean> {
    return RetrofitClient.service.queryUserPermission(mobile, corpNo)
}
