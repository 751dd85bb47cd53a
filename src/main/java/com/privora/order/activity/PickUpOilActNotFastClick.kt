/*
 * Opens the delivery-address selection screen through ARouter with the extra "from" set to
 * "order"; it does nothing else when invoked.
 */
package com.privora.order.activity

import com.alibaba.android.arouter.launcher.ARouter

private object PickUpOilActNotFastClick : () -> Unit {
    override fun invoke() {
        ARouter
            .getInstance()
            .build("/address/SelectDeliveryAddressActivity")
            .withString("from", "order")
            .navigation()
    }
}
