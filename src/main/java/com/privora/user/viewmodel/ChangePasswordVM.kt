/*
 * Holds no state or methods of its own beyond CommonViewModel.
 */
package com.privora.user.viewmodel

import com.privora.base.viewmodel.CommonViewModel

class ChangePasswordVM : CommonViewModel()
