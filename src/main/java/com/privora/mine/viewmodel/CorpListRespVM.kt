/*
 * View model open for subclassing that holds its own CorpListRespRepository instance.
 */
package com.privora.mine.viewmodel

import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.CorpListRespRepository

open class CorpListRespVM :CommonViewModel(){

    private val repository = CorpListRespRepository()

}
