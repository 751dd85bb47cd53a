/*
 * Lists the search categories, each a label with an Int code from 1 to 5, plus the string
 * "history_search" held in SEARCH_HISTORY.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class SearchType {
    companion object {
        /*--------------------搜索--------------------*/
        //汽油
        const val GASOLINE_OIL_STR: String = "汽油"
        /**
         * These labels match QuotationFilterType's oil labels, but here the codes are Int rather
         * than String, so values from the two files cannot be compared directly.
         */
        const val GASOLINE_OIL_INT = 1

        //柴油
        const val DIESEL_OIL_STR: String = "柴油"
        const val DIESEL_OIL_INT = 2

        //润滑油
        const val LUBRICATING_OIL_STR: String = "润滑油"
        const val LUBRICATING_OIL_INT = 3

        //燃料油
        const val FUEL_OIL_STR: String = "燃料油"
        const val FUEL_OIL_INT = 4

        //沥青
        const val ASPHALT_STR: String = "沥青"
        const val ASPHALT_INT = 5

        //历史记录
        const val SEARCH_HISTORY = "history_search"
        /*--------------------搜索end--------------------*/
    }
}
