/*
 * Gives each area named in the comments an Int code from 1 to 6 for red-point markers.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class RedPointType {
    companion object {
        //询盘
        const val INQUIRY_POINT_TYPE = 1

        //采购
        const val PURCHASE_POINT_TYPE = 2

        //提货
        const val COUPON_POINT_TYPE = 3

        //竞标
        const val OIL_EXTRACTION_POINT_TYPE = 4

        //我的
        const val MINE_POINT_TYPE = 5

        //数字平台
        const val NUMBER_POINT_TYPE = 6
    }
}
