/*
 * Fills an Intent with a fixed title and a guide page URL built from the stored H5 base address.
 */
package com.privora.home.activity

import android.content.Intent

import com.privora.base.AppLocalData

internal object PurchaseOilActInitDataLambda : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("title","操作说明")
        intent.putExtra("url",AppLocalData.getInstance().h5Url+"purchasePages/purchaseGuide/purchaseGuide?fromType=app")
    }
}
