/*
 * View model holding one CommonRepository instance and declaring no methods.
 */
package com.privora.mine.viewmodel

import com.privora.base.repository.CommonRepository
import com.privora.base.viewmodel.CommonViewModel

class CouponModel :CommonViewModel(){

    private val repository = CommonRepository()

}
