/*
 * Handles logout: logoutLogin calls CommonRepository.logout inside launchUI and returns its event
 * at once, so the caller observes the result's data when it arrives.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.viewmodel.CommonViewModel

class SetupViewModel : CommonViewModel() {
    private val repository = CommonRepository()
    private var logout = SingleLiveEvent<Any>()

    /**
     * 退出登录
     */
    fun logoutLogin(): LiveData<Any> {
        launchUI {
            val result = repository.logout()
            logout.value = result.data
        }
        return logout
    }
}
