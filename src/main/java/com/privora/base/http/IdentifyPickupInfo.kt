/*
 * Wraps a single nullable text string, which is null by default.
 */
package com.privora.base.http

data class IdentifyPickupInfo(
        //我的自提单-智能识别
        var text: String? = null
)
