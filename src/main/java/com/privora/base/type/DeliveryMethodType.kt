/*
 * Holds the delivery-method labels and their codes as string and int constants.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class DeliveryMethodType {
    companion object {

        const val WHOLE = "全部"
        const val DELIVERY_STR = "配送"
        const val SELF_STR = "自提"

        /**
         * The same codes exist as strings ("1", "2") and ints (1, 2), so the string form must be
         * compared with the string form.
         */
        const val DELIVERY_1_TYPE = "1"
        const val DELIVERY_2_TYPE = "2"
        const val DELIVERY_1_INT = 1
        const val DELIVERY_2_INT = 2
        const val DELIVERY_0_TYPE = "0"
    }
}
