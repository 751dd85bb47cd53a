/*
 * Builds the purchase-commitment agreement page address from the stored H5 base URL plus fixed
 * query flags and puts it in an Intent's "url" extra.
 */
package com.privora.mine.activity

import android.content.Intent

import com.privora.base.AppLocalData

object AgreementIntent : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "url",
            AppLocalData.getInstance().h5Url + "pages/agreement/agreement?type=legalPurchaseCommitment" +
                    "&hidden=1&download=1"
        )
    }
}
