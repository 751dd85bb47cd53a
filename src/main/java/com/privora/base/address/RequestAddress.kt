package com.privora.base.address

/**
 * One lookup in CityData: the key it searches by (id, cityId, cityName, areaId or areaName), the
 * page it belongs to (pageId, so the page can drop it on leaving) and the callback that gets the
 * result. The set functions return the request so the Java-style callers can chain them.
 */
class RequestAddress {
    var id: String? = null
    var cityId: String? = null
    var cityName: String? = null
    var areaId: String? = null
    var areaName: String? = null
    var pageId: String? = null
    var callback: AddressCallback? = null

    fun setId(id: String?) = apply { this.id = id }
    fun setCityId(cityId: String?) = apply { this.cityId = cityId }
    fun setCityName(cityName: String?) = apply { this.cityName = cityName }
    fun setAreaId(areaId: String?) = apply { this.areaId = areaId }
    fun setPageId(pageId: String?) = apply { this.pageId = pageId }
    fun setCallback(callback: AddressCallback?) = apply { this.callback = callback }
}
