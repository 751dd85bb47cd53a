/*
 * A private no-argument action; invoking it runs an empty body and changes nothing.
 */
package com.privora.order.activity

private object PurchaseOilOrderCheckCommitmentLetter : () -> Unit {
    override fun invoke() {
    }
}
