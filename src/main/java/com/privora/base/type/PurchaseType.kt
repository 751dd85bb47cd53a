/*
 * Gathers purchase and group-buy constants: page keys, Int selection codes and many order, payment
 * and review status strings, some paired with display text. Codes are compared by value, so
 * constants that share a value cannot be told apart.
 */
package com.privora.base.type

/**
 *  补货购物常量
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PurchaseType {
    companion object {
        const val MY_COLLAGE = "collage"//我的拼团页面跳转 也使用了  统一展示拼单类型 与下述2种保持统一

        /**
         * Minus one is below every other Int code here, the lowest being 0, so it cannot collide
         * with a real choice.
         */
        const val DEFAULT_UNCHECKED_MODEL = -1//没选中任何一个的时候的状态

        const val PURCHASE_ORDER_CONFIRM = "purchase_order_confirm"//购物车结算
        const val PURCHASE_ONE_1 = 1
        const val PURCHASE_TWO_2 = 2

        const val PURCHASE_BACKORDER_TWO = "2"//补货待发货
        const val PURCHASE_BACKORDER_THREE = "3"//补货待收货

        const val PAY_SUCCESS = "pay_success"
        const val CREATE_SUCCESS = "create_success"

        //npc状态筛选
        const val PURCHASE_GASOLINE_0 = 0//npc状态筛选 汽油
        const val PURCHASE_DIESEL_1 = 1//npc状态筛选 柴油
        const val PURCHASE_LUBRICATING_2 = 2//npc状态筛选 润滑油
        const val PURCHASE_FUEL_3 = 3//npc状态筛选 燃料油
        const val PURCHASE_CLARIFY_4 = 4//npc状态筛选 沥青
        const val PURCHASE_FIVE_5 = 5//npc状态筛选 乙醇
        const val PURCHASE_SIX_6 = 6//npc状态筛选 乙醇汽油

        /**
         * PURCHASE_THREE_3 shares the value 3 with PURCHASE_FUEL_3, as PURCHASE_TWO_2 shares 2
         * with PURCHASE_LUBRICATING_2, so a when over these Ints cannot separate the two groups.
         */
        const val PURCHASE_THREE_3 = 3
        const val PURCHASE_FOUR_4 = 4

        const val ALL = ""
        const val ALL_TEXT = "全部"
        const val WAIT_PAY = "wait_pay"//未付款
        const val WAIT_PICKUP = "wait_pickup"//待提货
        const val TIMEOUT_UNPAY = "timeout_unpay"//超期未付款
        const val PART_PAY = "part_pay"//部分付款
        const val WAIT_REPAY = "wait_repay"//待付款
        const val RECEIVE = "receive"//待收货
        const val CONFIRM_SUCCESS = "confirm_success"//确认成功

        //订单状态及其展示文字
        const val WAIT_FOR_CONFIRM = "wait_for_comfirm"
        const val WAIT_FOR_CONFIRM_TEXT = "待商家确认"
        const val WAIT_FOR_EFFECTIVE = "wait_for_effective"
        const val WAIT_FOR_EFFECTIVE_TEXT = "待付款"
        const val PROCESSING = "processing"
        const val PROCESSING_TEXT = "付款中"
        const val BUY_ED = "buyed"
        const val BUY_ED_TEXT = "已购买"
        const val FINISHED = "finished"
        const val FINISHED_TEXT = "已完成"
        const val CANCELED = "canceled"
        const val CANCELED_TEXT = "已取消"
        const val REJECTED = "rejected"
        const val REJECTED_TEXT = "已拒绝"

        const val PAYING = "paying"
        const val PAYED = "payed"
        const val WAIT_DELIVERY = "wait_delivery"
        const val DELIVERING = "delivering"
        const val OUTBOUND = "outbound"
        const val INVOICE = "invoice"

        const val COLLAGE_BUYING="buying"//拼团 进行中
        const val COLLAGE_ENDED="ended"//拼团 已结束
        const val COLLAGE_GROUP_FAILED="group_failed"//拼团 拼团失败
        const val COLLAGE_SUCCESS="success"//拼团 拼团成功


        /**
         * Payment states are upper case while order states such as PAYING above are lower case,
         * and string equality is case sensitive, so "PAYING" does not match "paying".
         */
        const val COLLAGE_PAY_PAYING = "PAYING"//支付状态付款中
        const val COLLAGE_PAY_PAYED = "PAYED"//支付状态已付款
        const val COLLAGE_PAY_REFUNDING = "REFUNDING"//支付状态退款中
        const val COLLAGE_PAY_REFUNDED = "REFUNDED"//支付状态已退款
        const val COLLAGE_PAY_UNPAY = "UNPAY"//支付状态未付款


        const val REFUND_PASS = "REFUND_PASS"
        const val REFUND_REJECT="REFUND_REJECT"

        //订单详情
        const val PASS  = "PASS"//审核状态类型

        const val WAIT_FOR_PAY = "wait_for_pay"//待付款
        const val WAIT_FOR_FINANCE_COMFIRM = "WAIT_FOR_FINANCE_COMFIRM"//待保供确认
        const val WAIT_FOR_MERCHANDISER_COMFIRM = "WAIT_FOR_MERCHANDISER_COMFIRM"//待商家保供确认
        const val REJECT = "REJECT"//审核已拒绝
        /**
         * PART_PAY_STATUS holds the same part_pay value as PART_PAY, so either one matches the
         * same status.
         */
        const val PART_PAY_STATUS="part_pay"//订单状态 为 部分支付

    }
}
