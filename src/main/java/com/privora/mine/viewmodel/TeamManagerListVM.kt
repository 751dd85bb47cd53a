/*
 * Holds a TeamManagerRepository but exposes no methods or observable data.
 */
package com.privora.mine.viewmodel

import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.TeamManagerRepository

class TeamManagerListVM : CommonViewModel() {
    private val repository = TeamManagerRepository()

}
