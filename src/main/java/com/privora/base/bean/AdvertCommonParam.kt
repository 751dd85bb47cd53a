/*
 * Open holder of device and channel fields that AdvertUtil fills in. All fields start null, and
 * oaId is left for callers.
 */
package com.privora.base.bean

 open class AdvertCommonParam {
    var deviceIdfaImei: String? = null
    var androidId: String? = null
    var mac: String? = null
    var oaId: String? = null
    var os: String? = null
    var marketSource: String? = null
    var ua:String?=null
}
