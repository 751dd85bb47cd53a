/*
 * Fills an advertising parameter object with the device IMEI, Android ID, MAC address, user agent
 * and channel name, read through SystemUtil and CountUtil. It takes the Context from the
 * AppLocalData singleton and returns the same instance it was given.
 */
package com.privora.base.advert

import android.text.TextUtils
import com.privora.base.AppLocalData
import com.privora.base.bean.AdvertCommonParam
import com.privora.base.utils.CountUtil
import com.privora.base.utils.SystemUtil

class AdvertUtil {

    companion object {

        /**
         * Changes and returns the caller's object. The three identifier fields are written only
         * when the value read is non-empty, so anything the caller already set stays when a read
         * comes back empty. The os, ua and marketSource fields are always overwritten, and oaId is
         * never touched.
         */
        fun getAdvertCommonParam(advertCommonParam:AdvertCommonParam):AdvertCommonParam{
            val deviceIdfaImei: String =  SystemUtil.getImei()
            if (!TextUtils.isEmpty(deviceIdfaImei)) {
                advertCommonParam.deviceIdfaImei = deviceIdfaImei
            }
            val androidId: String =  SystemUtil.getAndroidId()
            if (!TextUtils.isEmpty(androidId)) {
                advertCommonParam.androidId = androidId
            }
            val macAddress: String =  SystemUtil.getMacAddress(AppLocalData.getInstance().mContext)
            if (!TextUtils.isEmpty(macAddress)) {
                advertCommonParam.mac = macAddress
            }
            advertCommonParam.os = "0"
            advertCommonParam.ua =  SystemUtil.getUserAgent(AppLocalData.getInstance().mContext)
            advertCommonParam.marketSource = CountUtil.getChannelName(AppLocalData.getInstance().mContext)

            return advertCommonParam
        }
    }
}
