/*
 * Declares string keys that, going by the object's name, label values passed between screens. A
 * value is found only under the exact, case-sensitive string it was stored with. Constant names
 * often differ from their values: for example, PIC_URLS is "datas" and INDUSTRY_NEWS is "news". It
 * is therefore the value, not the name, that must match on both sides. When the writer and the
 * reader use the same constant, a changed value moves both together.
 */
package com.privora.base.constant

object IntentParam {

    // 加载的URL
    const val WEB_URL: String = "url"
    const val WEB_TITLE: String = "title"
    const val WEB_TYPE: String = "type"//打开方式
    const val INFO_FLAG: String = "info_flag"//资讯类型
    const val TODAY_INFO: String = "today_info"//今日信息
    const val FROM_TAG: String = "from_tag"//来源标记

    const val ADDRESS_ITEM: String = "addressItem"//地址信息

    // 省
    const val PROVINCE: String = "province"

    // 市
    const val CITY_NAME: String = "cityName"

    // 区
    const val ARE_NAME: String = "areName"

    // 省code
    const val PROVIN_CECODE: String = "provinceCode"

    // 市code
    const val CITY_CODE = "cityCode"

    /**
     * Three different keys carry oil-related types: this one, OIL_TYPE and OIL_MODEL. A value
     * stored under one of them cannot be read under another.
     */
    const val WHICH_OIL_TYPE_KEY: String = "which_oil_type_key"  //买卖类型

    const val ISSHOWDISTANCE: String = "isShowDistance"

    const val ADVM: String = "advm"
    const val DISTRICT: String = "district"

    const val PUR_RECORD: String = "pur_record_data"

    /**
     * Latitude and longitude travel under separate keys, so a reader needs both to rebuild one
     * position.
     */
    const val LATITUDE: String = "latitude"

    const val LONGITUDE: String = "longitude"

    const val OIL_BRAND: String = "oilBrand"

    const val RISE_INFO: String = "riseInfo"

    const val PHONE: String = "phone"
    const val REMARK_RESULT: String = "remark_result"  //备注结果

    const val PROMOTION_SHOP_MSGTYPE: String = "promotion_shop_msgType"


    //我的
    const val CORP_INFO: String = "corpInfo"  // 公司信息

    const val EDIT_TYPE = "editType" //修改项

    const val ID: String = "id"

    const val CODE_ID: String = "code_id"

    const val CRATE_TYPE: String = "crate_type"

    const val CORP_MEMBER_INFO: String = "corpMemberInfo"  //成员信息

    // 选择身份来源
    const val SELECT_IDENTITY_FROM_TYPE_KEY: String = "select_identity_from_type_key"

    const val HANDLER_NUM_VO: String = "handlerNumVO"

    const val OIL_TYPE: String = "oil_type" //油品类型


    const val SHOP_DETAIL_TAG: String = "shop_detail_tag"

    const val WHOLE_PRICE: String = "whole_price"

    const val PICKUP_ORDER_LIST: String = "pickup_order_list"  //提货单列表
    /**
     * Values in this group are camelCase, unlike the snake_case keys above, and each must be used
     * in exactly this form.
     */
    const val OILDEPOTID: String = "oilDepotId"  //网点id
    const val OIL_DEPOT_VO: String = "oilDepotVO"  //网点
    const val CORPORATE_ACCOUNT: String = "corporateAccount"
    const val PICKUP_INFO: String = "pickUpInfo"
    const val CORP_NO: String = "corpNo"

    const val COME_FROM_DANGER_DIALOG_KEY: String =
        "come_from_danger_dialog_key" // 从危化品弹窗过来
    const val OIL_SHOP_RECORD: String = "oilShopRecord"

    const val OIL_DEPOT_TYPE: String = "oil_depot_type"
    const val CERTIFICATION_STATUS: String = "certificationStatus"
    const val HOME_SHOP: String = "home_shop"
    /**
     * These keys omit the String type; it is inferred from the literal, and they remain
     * compile-time constants.
     */
    const val INTENT_IS_PART = "isPart"
    const val PIC_URLS = "datas"
    const val PIC_POS = "pos"
    const val INVOICE_ORDER_RSP = "invoiceOrderRsp"
    const val GROUP_ORDER_TAG = "groupOrder_tag"
    const val WEB_BACK_TAG = "web_back_tag"
    const val NAME: String = "name"

    const val GROUP_LIST: String = "group_list"
    const val INQUIRY_PAGE_LIST: String = "inquiry_page_list"

    const val SPECIAL_PRICE_TYPE: String = "special_price_type"
    const val INDUSTRY_NEWS: String = "news"
    const val OIL_MODEL: String = "oilModel"
    const val SHARE_IMAGE: String = "shareImage"
    const val SHARE_TITLE: String = "shareTitle"
    const val SHARE_ID: String = "shareId"
    const val ARTICLE: String = "article"
    const val SELLER_ID: String = "sellerId"
    const val SAME_DAY: String = "sameday"
    const val INVOICE_NO: String = "invoiceNo"
    const val INTELLECT_SORT: String = "intellectSort"
    const val CERTIFICATION_RESULT: String = "certification_result"

    const val BALANCE_DETAIL: String = "balance_detail"
    /**
     * This is the only value here that starts with a capital letter, and a lower-case spelling
     * would be a different key.
     */
    const val INQUIRY_ORDER_VO: String = "InquiryOrderListVO"
}
