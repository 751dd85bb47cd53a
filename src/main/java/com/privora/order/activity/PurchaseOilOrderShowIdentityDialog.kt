/*
 * Calls CheckAuthUtil.checkAuthenticationForOder with no arguments each time it is invoked, and
 * returns nothing.
 */
package com.privora.order.activity

import com.privora.base.utils.CheckAuthUtil

private object PurchaseOilOrderShowIdentityDialog : () -> Unit {
    override fun invoke() {
        CheckAuthUtil.checkAuthenticationForOder()
    }
}
