package com.privora.user.viewmodel

import com.privora.base.viewmodel.CommonViewModel

/**
 * 登录注册
 */
class LoginActivityModel : CommonViewModel()
