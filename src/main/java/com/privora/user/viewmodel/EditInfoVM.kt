/*
 * Sends user-info updates and qualification requests through EditInfoRepository and gives each
 * result its own SingleLiveEvent. Each method starts its request inside launchUI and returns that
 * event holder right away. Callers observe the holder to get the response's data once the launched
 * block sets it.
 */
package com.privora.user.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.QuaParam
import com.privora.base.http.UpdateUserInfoParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.user.repository.EditInfoRepository

/**
 * 账号信息
 */
class EditInfoVM : CommonViewModel() {
    private val repository = EditInfoRepository()

    private var paramUserBean = SingleLiveEvent<UpdateUserInfoParam>()
    private var qualification = SingleLiveEvent<String>()

    /**
     * Every call returns the same holder, so each result that is set replaces the last one.
     */
    fun updateUserInfo(param: UpdateUserInfoParam): LiveData<UpdateUserInfoParam> {
        launchUI {
            val data = repository.updateUserInfo(param)
            paramUserBean.value = data.data
        }
        return paramUserBean
    }

    fun qualification(param: QuaParam): LiveData<String> {
        launchUI {
            val data = repository.qualification(param)
            qualification.value = data.data
        }
        return qualification
    }
}
