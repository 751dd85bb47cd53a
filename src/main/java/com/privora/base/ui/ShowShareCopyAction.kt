/*
 * A no-argument function object that copies pageUrl through the activity's current
 * baseShareDialog, doing nothing if none is open.
 */
package com.privora.base.ui

internal class ShowShareCopyAction(
    private val activity: BaseWebViewActivity,
    private val pageUrl: String?
) :
    () -> Unit {
    override fun invoke() {
        activity.baseShareDialog?.copyContent(pageUrl)
    }

}
