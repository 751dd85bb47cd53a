/*
 * Holds a purchase amount, starting at 0.0, and a ratio, starting at 0. The extra setters carry
 * JVM names so they don't clash with the properties' generated setters.
 */
package com.privora.base.bean

class PurchaseNumEvent {

    var purchaseNum : Number = 0.0

    var lockinPricePayRatio : Int = 0

    @JvmName("purchaseNumValue") fun setPurchaseNum(purchaseNum: Number) { this.purchaseNum = purchaseNum }
    @JvmName("lockinPricePayRatioValue") fun setLockinPricePayRatio(ratio: Int) { lockinPricePayRatio = ratio }
}
