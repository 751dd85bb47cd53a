/*
 * Shows a province-and-city wheel picker filled from a caller-supplied list and reports the chosen
 * pair as LiveData. showCityPick builds a CustomConfig with fixed look and behaviour, hands it to
 * a new CustomCityPicker, registers a selection listener and then shows the picker, returning
 * selectedCity before anything is chosen. The listener copies the chosen province and city names
 * and ids into a SelectCityData and sets it on the event.
 */
package com.privora.auction.viewmodel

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

class AuctionZoneListVM : CommonViewModel() {
    private val selectedCity = SingleLiveEvent<SelectCityData>()

    // 选择地址
    fun showCityPick(ctx:Context, list:java.util.ArrayList<CustomCityData>): LiveData<SelectCityData> {
        // Shows five visible rows on non-cyclic wheels, with wheel type PRO_CITY and the given
        // list as the wheel data.
        val config = CustomConfig.Builder()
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
        // A new picker is built on every call, but each one writes to the shared selectedCity, so
        // callers observe one stream.
        CustomCityPicker(ctx).apply {
            setCustomConfig(config)

            setOnCustomCityPickerItemClickListener(object :OnCustomCityPickerItemClickListener(){
                override fun onSelected(
                    province: CustomCityData?,
                    city: CustomCityData?,
                    district: CustomCityData?
                ) {
                    // If either the province or the city is missing, the selection is dropped
                    // without posting anything. The district is ignored, which matches the
                    // two-level PRO_CITY wheel.
                    if (province == null || city == null ) return
                    selectedCity.value = SelectCityData().apply {
                        this.city = city.name
                        this.province = province.name
                        this.provinceCode = province.id
                        this.cityCode = city.id
                    }
                }

            })

            // Called only after the config and listener are set, so the first selection already
            // reaches the listener.
            showCityPicker()
        }
        return selectedCity
    }
}
