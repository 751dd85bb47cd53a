// Stand-in for CityPicker (com.zaaach.citypicker), not served by Maven Central: the pick listeners.
package com.zaaach.citypicker.adapter

import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.Country

interface OnPickListener {
    fun onPick(position: Int, data: City)
    fun onLocate()
    fun onCancel()
}

interface CountryOnPickListener {
    fun onPick(position: Int, data: Country)
    fun onLocate()
    fun onCancel()
}
