/*
 * Callbacks for the privacy dialog's two buttons and two agreement links.
 */
package com.privora.supply.loading

interface OnPrivacyDialogListener {
    fun onConfirmClick()
    fun onCancelClick()
    fun onUserAgClick()
    fun onPrivacyAgClick()
}
