/*
 * Declares compile-time string constants that its own doc comment calls event bus keys. A sender
 * and a receiver meet only when they use the same string, and the match is exact and
 * case-sensitive. The values mix snake_case, camelCase and capitalised words, so using these
 * constants instead of retyping literals keeps both sides in step. Each is a const val, so its
 * text is copied into every caller at compile time, and a changed value reaches only code that is
 * recompiled. SERVICE_CENTER_URL also appears in H5URLConstant with a different value, so the
 * qualified name decides which one is meant.
 */
package com.privora.base.constant

/**
 * eventbus key 参数
 */
object EventBusParam {
    const val REFRESH_BIDING_DETAIL: String = "refresh_biding_detail"
    const val ON_CLICK_COUPON: String = "on_click_coupon" //优惠券
    const val ON_ORDER_REFRESH_COUPON: String = "on_order_refresh_coupon"
    const val REFRESH_COUPON: String = "refresh_coupon"
    /**
     * The value is camelCase while its neighbours are snake_case; because matching is exact, a
     * listener using "get_nonpayment_order_count" would never see these posts.
     */
    const val GET_NONPAYMENT_ORDER_COUNT: String = "getNonPaymentOrderCount" //获取未付款订单数量
    const val RE_TRANSMIT_VOUCHER: String =
        "re_transmit_voucher" //重传凭证
    const val COLLAGE_BEAN_ITEM: String =
        "collage_bean_item" //拼团
    const val GET_RED_POINT_DATA: String =
        "getRedPointData" //获取红点数据

    const val REFRESH_DELIVERYINFO: String = "refresh_deliveryInfo" //刷新提货单
    const val REFRESH_OIL_INTENT: String = "refresh_oil_intent" //刷新油品意向

    const val SELECT_STATUS: String = "select_status" //选择状态

    const val REFRESH_MODE: String = "refresh_mode"//刷新模式

    /**
     * The bare value "refresh" names no page or feature, so every sender and listener that uses
     * this key shares the same key.
     */
    const val REFRESH: String = "refresh"//刷新页面

    const val SELECT_DAY_MODE: String = "select_day_mode"

    const val SELECT_COUPON: String = "select_coupon"//选择优惠券

    const val SELECT_COMPANY: String = "select_company"//选择公司

    const val SEARCH_COMPANY: String = "search_company"//搜索公司

    /**
     * This differs from CITY_INFO_DATA only by the trailing 2, yet the two are separate keys, and
     * a post under one is not matched by code using the other.
     */
    const val CITY_INFO_DATA2: String = "cityInfo2"
    const val CITY_INFO_DATA: String = "cityInfo"

    //我的 - 公司

    /**
     * 公司登录成功
     */
    const val LOGIN_CORP_KEY: String = "login_corp_key"
    const val LOGIN_OUT_KEY: String = "login_out_key"
    const val REFRESH_COMPANY: String = "refresh_company"
    const val CHANGE_COMPANY: String = "change_company"
    const val CLOSE_DIALOG: String = "close_dialog"
    const val CLICK_COMPANY: String = "click_company"
    const val SWITCH_COMPANY: String = "switch_company"
    const val ADD_COMPANY: String = "add_company"
    const val SLIDE_CORP_NO: String = "slide_corp_no"
    const val CHANGE_COMPANY_MENU: String = "change_company_menu"

    /**
     * From here several constants omit the type; each is still inferred as String from its literal
     * and remains a compile-time constant.
     */
    const val PICKER_KEY = "picker_key"
    const val LOGIN_RESULT = "login_result_key"
    const val IM_ORDER_ID_EVENT = "im_order_id_event"
    const val IM_IS_CONNECT: String = "im_is_connect"
    const val IM_ORDER_ADDRESS = "im_order_address"

    const val UP_LOAD_SUCCESS = "up_load_success"
    const val UP_LOAD_TRANSFER_SUCCESS = "up_load_transfer_success" //转账截图

    const val IM_RECEIVE_EVENT: String = "im_receive_event"

    // 最新一条订单数据
    const val LAST = "last"
    const val PAY_FINISH = "pay_finish"

    const val GET_INVOICE_RECORD = "get_invoice_record"

    //定位
    const val GDLocation = "gd_location_key"

    // 华为定位
    const val HUAWEI_LOCATION_EVENT: String = "huawei_location_event"

    // 修改地址 回显用
    const val ADDRESS_ITEM_BEAN: String = "Address_Item_Bean"
    /**
     * This is separate from ADDRESS_ITEM_BEAN above, whose value starts with capitals; case counts
     * in the match, so that value must keep its exact spelling wherever it is used.
     */
    const val ADDRESS_KEY: String = "address_key"

    const val TRANSPORT_NO_KEY: String = "transport_no_key"

    //服务中心URL
    const val SERVICE_CENTER_URL: String = "service_center_url"

    //拖动滑块成功
    const val SLIDER_VERIFICATION: String = "slider_verification"

    //请求权限
    const val REQUEST_PERMISSIONS: String = "requestPermissions"

    //定位授权结果
    const val LOCATION_AUTH_SUCCESS: String = "location_auth_success"

    //请求存储权限
    const val REQUEST_PERMISSIONS_STORAGE: String = "requestpermissions_storage"

    //刷新身份信息
    const val ROLE_RESULT: String = "roleResult"
    const val REFRESH_IDENTITY: String = "refresh_identity"
    const val HOME_OIL_POP_FILTER: String = "home_oil_pop_filter"
    const val OPEN_SLIP_MENU: String = "open_slip_menu"
    const val RETURN_REFRESH_DATA: String = "returnRefreshData"
    const val IS_SUPPORT: String = "is_support"

    //刷新采购数量
    const val REFRESH_PURCHASE_NUM: String = "refresh_purchase_num"
    const val FOLLOW_UP: String = "follow_up"
    const val MODIFY_MEMBER_INFO: String = "modify_member_info"
    const val REFRESH_OFFER_NUM: String = "refresh_offer_num"
    const val IS_CHECKED_BAL: String = "is_checked_bal"
    const val REFRESH_CORPORATE_ACCOUNT: String = "refresh_corporate_account"
    const val GET_CORPORATE_ACCOUNT: String = "get_corporate_account"
    const val TO_TRANSFER_FUNDS: String = "to_transfer_funds"
    const val FINISH_TIMER: String = "finish_timer"
    const val INFO_DETAIL_SHARE_SUCCESS: String = "info_detail_share_success"
    const val SHARE_PIC: String = "share_pic"
    const val REFRESH_PICK_OIL_INFO: String = "refreshPickOilInfo"

    const val REFRESH_LOCK_PRICE_RATIO: String = "refresh_lock_price_ratio"
    const val SHARE_H5: String = "share_h5"
    const val LOCK_IN_PRICE_BEAN: String = "lock_in_price_bean"
    const val IS_HOME_POPUP: String = "isHomePopup"
    const val ORDER_ID: String = "order_Id"
    const val POSITION: String = "position"
    const val PUSH_ID: String = "push_id"
    const val ADD_VO_PIC: String = "add_voicing_pic"
    const val REMOVE_VO_PIC: String = "remove_voicing_pic"

    const val REMOVE_BEAN_PIC: String = "remove_bean_pic"

    //    删除凭证
    const val REMOVE_VOUCHER_PIC: String = "remove_voucher_pic"

    //    刷新认证
    const val REFRESH_CERTIFICATION: String = "refresh_certification"

    const val REFRESH_PURCHASE_IDENTITY: String = "refresh_purchase_identity"

    const val FINAL_AMOUNT: String = "final_amount"

}
