/*
 * Integer route types for the personal page's entries and icons; each icon passes one of these as
 * its type parameter.
 */
package com.privora.base.type

@Retention(AnnotationRetention.SOURCE)
annotation class MeNavigationRouteType {
    companion object {

        /**
         * Codes 1 to 4 and the icon codes 5 to 9 form one unbroken range from 1 to 9 with no
         * overlap, so a single int picks exactly one destination.
         */
        const val ME_COMPANY_TYPE = 1
        const val ME_GOODS_TYPE = 2
        const val ME_MEMBER_MANAGER_TYPE = 3
        const val ME_SERVICE_CENTER_TYPE = 4


        // 我的页面icon分类，每个icon携带的参数分别为type值
        const val ME_OFF_ACCOUNT_TYPE = 5                   /* 公众号 */
        const val ME_INVOICE_TYPE = 6                       /* 开票 */
        const val ME_PICKUOIL_TYPE = 7                      /* 提油 */
        const val ME_RAISE_MANAGER_TYPE = 8                 /* 拓客 */
        const val ME_ICON_AUCTION_ITEM = 9                  /* 专区 */
    }
}
