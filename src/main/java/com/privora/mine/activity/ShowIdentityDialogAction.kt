/*
 * Invoking this object calls CheckAuthUtil.checkAuthenticationForOder.
 */
package com.privora.mine.activity

import com.privora.base.utils.CheckAuthUtil

internal object ShowIdentityDialogAction : Function0<Unit> {

    override fun invoke() {
        CheckAuthUtil.checkAuthenticationForOder()
    }

}
