package com.privora.base.bean

/**
 * An address picked on the map or sent by the H5 map page (posted on "Address_Item_Bean"):
 * coordinates, the address text and its adcode, plus the province, city and district the AI
 * screen fills in after resolving the adcode.
 */
class AddressItemBean {
    var latitude: Double? = null
    var longitude: Double? = null
    var address: String? = null
    var building: String? = null
    var adcode: String? = null
    var city: String? = null
    var provinceId: Int? = null
    var cityCode: Int? = null
    var district: Int? = null
}
