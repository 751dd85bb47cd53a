/*
 * Looks up the user's inquiry code, builds the customer-service address from the account's mobile
 * number, the code, AppLocalData's url and the user number, and posts it on the service_center_url
 * event. Every path posts exactly one address; only a successful, non-empty code changes it. It
 * suspends on the repository call, so it must run inside a coroutine.
 */
package com.privora.base.ui

import com.privora.base.AppLocalData
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.UserUtil
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 查询询价单号，拼接客服地址并通过事件总线发送
 */
internal suspend fun reqInquiryJumpService() {
    val popupInquiryRes = PublicRepository.getPopupInquiryCode(AppLocalData.getInstance().userNo)

    // Only this errorCode literal counts as success; any other value posts the address with an
    // empty inquiryOrderCode.
    if (popupInquiryRes.errorCode == "00000") {
        popupInquiryRes.data?.takeIf { it.isNotEmpty() }?.let { code ->
            //拼接url
            //phone=手机号&inquiryOrderCode=询价单号&inquiryOrderEnv=环境域名
            val serviceCenterUrl = "https://call.service.example/im/text/1gk8k1.html?" +
                    "phone=${UserUtil.get().userAccount?.mobile}" +
                    "&inquiryOrderCode=$code" +
                    "&inquiryOrderEnv=${AppLocalData.getInstance().url}" +
                    "&supplyUserNo=${AppLocalData.getInstance().userNo}"
            LiveEventBus.get<String>("service_center_url").post(serviceCenterUrl)
        } ?: run {
            val serviceCenterUrl = "https://call.service.example/im/text/1gk8k1.html?" +
                    "phone=${UserUtil.get().userAccount?.mobile}" +
                    "&inquiryOrderCode=" +
                    "&inquiryOrderEnv=${AppLocalData.getInstance().url}" +
                    "&supplyUserNo=${AppLocalData.getInstance().userNo}"
            LiveEventBus.get<String>("service_center_url").post(serviceCenterUrl)
        }
    } else {
        val serviceCenterUrl = "https://call.service.example/im/text/1gk8k1.html?" +
                "phone=${UserUtil.get().userAccount?.mobile}" +
                "&inquiryOrderCode=" +
                "&inquiryOrderEnv=${AppLocalData.getInstance().url}" +
                "&supplyUserNo=${AppLocalData.getInstance().userNo}"
        LiveEventBus.get<String>("service_center_url").post(serviceCenterUrl)
    }
}
