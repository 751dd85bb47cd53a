/*
 * Supplies a new HomeAdapter on each invocation from a private singleton function object.
 */
package com.privora.order.activity

import com.privora.base.adapter.HomeAdapter

private object PickUpOilActHomeAdapterInit :  () -> HomeAdapter {
    override fun invoke(): HomeAdapter = HomeAdapter()
}
