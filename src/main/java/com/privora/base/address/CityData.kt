/*
 * Keeps one in-memory copy of a three-level address tree and answers lookups through callbacks.
 * The levels are provinces, their cities, and the cities' areas, and the tree is loaded
 * asynchronously when the singleton is built. Lookups by id, city id or name, or area id or name
 * that arrive before the load finishes are queued per page id. When the load delivers a non-empty
 * list, callback() replays each queued request, then hands the whole list to every registered page
 * listener. Each lookup reports the matched nodes, from the outer level to the inner one, to both
 * the page's listener and the request's own callback; a miss reports a "not exist" message
 * instead, and either way the request leaves its page queue.
 */
package com.privora.base.address

import com.donkingliang.imageselector.utils.StringUtils
import com.privora.base.bean.CustomCityData
import com.privora.base.repository.CityDataReponsitory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so the companion's lazy delegate is the only place an instance is
 * created.
 */
class CityData private constructor() {

    companion object {
        /**
         * Java callers see this getter as instance(), and getInstance() returns the same object.
         * The SYNCHRONIZED lazy builds one CityData on first access, and that construction starts
         * the network load.
         */
        @get:JvmName("instance")
        val instance: CityData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CityData()
        }

        fun getInstance(): CityData = instance
    }

    /**
     * 协程
     */
    private val mMainScope = MainScope()

    /**
     * 数据
     */
    private val provinceDataLists = ArrayList<CustomCityData>()

    /**
     * 页面回调
     */
    private val callbacks = ConcurrentHashMap<String, AddressCallback>()
    /**
     * Holds requests made before the data arrives, grouped by pageId. Copy-on-write lists let
     * callback() iterate a snapshot while the lookups it replays remove entries from the same
     * list.
     */
    private val requestData = ConcurrentHashMap<String, CopyOnWriteArrayList<RequestAddress>>()

    /**
     * Each page has one listener, so registering again with the same pageId replaces the earlier
     * one.
     */
    @Synchronized
    fun addAddressListener(pageId: String, callback: AddressCallback) {
        callbacks[pageId] = callback
    }

    /**
     * Drops the page's pending requests, so they are not answered when the load completes.
     */
    @Synchronized
    fun removeRequestByPageId(pageId: String) {
        if (requestData.containsKey(pageId)) {
            requestData.remove(pageId)
        }
    }

    @Synchronized
    fun removeAddressListener(pageId: String) {
        if (callbacks.containsKey(pageId)) {
            callbacks.remove(pageId)
        }
    }

    /**
     * Kotlin runs initializers in textual order, so the scope, list and maps declared above
     * already exist when initAddressData uses them.
     */
    init {
        initAddressData()
    }

    /**
     * 联网加载数据
     */
    private fun initAddressData() {
        if (provinceDataLists.isEmpty()) {

            // The repository call suspends inside a coroutine on the main dispatcher. A null or
            // empty result leaves the list empty, so queued requests stay queued and no listener
            // is notified.
            mMainScope.launch {
                val list =  CityDataReponsitory.getAllAddressData()

                if (list != null && list.isNotEmpty()) {
                    // Clearing and refilling keeps the same list object, which is the one later
                    // passed to getAllAddressList.
                    provinceDataLists.clear()
                    provinceDataLists.addAll(list)
                    callback()
                }
            }
        } else {
            callback()
        }

    }


    /**
     * Replays pending requests and re-sends the full list only once data is loaded. Before that
     * the call does nothing, and listeners receive the list when the load finishes.
     */
    fun getAllData() {
        if (provinceDataLists.isNotEmpty()) {
            callback()
        }
    }

    /**
     * 根据id查询
     */
    @Synchronized
    fun getDataById(requestAddress: RequestAddress) {
        // A missing pageId becomes "", which matches only a listener registered under "". Such a
        // request is still answered through its own callback.
        val pageId = requestAddress.pageId ?: ""
        if (requestAddress.id == null) {
            throw Exception("cityName is empty")
        }
        // Before the load finishes, the request is queued and answered later from callback(). A
        // request with a null pageId is not queued at all.
        if (provinceDataLists.isEmpty()) {
            addRequest(requestAddress)
            return
        }
        // The search goes level by level: provinces report one node, cities report (province,
        // city), and areas report (province, city, area). found records any hit, so the failure
        // path runs only when no level matched.
        var callbackListResponse = provinceDataLists.filter { it.id == requestAddress.id }
        var found = callbackListResponse.isNotEmpty()
        if (callbackListResponse.isNotEmpty()) {
            callbacks[pageId]?.getAddressSuccess(requestAddress, callbackListResponse[0])
            requestAddress.callback?.getAddressSuccess(requestAddress, callbackListResponse[0])
            // The search stops here only when the page has a queue; with no queue for pageId, it
            // goes on into the city and area levels.
            val callbackList = requestData[pageId]
            if (callbackList != null) {
                if (callbackList.contains(requestAddress)) {
                    callbackList.remove(requestAddress)
                }
                return
            }

        }
        for (provinceData in provinceDataLists) {
            callbackListResponse = provinceData.cities?.filter { it.id == requestAddress.id } ?: emptyList()
            if (callbackListResponse.isNotEmpty()) {
                found = true
                callbacks[pageId]?.getAddressSuccess(
                    requestAddress,
                    *arrayOf(provinceData, callbackListResponse[0])
                )
                requestAddress.callback?.getAddressSuccess(
                    requestAddress,
                    *arrayOf(provinceData, callbackListResponse[0])
                )
                val callbackList = requestData[pageId]
                if (callbackList != null) {
                    if (callbackList.contains(requestAddress)) {
                        callbackList.remove(requestAddress)
                    }
                    // This skips the area scan of the current province only. The remaining
                    // provinces are still searched, so a later match can report again.
                    continue
                }

            }
            for (city in provinceData.cities ?: continue) {
                callbackListResponse = city.cities?.filter { it.id == requestAddress.id } ?: emptyList()
                if (callbackListResponse.isNotEmpty()) {
                    found = true
                    // Filtering the map by key and then indexing by pageId yields the same
                    // listener as callbacks[pageId].
                    callbacks.filter { it.key == pageId }[pageId]?.getAddressSuccess(
                        requestAddress,
                        *arrayOf(provinceData, city, callbackListResponse[0])
                    )
                    requestAddress.callback?.getAddressSuccess(
                        requestAddress,
                        *arrayOf(provinceData, city, callbackListResponse[0])
                    )
                    // Unlike the two levels above, an area match neither returns nor continues, so
                    // the scan carries on through all remaining cities and provinces.
                    val callbackList = requestData[pageId]
                    if (callbackList != null) {
                        if (callbackList.contains(requestAddress)) {
                            callbackList.remove(requestAddress)
                        }

                    }
                }
            }

        }
        // On a miss, both callbacks get the message and the request leaves the page queue.
        if (!found) {
            val message = "id ${requestAddress.id} is not exist"
            callbacks[pageId]?.getAddressFaile(requestAddress, message)
            requestAddress.callback?.getAddressFaile(requestAddress, message)
            requestData[pageId]?.remove(requestAddress)
        }

    }

    /**
     * 根据城市id查询
     */
    @Synchronized
    fun getDataByCityId(requestAddress: RequestAddress) {
        // The null check throws before any queuing, so a request missing its field is rejected
        // even while data is still loading.
        if (requestAddress.cityId == null) {
            throw Exception("cityId is empty")
        }
        getCityData(requestAddress, false)
    }


    /**
     * 根据城市名称查询
     */
    @Synchronized
    fun getDataByCityName(requestAddress: RequestAddress) {
        if (requestAddress.cityName == null) {
            throw Exception("cityName is empty")
        }
        getCityData(requestAddress, true)
    }

    /**
     * 根据区域id查询
     */
    @Synchronized
    fun getDataByAreaId(requestAddress: RequestAddress) {
        if (requestAddress.areaId == null) {
            throw Exception("areaId is empty")
        }
        getAreaData(requestAddress, false)
    }

    /**
     * 根据区域名称查询
     */
    @Synchronized
    fun getDataByAreaName(requestAddress: RequestAddress) {
        if (requestAddress.areaName == null) {
            throw Exception("areaName is empty")
        }
        getAreaData(requestAddress, true)
    }


    /**
     * 记录请求
     */
    private fun addRequest(requestAddress: RequestAddress) {
        // Without a pageId there is no key to queue under, so the request is dropped and gets no
        // callback from this call.
        val pageId = requestAddress.pageId ?: return
        val callbackList = requestData[pageId]
        if (callbackList == null) {
            val list = CopyOnWriteArrayList<RequestAddress>()
            list.add(requestAddress)
            requestData[pageId] = list
        } else {
            callbackList.add(requestAddress)
        }
    }


    /**
     * 按区域id或名称查询省、市、区
     */
    private fun getAreaData(requestAddress: RequestAddress, isAreaName: Boolean) {
        if (provinceDataLists.isEmpty()) {
            addRequest(requestAddress)
            return
        }
        val pageId = requestAddress.pageId ?: ""
        var results: List<CustomCityData> = provinceDataLists
        val areaId = requestAddress.areaId
        var key = ""
        // Provinces are matched by the first two characters of areaId; for example, areaId
        // "110105" gives key "11" and keeps only provinces whose id starts with "11". Name lookups
        // skip this filter and scan every province.
        if (areaId != null && areaId.length >= 2) {
            key = areaId.substring(0, 2)
        }
        if (!isAreaName && key != "") {
            results = provinceDataLists.filter { it.id.startsWith(key) }
        }
        var callbackListResponse: List<CustomCityData>
        for (result in results) {
            val provinceCities = result.cities ?: continue
            var keyword = ""
            // Cities get a longer prefix only when areaId is longer than 6 characters. For
            // example, "1101050001" gives "110105", while a 6-character id such as "110105" gives
            // just "11", the same as the province key.
            if (areaId != null && areaId.length > 6) {
                keyword = areaId.substring(0, 6)
            } else if (areaId != null && areaId.length >= 2) {
                keyword = areaId.substring(0, 2)
            }

            val table: List<CustomCityData> = if (!isAreaName && keyword != "") {
                provinceCities.filter { it.id.startsWith(keyword) }
            } else {
                provinceCities
            }
            for (city in table) {
                val param = if (isAreaName) {
                    requestAddress.areaName
                } else {
                    requestAddress.areaId
                }
                // The area must match the name or id exactly. The first match found across the
                // filtered provinces and cities wins, and the method returns after reporting it.
                callbackListResponse = city.cities.filter {
                    if (isAreaName) {
                        it.name == param
                    } else {
                        it.id == param
                    }

                }
                if (callbackListResponse.isEmpty()) {
                    continue
                }
                callbacks.filter { it.key == pageId }[pageId]?.getAddressSuccess(
                    requestAddress,
                    *arrayOf(result, city, callbackListResponse[0])
                )
                requestAddress.callback?.getAddressSuccess(
                    requestAddress,
                    *arrayOf(result, city, callbackListResponse[0])
                )
                val callbackList = requestData[pageId]
                if (callbackList != null) {
                    if (callbackList.isNotEmpty()) {
                        if (callbackList.contains(requestAddress)) {
                            callbackList.remove(requestAddress)
                        }
                    }

                }
                return
            }

        }
        // This is reached only when no city in the scanned provinces held a matching area.
        val message = if (isAreaName) {
            "areaName ${requestAddress.areaName} is not exist"
        } else {
            "areaId ${requestAddress.areaId} is not exist"
        }

        callbacks[pageId]?.getAddressFaile(
            requestAddress, message
        )
        requestAddress.callback?.getAddressFaile(
            requestAddress, message
        )
        requestData[pageId]?.remove(requestAddress)
    }

    /**
     * 按城市id或名称查询省、市
     */
    private fun getCityData(requestAddress: RequestAddress, isCityName: Boolean) {
        if (provinceDataLists.isEmpty()) {
            addRequest(requestAddress)
            return
        }
        val pageId = requestAddress.pageId ?: ""
        val cityId = requestAddress.cityId
        var key = ""
        // Uses the same two-character province prefix as getAreaData: cityId "4403" keeps
        // provinces whose id starts with "44". A city id shorter than two characters, or a name
        // lookup, scans all provinces.
        if (cityId != null && cityId.length >= 2) {
            key = cityId.substring(0, 2)
        }
        var results: List<CustomCityData>? = if (!isCityName && key != "") {
            provinceDataLists.filter { it.id.startsWith(key) }
        } else {
            provinceDataLists
        }
        // If no province id starts with the cityId prefix, the loop below finds nothing and
        // getAddressFaile is called.
        if (results == null) {
            return
        }
        var callbackListResponse: List<CustomCityData>
        for (result in results) {
            // Provinces with a null cities list are skipped. The first province with a matching
            // city reports (province, city) and returns.
            callbackListResponse = (result.cities ?: continue).filter { city ->
                if (isCityName) {
                    city.name == requestAddress.cityName
                } else {
                    city.id == requestAddress.cityId
                }
            }
            if (callbackListResponse.isEmpty()) {
                continue
            }
            callbacks[pageId]?.getAddressSuccess(
                requestAddress,
                *arrayOf(result, callbackListResponse[0])
            )
            requestAddress.callback?.getAddressSuccess(
                requestAddress,
                *arrayOf(result, callbackListResponse[0])
            )
            val callbackList = requestData[pageId]
            if (callbackList != null) {
                if (callbackList.isNotEmpty()) {
                    if (callbackList.contains(requestAddress)) {
                        callbackList.remove(requestAddress)
                    }
                }

            }

            return
        }
        val message = if (isCityName) {
            "cityName ${requestAddress.cityName} is not exist"
        } else {
            "cityId ${requestAddress.cityId} is not exist"
        }

        callbacks[pageId]?.getAddressFaile(
            requestAddress, message
        )
        requestAddress.callback?.getAddressFaile(
            requestAddress, message
        )
        requestData[pageId]?.remove(requestAddress)
    }


    /**
     * 处理缓存的请求，并通知所有监听全部数据
     */
    @Synchronized
    private fun callback() {
        // Replay order is areaId, then areaName, cityId, cityName, and finally id; each request is
        // dispatched once, by its first non-empty field. The nested @Synchronized calls re-enter
        // the monitor this thread already holds.
        for (list in requestData.values) {
            for (requestAddress in list) {
                if (!StringUtils.isEmptyString(requestAddress.areaId)) {
                    getDataByAreaId(requestAddress)
                    continue
                }
                if (!StringUtils.isEmptyString(requestAddress.areaName)) {
                    getDataByAreaName(requestAddress)
                    continue
                }
                if (!StringUtils.isEmptyString(requestAddress.cityId)) {
                    getDataByCityId(requestAddress)
                    continue
                }
                if (!StringUtils.isEmptyString(requestAddress.cityName)) {
                    getDataByCityName(requestAddress)
                    continue
                }
                if (!StringUtils.isEmptyString(requestAddress.id)) {
                    getDataById(requestAddress)
                }
            }
        }
        // Listeners get the full list after the replay, so per-request answers arrive before
        // getAllAddressList.
        for (callback in callbacks.values) {
            callback.getAllAddressList(provinceDataLists)
        }

    }

}
