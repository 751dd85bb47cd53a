/*
 * Submits a member audit: auditMember passes the given AuditMemberParam to the repository inside
 * launchUI and returns a Boolean event at once.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.AuditMemberParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.TeamManagerReviewRepository

class TeamManagerReviewVM : CommonViewModel() {
    private val repository = TeamManagerReviewRepository()

    private var auditMember = SingleLiveEvent<Boolean>()

    /**
     * 审核成员
     */
    fun auditMember(param: AuditMemberParam): LiveData<Boolean> {
        launchUI {
            val result = repository.auditMember(param)
            // The event stays empty until this assignment, and the Boolean it carries is the data
            // field of the repository's result.
            auditMember.value = result.data
        }
        return auditMember
    }
}
