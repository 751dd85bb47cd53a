package com.privora.user.viewmodel

import com.privora.base.viewmodel.CommonViewModel

/**
 * 注销账号
 */
class CancelAccountVM : CommonViewModel()
