/*
 * Holds the string keys and route identifiers that a generic button link carries, so a link value
 * can be matched against them.
 */
package com.privora.base.type

// 通用按钮超链接地址
@Retention(AnnotationRetention.SOURCE)
annotation class LinkType {
    companion object {

        /**
         * These two values are camelCase and plain words, unlike the snake_case route identifiers
         * below, and they must not be confused with them.
         */
        const val TARGET_URL = "targetUrl"
        const val URL = "url"


        /**
         * Every route identifier is compared as an exact string, so a link value that differs in
         * case or spelling matches none of them.
         */
        const val MINE = "mine"                                 //我要
        const val INQUIRY = "inquiry"                           //询盘管理
        const val CORP_CERTIFICATION = "corp_certification"     //企业认证
        const val MINI_PROGRAM = "mini_program"                 //创建小程序
        const val WHOLE_PRICE = "whole_price"                   //成交价
        const val BIDDING_ACTIVITY = "bidding_activity"         //竞价活动
        const val GROUP_ACTIVITY = "group_activity"             //拼团活动
        const val SPECIAL_AREA = "special_area"                 //专区
        const val RESOURCE_DETAIL = "resource_detail"           // 资源详情
        const val MALL = "mall"                                 //商城

        /**
         * Like the group above, each constant here is an exact string route identifier.
         */
        const val ARTICLE = "article"                           // 资讯
        const val MY_INQUIRY_ORDER = "my_inquiry_order"         //我的询盘单
        const val MY_STOCK = "my_stock"
        const val MY_PURCHASE_ORDER = "my_purchase_order"       //我的采购单
        const val MY_PICKUP_ORDER = "my_pickup_order"           //我的自提单
        /**
         * The value is "my_discount", not a word taken from the constant's name, so links must
         * carry that exact string.
         */
        const val MY_COUPON = "my_discount"                     // 优惠券
        const val MY_CUSTOMER_SERVICE = "my_customer_service"   // 客服管理
        const val SAME_DAY_AREA = "same_day_area"               // 当天

        /**
         * NEWS and TODAY_INFO are separate values from ARTICLE and lead to separate matches.
         */
        const val NEWS = "news"
        const val TODAY_INFO = "today_info"         //今日资讯
        const val ME_OFF_ACCOUNT = "me_off_account" //关注公众号

        /**
         * Like the others, this is an exact string identifier.
         */
        const val OIL_PRICE = "oil_price"           //实时油价界面
    }
}
