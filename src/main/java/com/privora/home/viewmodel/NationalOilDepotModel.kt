/*
 * Exposes depot queries, area-name lookup and a province/city picker as LiveData. Each query
 * method hands a repository call to launchUI, stores response.data in its own SingleLiveEvent
 * field and returns that field right away, so callers observe it rather than wait for a result.
 * getAreName and showCityPick follow the same pattern, but their fields are filled from callbacks
 * of CityData and CustomCityPicker. Every field is created once per model, so repeated calls of
 * one method return the same event object to all their observers.
 */
package com.privora.home.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.privora.base.R
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.SelectCityData
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.privora.home.repository.NationalOilDepotRepository

class NationalOilDepotModel : CommonViewModel() {
    private val repository = NationalOilDepotRepository()
    /**
     * Each event belongs to one method: this one to queryDepot, the next to queryDepotGroup,
     * mapData to queryDepotForMap and areNameEvent to getAreName.
     */
    private var queryOilDepotInfoRsp: SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>> = SingleLiveEvent()
    private var queryDepotGroupData: SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>> = SingleLiveEvent()
    private var mapData: SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>> = SingleLiveEvent()
    private var areNameEvent: SingleLiveEvent<MutableMap<String, CustomCityData>> = SingleLiveEvent()

    /**
     * run ignores what launchUI returns and yields the field, so the caller gets the event object,
     * which receives response.data only when the launchUI block reaches setValue.
     */
    fun queryDepot(
        id: Number?,
        province: Number?,
        city: Number?
    ): LiveData<ArrayList<QueryOilDepotInfoRsp>> =
        launchUI {
            val response =
                repository.queryDepot(id, province, city)
            queryOilDepotInfoRsp.setValue(response.data)
        }.run {
            queryOilDepotInfoRsp
        }
    /**
     * Takes the same three filters as queryDepot but uses the repository's map query and publishes
     * to mapData, so list observers and map observers never receive each other's results.
     */
    fun queryDepotForMap(
        id: Number?,
        province: Number?,
        city: Number?
    ): LiveData<ArrayList<QueryOilDepotInfoRsp>> =
        launchUI {
            val response =
                repository.queryDepotForMap(id, province, city)
            mapData.setValue(response.data)
        }.run {
            mapData
        }

    /**
     * isProvince is passed straight to the repository, and the grouped result is published on
     * queryDepotGroupData.
     */
    fun queryDepotGroup(
        isProvince: Boolean
    ): LiveData<ArrayList<QueryOilDepotInfoRsp>> =
        launchUI {
            val response =
                repository.queryDepotGroup(isProvince)
            queryDepotGroupData.setValue(response.data)
        }.run {
            queryDepotGroupData
        }


    /**
     * Resolves an area id into its province, city and area entries through CityData and publishes
     * them under the keys province, cityName and areName; TAG is sent as the request's pageId.
     */
    fun getAreName(purchaseAreaIdId: String?, TAG: String): LiveData<MutableMap<String, CustomCityData>> {
            // With a null id no lookup starts, and the existing event is returned unchanged.
            if (purchaseAreaIdId != null) {
                val requestAddress = RequestAddress()
                requestAddress.areaId = purchaseAreaIdId
                requestAddress.pageId = TAG
                requestAddress.callback = object : AddressCallback {
                    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                        // Entries are read by position, with 0 as province, 1 as city and 2 as
                        // area; if only two entries arrive, for example, no map is built and
                        // observers receive nothing.
                        if(addressData.size>=3){
                            var map: MutableMap<String, CustomCityData> = HashMap()
                            map["province"] = addressData[0]
                            map["cityName"] = addressData[1]
                            map["areName"] = addressData[2]
                            areNameEvent.value = map
                        }
                    }

                    // A failed lookup and the full-list callback both leave areNameEvent
                    // untouched.
                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                    override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                    }
                }
                CityData.getInstance().getDataByAreaId(requestAddress)

            }
        return areNameEvent
    }


    /**
     * This event is shared by every showCityPick call on this model, so each picker's selection
     * reaches the same observers.
     */
    private val addressDialog = SingleLiveEvent<SelectCityData>()
    /**
     * Opens a new picker over list on each call and returns addressDialog at once; the selection
     * arrives later through onSelected.
     */
    fun showCityPick(ctx: Context, list: ArrayList<CustomCityData>):LiveData<SelectCityData> {

        // The PRO_CITY wheel type limits the picker to a province wheel and a city wheel.
        val customConfig = CustomConfig.Builder()
            .visibleItemsCount(5)
            .setCityData(list)
            .provinceCyclic(false)
            .province("")
            .city("")
            .cityCyclic(false)
            .districtCyclic(false).confirTextColor("#000000")
            .cancelTextColor("#9E9E9E").titleBackgroundColor("#f9f9f9")
            .cancelTextSize(16).setLineColor("#e8e8e8").confirmTextSize(16).setCustomItemLayout(R.layout.item_custome_city).setCustomItemTextViewId(
                R.id.item_custome_city_name_tv)
            .titleTextSize(16).drawShadows(true).setCityWheelType(
                CustomConfig.WheelType.PRO_CITY)
            .build()

        var mCustomCityPicker = CustomCityPicker(ctx)
        mCustomCityPicker.setCustomConfig(customConfig)
        mCustomCityPicker.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                provinceData: CustomCityData?,
                cityData: CustomCityData?,
                districtData: CustomCityData?
            ) {
                // A selection is published only when both province and city are present.
                // districtData is ignored, and the names and ids are copied into a new
                // SelectCityData.
                if (provinceData != null) {
                    if (cityData != null) {
                        val selectCityData = SelectCityData()
                        selectCityData.city = cityData.name;
                        selectCityData.province = provinceData.name
                        selectCityData.provinceCode = provinceData.id;
                        selectCityData.cityCode = cityData.id;
                        addressDialog.value = selectCityData;
                    }
                }
            }

        })

        mCustomCityPicker.showCityPicker()
        return addressDialog
    }

}
