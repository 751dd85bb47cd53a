/*
 * Holds payment method codes as digit strings rather than Ints, skipping 2, 7, 8 and 10, plus a
 * word key for pickup; the annotation has source retention only.
 */
package com.privora.base.type

/**
 * 支付方式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PayType {
    companion object {
        const val APP_PAY_TYPE_PICKUP = "app_pay_type_pickup"//自提

        const val PAY_CORPORATE_TRANSFER = "1"//对公转账
        const val PAY_SELL_FULL_BAL = "0"//即期全货款
        const val PAY_OFFLINE_TRANSFER = "3"//线下转账

        const val PAY_BANK_COMMUNICATIONS = "4"//交通银行
        const val PAY_BANK_JIANSHE_COMMUNICATIONS = "6"//建设银行交行卡
        const val PAY_BANK_JIANSHE_ABC = "9"//建设银行农行卡
        const val PAY_SELL_CREDIT = "5"//赊销货款
        const val PAY_BANK_PUFA = "11"//浦发银行转账

    }
}
