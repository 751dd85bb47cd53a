/*
 * Handles adding, editing, deleting and setting the default receiving address, looks up province,
 * city and district records, and shows a three-level region picker. Each repository call runs
 * inside launchUI and writes the response's data into a SingleLiveEvent field. The method then
 * returns that same field for the caller to observe. Name lookups go through the CityData
 * singleton with a callback that fills a map keyed by "province" and "cityName", plus "areName"
 * for areas. The picker result is not returned; it is posted on LiveEventBus under "cityInfo".
 */
package com.privora.address.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData

import com.privora.address.R
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddressParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.SelectAddressRepository
import com.privora.base.viewmodel.CommonViewModel
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.CustomConfig
import com.privora.base.widget.OnCustomCityPickerItemClickListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * desc   : 添加、修改收货地址ViewModel
 */

class ReceivingAddressVM : CommonViewModel() {

    private val repository = SelectAddressRepository()

    // 添加/删除地址信息
    private var address = SingleLiveEvent<String>()

    /**
     * Holds only update results, so an edit never reaches observers of add or delete.
     */
    private var addressUpdate = SingleLiveEvent<String>()

    // 根据城市id获取城市名称
    private var cityNameEvent = SingleLiveEvent<Map<String, CustomCityData>>()

    // 根据地区id获取地区名称
    private var areNameEvent = SingleLiveEvent<Map<String, CustomCityData>>()

    // 设置默认收货地址
    private var defaultAddressEvent = SingleLiveEvent<Any>()

    /**
     * 添加地址
     */
    fun addAddress(param: AddressParam): LiveData<String> {
        // The request runs asynchronously, so the returned LiveData is still empty when this
        // method returns and receives its value later.
        launchUI {
            val data = repository.addAddress(param)
            address.value = data.data
        }
        return address
    }

    /**
     * 修改地址
     */
    fun updateAddress(param: AddressParam): LiveData<String> {
        launchUI {
            val data = repository.updateAddress(param)
            addressUpdate.value = data.data
        }
        return addressUpdate
    }

    /**
     * 删除地址
     */
    fun deleteAddress(param: String): LiveData<String> {
        // Delete writes to the same address event as addAddress, so an observer attached through
        // either method also sees the other's result.
        launchUI {
            val data = repository.deleteAddress(param)
            address.value = data.data
        }
        return address
    }

    /**
     * 设置默认收货地址
     */
    fun setDefaultAddress(id: Int): LiveData<Any> {
        launchUI(10) {
            val data = repository.setDefaultAddress(id)
            defaultAddressEvent.value = data.data
        }
        return defaultAddressEvent
    }

    /**
     * 根据城市id获取城市name
     */
    fun getCityName(purchaseCityId: String?, TAG: String): LiveData<Map<String, CustomCityData>> {
        // A null id skips the lookup entirely and just hands back the existing event, which may
        // still hold nothing.
        purchaseCityId?.let {
            val address = RequestAddress()
            address.cityId = it
            address.pageId = TAG
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // The success callback carries the region chain in order, province first. With
                    // fewer than two items nothing is posted, and the failure and full-list
                    // callbacks post nothing either.
                    if (addressData.size>=2){
                        cityNameEvent.value = hashMapOf(Pair("province",addressData[0]),Pair("cityName",addressData[1]))
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
            // Sends the request built above, whose pageId is the caller's TAG and whose callback
            // fills cityNameEvent.
            CityData.getInstance().getDataByCityId(address)
        }
        return cityNameEvent
    }

    /**
     * 根据地区id获取地区name
     */
    fun getAreName(purchaseAreaIdId: String?, TAG: String):LiveData<Map<String, CustomCityData>> {
        purchaseAreaIdId?.let {
            val address = RequestAddress()
            address.areaId = it
            address.pageId = TAG
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Needs province, city and district, so a chain of only two items posts
                    // nothing here; the district entry is stored under "areName".
                    if (addressData.size>=3){
                        areNameEvent.value = hashMapOf(Pair("province",addressData[0]),Pair("cityName",addressData[1]),Pair("areName",addressData[2]))
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

            }
            CityData.getInstance().getDataByAreaId(address)
        }
        return areNameEvent
    }

    /**
     * 显示城市选择器
     */
    fun showCityPicker(context: Context, tag: String) {
        // The listener is registered under tag before getAllData is called, so the full region
        // list delivered through getAllAddressList reaches it and opens the picker. The success
        // and failure callbacks here ignore their results.
        CityData.getInstance().addAddressListener(tag, object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {

            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                showCity(context, addressDatas)
            }

        })
        CityData.getInstance().getAllData()
    }

    /**
     * 显示三级城市列表
     */
    private fun showCity(context: Context, list: ArrayList<CustomCityData>) {
        // Builds a province-city-district picker from the full list with empty default province
        // and city; only the district wheel wraps around.
        val config: CustomConfig =
            CustomConfig.Builder() //所要展示的列的数量
                .visibleItemsCount(5) //数据集
                .setCityData(list) //省是否循环
                .provinceCyclic(false) //默认省份
                .province("") //默认城市
                .city("") //城市是否循环
                .cityCyclic(false) //地区是否循环
                .districtCyclic(true) //确认按钮字体颜色
                .confirTextColor("#498FE2") //取消按钮字体颜色
                .cancelTextColor("#B0B0B0") //标题背景颜色
                .titleBackgroundColor("#f9f9f9") //取消按钮字体大小
                .cancelTextSize(14) //线条颜色
                .setLineColor("#FFFFFF") //确认按钮字体大小
                .confirmTextSize(14) //自定义item布局资源
                .setCustomItemLayout(R.layout.item_custome_city) //自定义iitem布局资源内部组件id
                .setCustomItemTextViewId(R.id.item_custome_city_name_tv) //标题字体大小
                .titleTextSize(16) //是否绘制外部阴影
                .drawShadows(true).setCityWheelType(CustomConfig.WheelType.PRO_CITY_DIS).build()
        val cityPicker = CustomCityPicker(context)
        cityPicker.setCustomConfig(config)
        cityPicker.setOnCustomCityPickerItemClickListener(object :
            OnCustomCityPickerItemClickListener() {
            override fun onSelected(
                province: CustomCityData?,
                city: CustomCityData?,
                district: CustomCityData?
            ) {
                super.onSelected(province, city, district)
                // Selections are broadcast on the "cityInfo" channel rather than through a field
                // of this ViewModel. The district goes under "district", not the "areName" key
                // that getAreName uses. A null level is left out of the map, so any listener must
                // handle missing keys.
                LiveEventBus.get<Map<String, CustomCityData?>>("cityInfo").post(
                    hashMapOf<String, CustomCityData?>().apply {
                        province?.let { put("province", it) }
                        city?.let { put("cityName", it) }
                        district?.let { put("district", it) }
                    }
                )
            }
        })
        cityPicker.showCityPicker()
    }
}
