/*
 * Holds only compile-time string constants: most come in pairs of a lowercase, underscore-joined
 * key (the `_ID` constant) and a readable, hyphen-separated label (the `_NAME` or `_N` constant)
 * that names an app area and a control on it. The object has no methods, no mutable state and no
 * required call order. Because every member is `const val`, Kotlin copies each value into the code
 * that reads it, so a changed value reaches callers only when they are recompiled. Labels ending
 * in a hyphen or underscore are open-ended, so text joined to them follows directly. Labels
 * starting with a hyphen are tails with no prefix.
 */
package com.privora.base.utils

/**
 * A Kotlin `object` has a single instance and is read as `CountIdUtil.X`. Since every member here
 * is `const`, reading one does not even load the object at run time.
 */
object CountIdUtil {

    /***
     * 搜索 页面-键盘搜索
     */
    const val QUICK_SEARCH_ID = "special_price_btn_quick_search"
    /**
     * The label starts with a hyphen and has no app prefix, so on its own it is the tail of a
     * label rather than a full one. Only a prefix joined in front of it makes it complete.
     */
    const val QUICK_SEARCH_NAME = "-功能入口-快速搜索"

    /***
     * 底部标签 按钮id
     */

    //首页标签按钮
    const val MAIN_TAB_HOME_PAGE_ID = "main_tab_home_page"
    /**
     * The label ends in a hyphen, so it is a prefix. Joining a tab title "T" to it gives the
     * prefix followed directly by "T", with no extra separator needed.
     */
    const val MAIN_TAB_HOME_PAGE_NAME = "云供油APP-底部栏-"


    /***
     * 特殊功能拼团大厅
     */
    const val LIMITED_PUZZLE_BTN_ID = "limited_puzzle_btn"//拼团大厅
    /**
     * This is the readable partner of LIMITED_PUZZLE_BTN_ID just above. The key and label are
     * matched only by sitting next to each other and by name, not by any code.
     */
    const val LIMITED_PUZZLE_BTN_NAME = "云供油APP-拼团大厅-功能按钮"
    /**
     * These three ID/NAME pairs cover actions on the group-buy detail page. Their keys share the
     * "limited_puzzle_shop_btn_" prefix, unlike the hall-level keys, which use
     * "limited_puzzle_btn".
     */
    const val LIMITED_PUZZLE_SHOP_BTN_OPENING_ID = "limited_puzzle_shop_btn_opening"//立即参团
    const val LIMITED_PUZZLE_SHOP_BTN_OPENING_NAME = "云供油APP-拼团商品详情页面-功能按钮-立即参团"
    const val LIMITED_PUZZLE_SHOP_BTN_ORIGINAL_ID = "limited_puzzle_shop_btn_original"//原价购买
    const val LIMITED_PUZZLE_SHOP_BTN_ORIGINAL_NAME = "云供油APP-拼团商品详情页面-功能按钮-原价购买"
    const val LIMITED_PUZZLE_SHOP_BTN_RULES_ID = "limited_puzzle_shop_btn_rules"//商品订单 页面 拼团规则 弹窗
    const val LIMITED_PUZZLE_SHOP_BTN_RULES_NAME = "云供油APP-拼团商品详情页面-功能按钮-拼团规则"

    /**
     * The key here is "limited_puzzle_btn_rules", while LIMITED_PUZZLE_SHOP_BTN_RULES_ID is
     * "limited_puzzle_shop_btn_rules". These are separate strings for the hall and the detail
     * page, so swapping one for the other changes which page a value reports.
     */
    const val LIMITED_PUZZLE_BTN_RULES_ID = "limited_puzzle_btn_rules"
    const val LIMITED_PUZZLE_BTN_RULES_NAME = "云供油APP-拼团大厅-功能按钮-拼团规则"

    /**
     * The constant name drops "PUZZLE", but the value still uses the "limited_puzzle_btn_" prefix
     * shared by its neighbours. Go by the value when matching keys.
     */
    const val LIMITED_STATE_ID = "limited_puzzle_btn_state"
    const val LIMITED_STATE_NAME = "云供油APP-拼团大厅-功能按钮-状态筛选"
    const val LIMITED_AREA_SCREEN_ID = "limited_puzzle_btn_area_screen"
    const val LIMITED_AREA_SCREEN_NAME = "云供油APP-拼团大厅-功能按钮-区域筛选"
    const val LIMITED_OIL_SCREEN_ID = "limited_puzzle_btn_oil_screen"
    const val LIMITED_OIL_SCREEN_NAME = "云供油APP-拼团大厅-功能按钮-油品筛选"

    /**
     * 当日达特价
     */
    const val TODAY_ARRIVE_BTN_ID = "today_arrive_btn"
    const val TODAY_ARRIVE_BTN_NAME = "云供油APP-当日达大厅-功能按钮"
    /**
     * The three screen keys below extend "today_arrive_btn" with a suffix. Their labels end with
     * the same tails as the LIMITED_* screen labels above; only the middle segment differs.
     */
    const val TODAY_AREA_SCREEN_ID = "today_arrive_btn_area_screen"
    const val TODAY_AREA_SCREEN_NAME = "云供油APP-当日达大厅-功能按钮-区域筛选"
    const val TODAY_OIL_SCREEN_ID = "today_arrive_btn_oil_screen"
    const val TODAY_OIL_SCREEN_NAME = "云供油APP-当日达大厅-功能按钮-油品筛选"
    const val TODAY_BRAND_ID = "today_arrive_btn_brand"
    const val TODAY_BRAND_NAME = "云供油APP-当日达大厅-功能按钮-品牌筛选"

    /**
     * 首页标签按钮
     */

    //首页banner
    const val HOME_BANNER_ID = "home_banner"
    /**
     * HOME_ITEM has no paired label constant. HOME_BANNER_ID just above it also has none.
     */
    const val HOME_ITEM = "home_item"

    //首页banner 活动2
    const val HOME_ACTIVITY_2_ID = "home_activity2"
    /**
     * This is the readable partner of HOME_ACTIVITY_2_ID. The keys for activities 1 and 3 below
     * have no label constants.
     */
    const val HOME_ACTIVITY_2_NAME = "云供油APP-首页活动2"

    //数据埋点
    const val APP_VIEW_SCREEN = "AppViewScreen" //浏览页面
    /**
     * The values mix case, for example "AppViewScreen" and "filter". String comparison is
     * case-sensitive, so changing the case produces a different value.
     */
    const val APP_FILTER = "filter" //筛选条件
    const val APP_CLICK = "AppClick" //点击
    const val APP_POP_VIEW = "popView" //弹窗

    //首页banner 活动1

    const val HOME_ACTIVITY_1_ID = "home_activity1"

    //首页banner 活动3
    const val HOME_ACTIVITY_3_ID = "home_activity3"

    //首页-清出竞拍特价按钮
    const val SPECIAL_PRICE_BTN_ID = "special_price_btn"
    /**
     * This label is only the bare app prefix ending in a hyphen, and B2B_APP holds the same
     * string. The two are separate constants, so editing one leaves the other unchanged.
     */
    const val SPECIAL_PRICE_BTN_NAME = "云供油APP-"

    //首页-特价商品区域筛选
    const val AREA_SCREEN_ID = "special_price_btn_area_screen"
    /**
     * Like the OIL and BRAND labels below, this begins with a hyphen and has no app prefix. Its
     * text matches the tail of LIMITED_AREA_SCREEN_NAME and TODAY_AREA_SCREEN_NAME.
     */
    const val AREA_SCREEN_NAME = "-功能按钮-区域筛选"

    //首页-特价商品区域筛选(油品筛选)
    const val OIL_SCREEN_ID = "special_price_btn_oil_screen"
    const val OIL_SCREEN_NAME = "-功能按钮-油品筛选"

    //首页-特价商品区域筛选(品牌筛选)
    const val BRAND_ID = "special_price_btn_brand"
    const val BRAND_NAME = "-功能按钮-品牌筛选"

    //设置-会员服务协议
    const val MINE_SETING = "云供油APP-+我的-设置-设置"
    /**
     * The settings labels write the section as "+" followed by the "mine" segment. The
     * account-balance label further down leaves the "+" out, so the two forms are distinct
     * strings.
     */
    const val MINE_SETING_MEMBER_SERVICES_AGREEMENT = "云供油APP-+我的-设置-会员服务协议"

    //设置-隐私政策
    const val MINE_PRIVACY_OLICY = "云供油APP-+我的-设置-隐私政策"

    //设置-注销账户
    const val MINE_ACCOUNT_CANCEL = "云供油APP-+我的-设置-注销账户"

    //设置-退出登录
    const val MINE_ACCOUNT_OUT_LOGIN = "云供油APP-+我的-设置-退出登录"

    //设置-修改密码
    const val MINE_CHANGE_PASSWORD = "云供油APP-+我的-设置-修改密码"

    //账户结余-明细
    const val MINE_ACCOUNT_BALANCE_DETAIL_ID = "mine_account_balance_detail"
    /**
     * This is a complete label without the "+", and it is paired with the key on the previous
     * line.
     */
    const val MINE_ACCOUNT_BALANCE_DETAIL = "云供油APP-我的-账户结余-明细"

    //切换企业-切换企业
    const val MINE_SWITCH_COMPANY = "云供油APP-+我的-切换企业-切换企业"

    //切换企业-创建企业
    const val MINE_CREATE_COMPANY = "云供油APP-+我的-切换企业-创建企业"

    //切换企业-加入企业
    const val MINE_ADD_COMPANY = "云供油APP-+我的-切换企业-加入企业"

    //新增编辑地址
    const val INTELLIGENT_PURCHASE_ADD_ADDRESS = "云供油APP-智能采购-收货地址-新增/编辑地址"
    /**
     * Here the key comes after its label, the reverse of the order used elsewhere. Only the names
     * tie the two together.
     */
    const val INTELLIGENT_PURCHASE_ADD_ADDRESS_ID = "intelligent_purchase_add_address"

    //APP-提油信息
    const val MINE_PICKU_OIL_INFORMATION = "云供油APP-+我的-信息管理-提油信息"

    //APP-成员信息
    const val MINE_MEMBER_INFORMATION = "云供油APP-+我的-信息管理-成员信息"

    //APP-抬头资料
    const val MINE_RAISE_INFORMATION = "云供油APP-+我的-信息管理-抬头信息"

    //APP-库存信息
    const val MINE_STOCK_N = "云供油APP-+我的-库存明细"

    //APP-收货信息
    const val MINE_GOODS_INFORMATION = "云供油APP-+我的-信息管理-收货信息"

    //APP-头像信息
    const val MINE_HEAD_INFORMATION = "云供油APP-+我的-头像信息-头像信息"

    //APP-我的信息
    const val MINE_INFORMATION = "云供油APP-+我的-信息管理-我的信息"

    //我的服务-客服中心
    const val MINE_SERVICE_CETENR = "云供油APP-+我的-我的服务-客服中心"

    //卡包优惠券
    const val MINE_CARD_BAG_COUPON = "云供油APP-我的-我的卡包-"
    /**
     * The key ends in an underscore and the label ends in a hyphen. Both are open-ended, so a
     * coupon-specific suffix joined to either is what makes the value complete.
     */
    const val MINE_CARD_BAG_COUPON_ID = "mine_card_bag_"

    //我的库存
    const val MINE_STOCK_ID = "mine_stock"
    /**
     * These two stock keys have no label constants of their own.
     */
    const val MINE_STOCK_MANAGEMENT_ID = "mine_stock_management"

    //商户店铺

    const val MERCHANT_STORE_COMPANY_CERTIFICATION_ID = "merchant_store_company_certification_more"
    /**
     * This group names its labels with `_N` instead of `_NAME`. The two suffixes mean the same
     * kind of value in this object.
     */
    const val MERCHANT_STORE_COMPANY_CERTIFICATION_N = "云供油APP-商户店铺-企业认证-更多"

    const val MERCHANT_STORE_AUCTION_SHOP_CODE_ID = "merchant_store_auction_shop_code"
    /**
     * Unlike its neighbours, this label carries the "+" before the store segment, so the string is
     * not just the auction label plus a suffix.
     */
    const val MERCHANT_STORE_AUCTION_SHOP_N = "云供油APP-+商户店铺-竞拍专区-商品编号"

    const val MERCHANT_STORE_AUCTION_ID = "merchant_store_auction"
    const val MERCHANT_STORE_AUCTION_N = "云供油APP-商户店铺-竞拍专区"

    const val MERCHANT_STORE_HOT_OIL_SHOP_CODE_ID = "merchant_store_hot_oil_shop_code"
    /**
     * This label ends in a hyphen and is open for a suffix. MERCHANT_STORE_HOT_OIL_N below holds
     * the same text without the trailing hyphen as a finished label.
     */
    const val MERCHANT_STORE_HOT_OIL_SHOP_CODE_N = "云供油APP-商户店铺-热销油品-"

    const val MERCHANT_STORE_HOT_OIL_ID = "merchant_store_hot_oil"
    const val MERCHANT_STORE_HOT_OIL_N = "云供油APP-商户店铺-热销油品"

    //我的竞拍
    const val MINE_AUCTION_ID = "mine_auction_"
    /**
     * Both the key and the label end with a separator. A single auction-tab suffix joined to each
     * gives matching full values.
     */
    const val MINE_AUCTION_N = "云供油APP-+我的竞拍-"

    //我的-运营广告位
    const val MINE_BIDDING_BANNER_ID = "mine_bidding_banner"
    /**
     * The label ends in a hyphen, so a banner-specific suffix completes it.
     */
    const val MINE_BIDDING_BANNER_NAME = "云供油APP-我的-运营广告位-"

    //关注公众号
    const val MINE_FOLLOW_OFFICIAL_ACCOUNT_ID = "mine_focus_wechat_official_account"
    /**
     * This is a complete label; nothing is meant to be joined to it.
     */
    const val MINE_FOLLOW_OFFICIAL_ACCOUNT_N = "云供油APP-我的-关注公众号"

    //抬头信息
    const val MINE_RAISE_INFO_DETAIL = "云供油APP-我的-抬头信息-抬头"
    /**
     * The label comes before its key in this pair and in the invoice pairs that follow.
     */
    const val MINE_RAISE_INFO_DETAIL_ID = "mine_raise_info_detail"

    //发票信息
    const val MINE_INVOICE_DETAIL = "云供油APP-我的-我的发票-发票详情"
    const val MINE_INVOICE_DETAIL_ID = "mine_invoice_detail"

    //申请发票
    const val MINE_INVOICE_APPLY = "云供油APP-我的-我的发票-申请发票"
    const val MINE_INVOICE_APPLY_ID = "mine_invoice_apply"

    //立即开票
    const val MINE_INVOICE_IMMEDIATE_INVOICING =
        "云供油APP-我的-我的发票-立即开票"
    /**
     * The value contains a capital "I" in "Immediate". Because keys are compared as exact strings,
     * rewriting it in lowercase would create a different key.
     */
    const val MINE_INVOICE_IMMEDIATE_INVOICING_ID = "mine_invoice_Immediate_invoicing"

    //修改抬头
    const val MINE_INVOICE_MODIFY_RAISE = "云供油APP-我的-我的发票-修改抬头"
    /**
     * This closes the invoice group. Its four keys all share the "mine_invoice_" prefix.
     */
    const val MINE_INVOICE_MODIFY_RAISE_ID = "mine_invoice_modify_raise"


    //拼团大厅 订单
    const val SHOP_DETAILS_CODE_BTN_ID = "shop_details_share_btn_code"//拼团大厅 订单 分享功能按钮

    /**
     * This label value is shared by most of the `SHOP_DETAILS_*` label constants below. Since they
     * hold identical strings, the label alone never tells them apart; only the paired key does.
     */
    const val SHOP_DETAILS_CODE_BTN_NAME = "云供油APP-商品详情_"


    /**
     * The value is split across two lines only for layout. It is one string literal.
     */
    const val SHOP_DETAILS_BTN_CODE_QUANTITY_ID =
        "shop_details_btn_code_purchase_quantity"    //商品详情 功能按钮-拼团大厅-采购数量
    const val SHOP_DETAILS_BTN_CODE_QUANTITY_NAME = "云供油APP-商品详情_"


    const val SHOP_DETAILS_CODE_BTN_BUY_NOW_ID =
        "shop_details_code_btn_buy_now"    //商品详情 功能按钮-拼团大厅-立即抢购
    const val SHOP_DETAILS_CODE_BTN_BUY_NOW_NAME = "云供油APP-商品详情_"



    /**
     * 拼团大厅功能按钮
     */

    //采购用户
    const val SHOP_DETAILS_CODE_PURCHASE_USER_ID =
        "shop_details_code_purchase_user"    //采购用户
    /**
     * The label again is the shared detail-page prefix ending in an underscore.
     */
    const val SHOP_DETAILS_CODE_PURCHASE_USER_NAME = "云供油APP-商品详情_"

    //商品参考价
    const val SHOP_DETAILS_CODE_REFERENCE_ID = "shop_details_code_reference"    //商品参考价
    const val SHOP_DETAILS_CODE_REFERENCE_NAME = "云供油APP-商品详情_"



    //相似商品推荐-商品id
    const val SHOP_DETAILS_CODE_SIMILAR_ID = "shop_details_code_similar"    //相似商品推荐-商品id
    const val SHOP_DETAILS_CODE_SIMILAR_NAME = "云供油APP-商品详情_"


    /**
     * 拼团大厅商品模块
     */

    //标题
    const val SHOP_DETAILS_CODE_TITLE_ID = "shop_details_code_title"    //标题
    /**
     * The label is the same shared prefix, so the title event is told apart only by its key.
     */
    const val SHOP_DETAILS_CODE_TITLE_NAME = "云供油APP-商品详情_"

    //采购记录
    const val SHOP_DETAILS_CODE_PURCHASE_RECORDS_ID = "shop_details_code_purchase_records"
    /**
     * This label uses `_N` but holds the same string as the `_NAME` labels around it.
     */
    const val SHOP_DETAILS_CODE_PURCHASE_RECORDS_N = "云供油APP-商品详情_"//采购记录

    //商城
    const val SHOP_DETAILS_CODE_MALL_ID = "shop_details_code_mall"
    const val SHOP_DETAILS_CODE_MALL_NAME = "云供油APP-商品详情_"//商城

    //服务费用
    const val SHOP_DETAILS_CODE_COST_DETAILS_ID = "shop_details_code_cost_details"
    const val SHOP_DETAILS_CODE_COST_DETAILS_N = "云供油APP-商品详情_"//服务费用

    //视频介绍
    const val SHOP_DETAILS_CODE_GUIDE_VIDEO_ID = "shop_details_code_operation_guide_video"
    /**
     * Unlike its siblings, this label is complete: it already carries a trailing segment after the
     * underscore.
     */
    const val SHOP_DETAILS_CODE_GUIDE_VIDEO_NAME = "云供油APP-商品详情_商品编号" //视频介绍


    //配送时间
    const val SHOP_DETAILS_CODE_TIME_ID = "shop_details_code_expected_delivery_time_"
    /**
     * The key just above ends in an underscore, unlike most `shop_details_code_` keys, so it
     * expects a suffix joined after it.
     */
    const val SHOP_DETAILS_CODE_TIME_NAME = "云供油APP-商品详情_"//配送时间

    //提油方式
    const val SHOP_DETAILS_CODE_PICKUP_WAY_ID = "shop_details_code_pickup_way"
    const val SHOP_DETAILS_CODE_PICKUP_WAY_NAME = "云供油APP-商品详情_"//提油方式

    //运费说明
    const val SHOP_DETAILS_CODE_LOGISTICS_ID = "shop_details_code_logistics"
    const val SHOP_DETAILS_CODE_LOGISTICS_NAME = "云供油APP-商品详情_"//运费说明

    //是否可全额提取货款
    const val SHOP_DETAILS_CODE_ACT_COUPON_ID = "shop_details_code_act_coupon"
    /**
     * The constant name has no underscore between COUPON and NAME. Callers must use it exactly as
     * spelled.
     */
    const val SHOP_DETAILS_CODE_ACT_COUPONNAME = "云供油APP-商品详情_"//是否可全额提取货款

    //提油地址
    const val SHOP_DETAILS_CODE_ADDRESS_ID = "shop_details_code_address"
    const val SHOP_DETAILS_CODE_ADDRESS_NAME = "云供油APP-商品详情_"//提油地址

    //提油公司
    const val SHOP_DETAILS_CODE_OILPICKUP_ID = "shop_details_code_oilPickup_name"
    /**
     * The key just above uses camel case ("oilPickup") inside an otherwise lowercase key. The
     * exact case matters.
     */
    const val SHOP_DETAILS_CODE_OILPICKUP_NAME = "云供油APP-商品详情_"//提油公司

    //客服
    const val SHOP_DETAILS_CODE_CUSTOMER_SERVICE_ID = "shop_details_code_customer_service"
    /**
     * The customer-service label repeats the shared detail-page prefix.
     */
    const val SHOP_DETAILS_CODE_CUSTOMER_SERVICE_NAME = "云供油APP-商品详情_"

    const val BIDDING_LIST_BTN_ID = "bidding_list_btn_"//竞品专区 功能按钮
    /**
     * Both the key and the label end with a separator, so a per-button suffix completes each.
     */
    const val BIDDING_LIST_BTN_NAME = "云供油APP-竞品专区-功能按钮-"

    /**
     * 竞拍专区筛选
     */
    //状态筛选
    const val LOT_SCREEN_STATE_ID = "lot_screen_state_"
    /**
     * Both values end with a separator for the chosen lot-state suffix.
     */
    const val LOT_SCREEN_STATE_NAME = "云供油APP-竞拍专区-筛选条件_拍品状态-"

    //采购城市
    const val LOT_SCREEN_PURCHASE_CITY_ID = "lot_screen_purchase_city"
    /**
     * The purchase-city key just above has no trailing underscore, while the oil-type and brand
     * keys below do. The three labels share one string ending in an underscore.
     */
    const val LOT_SCREEN_PURCHASE_CITY_NAME = "云供油APP-竞拍专区-筛选条件_"

    //油品类型
    const val LOT_SCREEN_OILTYPE_ID = "lot_screen_oilType_"
    const val LOT_SCREEN_OILTYPE_NAME = "云供油APP-竞拍专区-筛选条件_"

    //油品品牌
    const val LOT_SCREEN_OILBRAND_ID = "lot_screen_oilBrand_"
    const val LOT_SCREEN_OILBRAND_NAME = "云供油APP-竞拍专区-筛选条件_"

    /**
     * 竞拍专区-商品详情
     */
    const val AUCTION_SHOP_DETAILS_ID = "auction_shop_details"
    /**
     * All five auction-detail labels hold the same string; only their keys differ.
     */
    const val AUCTION_SHOP_DETAILS_N = "云供油APP-竞拍专区-商品详情_"

    const val AUCTION_SHOP_DETAILS_CUSTOMER_SERVICE_ID = "auction_shop_details_customer_service"
    const val AUCTION_SHOP_DETAILS_CUSTOMER_SERVICE_N = "云供油APP-竞拍专区-商品详情_"

    const val AUCTION_SHOP_DETAILS_DEPOSIT_DESC_ID = "auction_shop_details_deposit_desc"
    const val AUCTION_SHOP_DETAILS_DEPOSIT_DESC_NAME = "云供油APP-竞拍专区-商品详情_"

    const val AUCTION_SHOP_DETAILS_GO_AUCTION_ID = "auction_shop_details_go_auction"
    const val AUCTION_SHOP_DETAILS_GO_AUCTION_N = "云供油APP-竞拍专区-商品详情_"

    const val AUCTION_SHOP_DETAILS_RECORDS_ID = "auction_shop_details_records"
    const val AUCTION_SHOP_DETAILS_RECORDS_N = "云供油APP-竞拍专区-商品详情_"

    const val AUCTION_ZONE_DETAILS_CODE_ID = "auction_zone_details_code_"
    /**
     * The key ends in an underscore, but the label is already complete with its trailing segment.
     */
    const val AUCTION_ZONE_DETAILS_CODE_NAME = "云供油APP-竞拍专区-商品详情_商品编号"

    /**
     * 首页-客服中心
     */
    const val HOME_CUS_SERVICE_CENTER_ID = "home_cus_service_center"
    /**
     * This is a paired key and label for the home-page service centre.
     */
    const val HOME_CUS_SERVICE_CENTER_NAME = "云供油APP-首页-客服中心"

    /**
     * This value differs in spelling from HOME_CUS_SERVICE_CENTER_ID ("serice" versus "service").
     * The two are distinct strings and not interchangeable.
     */
    const val HOME_CUS_SERICE_CENTER = "home_cus_serice_center"

    /**
     * 首页-竞拍专区
     */
    const val BIDDING_DETAIL_PRICE_ID = "bidding_detail_price"
    /**
     * The label is the shared detail-page prefix, even though it sits under the home auction
     * heading.
     */
    const val BIDDING_DETAIL_PRICE_NAME = "云供油APP-商品详情_"

    /**
     * 首页-运营广告位
     */
    const val HOME_BANNER_BIDDING_ID = "home_banner_bidding_activity"
    /**
     * The label ends in a hyphen, so a banner-specific suffix completes it.
     */
    const val HOME_BANNER_BIDDING_NAME = "云供油APP-首页-运营广告位-"

    /**
     * 首页-运营广告位-浮窗
     */
    const val HOME_FLOATING_ID = "home_floating"
    /**
     * This is a complete label for the floating advert.
     */
    const val HOME_FLOATING_NAME = "云供油APP-首页-运营广告位-浮窗"

    /**
     * 首页-运营广告位-弹窗左按钮
     */
    const val HOME_MAIN_BUTTON_LEFT_ID = "home_popView_btn_left"
    /**
     * The four popup keys below share the "home_popView_btn_" prefix, with a camel-case "V" that
     * must be kept.
     */
    const val HOME_MAIN_BUTTON_LEFT_NAME = "云供油APP-首页-运营广告位-弹窗左按钮"

    /**
     * 首页-运营广告位-弹窗主按钮
     */
    const val HOME_MAIN_BUTTON_ID = "home_popView_btn_main"
    const val HOME_MAIN_BUTTON_NAME = "云供油APP-首页-运营广告位-弹窗主按钮"

    /**
     * 首页-运营广告位-弹窗一个按钮
     */
    const val HOME_MAIN_BUTTON_ONE_ID = "home_popView_btn_one"
    const val HOME_MAIN_BUTTON_ONE_NAME = "云供油APP-首页-运营广告位-弹窗一个按钮"

    /**
     * 首页-运营广告位右按钮
     */
    const val HOME_MAIN_BUTTON_RIGHT_ID = "home_popView_btn_right"
    /**
     * Unlike the other three popup labels, this one has no home-page segment after the app prefix,
     * so its text is not parallel to theirs.
     */
    const val HOME_MAIN_BUTTON_RIGHT_NAME = "云供油APP-运营广告位-弹窗右按钮"


    /**
     * 油品商城-智能排序
     */
    const val OIL_SHOP_LIST_SORT_ID = "oil_shop_list_sort_"
    /**
     * Both the key and the label end with a separator, so the chosen sort option's suffix
     * completes each.
     */
    const val OIL_SHOP_LIST_SORT_NAME = "云供油APP-油品商城-商品列表-智能排序-"

    /**
     * 油品商城-油品类型
     */
    const val OILSHOP_LIST_OILTYPE_ID = "oil_shop_list_oilType_"
    /**
     * The constant name drops the underscore in OILSHOP, but the value keeps "oil_shop_", matching
     * its siblings.
     */
    const val OILSHOP_LIST_OILTYPE_NAME = "云供油APP-油品商城-商品列表-油品类型-"

    /**
     * 油品商城-油品品牌
     */
    const val OIL_SHOP_LIST_OILBRAND_ID = "oil_shop_list_oilBrand_"
    /**
     * The key contains camel-case "oilBrand", as do the lot-screen keys.
     */
    const val OIL_SHOP_LIST_OILBRAND_NAME = "云供油APP-油品商城-商品列表-油品品牌-"

    /**
     * 油品商城-采购城市
     */
    const val OILSHOP_LIST_PURCHASE_CITY_ID = "oil_shop_list_purchase_city_"
    /**
     * Both values end with a separator for the selected city.
     */
    const val OILSHOP_LIST_PURCHASE_CITY_NAME = "云供油APP-油品商城-商品列表-采购城市-"

    /**
     * 油品商城-功能按钮
     */
    const val OIL_SHOP_BTN_BUY_NOW_ID = "oil_shop_btn_buy_now"
    /**
     * This is a complete pair for the mall's buy-now button.
     */
    const val OIL_SHOP_BTN_BUY_NOW_NAME = "云供油APP-油品商城-功能按钮-立即抢购"

    const val MALL_BTN_GUARANTEE_BUY_ID = "mall_btn_guarantee_buy"
    /**
     * The label includes a digit inside the text; it is part of the fixed string.
     */
    const val MALL_BTN_GUARANTEE_BUY_NAME = "云供油APP-油品商城-功能按钮-购油4大保障"

    const val MALL_BTN_TRANSACTION_RANKING_ID = "mall_btn_transaction_Ranking"
    /**
     * The key has a capital "R" in "Ranking". Exact case is kept.
     */
    const val MALL_BTN_TRANSACTION_RANKING_NAME = "云供油APP-油品商城-功能按钮-交易排行榜"

    const val MALL_RECENT_BTN_PURCHASE_ID = "mall_recent_btn_purchase"
    /**
     * This label's name, MALL_RECENT_PURCHASE_NAME, does not mirror its key's name,
     * MALL_RECENT_BTN_PURCHASE_ID. They are paired only by position.
     */
    const val MALL_RECENT_PURCHASE_NAME = "云供油APP-油品商城-功能按钮-最近采购人"

    /**
     * 油品商城-竞拍
     */
    const val MALL_BIDDING_PREFECTURE_ID = "mall_bidding_prefecture"
    /**
     * This label is named `SHOP_AUCTION_ZONE_NAME` although it pairs with
     * MALL_BIDDING_PREFECTURE_ID just above.
     */
    const val SHOP_AUCTION_ZONE_NAME = "云供油APP-油品商城-竞拍专区"

    const val MALL_BIDDING_SIGNUP_ID = "mall_bidding_signUp"
    /**
     * The key contains camel-case "signUp".
     */
    const val MALL_BIDDING_SIGNUP_NAME = "云供油APP-油品商城-竞拍报名"

    /**
     * 首页-采购城市筛选
     */
    const val HOME_OILSHOP_SCREEN_PURCHASE_CITY_ID = "home_oilShop_screen_purchase_city"
    /**
     * The key uses "oilShop", but the brand and type keys below use "shop". The label ends in a
     * hyphen for the chosen city.
     */
    const val HOME_OILSHOP_SCREEN_PURCHASE_CITY_NAME = "云供油APP-首页-油品商城-筛选条件-采购城市-"

    /**
     * 首页-产品品牌筛选
     */
    const val HOME_SHOP_SCREEN_OILBRAND_ID = "home_shop_screen_oilBrand"
    /**
     * The label is open-ended for the selected brand.
     */
    const val HOME_SHOP_SCREEN_OILBRAND_NAME = "云供油APP-首页-油品商城-筛选条件-油品品牌-"


    /**
     * 首页-产品类型
     */
    const val HOME_SHOP_SCREEN_OILTYPE_ID = "home_shop_screen_oilType"
    /**
     * The label is open-ended for the selected type.
     */
    const val HOME_SHOP_SCREEN_OILTYPE_NAME = "云供油APP-首页-油品商城-筛选条件-油品类型-"


    /**
     * 首页油品商城 点击商品
     */

    const val HOME_OIL_MALL_SHOP = "云供油APP-首页-油品商城-商品"

    /**
     * 首页-弹窗关闭
     */

    const val HOME_DIALOG_CLOSE = "云供油APP-首页-运营广告位-弹窗关闭"

    /**
     * 首页浏览
     */
    const val HOME_PAGE_VIEW = "home_page_view"

    /**
     * This holds the same bare prefix as SPECIAL_PRICE_BTN_NAME.
     */
    const val B2B_APP = "云供油APP-"

    /**
     * These keys are uppercase, unlike most keys in this object.
     */
    const val B2B_APP_HOMEPAGE_PREVIEW_ID = "B2B_APP_HOMEPAGE_PREVIEW"
    const val B2B_APP_HOMEPAGE_PREVIEW_NAME = "云供油APP-浏览首页"

    const val B2B_APP_PROTIONMALL_PREVIEW_ID = "B2B_APP_PROTIONMALL_PREVIEW"
    /**
     * This is a complete pair for the mall preview.
     */
    const val B2B_APP_PROTIONMALL_PREVIEW_NAME = "云供油APP-预览油品商城"

    //首页点击商品
    const val B2B_APP_HOMEPAGE_CLICK_COMMODITY_ID = "B2B_APP_HOMEPAGE_CLICK_COMMODITY_"
    /**
     * The key ends in an underscore for a product suffix, but the label is complete.
     */
    const val B2B_APP_HOMEPAGE_CLICK_COMMODITY_NAME = "云供油APP-首页点击商品"

    //首页点击快捷功能
    const val B2B_APP_HOMEPAGE_CLICK_QUICK_ID = "B2B_APP_HOMEPAGE_CLICK_Quick entrance_Intelligent procurement"
    /**
     * The key contains spaces as well as mixed case, and the constant name mixes "Quick" into
     * uppercase. Both must be used exactly as written.
     */
    const val B2B_APP_HOMEPAGE_CLICK_Quick_NAME = "云供油APP-首页点击快捷功能智能采购"

    //首页点击全局搜索框
    const val B2B_APP_HOMEPAGE_CLICK_SEARCHBOX_ID = "B2B_APP_HOMEPAGE_CLICK_SEARCHBOX"
    const val B2B_APP_HOMEPAGE_CLICK_SEARCHBOX_NAME = "云供油APP-首页点击全局搜索框"

    //首页顶部快捷功能图标
    const val B2B_APP_HOME_TOP_ICON_ID = "home_top_icon_"
    /**
     * Labels numbered 2 to 4 share the single key prefix above. There is no label numbered 1 here,
     * so icon positions map to labels only through these names.
     */
    const val B2B_APP_HOME_TOP_ICON_NAME_2 = "云供油APP-首页点击快捷功能我的库存"
    const val B2B_APP_HOME_TOP_ICON_NAME_3 = "云供油APP-首页点击快捷功能当日油价"
    const val B2B_APP_HOME_TOP_ICON_NAME_4 = "云供油APP-首页点击快捷功能油品商城"


    /**
     * 我的采购
     */
    //我的采购模块点击
    const val MINE_PURCHASE_MODULE_ID = "mine_purchase_"
    /**
     * Both the key and the label end with a separator for the module suffix.
     */
    const val MINE_PURCHASE_MODULE = "云供油APP-我的采购-"


    /**
     * 资讯详情
     */
    const val INFO_DETAIL_TITLE = "云供油APP-资讯详情-"

    //页面头部 关闭
    const val INFO_DETAIL_TITLE_CLOSE_ID = "info_detail_title_close"

    //页面头部 分享到朋友圈
    const val INFO_DETAIL_TITLE_SHARE_CIRCLE_FRIENDS_ID =
        "info_detail_title_share_circle_friends"

    //页面头部 分享到微信
    const val INFO_DETAIL_TITLE_SHARE_WECHAT_ID = "info_detail_title_share_wechat"

    //页面头部 分享站外
    const val INFO_DETAIL_TITLE_PIC_SHARE_ID = "info_detail_title_pic_share"

    //页面头部 点赞数量
    const val INFO_DETAIL_TITLE_LIKE_COUNT_ID = "info_detail_title_like_count"

    //页面头部 浏览数量
    const val INFO_DETAIL_TITLE_READ_COUNT_ID = "info_detail_title_read_count"

    //页面头部 分享数量
    const val INFO_DETAIL_TITLE_SHARE_COUNT_ID = "info_detail_title_share_count"


    /**
     * 店铺竞品专区功能按钮
     */
    const val SHOP_BIDDING_BTN_ONGOING_ID = "shop_bidding_btn"
    /**
     * The key ends without a separator, while the label ends with a hyphen.
     */
    const val SHOP_BIDDING_BTN_ONGOING_NAME = "云供油APP-店铺竞品专区-功能按钮-"

    /**
     * 开屏广告
     */
    const val B2B_APP_OPEN_SCREEN_ID = "app_open_advertisement"
    /**
     * This is a complete pair for the launch advert.
     */
    const val B2B_APP_OPEN_SCREEN_NAME = "云供油APP-开屏广告"

    /**
     * 店铺竞品专区页签
     */
    const val SHOP_BIDDING_SWITCH_ID = "shop_bidding_switch"
    /**
     * This is a complete pair for the tab switch.
     */
    const val SHOP_BIDDING_SWITCH_NAME = "云供油APP-店铺竞品专区-页签"

    /**
     * 点击去商场看看-按钮
     */
    const val CLICK_GO_MALL_LOOK_BTN_ID = "click_go_mall_look_btn-"
    /**
     * The key ends in a hyphen rather than an underscore. The same holds for the `click_` keys
     * that follow.
     */
    const val CLICK_GO_MALL_LOOK_BTN_NAME = "云供油APP-点击去商场看看-按钮"

    /**
     * 智能采购-采购数量
     */
    const val INTELLIGENT_PURCHASE_QUANTITY_ID = "intelligent_purchase_quantity"
    /**
     * The label is open-ended for the entered quantity.
     */
    const val INTELLIGENT_PURCHASE_QUANTITY = "云供油APP-智能采购-采购数量-"

    /**
     * 智能采购-补充型号
     */
    const val INTELLIGENT_PURCHASE_MODEL_ID = "intelligent_purchase_model"
    /**
     * The label is open-ended for the chosen model.
     */
    const val INTELLIGENT_PURCHASE_MODEL = "云供油APP-智能采购-规格-"

    /**
     * 智能采购-提油方式
     */
    const val INTELLIGENT_PURCHASE_PICKUP_WAY_ID = "intelligent_purchase_pickup_way"
    /**
     * The constant name is lowercase, unlike the rest, and must be referenced as written.
     */
    const val intelligent_purchase_pickup_way = "云供油APP-智能采购-提油方式-"

    /**
     * 智能采购-油品名称
     */
    const val INTELLIGENT_PURCHASE_OIL_TYPE_ID = "intelligent_purchase_oil_type"
    /**
     * The label is open-ended for the oil name.
     */
    const val INTELLIGENT_PURCHASE_OIL_TYPE = "云供油APP-智能采购-油品-"

    /**
     * 智能采购-油品单位
     */
    const val INTELLIGENT_PURCHASE_UNIT_ID = "intelligent_purchase_unit"
    /**
     * The label is open-ended for the unit.
     */
    const val INTELLIGENT_PURCHASE_UNIT = "云供油APP-智能采购-油品单位-"

    /**
     * 智能采购-查看更多
     */
    const val INTELLIGENT_PURCHASE_MORE_PAGE_ID = "intelligent_purchase_result_page_view_more"
    /**
     * The key ends in "view_more" while the name ends in MORE_PAGE_ID. Keep the value, not the
     * name, when matching.
     */
    const val INTELLIGENT_PURCHASE_MORE_NAME = "云供油APP-智能采购推荐商品结果页-查看更多"

    /**
     * 智能采购填写信息页-确认
     */
    const val INTELLIGENT_PURCHASE_INFO_ID = "intelligent_purchase_info_page_btn_confirm"
    /**
     * This is a complete pair for the confirm button.
     */
    const val INTELLIGENT_PURCHASE_INFO_NAME = "云供油APP-智能采购填写信息页-功能按钮-确认"

    /**
     * 智能采购结果页-功能按钮
     */
    const val INTELLIGENT_PURCHASE_RESULT_PAGE_ID = "intelligent_purchase_result_page_btn_buying"
    /**
     * This is a complete pair for the result-page button.
     */
    const val INTELLIGENT_PURCHASE_RESULT_NAME = "云供油APP-智能采购推荐商品结果页-功能按钮"

    /**
     * 云供油采购服务协议
     */
    const val Cloud_Oil_Supply_Service_Agreement = "云供油APP-+收银台-功能按钮-云供油采购服务协议"

    //立即采购
    const val CLICK_GO_PURCHASE_BTN_ID = "click_go_purchase_btn-"

    /**
     * The label here is complete, but the key above it ends with a hyphen.
     */
    const val CLICK_GO_PURCHASE_BTN_NAME = "云供油APP-点击立即采购-按钮"

    //重新采购
    const val CLICK_RE_PURCHASE_BTN_ID = "click_re_purchase_btn-"

    const val CLICK_RE_PURCHASE_BTN_NAME = "云供油APP-点击重新采购-按钮"

    //确认采购
    const val CLICK_CONFIRM_PURCHASE_BTN_ID = "click_confirm_purchase_btn-"

    /**
     * This is a complete label; its key ends with a hyphen.
     */
    const val CLICK_CONFIRM_PURCHASE_BTN_NAME = "云供油APP-点击确立采购-按钮"

    //继续采购
    const val CLICK_CONTINUE_PURCHASE_BTN_ID = "click_continue_purchase_btn-"

    const val CLICK_CONTINUE_PURCHASE_BTN_NAME = "云供油APP-点击继续采购-按钮"

    //修改需求
    const val CLICK_UPDATE_PURCHASE_DEMAND_BTN_ID = "click_update_purchase_demand_btn-"

    /**
     * This is a complete label; its key ends with a hyphen.
     */
    const val CLICK_UPDATE_PURCHASE_DEMAND_BTN_NAME = "云供油APP-点击修改需求-按钮"

    //确认下单
    const val CLICK_CONFIRM_PLACE_ORDER_BTN_ID = "click_confirm_place_order_btn-"

    const val CLICK_CONFIRM_PLACE_ORDER_BTN_NAME = "云供油APP-点击确认下单-按钮"

    //新增地址
    const val CLICK_ADD_ADDRESS_BTN_ID = "click_add_address_btn-"

    /**
     * This is a complete label; its key ends with a hyphen.
     */
    const val CLICK_ADD_ADDRESS_BTN_NAME = "云供油APP-点击添加地址-按钮"

    //转人工客服
    const val CLICK_TO_MANUAL_CUSTOMER_SERVICE_BTN_ID = "click_to_manual_customer_service_btn-"

    /**
     * This is a complete label; its key ends with a hyphen.
     */
    const val CLICK_TO_MANUAL_CUSTOMER_SERVICE_BTN_NAME = "云供油APP-点击转人工客服-按钮"

    //打开AI语音助手按钮
    const val AI_CLICK_AI_VOICE_ASSISTANT_BTN_ID = "click_ai_voice_assistant_btn_floating_window-"

    /**
     * The label contains a space after the click segment. That space is part of the string.
     */
    const val AI_CLICK_AI_VOICE_ASSISTANT_BTN_NAME = "云供油APP-点击 AI语音助手-按钮浮窗"

    //AI语音特惠商品按钮
    const val CLICK_AI_VOICE_SPECIAL_SHOP_BTN_ID = "click_ai_voice_special_shop_btn"

    /**
     * This label and the two that follow hold the same string, which ends in a hyphen, so only
     * their keys tell them apart.
     */
    const val CLICK_AI_VOICE_SPECIAL_SHOP_BTN_N = "云供油APP-AI语音助手-"

    //查看其他特惠商品按钮
    const val CLICK_AI_VOICE_VIEW_OTHER_SHOP_BTN_ID = "click_ai_voice_view_other_shop_btn"

    const val CLICK_AI_VOICE_VIEW_OTHER_SHOP_BTN_N = "云供油APP-AI语音助手-"

    //转由销售人员处理按钮
    const val CLICK_AI_VOICE_TURN_TO_STAFF_BTN_BTN_ID = "click_ai_voice_turn_to_staff_btn_btn"

    const val CLICK_AI_VOICE_TURN_TO_STAFF_BTN_BTN_N = "云供油APP-AI语音助手-"

    //AI语音助手-语音会话页面
    const val AI_VOICE_ASSISTANT_SESSION_PAGE_ID = "ai_voice_assistant_session_page-"

    /**
     * The key ends with a hyphen, but the label is complete.
     */
    const val AI_VOICE_ASSISTANT_SESSION_PAGE_NAME = "云供油APP-AI语音助手-语音会话页面"

    //推荐商品-跳转收银台页面
    const val AI_RECOMMEND_RESOURCE_TO_CASHIER_PAGE_ID = "recommend_resource_to_cashier_page-"

    /**
     * This is a complete label; its key ends with a hyphen.
     */
    const val AI_RECOMMEND_RESOURCE_TO_CASHIER_PAGE_NAME = "云供油APP-推荐商品-跳转收银台页面"

    //关注微信群
    const val WECHAT_GROUP = "云供油APP-+客服中心-客户服务-加入微信群"

    //实付金额
    const val PAID_IN_AMOUNT = "云供油APP-+收银台-功能按钮-实付金额"

    //稍后支付
    const val PAY_LATER = "云供油APP-+收银台-功能按钮-稍后支付"

    //支付方式说明
    const val PAYMENT_METHOD_DESCRIPTION = "云供油APP-+收银台-功能按钮-支付方式说明"

    //在线客服
    const val ON_LINE_PHONE_SERVICE = "云供油APP-+客服中心-客户服务-在线客服"

    //配送问题
    const val Delivery_QUESTION = "云供油APP-+客服中心-客户服务-配送问题"

    //仓储问题
    const val GOODS_QUESTION = "云供油APP-+客服中心-客户服务-仓储问题"

    //提油问题
    const val PICKU_OIL_QUESTION = "云供油APP-+客服中心-客户服务-提油问题"

    //注册问题
    const val LOGON_QUESTION = "云供油APP-+客服中心-客户服务-注册问题"

    //电话客服
    const val CALL_PHONE_SERVICE = "云供油APP-+客服中心-客户服务-电话客服"

    //下单支付
    const val GO_PAY_ORDER = "云供油APP-+客服中心-客户服务-下单支付"

    //询价记录-询价订单
    const val MINE_ENQUIRY_ORDER = "云供油APP-+我的-询价记录-询价订单"

    //采购订单-采购订单
    const val MINE_PURCHASES_ORDER = "云供油APP-+我的-采购订单-采购订单"

    //我的卡包
    const val MINE_CARD = "云供油APP-+我的-我的卡包-我的卡包"

    //我的库存
    const val MINE_ME_STOCK_ID = "mine_me_stock"
    /**
     * This pair uses `_N` labels, as does the rest of this stock group.
     */
    const val MINE_ME_STOCK_N = "云供油APP-我的-我的库存"

    //我的库存-库存明细
    const val MINE_ME_STOCK_DETAILS_ID = "mine_me_stock_details"
    /**
     * This is a complete pair for the stock-detail view.
     */
    const val MINE_ME_STOCK_DETAILS_N = "云供油APP-我的-我的库存-库存明细"

    //我的库存-提油筛选条件
    const val MINE_ME_STOCK_SCREEN__PICKUP_OIL_ID = "mine_me_stock_screen_"
    /**
     * The constant name contains a double underscore. The key and label both end with a separator
     * for the chosen filter.
     */
    const val MINE_ME_STOCK_SCREEN__PICKUP_OIL_N = "云供油APP-我的-我的库存-提油_筛选条件_"

    //我的库存-提油
    const val MINE_ME_STOCK_PICKUP_OIL_ID = "mine_me_stock_pickup_oil"
    /**
     * This is a complete pair for the pickup action.
     */
    const val MINE_ME_STOCK_PICKUP_OIL_N = "云供油APP-我的-我的库存-提油"

    //我的库存-继续采购
    const val MINE_ME_STOCK_PROCURE_ID = "mine_me_stock_procure"
    /**
     * This is a complete pair for the repurchase action.
     */
    const val MINE_ME_STOCK_PROCURE_N = "云供油APP-我的-我的库存-继续采购"

    //我的库存-采购订单
    const val MINE_ME_STOCK_DETAILS_PROCURE_ORDER_ID =
        "mine_me_stock_details_procure_order_code"
    /**
     * The label ends in an underscore, so an order code joined to it follows directly.
     */
    const val MINE_ME_STOCK_DETAILS_PROCURE_ORDER_N = "云供油APP-我的-我的库存-库存明细-采购订单_"

    //我的库存-提油单
    const val MINE_ME_STOCK_DETAILS_PICKUP_OIL_ORDER_ID =
        "mine_me_stock_details_pickup_oil_order_code"
    /**
     * The label ends in an underscore for the pickup-order code.
     */
    const val MINE_ME_STOCK_DETAILS_PICKUP_OIL_ORDER_N = "云供油APP-我的-我的库存-库存明细-提油订单_"

    /**
     * 商品详情页-油品承诺书弹窗
     */
    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_LETTER_ID = "shop_details_page_oil_commitment_pop_letter"
    /**
     * The three pairs that follow all use "shop_details_page_oil_commitment_" keys; note the
     * "pop_letter" suffix on the first.
     */
    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_LETTER = "云供油APP-商品详情页-油品承诺书弹窗-油品承诺书"

    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_POP_AGREE_BTN_ID = "shop_details_page_oil_commitment_pop_agree_btn"
    /**
     * This is the agree-button pair for the commitment popup.
     */
    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_POP_AGREE_BTN = "云供油APP-商品详情页-油品承诺书弹窗-我同意"

    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_POP_CANCEL_BTN_ID = "shop_details_page_oil_commitment_pop_cancel_btn"
    /**
     * This is the cancel-button pair for the commitment popup.
     */
    const val SHOP_DETAILS_PAGE_OIL_COMMITMENT_POP_CANCEL_BTN = "云供油APP-商品详情页-油品承诺书弹窗-取消"

    /**
     * 商品详情页-价格说明
     */
    const val SHOP_DETAILS_PAGE_PRICE_DESCRIPTION_ID = "shop_details_page_price_description_btn"
    /**
     * This is a complete pair for opening the price note.
     */
    const val SHOP_DETAILS_PAGE_PRICE_DESCRIPTION_NAME = "云供油APP-商品详情页-价格说明-价格说明"

    const val SHOP_DETAILS_PAGE_PRICE_DESCRIPTION_I_SEE_ID = "shop_details_page_price_description_i_see"
    /**
     * This is a complete pair for dismissing the price note.
     */
    const val SHOP_DETAILS_PAGE_PRICE_DESCRIPTION_I_SEE_NAME = "云供油APP-商品详情页-价格说明-我知道了"

}
