/*
 * Gathers the string codes for push destinations on the companion of an annotation class that is
 * kept only in source, so it adds no runtime metadata. The codes follow no single style: PUSH_URL
 * is the lower-case "url", and several values differ from their constant names, such as
 * PUSH_MY_STOCK holding "MY_INVENTORY".
 */
package com.privora.base.type

/**
 * @description 推送
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PushType {
    /**
     * These are const vals, so their values are inlined where they are used, and callers compiled
     * against an old value keep it until they are recompiled.
     */
    companion object {
        //出价页面
        const val PURCHASE_PAGE = "PURCHASE_PAGE"

        //报价询单页面
        const val INQUIRY_PAGE = "INQUIRY_PAGE"

        //智采询单
        const val INTELLIGENCE_PURCHASE = "INTELLIGENCE_PURCHASE"

        //帮助与反馈推送
        const val CUSTOMER_SERVICE = "CUSTOMER_SERVICE"

        //竞标生效/失效跳转我的竞标列表
        const val BIDDING_ACTIVITY_LIST = "BIDDING_ACTIVITY_LIST"

        //特价生效/失效跳转特价列表
        const val SPECIAL_PRICE_LIST = "SPECIAL_PRICE_LIST"

        //竞标生效/失效/提货跳转竞标详情
        const val BIDDING_DETAIL = "BIDDING_DETAIL"


        //资讯
        const val INFO_DETAIL = "INFO_DETAIL"

        // push 通用跳转连接
        const val PUSH_URL = "url"

        // 群消息跳转:
        const val GROUP_LIST = "GROUP_LIST"

        // 当前库存:
        const val PUSH_MY_STOCK = "MY_INVENTORY"

        // 询单信息:
        const val PUSH_INQUIRY_INFO = "INQUIRY_INFO"

        // 提货单:
        const val PUSH_MY_PICKUP_ORDER = "PICKUP_INFO"

        // 采购单:
        const val PUSH_MY_PURCHASE_INFO = "PURCHASE_INFO"

        //发票通知
        const val INVOICE_NOTIFY = "INVOICE_NOTIFY"

        //企业认证成功
        const val PUSH_CERTIFICATION_RESULT_SUCCESS = "ENTERPRISE_AUTHENTICATION_SUCCESS"

        //企业认证失败
        const val PUSH_CERTIFICATION_RESULT_FAIL = "ENTERPRISE_AUTHENTICATION_FAIL"

        //我的企业
        const val MY_ENTERPRISE = "MY_ENTERPRISE"

        // 链接
        const val LINK_URL = "LINK_URL"

        //价格服务与工具
        const val MALL_PAGE = "MALL_PAGE"
    }

}
