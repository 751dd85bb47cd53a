/*
 * Supplies a new OilTypeAdapter instance each time it is invoked.
 */
package com.privora.home.activity

import com.privora.home.adapter.OilTypeAdapter

internal object PurchaseOilActOilTypeAdapterLambda : () -> OilTypeAdapter {
    override fun invoke(): OilTypeAdapter = OilTypeAdapter()
}
