/*
 * Supplies a new PurchaseAdapter instance each time it is invoked.
 */
package com.privora.home.activity

import com.privora.base.adapter.PurchaseAdapter

internal object PurchaseOilActPurchaseAdapterLambda : () -> PurchaseAdapter {
    override fun invoke(): PurchaseAdapter = PurchaseAdapter()
}
