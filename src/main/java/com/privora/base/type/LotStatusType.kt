/*
 * Holds the lot trading status strings, together with the bidding-position codes and the
 * payment-status codes.
 */
package com.privora.base.type

// 交易状态
@Retention(AnnotationRetention.SOURCE)
annotation class LotStatusType {
    companion object {

        const val ALL = ""                               // 全部
        /**
         * "waitStart" is camelCase while the other values are lowercase; string matching is
         * case-sensitive.
         */
        const val WAITSTART = "waitStart"                // 未开始
        const val ONGOING = "ongoing"                    // 进行中
        const val FINISHED = "finished"                  // 已结束


        /**
         * These bidding-position codes form a separate set from the lot statuses above.
         */
        const val LOT_BIDING_AHEAD = "ahead"             // 竞标领先
        const val LOT_BIDING_OUT = "out"                 // 竞标中落选
        const val LOT_BIDING_DONE = "done"               // 竞标已结束

        /**
         * These are six distinct payment-status strings, and none of them repeats a lot-status
         * value.
         */
        const val PAY_STATUS_WAIT_FOR_PAY = "wait_for_pay"
        const val PAY_STATUS_TIMEOUT_UNPAY = "timeout_unpay"
        const val PAY_STATUS_PAYED = "payed"
        const val PAY_STATUS_PAYING = "paying"
        const val PAY_STATUS_WAIT_REPAY = "wait_repay"
        const val PAY_STATUS_PART_PAY = "part_pay"
    }
}
