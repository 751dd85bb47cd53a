/*
 * Builds a new WorkAdapter on every invocation from a private singleton function object.
 */
package com.privora.order.activity

import com.privora.order.adapter.WorkAdapter

private object PurchaseOilOrderWorkAdapterInit : () -> WorkAdapter {
    override fun invoke(): WorkAdapter = WorkAdapter()
}
