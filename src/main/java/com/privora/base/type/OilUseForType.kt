package com.privora.base.type

/**
 * 油品用途
 */
object OilUseForType {
    //贸易
    val TRADE = "trade"

    //管理
    val MANAGE = "manage"

    //自用
    val SELF_USE = "self_use"
}
