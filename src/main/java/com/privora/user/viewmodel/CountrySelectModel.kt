package com.privora.user.viewmodel

import com.privora.base.viewmodel.CommonViewModel

/**
 * 选择国家
 */
class CountrySelectModel : CommonViewModel()
