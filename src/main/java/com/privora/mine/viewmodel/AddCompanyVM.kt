/*
 * Fetches a company list and sends a join request through AddCompanyRepository. Each method
 * publishes the response's data on its own SingleLiveEvent and returns it, and every call to that
 * method reuses the same holder.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.JoinCorpParam
import com.privora.base.http.CorpListVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.AddCompanyRepository

class AddCompanyVM : CommonViewModel() {
    private var corpList = SingleLiveEvent<ArrayList<CorpListVO>>()
    private var joinCompany = SingleLiveEvent<String>()

    private val repository = AddCompanyRepository()

    fun corpList(param: String?): LiveData<ArrayList<CorpListVO>> {
        launchUI {
            // A null repository response sets the value to null rather than leaving the previous
            // list in place.
            corpList.value = repository.corpList(param)?.data
        }
        return corpList
    }

    fun joinCompany(param: JoinCorpParam): LiveData<String> {
        launchUI {
            joinCompany.value = repository.joinCompany(param)?.data
        }
        return joinCompany
    }
}
