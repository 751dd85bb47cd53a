/*
 * Wraps CityData's callback-based address lookups in LiveData. Each id or name lookup builds a
 * RequestAddress that holds the key, the caller's tag as pageId and a one-off AddressCallback. It
 * hands the request to CityData and returns a fresh event, which the callback fills with a map of
 * the levels found. getAllData instead registers a listener under the tag and pushes the full list
 * into one event shared by every caller. removeAddressListener and removeRequestByPageId take that
 * same tag to undo what was registered.
 */
package com.privora.base.address

import androidx.lifecycle.LiveData
import com.privora.base.bean.CustomCityData
import com.privora.base.livedata.SingleLiveEvent
import kotlin.LazyThreadSafetyMode

/**
 * Singleton whose id and name lookups each publish to their own event, returned to that caller.
 * SingleLiveEvent hands each value out once.
 */
class AddressManager private constructor() {
    /**
     * Unlike the lookup events, this one is created once and returned from every getAllData call,
     * so each new list reaches whoever observes it, whichever call registered the listener.
     */
    private val allAddressEvent = SingleLiveEvent<List<CustomCityData>>()

    fun getAddressByCityId(
        cityID: String?,
        tag: String
    ): LiveData<Map<String, CustomCityData?>> {
        // A new event per call means two pages looking up different cities each get only their own
        // result.
        val addressEvent = SingleLiveEvent<Map<String, CustomCityData?>>()
        // A null id sends no request and returns an event that never receives a value.
        if (cityID != null) {
            val requestAddress = RequestAddress()
            requestAddress.cityId = cityID
            // The tag is kept as pageId, the key that removeRequestByPageId later passes to
            // CityData.
            requestAddress.pageId = tag
            requestAddress.callback = object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // The first two entries are read as province and city. Fewer than two sets
                    // nothing, and extras are ignored: with three entries, only [0] goes under
                    // "province" and [1] under "cityName".
                    if (addressData.size >= 2) {
                        addressEvent.setValue(
                            HashMap<String, CustomCityData>().apply {
                                put("province", addressData[0])
                                put("cityName", addressData[1])
                            }
                        )
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            }
            // The callback can fire after this method has returned, so callers must observe the
            // returned event rather than read its value at once.
            CityData.instance.getDataByCityId(requestAddress)
        }
        return addressEvent
    }

    fun getAddressByCityName(
        cityName: String?,
        tag: String
    ): LiveData<Map<String, CustomCityData?>> {
        val addressEvent = SingleLiveEvent<Map<String, CustomCityData?>>()
        // Same flow as getAddressByCityId, keyed by the city name and resolved through
        // getDataByCityName.
        if (cityName != null) {
            val requestAddress = RequestAddress()
            requestAddress.cityName = cityName
            requestAddress.pageId = tag
            requestAddress.callback = object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Same two-entry rule as the id lookup, so a name that matches only a province
                    // sets no value.
                    if (addressData.size >= 2) {
                        addressEvent.setValue(
                            HashMap<String, CustomCityData>().apply {
                                put("province", addressData[0])
                                put("cityName", addressData[1])
                            }
                        )
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}


            }
            CityData.instance.getDataByCityName(requestAddress)
        }
        return addressEvent
    }

    private fun getAddressByAreaId(
        areaID: String?,
        tag: String?
    ): LiveData<Map<String, CustomCityData?>> {
        val addressEvent = SingleLiveEvent<Map<String, CustomCityData?>>()
        // A null areaID sends no request, and the returned event gets no value.
        if (areaID != null) {
            val requestAddress = RequestAddress()
            requestAddress.areaId = areaID
            requestAddress.pageId = tag
            requestAddress.callback = object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Area results need three levels, so a reply with only province and city
                    // leaves the event empty.
                    if (addressData.size >= 3) {
                        addressEvent.setValue(
                            HashMap<String, CustomCityData>().apply {
                                put("province", addressData[0])
                                put("cityName", addressData[1])
                                // The third level is stored under the key "areName", which readers
                                // of the map must use as spelled.
                                put("areName", addressData[2])
                            }
                        )
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            }
            CityData.instance.getDataByAreaId(requestAddress)
        }
        return addressEvent
    }

    /**
     * Looks the area up by its name.
     */
    private fun getAddressByAreaName(
        areaName: String?,
        tag: String?
    ): LiveData<Map<String, CustomCityData?>> {
        val addressEvent = SingleLiveEvent<Map<String, CustomCityData?>>()
        if (areaName != null) {
            val requestAddress = RequestAddress()
            requestAddress.areaName = areaName
            requestAddress.pageId = tag
            requestAddress.callback = object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Same three-level rule and keys as getAddressByAreaId, with the area matched
                    // by name.
                    if (addressData.size >= 3) {
                        addressEvent.setValue(
                            HashMap<String, CustomCityData>().apply {
                                put("province", addressData[0])
                                put("cityName", addressData[1])
                                put("areName", addressData[2])
                            })
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            }
            CityData.instance.getDataByAreaName(requestAddress)
        }
        return addressEvent
    }

    /**
     * One listener per tag feeds the shared allAddressEvent, and no RequestAddress is built, so
     * the callback's per-request methods do nothing here.
     */
    fun getAllData(tag: String): LiveData<List<CustomCityData>> {
        val callback: AddressCallback = object : AddressCallback {
            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                allAddressEvent.setValue(addressDatas)
            }
        }
        // The listener is registered before the data is requested, so a list delivered
        // synchronously from getAllData still reaches the event.
        CityData.instance.addAddressListener(tag, callback)
        CityData.instance.getAllData()
        return allAddressEvent
    }

    /**
     * Uses the tag given to the lookup methods as pageId.
     */
    fun removeRequestByPageId(pageId: String) {
        CityData.instance.removeRequestByPageId(pageId)
    }

    /**
     * Uses the tag passed to getAllData.
     */
    fun removeAddressListener(tag: String) {
        CityData.instance.removeAddressListener(tag)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds exactly one AddressManager, even when several threads read
         * instance for the first time at once.
         */
        val instance: AddressManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AddressManager()
        }
    }


}
