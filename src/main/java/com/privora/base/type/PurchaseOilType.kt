/*
 * Groups purchase constants: Int codes for the chosen fueling mode, string keys that separate
 * pick-up slips from orders and down payments from final group payments, and display labels for
 * map apps, modes and share options.
 */
package com.privora.base.type

/**
 *  补货购物常量
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PurchaseOilType {
    companion object {
        //加油类型 //点击加油时，已点击的加油方式，传给下一个页面 来控制 展示什么状态
        const val TYPE_SELF = 1
        const val TYPE_DELIVERY = 2
        /**
         * Zero marks that neither mode was chosen, so 1 and 2 each mean a real selection.
         */
        const val TYPE_NO = 0//配送和自提都没点击过的时候

        //修改油品类型  用来区分 提货单，订单
        const val TYPE_PICK_OIL = "pick_oil"
        const val TYPE_ORDER = "order"

        //拼团订单 尾款，首付款
        const val TYPE_GROUPORDER_FINALPAY = "groupOrder_finalPay"
        const val TYPE_GROUPORDER_DOWNPAY = "groupOrder_downPay"


        const val MAP_BAIDU = "百度地图"
        const val MAP_GAODE = "高德地图"
        const val MAP_TENCENT = "腾讯地图"

        //模式选择 付款单选择
        const val MODE_SELF = "自提"
        const val MODE_DELIVERY = "配送"

        //分享方式选择

        const val SHARE_WEXIN = "微信"
        const val SHARE_WX_CICLE = "朋友圈"
        const val SHARE_PIC = "图片分享"
        const val SHARE_SAVE = "保存"
        const val SHARE_COPY_LINE = "复制链接"
    }
}
