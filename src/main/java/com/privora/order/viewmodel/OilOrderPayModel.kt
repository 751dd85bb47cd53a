/*
 * Declares a ViewModel that holds an OilOrderPayRepository but has no methods of its own.
 */
package com.privora.order.viewmodel

import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.repository.OilOrderPayRepository

class OilOrderPayModel : CommonViewModel() {

    private val repository = OilOrderPayRepository()

}
