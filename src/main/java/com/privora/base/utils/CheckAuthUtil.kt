/*
 * Fetches the enterprise list on the main coroutine scope and sends the user either to company
 * selection, when more than one enterprise comes back, or to enterprise certification otherwise.
 * The multiple-enterprise flag in AppLocalData is set only on the company-selection path.
 */
package com.privora.base.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.repository.PublicRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.privora.base.constant.Constant

object CheckAuthUtil {
    /**
     * MainScope runs on the main dispatcher, so the ARouter navigation calls below happen on the
     * UI thread.
     */
    private val mMainScope = MainScope()

    /**
     * 查询企业列表：多个企业时进入选择企业页面，否则进入企业认证页面
     */
    fun checkAuthenticationForOder() {

        mMainScope.launch {

            val enterpriseData = PublicRepository.getCorpList(true)
            // Any other error code, or a null list, ends the coroutine without navigating
            // anywhere.
            if (enterpriseData.errorCode == "00000") {
                val corpList = enterpriseData.data

                if (corpList != null) {
                    if (corpList.size > 1)  {
                        AppLocalData.getInstance().hasMultipleEnterprises = true
                        ARouter.getInstance().build("/mine/LoginCheckCompanyActivity")
                            .withInt("select_identity_from_type_key", Constant.SelectIdentityFromType.ORDER_TYPE)
                            .navigation()
                    } else {
                        // Reached for one or zero enterprises, so an empty list still opens
                        // certification.
                        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity")
                            .withInt("crate_type", 1)
                            .withString("from_tag", "tag")
                            .navigation()
                    }
                }

            }

        }
    }
}
