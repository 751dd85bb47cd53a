/*
 * Declares CitySelectModel, which adds nothing to what CommonViewModel provides.
 */
package com.privora.address.viewmodel

import com.privora.base.viewmodel.CommonViewModel

class CitySelectModel : CommonViewModel() {
}
