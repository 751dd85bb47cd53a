/*
 * A function object that, when invoked, routes to the enterprise certification screen with
 * crate_type 2, a from_tag extra and a key marking the danger dialog as the source.
 */
package com.privora.auction.activity

import com.alibaba.android.arouter.launcher.ARouter
import unnamed.DangerDialog

/**
 * 企业
 */
                internal object CheckOilCertificationAction : () -> Unit {
                    /**
                     * Builds the route and navigates at once; nothing is returned and no result is
                     * awaited.
                     */
                    override fun invoke() {
                        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity")
                            .withInt("crate_type", 2).withString("from_tag", "tag").withString(
                                "come_from_danger_dialog_key",
                                DangerDialog.COME_FROM_DANGER_DIALOG
                            ).navigation()
                    }
                }
