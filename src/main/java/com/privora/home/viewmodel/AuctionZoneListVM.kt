/*
 * Shows a province-and-city wheel picker built from the supplied city list and reports the chosen
 * pair as a SelectCityData through a LiveData. Each call to showCityPick creates a new picker and
 * listener, but all of them write to the one addressDialog field. That field is returned at once,
 * before any choice is made. Observers added on earlier calls therefore also get selections from
 * later pickers.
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

/**
 * 拍卖专区VM
 */
class AuctionZoneListVM : CommonViewModel() {
    /**
     * A single instance lives for the whole view model and is returned by every showCityPick call.
     */
    private val addressDialog = SingleLiveEvent<SelectCityData>()

    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>): LiveData<SelectCityData> {

        // PRO_CITY wheels with empty initial province and city strings, five visible items, no
        // cyclic scrolling and the base module's custom item layout.
        val config: CustomConfig = CustomConfig.Builder()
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

        // A fresh picker is created each time; only the shared addressDialog links it to earlier
        // calls.
        var customCityPicker: CustomCityPicker = CustomCityPicker(ctx)
        customCityPicker.setCustomConfig(config)
        customCityPicker.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                // A selection without both a province and a city is dropped without emitting
                // anything; the district is always ignored.
                if (province != null && city != null) {
                    val mSelectCityData = SelectCityData()
                    mSelectCityData.city = city.name
                    mSelectCityData.province = province.name
                    mSelectCityData.provinceCode = province.id
                    mSelectCityData.cityCode = city.id
                    addressDialog.value = mSelectCityData
                }

            }

        })
        customCityPicker.showCityPicker()
        // Returned immediately; the value arrives later, only when the listener's onSelected fires
        // with both parts present.
        return addressDialog
    }
}
