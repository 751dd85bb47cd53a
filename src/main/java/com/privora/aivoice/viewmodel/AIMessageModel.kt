/*
 * A view model that passes address, message-list, order-confirmation and purchase-demand requests
 * to AIMessageRepository and turns city and area ids into province, city and district entries
 * through the CityData singleton. Each network method starts its request inside launchUI and
 * returns its SingleLiveEvent at once; the event gets the response's data field later, when the
 * block runs. The two name lookups work the same way, but through AddressCallback objects instead
 * of coroutines. showCityPicker loads the full region list, opens a wheel picker, and posts the
 * user's choice on LiveEventBus instead of returning it.
 */
package com.privora.aivoice.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import com.privora.aivoice.repository.AIMessageRepository
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AddressParam
import com.privora.base.http.MsgRecordResp
import com.privora.base.http.SelectCityData
import com.privora.base.http.UpdatePurchaseDemandResp
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

class AIMessageModel:CommonViewModel() {
    private val repository : AIMessageRepository = AIMessageRepository()
    /**
     * addAddress and deleteAddress both write to this one event, so an observer of either one also
     * gets the other's results.
     */
    private var address = SingleLiveEvent<String>()
    private var addressUpdate = SingleLiveEvent<String>()
    private var cityNameEvent = SingleLiveEvent<Map<String,CustomCityData>>()
    private var areNameEvent = SingleLiveEvent<Map<String,CustomCityData>>()
    private var defaultAddressEvent = SingleLiveEvent<Any>()
    private var messageData = SingleLiveEvent<MsgRecordResp>()
    private var imReqOrderReq = SingleLiveEvent<Any>()
    private var updatePurchaseDemandResp = SingleLiveEvent<UpdatePurchaseDemandResp>()

    /**
     * The event comes back before the repository call ends, so callers must observe it rather than
     * read its value right away.
     */
    fun addAddress(param: AddressParam): LiveData<String> {
        launchUI {
            val data = repository.addAddress(param)
            address.value = data.data

        }
        return address
    }

    fun updateAddress(param: AddressParam): LiveData<String> {
        launchUI {
            val data = repository.updateAddress(param)
            addressUpdate.value = data.data
        }
        return addressUpdate
    }

    fun deleteAddress(param:String):LiveData<String>{
        launchUI {
            val data = repository.deleteAddress(param)
            // This writes to the same event that addAddress fills.
            address.value = data.data

        }
        return address
    }


    fun msgImList(userId:String,latestMessageId:String,pageNo:Int,pageSize:Int): LiveData<MsgRecordResp> {
        // Unlike the address calls, this passes HttpRequestID.PAGE_MSG_LIST to launchUI instead of
        // using its default.
        launchUI(HttpRequestID.PAGE_MSG_LIST) {
            val data = repository.msgImList(userId,latestMessageId,pageNo,pageSize)
            messageData.value = data.data
            (data.data as MsgRecordResp).records.size
        }
        return messageData
    }

    fun confirmOrder(param: ImReqOrderReq): LiveData<Any> {
        launchUI (190) {
            val data = repository.confirmOrder(param)
            imReqOrderReq.value = data.data
        }
        return imReqOrderReq
    }

    fun updatePurchaseDemand(param: ImReqOrderReq): LiveData<UpdatePurchaseDemandResp> {
        launchUI {
            val data = repository.updatePurchaseDemand(param)
            updatePurchaseDemandResp.value = data.data
        }
        return updatePurchaseDemandResp
    }

    /**
     * A null id skips the lookup, so the returned event gets nothing from this call.
     */
    fun getCityName(purchaseCityId: String?, TAG: String): LiveData<Map<String, CustomCityData>> {
        purchaseCityId?.let {
            val requestAddress = RequestAddress()
            requestAddress.setCityId(it)
            requestAddress.setPageId(TAG)
            requestAddress.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // Only the first two entries are used, with index 0 stored as "province" and
                    // index 1 as "cityName". If fewer than two arrive, nothing is emitted.
                    if (addressData.size >= 2) {
                        val cityNameMap = HashMap<String, CustomCityData>()
                        cityNameMap["province"] = addressData[0]
                        cityNameMap["cityName"] = addressData[1]
                        cityNameEvent.value = cityNameMap
                    }

                }

                // A failed lookup is ignored, so observers never hear about it.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

            })
            // The request already holds its callback here, so any result the lookup reports
            // reaches cityNameEvent.
            CityData.getInstance().getDataByCityId(requestAddress)

        }
        return cityNameEvent
    }

    /**
     * 根据 areaId 获取省、市、区名
     */
    fun getAreName(purchaseAreaIdId: String?, TAG: String): LiveData<Map<String, CustomCityData>> {
        purchaseAreaIdId?.let {
            val requestAddress = RequestAddress()
            requestAddress.setAreaId(it)
            requestAddress.setPageId(TAG)
            requestAddress.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // This needs at least three entries. They are stored under "province",
                    // "cityName" and "areName", so with exactly two entries nothing is emitted.
                    if (addressData.size >= 3) {
                        val cityNameMap = HashMap<String, CustomCityData>()
                        cityNameMap["province"] = addressData[0]
                        cityNameMap["cityName"] = addressData[1]
                        cityNameMap["areName"] = addressData[2]
                        areNameEvent.value = cityNameMap
                    }

                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

            })
            // As with getCityName, failures and a null id leave areNameEvent unchanged.
            CityData.getInstance().getDataByAreaId(requestAddress)

        }
        return areNameEvent
    }

    /**
     * The listener is registered under tag before getAllData runs, so the full list it delivers
     * can reach getAllAddressList, which then opens the picker.
     */
    fun showCityPicker(context: Context,tag:String,isDistrict:Boolean) {
        CityData.getInstance().addAddressListener(tag,object : AddressCallback{
            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                showCity(context,addressDatas,isDistrict)
            }

            override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {

            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

            }


        })
        CityData.getInstance().getAllData()
    }

    /**
     * When isDistrict is true, the picker gets a third district wheel (PRO_CITY_DIS) and that
     * wheel wraps around. When false, it shows only province and city wheels (PRO_CITY).
     */
    private fun showCity(context: Context,list:java.util.ArrayList<CustomCityData>,isDistrict:Boolean) {
        val config = CustomConfig.Builder()
            .visibleItemsCount(5)
            .setCityData(list)
            .provinceCyclic(false)
            .province("")
            .city("")
            .cityCyclic(false)
            .districtCyclic(isDistrict)
            .confirTextColor("#498FE2")
            .cancelTextColor("#B0B0B0")
            .titleBackgroundColor("#f9f9f9")
            .cancelTextSize(14)
            .setLineColor("#FFFFFF")
            .confirmTextSize(14)
            .setCustomItemLayout(com.privora.aivoice.R.layout.item_custome_city)
            .setCustomItemTextViewId(com.privora.aivoice.R.id.item_custome_city_name_tv)
            .titleTextSize(16)
            .drawShadows(true)
            .setCityWheelType(
                if (isDistrict) CustomConfig.WheelType.PRO_CITY_DIS else CustomConfig.WheelType.PRO_CITY)
            .build()
        val picker = CustomCityPicker(context)
        picker.setCustomConfig(config)
        picker.setOnCustomCityPickerItemClickListener(object : OnCustomCityPickerItemClickListener() {

            override fun onSelected(province: CustomCityData?, city: CustomCityData?, district: CustomCityData?) {
                super.onSelected(province, city, district)
                // The three-level result goes to "cityInfo" as a map that holds only the non-null
                // parts. For example, if district is null, the map has just "province" and
                // "cityName". The district key is "district", not the "areName" used by
                // getAreName.
                if (isDistrict) { //如果是三级地区
                    val cityNameMap = HashMap<String, CustomCityData?>()
                    province?.let {
                        cityNameMap["province"] = it

                    }
                    city?.let {
                        cityNameMap["cityName"] = it
                    }
                    district?.let {
                        cityNameMap["district"] = it

                    }
                    LiveEventBus.get<Any>("cityInfo").post(cityNameMap)
                }else {
                    // The two-level result is posted to "cityInfo2" only when both province and
                    // city are non-null. Names and ids from each are copied into a SelectCityData.
                    province?.let { proInfo ->
                        city?.let {
                            val selectCityData = SelectCityData()
                            selectCityData.city = it.name
                            selectCityData.province = proInfo.name
                            selectCityData.provinceCode = proInfo.id
                            selectCityData.cityCode = it.id
                            LiveEventBus.get<Any>("cityInfo2").post(selectCityData)
                        }
                    }
                }

            }

        })
        // Any choice is delivered only through the LiveEventBus posts in the listener above, never
        // through this method's return.
        picker.showCityPicker()
    }
}
