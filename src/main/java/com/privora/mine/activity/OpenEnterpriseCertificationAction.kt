/*
 * Uses ARouter to open the "/mine/EnterpriseCertificationActivity" route. It passes crate_type 2,
 * from_tag "tag" and the DangerDialog.COME_FROM_DANGER_DIALOG marker as extras.
 */
package com.privora.mine.activity

import com.alibaba.android.arouter.launcher.ARouter

import unnamed.DangerDialog

internal object OpenEnterpriseCertificationAction : Function0<Unit> {

    override fun invoke() {
        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity")
            .withInt("crate_type", 2)
            .withString("from_tag", "tag")
            .withString(
                "come_from_danger_dialog_key",
                DangerDialog.COME_FROM_DANGER_DIALOG
            )
            .navigation()
    }
}
