/*
 * A private no-argument action; invoking it runs an empty body and has no effect.
 */
package com.privora.order.activity

private object PurchaseOilOrderGetOrderExistInfo : () -> Unit {
    override fun invoke() {
    }
}
