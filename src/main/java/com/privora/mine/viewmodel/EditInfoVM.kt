/*
 * Sends an EditMemberParam through EditInfoRepository and puts the response's data string into a
 * SingleLiveEvent, which the method returns for observing.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.EditMemberParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.EditInfoRepository

class EditInfoVM : CommonViewModel() {

    private val repository = EditInfoRepository()

    private var editMemberInfoEvent =SingleLiveEvent<String>()

    /**
     * Repeated calls return the same event, so observers keep receiving each later result.
     */
    fun editMemberInfo(param: EditMemberParam): LiveData<String> {
        launchUI {
            val data =repository.editMemberInfo(param)
            editMemberInfoEvent.value = data.data
        }
        return editMemberInfoEvent
    }

}
