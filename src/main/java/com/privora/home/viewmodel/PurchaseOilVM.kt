/*
 * Loads oil specie data for each oil type, keeping one LiveData per type, and shows a
 * province/city picker whose choice is delivered as a string map. On the first request for a type,
 * getOilSpecieByType creates the event, stores it in purchaseMap and starts requestOilSpecie,
 * which writes the network result into it. Later calls for the same type get back that same
 * object. The picker path matches the one in OilMallListVM, but it reports only the province name,
 * city name and city code.
 */
package com.privora.home.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import com.privora.base.R
import com.privora.base.bean.CustomCityData
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.RetrofitClient
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.privora.home.repository.PurchaseOilRepository

class PurchaseOilVM : CommonViewModel() {

    private val repository = PurchaseOilRepository()

    /**
     * Shared result object returned by every showCityPick call.
     */
    private val addressDialog = SingleLiveEvent<Map<String, String>>()


    /**
     * Cache keyed by oil type. Only SingleLiveEvent instances are ever put in, which is why the
     * cast in getOilSpecieByType succeeds. Entries are never removed.
     */
    private val purchaseMap = HashMap<String, LiveData<PurchaseOilVO>>()


    // Reuses the cached LiveData for a type: re-emits its value, or requests it if none is loaded yet
    fun getOilSpecieByType(oilType: String): LiveData<PurchaseOilVO> {
        if (purchaseMap.containsKey(oilType)) {
            val live = purchaseMap[oilType] as SingleLiveEvent<PurchaseOilVO>
            if (live.value != null) {
                // Assigning the current value back to itself dispatches it again, so an observer
                // attached for this call receives the cached data without another network request.
                live.value = live.value
            } else {
                // The entry exists but has no value yet, either because the first request has not
                // finished or because it stored null, so another request is started into the same
                // object.
                requestOilSpecie(oilType, live)
            }
            return live
        } else {
            val live = SingleLiveEvent<PurchaseOilVO>()
            purchaseMap[oilType] = live
            requestOilSpecie(oilType, live)
            return live
        }
    }

    private fun requestOilSpecie(oilType: String, resultData: SingleLiveEvent<PurchaseOilVO>) {
        // Fetches getOilSpecie inside launchUI and stores the response's data field. If that field
        // is null, the entry stays empty and the next call for this type requests again.
        launchUI {
            val data = RetrofitClient.service.getOilSpecie(oilType)
            resultData.value = data.data
        }
    }

    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>): LiveData<Map<String, String>> {
        val customConfig = CustomConfig.Builder()
                .visibleItemsCount(5)
                .setCityData(list)
                .provinceCyclic(false)
                .province("")
                .city("")
                .cityCyclic(false)
                .districtCyclic(false)
                .confirTextColor("#498FE2")
                .cancelTextColor("#B0B0B0")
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
                // Keys are province, cityName and cityCode, and the province code is left out. If
                // the province or the city is missing, nothing is posted.
                if (province != null && city != null) {
                    val map = HashMap<String, String>()
                    map["province"] = province.name
                    map["cityName"] = city.name
                    map["cityCode"] = city.id
                    addressDialog.value = map
                }
            }
        })
        dropCustomCityPicker.showCityPicker()

        return addressDialog
    }
}
