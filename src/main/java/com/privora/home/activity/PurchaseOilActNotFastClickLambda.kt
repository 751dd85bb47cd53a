/*
 * Opens the delivery address selection screen through ARouter when invoked, passing no extras.
 */
package com.privora.home.activity

import com.alibaba.android.arouter.launcher.ARouter

internal object PurchaseOilActNotFastClickLambda : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/address/SelectDeliveryAddressActivity").navigation()
    }
}
