/*
 * Declares a single no-argument callback for implementers to run when notified.
 */
package com.privora.base.interf

interface OnSwitchMenuClickListener {
    fun onSwitchMenu()
}
