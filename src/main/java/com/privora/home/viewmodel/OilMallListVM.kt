/*
 * Builds a province-and-city wheel picker from a caller-supplied city list, shows it, and reports
 * the chosen province and city through a LiveData. Each call creates and shows a new picker, but
 * every call returns the same addressDialog field, so a selection made in any picker is posted to
 * the one object all earlier calls also returned.
 */
package com.privora.home.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import com.privora.base.R
import com.privora.base.bean.CustomCityData
import com.privora.base.http.SelectCityData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener

class OilMallListVM : CommonViewModel() {

    /**
     * Shared result object returned by every showCityPick call; it holds the most recent selection
     * from any picker.
     */
    private val addressDialog = SingleLiveEvent<SelectCityData>()

    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>): LiveData<SelectCityData> {
        // Picker settings: five visible rows, non-cyclic wheels, rows drawn with
        // item_custome_city, and a two-level province/city wheel.
        val customConfig = CustomConfig.Builder()
                .visibleItemsCount(5)
                .setCityData(list)
                .provinceCyclic(false)
                .province("")
                .city("")
                .cityCyclic(false)
                .districtCyclic(false)
                .confirTextColor("#000000")
                .cancelTextColor("#9E9E9E")
                .titleBackgroundColor("#f9f9f9")
                .cancelTextSize(16)
                .setLineColor("#e8e8e8")
                .confirmTextSize(16)
                .setCustomItemLayout(R.layout.item_custome_city)
                .setCustomItemTextViewId(R.id.item_custome_city_name_tv)
                .titleTextSize(16)
                .drawShadows(true)
                .setCityWheelType(CustomConfig.WheelType.PRO_CITY)
                .build()

        val dropCustomCityPicker = CustomCityPicker(ctx)
        dropCustomCityPicker.setCustomConfig(customConfig)
        dropCustomCityPicker.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
            override fun onSelected(province: CustomCityData?, city: CustomCityData?, area: CustomCityData?) {
                // If the province or the city is missing, nothing is posted. The area argument is
                // never read.
                if (province != null && city != null) {
                    val data = SelectCityData()
                    data.city = city.name
                    data.province = province.name
                    data.provinceCode = province.id
                    data.cityCode = city.id
                    addressDialog.value = data
                }
            }
        })
        dropCustomCityPicker.showCityPicker()

        return addressDialog
    }
}
