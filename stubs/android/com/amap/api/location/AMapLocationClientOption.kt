// Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api.location): one-shot or
// repeating fixes every interval milliseconds.
package com.amap.api.location

class AMapLocationClientOption {

    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    var isOnceLocation: Boolean = false
    var interval: Long = 2000
    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
}
