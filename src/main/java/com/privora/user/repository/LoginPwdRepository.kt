/*
 * Performs password login by passing the parameters to the service through the inherited request
 * helper.
 */
package com.privora.user.repository

import com.privora.base.http.PwdLoginParam
import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class LoginPwdRepository : CommonRepository(){
    /** 密码登录  */
    suspend fun loginPWD(param: PwdLoginParam) =
        request { RetrofitClient.service.loginPWD(param) }
}
