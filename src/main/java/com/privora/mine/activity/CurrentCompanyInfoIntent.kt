/*
 * Invoking an instance copies three values into an Intent's extras: the company number from a
 * CorpInfoResp, plus the source activity's tag and its danger-dialog value.
 */
package com.privora.mine.activity

import android.content.Intent

import com.privora.base.http.CorpInfoResp

class CurrentCompanyInfoIntent(private val resp: CorpInfoResp, private val activity: EnterpriseCertificationActivity) : Function1<Intent, Unit> {

    override fun invoke(intent: Intent) {
        intent.putExtra("corpNo",resp.corpNo)
        intent.putExtra("from_tag",activity.tag)
        intent.putExtra("come_from_danger_dialog_key", activity.come_from_danger_dialog_value)

    }
}
