/*
 * Fetches info groups for a client flag: the repository call runs inside launchUI, its data is set
 * on groupData, and that same event is returned at once for the caller to observe.
 */
package com.privora.home.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.InfoGroupVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.home.repository.OilGroupRepository

class OilGroupModel : CommonViewModel() {
    private val repository = OilGroupRepository()
    private var groupData: SingleLiveEvent<List<InfoGroupVO>> = SingleLiveEvent()

    fun getOilGroup(
        clientFlag: Int
    ): LiveData<List<InfoGroupVO>> =
        launchUI {
            val response =
                repository.getOilGroup(clientFlag)
            groupData.setValue(response.data)
        }.run {
            groupData
        }

}
