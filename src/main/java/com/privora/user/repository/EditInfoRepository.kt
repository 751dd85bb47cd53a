/*
 * Sends a user-info update and a qualification submission to the service, each as a suspending
 * call wrapped by the inherited request helper.
 */
package com.privora.user.repository

import com.privora.base.http.QuaParam
import com.privora.base.http.RetrofitClient
import com.privora.base.http.UpdateUserInfoParam
import com.privora.base.repository.CommonRepository

class EditInfoRepository : CommonRepository(){

    suspend fun updateUserInfo(updateUserInfoParam: UpdateUserInfoParam) =
        request { RetrofitClient.service.updateUserInfo(updateUserInfoParam) }

    suspend fun qualification(param: QuaParam) =
        request { RetrofitClient.service.qualification(param) }
}
