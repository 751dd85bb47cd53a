/*
 * Performs password login through LoginPwdRepository. loginPWD starts the request in launchUI and
 * returns pwdData right away. pwdData takes the response's data once the launched block assigns
 * it.
 */
package com.privora.user.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.LoginUserVO
import com.privora.base.http.PwdLoginParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.user.repository.LoginPwdRepository

/**
 * 密码登录
 */
class LoginPwdModel : CommonViewModel() {
    private val repository = LoginPwdRepository()
    /**
     * pwdData is shared by every loginPWD call, so a later login's result replaces an earlier one.
     */
    private var pwdData = SingleLiveEvent<LoginUserVO>()

    fun loginPWD(param: PwdLoginParam): LiveData<LoginUserVO> {
        launchUI {
            val data = repository.loginPWD(param)
            pwdData.value = data.data
        }
        return pwdData
    }
}
