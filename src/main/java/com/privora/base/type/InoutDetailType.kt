/*
 * Defines the product codes and the in/out record filters, each as a string code, an int code and
 * a display label.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class InoutDetailType {
    companion object {

        /**
         * Each product comes as a triple of string code, int code and label, for example asphalt
         * is "5", 5 and "沥青", so one product can be matched in any of these forms.
         */
        const val ASPHALT_STR_FIVE_STRING = "5"
        const val ASPHALT_STR_FIVE = 5
        const val ASPHALT_STR = "沥青"
        const val DIESEL_OIL_STR_TWO_STRING = "2"
        const val DIESEL_OIL_STR_TWO = 2
        const val DIESEL_OIL_STR = "柴油"
        /**
         * Pairs with ETHANOL_OIL_STR_SIX: both carry code 6.
         */
        const val ETHANOL_OIL_STR_THREE_STRING = "6"
        const val ETHANOL_OIL_STR_SIX = 6
        const val ETHANOL_OIL_STR = "乙醇汽油"
        const val FUEL_OIL_STR_FOUR_STRING = "4"
        const val FUEL_OIL_STR_FOUR = 4
        const val FUEL_OIL_STR = "燃料油"
        const val GASOLINE_OIL_STR_ONE_STRING = "1"
        const val GASOLINE_OIL_STR_ONE = 1
        const val GASOLINE_OIL_STR = "汽油"
        const val LUBRICATING_OIL_STR_THREE_STRING = "3"
        const val LUBRICATING_OIL_STR_THREE = 3
        const val LUBRICATING_OIL_STR = "润滑油"

        /**
         * INOUT_ONE_1 and INOUT_TYPE_1 both equal 1 but belong to different sets; INOUT_TYPE_0 and
         * INOUT_TYPE_1 form their own two-value set.
         */
        const val INOUT_ONE_1 = 1
        const val INOUT_TWO_2 = 2
        const val INOUT_THREE_3 = 3
        const val INOUT_TYPE_0 = 0
        const val INOUT_TYPE_1 = 1
        /**
         * These string codes line up with the labels below: "0" whole, "1" purchase, "2" self
         * pickup, "3" delivery.
         */
        const val INOUT_PURCHASE_ONE = "1"
        const val INOUT_SELF_TWO = "2"
        const val INOUT_Delivery_THREE = "3"
        const val INOUT_WHOLE_ZERO = "0"
        const val INOUT_WHOLE = "全部"
        const val INOUT_PURCHASE = "采购"
        const val INOUT_SELF = "提油"
        const val INOUT_Delivery = "配送"


    }
}
