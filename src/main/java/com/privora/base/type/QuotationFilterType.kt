/*
 * Pairs a display label with a code for each oil category and each quotation status, giving each
 * status both Int and String forms. Alongside these fixed values sits one mutable flag,
 * IS_CANCEL_OR_RECORDS, which lives on the companion and so is shared across the whole process.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class QuotationFilterType {
    companion object {

        // 取消化 二合一的跳转标识
        var IS_CANCEL_OR_RECORDS = false
        @JvmName("setCancelOrRecords") fun setIS_CANCEL_OR_RECORDS(value: Boolean) { IS_CANCEL_OR_RECORDS = value }

        const val Quotation_WHOLE: String = "全部"


        /*--------------------询盘--------------------*/
        const val DELIVERY_TYPE = 1
        /**
         * Int codes repeat across groups, for example OFFER_TYPE 2 equals OFFER_TOO_INT 2, so a
         * bare number means nothing without knowing its group.
         */
        const val OFFER_TYPE = 2

        //汽油
        const val GASOLINE_OIL_STR: String = "汽油"
        /**
         * Category codes run "1" to "5" in the same order as SearchType's Int codes for the same
         * labels.
         */
        const val GASOLINE_OIL_TYPE = "1"
        const val GASOLINE_0_TYPE = "0"

        //柴油
        const val DIESEL_OIL_STR: String = "柴油"
        const val DIESEL_OIL_TYPE = "2"

        //润滑油
        const val LUBRICATING_OIL_STR: String = "润滑油"
        const val LUBRICATING_OIL_TYPE = "3"

        //燃料油
        const val FUEL_OIL_STR: String = "燃料油"
        const val FUEL_OIL_TYPE = "4"

        //沥青
        const val ASPHALT_STR: String = "沥青"
        const val ASPHALT_TYPE = "5"

        //待报价
        const val STAY_OFFER_TOO_STR: String = "待报价"
        /**
         * Keep each status's Int and String codes equal, as with OFFER_TOO_INT 2 and
         * OFFER_TOO_TYPE "2".
         */
        const val STAY_OFFER_TOO_INT = 1
        const val STAY_OFFER_TOO_TYPE = "1"
        const val STAY_OFFER_0_TYPE = "0"

        //已报价
        const val OFFER_TOO_STR: String = "已报价"
        const val OFFER_TOO_INT = 2
        const val OFFER_TOO_TYPE = "2"

        //已取消
        const val CANCEL_TOO_STR: String = "已取消"
        const val CANCEL_TOO_INT = 3
        const val CANCEL_TOO_TYPE = "3"

        //已失效
        const val INVALID_TOO_STR: String = "已失效"
        const val INVALID_TOO_INT = 4
        const val INVALID_TOO_TYPE = "4"

        //已支付
        const val PAID_TOO_STR: String = "已支付"
        const val PAID_TOO_INT = 5
        const val PAID_TOO_TYPE = "5"
        /*--------------------Quotation end--------------------*/

        //品种理枚举
        const val ALL_OIL_MODEL_TYPE = 3
    }

}
