/*
 * Loads pages of a buyer's pickup oil orders through MineRepository and shows a province–city
 * picker dialog. Each method hands back a SingleLiveEvent held in a field and fills it later: the
 * order list from a launchUI block, the chosen place from the picker callback. Because the events
 * are fields, every call to the same method returns the same instance.
 */
package com.privora.mine.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.privora.base.bean.CustomCityData
import com.privora.base.http.PickupOrderListVO
import com.privora.base.http.SelectCityData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.privora.mine.repository.MineRepository

import java.util.ArrayList

class MyPickupOilOrderListVM : CommonViewModel() {
    private val repository = MineRepository()

    private var listData = SingleLiveEvent<PickupOrderListVO>()
    /**
     * Returns listData right away; it only gets a value once the launchUI block has called the
     * repository with buyerId, pageNo and pageSize and set the response's data field on it.
     */
    fun myPickupOrderList(buyerId: String, pageNo: Int, pageSize: Int): LiveData<PickupOrderListVO> {
        launchUI {
            val data = repository.myPickupOrderList(buyerId,pageNo,pageSize)
            listData.value = data.data
        }
        return listData
    }


    /**
     * Set only from the picker's onSelected callback, and only when both province and city are
     * non-null.
     */
    private val addressDialog = SingleLiveEvent<SelectCityData>()
    /**
     * 展示 省市 选择框
     */
    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>): LiveData<SelectCityData> {
        // Builds a two-wheel province/city picker (PRO_CITY) fed from the given list, with 5
        // visible rows, empty initial province and city, non-wrapping wheels and the base module's
        // item layout and text view.
        val customConfig: CustomConfig =
            CustomConfig.Builder()
                .visibleItemsCount(5).setCityData(list)
                .province("")
                .provinceCyclic(false).city("")
                .cityCyclic(false)
                .districtCyclic(false).confirTextColor("#000000")
                .cancelTextColor("#9E9E9E").titleBackgroundColor("#f9f9f9")
                .cancelTextSize(16)
                .setLineColor("#e8e8e8")
                .confirmTextSize(16)
                .setCustomItemLayout(com.privora.base.R.layout.item_custome_city)
                .setCustomItemTextViewId(
                    com.privora.base.R.id.item_custome_city_name_tv
                )
                .titleTextSize(16)
                .drawShadows(true)
                .setCityWheelType(CustomConfig.WheelType.PRO_CITY).build()

        // A new picker is made on every call, and its listener is set before showCityPicker is
        // called.
        val picker = CustomCityPicker(ctx)
        picker.setCustomConfig(customConfig)
        picker.setOnCustomCityPickerItemClickListener(
            object : OnCustomCityPickerItemClickListener() {
                override fun onSelected(
                    province: CustomCityData?,
                    city: CustomCityData?,
                    couny: CustomCityData?
                ) {
                    // The third argument, the district, is ignored; a selection missing a province
                    // or a city leaves addressDialog unchanged.
                    if (province!=null && city!= null){
                        // Copies each chosen item's name and id into SelectCityData as province,
                        // provinceCode, city and cityCode.
                        val selectCityData = SelectCityData()
                        selectCityData.city = city.name
                        selectCityData.province = province.name
                        selectCityData.provinceCode = province.id
                        selectCityData.cityCode = city.id
                        addressDialog.value = selectCityData
                    }
                }

            })
        picker.showCityPicker()
        // Returned as soon as the picker is shown, so the value arrives later, through the
        // callback.
        return addressDialog
    }



}
