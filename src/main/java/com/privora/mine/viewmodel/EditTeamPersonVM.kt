/*
 * Submits an EditMemberParam through EditInfoRepository, the repository EditInfoVM also uses, and
 * puts the returned data string into a SingleLiveEvent handed back to the caller.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.EditMemberParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.EditInfoRepository

class EditTeamPersonVM :CommonViewModel(){

    private val repository =EditInfoRepository()
    private var editMemberInfoEvent =SingleLiveEvent<String>()

    /**
     * The value is set only inside the launchUI block.
     */
    fun editMemberInfo(param: EditMemberParam): LiveData<String> {
        launchUI {
            val data = repository.editMemberInfo(param)
            editMemberInfoEvent.value = data.data
        }
        return editMemberInfoEvent
    }

}
