package com.privora.address.viewmodel

import com.privora.base.viewmodel.CommonViewModel

/**
 * desc   : 选择收货地址ViewModel
 */

class SelectDeliveryAddressVM : CommonViewModel()
