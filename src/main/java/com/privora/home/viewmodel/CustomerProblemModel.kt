/*
 * Fetches the list of customer problem types and a paged list of common problems from
 * CustomerProblemRepository. Each method starts a launchUI request and returns its SingleLiveEvent
 * at once, and the response's data field is stored in it when the request finishes. Repeated calls
 * share the same field.
 */
package com.privora.home.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.CommonPage
import com.privora.base.http.ProblemTypeVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.home.repository.CustomerProblemRepository

class CustomerProblemModel : CommonViewModel() {
    private val repository: CustomerProblemRepository = CustomerProblemRepository()
    private var problemTypeData = SingleLiveEvent<List<ProblemTypeVO>>()
    private var problemTypeListData = SingleLiveEvent<CommonPage>()
    fun problemType(): LiveData<List<ProblemTypeVO>> {
        launchUI {
            val data = repository.problemType()
            problemTypeData.value = data.data
        }
        return problemTypeData
    }
    /**
     * All four arguments are nullable and are passed to the repository unchanged, with no defaults
     * or checks here.
     */
    fun commonProblem(common: Int?, pageNo: Int?, pageSize: Int?, problemType: String?): LiveData<CommonPage> {
        launchUI {
            val data = repository.commonProblem(common, pageNo, pageSize, problemType)
            // The whole CommonPage is published, so callers read paging details from it rather
            // than from the arguments.
            problemTypeListData.value = data.data
        }
        return problemTypeListData
    }
}
