/*
 * A Serializable holder of nullable strings and a dialogType defaulting to 0.
 */
package com.privora.home.bean

import java.io.Serializable

class HomeCommonBean:Serializable {
    var gotoType: String? = null
    var dialogType = 0
    var imageUrl: String? = null
    var imageUrlNew: String? = null
    var title: String? = null
}
