/*
 * Holds the labels and codes for filtering, sorting and bidding on oil listings: display texts for
 * oil categories, brands, sort options and states, next to numeric or string codes for the same
 * choices. The annotation has source retention, so it is dropped after compilation, and each const
 * val is inlined where it is used.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class OilType {
    companion object {
        /*加油类型*/
        const val WHOLE_OIL = "全部油品"
        const val WHOLE_OIL_TYPE = "全部规格"
        const val OIL_BRAND = "油品品牌"
        const val INTELLECT_SORT = "智能排序"
        const val ALL_STATES = "全部状态"

        /**
         * 油品type
         */
        const val GASOLINE_OIL_TYPE = 1//汽油
        const val DIESEL_OIL_TYPE = 2//柴油
        const val LUBRICATING_OIL_TYPE = 3//润滑油
        const val FUEL_OIL_TYPE = 4//燃料油
        const val ASPHALT_TYPE = 5//沥青
        const val ETHANOL_YPE = 6//乙醇

        /**
         * 需求油品
         */
        const val GASOLINE_OIL_STR = "汽油"//汽油
        const val DIESEL_OIL_STR = "柴油"//柴油
        const val LUBRICATING_OIL_STR = "润滑油"//润滑油
        const val FUEL_OIL_STR = "燃料油"//燃料油
        const val ASPHALT_STR = "沥青"//沥青
        const val ETHANOL_OIL_STR = "乙醇汽油"//乙醇汽油


        /**
         * 油品品牌
         */
        const val BRAND_ALL = "全部品牌"
        const val BRAND_ZSY = "中石油"
        const val BRAND_ZSH = "中石化"
        const val BRAND_ZHY = "中海油"
        const val BRAND_ZHJT = "中化集团"
        const val BRAND_OTHER = "其他"


        /**
         * 油品品牌 type
         */
        const val BRAND_ZSY_NUM = 1
        const val BRAND_ZSH_NUM = 2
        const val BRAND_ZHY_NUM = 3
        const val BRAND_ZHJT_NUM = 4
        const val BRAND_OTHER_NUM = 99

        /*智能排序*/
        const val DISTANCE_FIRST = "距离优先"
        const val PRICE_FIRST = "价格优先"

        /*竞购状态*/
        const val WHOLE = "全部"
        const val BEGIN = "即将开始"
        const val IN_PROGRESS = "进行中"
        const val ENDED = "已结束"

        const val BEGIN_ID = "waitStart"
        const val IN_PROGRESS_ID = "ongoing"
        const val ENDED_ID = "finished"

        const val DISTANCE_FIRST_ID = 2
        const val PRICE_FIRST_ID = 3
        const val INTELLECT_FIRST = "智能排序"
        const val INTELLECT_FIRST_ID = 1
    }
}
