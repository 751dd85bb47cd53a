package com.privora.base.widget

import com.privora.base.bean.CustomCityData

/**
 * Result of a CustomCityPicker: onSelected on confirm, with district null for a province-city
 * picker; onCancel when it is closed without a choice.
 */
abstract class OnCustomCityPickerItemClickListener {

    open fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
    }

    open fun onCancel() {
    }
}
