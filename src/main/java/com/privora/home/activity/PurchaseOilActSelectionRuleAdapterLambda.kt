/*
 * Supplies a new SelectionRuleAdapter instance each time it is invoked, with no arguments.
 */
package com.privora.home.activity

import com.privora.home.adapter.SelectionRuleAdapter

internal object PurchaseOilActSelectionRuleAdapterLambda : () -> SelectionRuleAdapter {
    override fun invoke(): SelectionRuleAdapter = SelectionRuleAdapter()
}
