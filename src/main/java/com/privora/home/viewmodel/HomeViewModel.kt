/*
 * View model for the home screen. It shows the same province-and-city picker as the auction zone
 * screen and emits the chosen pair through a shared LiveData. Unlike that screen, it also
 * broadcasts on an event bus when the picker is cancelled. It also keeps a flag saying whether the
 * banner data has been loaded, which callers read and set through two methods. The flag starts
 * false and changes only when setLoadBannerStatus is called.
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
import com.privora.home.repository.HomeRepository
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 主页VM
 */
class HomeViewModel : CommonViewModel() {
    /**
     * Read by hadLoadBanner and written only by setLoadBannerStatus; nothing in this class sets it
     * on its own.
     */
    private var hasLoadBanner = false

    /**
     * Shared by every showCityPick call, so a selection from any picker reaches all observers of
     * the returned LiveData.
     */
    private val addressDialog = SingleLiveEvent<SelectCityData>()
    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>): LiveData<SelectCityData> {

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

        var customCityPicker: CustomCityPicker = CustomCityPicker(ctx)
        customCityPicker.setCustomConfig(config)
        customCityPicker.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                // A selection is emitted only when both province and city are present; the
                // district is ignored.
                if (province != null && city != null) {
                    val mSelectCityData = SelectCityData()
                    mSelectCityData.city = city.name
                    mSelectCityData.province = province.name
                    mSelectCityData.provinceCode = province.id
                    mSelectCityData.cityCode = city.id
                    addressDialog.value = mSelectCityData
                }

            }

            override fun onCancel() {
                // On cancel nothing goes through addressDialog, so listeners on
                // "home_oil_pop_filter" are the only ones notified; the payload is an empty
                // string.
                LiveEventBus.get<Any>("home_oil_pop_filter").post("")
                // Called after the post, so the bus event goes out before the base class's cancel
                // handling runs.
                super.onCancel()
            }

        })
        customCityPicker.showCityPicker()
        // Returned before any choice is made; a cancel emits no value here.
        return addressDialog
    }

    //是否拿到数据
    fun hadLoadBanner(): Boolean {
        return hasLoadBanner;
    }

    //拿到数据
    fun setLoadBannerStatus(isLoadBanner: Boolean) {
        this.hasLoadBanner = isLoadBanner
    }

    private val repository: HomeRepository = HomeRepository()
}
