/*
 * Holds the string route paths that ARouter build() calls take to open screens, kept as
 * compile-time constants so every caller names a destination through one shared value. Each path
 * has the form /group/Name, and with ARouter's default grouping the first segment picks the group
 * that is loaded on first navigation. The target activity must be registered with exactly the same
 * string. AuthenticationDialog, for example, builds its certification navigation from
 * ENTERPRISECERTIFICATION_ACTIVITY_ROUTER.
 */
package com.privora.base.constant

/**
 * The constants sit in a companion object, so callers read them as RouterPath.NAME without an
 * instance. Being const val, their values are inlined into callers at compile time, so a changed
 * path only takes effect once those callers are rebuilt.
 */
class RouterPath {
    companion object {

        /**
         * Route of the main screen. As with every entry here, a typo or a change of case in the
         * string leaves navigation with no matching registered target.
         */
        const val MAIN_ACTIVITY_ROUTER = "/main/mainActivity"

        const val TEST_EVN_ACTIVITY_ROUTER = "/test/EvnActivity"
        const val LOGINACTIVITY_ROUTER = "/user/LoginActivity"
        const val MINE_ACTIVITY_ROUTER = "/mine/MineActivity"
        const val ALLPAYACTIVITY_ROUTER = "/order/AllPayActivity"
        const val PAYSUCCESSACTIVITY_ROUTER = "/order/PaySuccessActivity"
        const val MYQUOTATIONORDER_ACTIVITY_ROUTER = "/mine/MyQuotationOrderListAct"
        const val SELECTDELIVERY_ACTIVITY_ROUTER = "/address/SelectDeliveryAddressActivity"
        const val ORDERPAYACT_ACTIVITY_ROUTER = "/order/OrderPayAct"
        const val RECEIVINGADDRESS_ACTIVITY_ROUTER = "/address/ReceivingInfoActivity"
        const val INTELLIGENCE_ACTIVITY_ROUTER = "/home/IntelligencePurchaseActivity"
        const val CITYSELECTACT_ACTIVITY_ROUTER = "/address/CitySelectAct"

        const val MYPURCHASEORDER_ACTIVITY_ROUTER = "/mine/MyPurchaseOrderListAct"
        const val MYPICKUPOILORDERLISTACT_ACTIVITY_ROUTER = "/mine/MyPickupOilOrderListAct"
        const val CARD_BAG_ACTIVITY_ROUTER = "/mine/CardBagActivity"
        const val PICKUPOILACTIVITY_ROUTER = "/order/PickUpOilAct"
        const val LOGISTICS_MAP_ACTIVITY_ROUTER = "/order/LogisticsCapacityMapActivity"
        const val OILMALLLIST_ACTIVITY_ROUTER = "/home/OilMallListActivity"
        const val ADD_OR_EDIT_PICKER_ACTIVITY_ROUTER = "/mine/AddOrEditPickerActivity"
        const val PURCHASEOILORDER_ACTIVITY_ROUTER = "/order/PurchaseOilOrderActivity"
        const val FREEDETAILACTIVITY = "/order/FreeDetailActivity"
        const val PICKUP_MANAGER_ACTIVITY_ROUTER = "/mine/PickupOilManagerAct"
        const val PICKUP_OIL_ORDER_DETAIL_ACT = "/mine/PickupOilOrderDetailAct"
        const val LOGISTICS_DETAIL_ACT_ROUTER = "/mine/LogisticsDetailAct"
        const val PURCHASE_ORDER_DETAIL_ACT = "/mine/PurchaseOrderDetailAct"
        const val CONSULTDETAILACT_ACTIVITY_ROUTER = "/mine/ConsultDetailAct"

        const val SAMEDAY_ACTIVITY_ROUTER = "/home/SameDayAreaActivity"
        const val OIL_INFO_ACTIVITY_ROUTER = "/home/OilInfoActivity"  //资讯列表
        const val MY_COMPANY_ACTIVITY_ROUTER = "/mine/MyCompanyActivity"
        const val EDITINFOACTIVITY_ACTIVITY_ROUTER = "/user/EditInfoActivity"  // 修改用户
        const val EDITPICACTIVITY_ACTIVITY_ROUTER = "/user/EditPicActivity"   //修改头像
        const val LOGIN_PWD_ACTIVITY_ROUTER = "/user/LoginByPwdActivity"
        /**
         * Callers get the /order/PurchasePayRoutingActivity route under this name. The string, not
         * the constant name, decides which screen opens.
         */
        const val ENTERPRISE_ACCOUNT_ACTIVITY_ROUTER = "/order/PurchasePayRoutingActivity"
        const val SPECIALPRICELIST_ACTIVITY_ROUTER = "/home/SpecialPriceListActivity"
        const val LIMITED_PUZZLE_ACTIVITY_ROUTER = "/order/LimitedPuzzleActivity"
        const val AIMESSAGES_ACTIVITY_ROUTER = "/aivoice/AIMessageActivity"
        const val MYAUCTION_ACTIVITY_ROUTER = "/auction/MyAuctionActivity"
        const val CANCELACCOUNTACT_ACTIVITY_ROUTER = "/user/CancelAccountAct"

        /**
         * Like FREEDETAILACTIVITY, this name has no _ROUTER suffix, but it is used the same way as
         * the other routes.
         */
        const val SHOW_PICTURE_ACTIVITY = "/home/ShowPictureAct"
        const val COUPON_ACTIVITY_ROUTER = "/mine/CouponActivity"

        const val MYSTOCKACTIVITY_ROUTER = "/mine/MyStockActivity"
        const val CHANGEPASSWORDACT_ACTIVITY_ROUTER = "/user/ChangePasswordAct"
        const val STOREACTIVITY_ROUTER = "/user/StoreActivity"
        const val PURCHASE_ACTIVITY_ROUTER = "/home/PurchaseOilAct"


        const val UPLOAD_VOUCHER_ACTIVITY_ROUTER = "/order/UploadVoucherActivity"

        /**
         * AuthenticationDialog uses this route twice. Its comfirm button navigates here with no
         * extras. Its tv_btn for type 2 adds crate_type 2 and the come_from_danger_dialog_key
         * extra.
         */
        const val ENTERPRISECERTIFICATION_ACTIVITY_ROUTER = "/mine/EnterpriseCertificationActivity"
        /**
         * The value is split across two lines only for length and is a single string, like the
         * others.
         */
        const val ENTERPRISE_CERTIFICATION_RESULT_ACTIVITY_ROUTER =
            "/mine/EnterpriseCertificationResultActivity"
        const val LOGIN_CHECK_COMPANY_ACTIVITY_ROUTER = "/mine/LoginCheckCompanyActivity"
        const val MINE_ADDOREDITACCOUNTACTIVITY_ROUTER = "/mine/AddOrEditAccountActivity"
        const val ENQUIRYDETAIL_ACTIVITY_ROUTER = "/mine/EnquiryDetailActivity"
        const val INVOICE_DETAIL_ACTIVITY_ROUTER = "/mine/InvoiceDetailActivity"

        /**
         * All auction screens share the /auction group, so ARouter loads them together.
         */
        const val OILAUCTIONDETAILACTIVITY_ROUTER = "/auction/OilAuctionDetailActivity"
        const val AUCTIONOILORDERACTIVITY_ROUTER = "/auction/AuctionOilOrderActivity"
        const val AUCTIONRECORDACTIVITY_ROUTER = "/auction/AuctionRecordActivity"
        const val AUCTIONZONE_ACTIVITY_ROUTER = "/auction/AuctionZoneActivity"
    }
}
