/*
 * Holds two separate sets of integer codes for coupons: usage status and discount type.
 */
package com.privora.base.type

// 优惠券状态
@Retention(AnnotationRetention.SOURCE)
annotation class CouponType {
    companion object {
        const val WAIT_USE_STATUS = 0              // 待使用
        const val USED_STATUS = 1                  // 已使用
        const val PAST_STATUS = 2                  // 已过期


        /**
         * These share the values 0 and 1 with the status codes above, so a bare int only has
         * meaning together with the field it came from.
         */
        const val DISCOUNT_TYPE_UNIT = 0                    // （满足其中一项）按优惠单位
        const val DISCOUNT_TYPE_MONEY = 1                   // （满足其中一项）按优惠金额

    }
}
