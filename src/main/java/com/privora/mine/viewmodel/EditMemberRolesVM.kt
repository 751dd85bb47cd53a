/*
 * Works like EditInfoVM, but the edit goes through EditMemberRoleRepository, and the response's
 * data string is posted to a SingleLiveEvent returned to the caller.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.EditMemberParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.EditMemberRoleRepository

class EditMemberRolesVM :CommonViewModel(){

    private val repository =EditMemberRoleRepository()

    /**
     * Created once per view model, so every editMemberInfo call feeds the same observers.
     */
    private var editMemberInfoEvent =SingleLiveEvent<String>()

    fun editMemberInfo(param: EditMemberParam): LiveData<String> {
        launchUI {
            val data = repository.editMemberInfo(param)
            editMemberInfoEvent.value = data.data
        }
        return editMemberInfoEvent
    }

}
