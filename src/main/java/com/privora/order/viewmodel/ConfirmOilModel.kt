/*
 * Declares a ViewModel that adds nothing to CommonViewModel.
 */
package com.privora.order.viewmodel

import com.privora.base.viewmodel.CommonViewModel

class ConfirmOilModel : CommonViewModel() {

}
