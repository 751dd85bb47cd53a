/*
 * Int codes 1 to 3 name a filter item and string codes name an option in it; "2" and "3" serve
 * both sorting and ton ranges, so an option means something only with its item.
 */
package com.privora.base.type

/**
 *  筛选item标识
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PromotionScreenType {
    companion object {
        const val OIL_SORT_TYPE = 2//排序
        const val OIL_TYPE = 1//油品类型
        const val BATCH_RANGE_TYPE = 3//批次范围
        const val SORT_PRICE_LOW_TO_HIGH_TYPE = "2"//价格由低到高
        const val BATCH_RANGE_LOW_TO_HIGH_TYPE = "3"//批次由低到高
        const val TON_5_RANGE_TYPE = "1"//5吨起批
        const val TON_5_10_RANGE_TYPE = "2"//5-10
        const val TON_10_15_RANGE_TYPE = "3"//10-15
        const val TON_15_20_RANGE_TYPE = "4"//15-20
    }
}
