/*
 * Collects in one object the string keys, numeric request and status codes, event names and
 * storage paths used across the app. Most members are compile-time constants. The storage paths
 * are computed once, when the object is first loaded, from external storage and AIConfig. Their
 * values therefore depend on what was configured before that moment.
 */
package com.privora.base.constant

import android.os.Environment
import com.privora.base.AppLocalData
import com.privora.base.config.AIConfig

/**
 * 常量
 */
object Constant {
    const val INQUIRY_LIST = "inquiry_list"
    const val USERNAME_KEY = "username"//用户的用户名
    const val USERNAME_COIN_COUNT = "coinCount"//用户的币余额

    /**
     * Same string as FILE_DIR_NAME.
     */
    const val NAME = "ghoilsupply_sv"
    const val BUGLY_ID = "YOUR_BUGLY_APP_ID"
    /**
     * CALL_PHONE_CODE 888 and RECORD_CODE 666 are request codes that no other numeric code in this
     * object repeats.
     */
    const val CALL_PHONE_CODE = 888
    const val RECORD_CODE = 666
    const val FROM_TODO = 10
    const val ANDROID_PLAT = "android"
    const val CODE_LOGIN_RESULT = 1080
    const val COUNTRY_CODE_LOGIN_RESULT = 678
    const val CODE_IMG = 99 //选择图片
    const val AVATAR = "avatar"
    const val NICKNAME = "nickName"
    const val ADDRESS_TAG = "address_tag"
    const val CITY = "city"
    const val FILE_TYPE = 3
    const val FILE_DIR_NAME = "ghoilsupply_sv"
    const val HEAD_PIC_PATH = "image.jpg"
    const val MY_BG_PIC_PATH = "bgImage"
    /**
     * Read from external storage once, when the object loads. Assigning it later leaves APP_DIR
     * and RECORD_DIR unchanged, because they were built from the earlier value.
     */
    var SD_CARD_PATH: String = Environment.getExternalStorageDirectory().absolutePath
    /**
     * Uses the configured cache directory when one is set. Otherwise it joins external storage and
     * the package name from AppLocalData, so that context must already exist when Constant loads.
     */
    val APP_DIR: String = AIConfig.instance.getAppCacheDir() ?: "$SD_CARD_PATH/${AppLocalData.instance.mContext.packageName}"
    /**
     * Exposed to Java as a plain static field. The trailing slash lets callers append a file name
     * directly; for example, a cache dir of /data/cache gives /data/cache/record/.
     */
    @JvmField
    var RECORD_DIR: String = APP_DIR + "/record/"
    const val COMMENT_NUM = 66
    /**
     * COMMENT_ZERO to COMMENT_FOUR run from 0 through 4 in steps of one.
     */
    const val COMMENT_ZERO = 0
    const val COMMENT_ONE = 1
    const val COMMENT_TWO = 2
    const val COMMENT_THREE = 3
    const val COMMENT_FOUR = 4
    const val GROUP_BARGIAN = 55 //拼团详情
    const val COMPANYNAME = "companyName"
    const val CONTACTPERSON = "contactPerson"
    const val CONTACTPHONE = "contactPhone"

    /**
     * 空：保存登录前要前往的页面信息
     */
    const val ONCE_ONLY = "once_only"

    /**
     * 空：保存是哪个页面下发了加油请求，申请后跳转到加油发油页
     */
    const val PAY_SUCCESS = "pay_success"

    /**
     * 空：直接登录
     */
    const val WEB_BACK = "web_back"

    /**
     * 空：申请加油
     */
    const val OIL_APPLY_BTN_CLICK = "oil_apply_btn_click"

    /**
     * oilApplyFragment：申请加油
     */
    const val OIL_APPLY_FROM_HOME = "oil_apply_from_home"

    /**
     * oilApplyFragment：申请加油
     */
    const val OIL_APPLY_FROM_STOCK = "oil_apply_from_stock"

    /**
     * 加油列表:跳转确认下单
     */
    const val OIL_ORDER_PAY = "oil_order_pay"

    /**
     * 申请加油确定, 点击:加油模块：申请加油
     */
    const val OIL_CONFIRM_BTN_CLICK = "oil_confirm_btn_click"

    /**
     * 申请加油确定:检测输入是否正确
     */
    const val OIL_CONFIRM = "oil_confirm"

    /**
     * 确认下单界面下单：加油下单
     */
    const val OIL_ORDER_PAY_BTN_CLICK = "oil_order_pay_btn_click"

    const val OIL_DEPOT = "oil_depot"
    const val OIL_HISTORY = "oil_history"

    const val DEFAULT_CONFIG_CODE = "301" //H5
    const val CONFIG_CODE = "801" //配置code埋点名称
    /**
     * These three ids are written in hex: 0x01 is 1, 0x58 is 88 and 0x22 is 34.
     */
    const val GETOILRESOURCEINFO_ID = 0x01 //上传车辆journeyId
    const val GETRESOURCEORDER_ID = 0x58 //搜私单提示
    const val OIL_COUNT = 0x22  //申请加油的金额

    const val WX_SCENESESSION = 1  //微信 聊天界面
    const val WX_SCENETIMELINE = 2  //微信 朋友圈

    //用户信息
    const val ORDER = "order"
    const val POSITION_TYPE = "position_type"
    const val IS_LOGIN = "isLogin"
    const val TIME_SUM = "time_sum"
    const val COUNT = "count"
    const val DATE_KEY = "dateKey"
    const val SELF = "self"
    const val SHOP = "shop"

    //区域选择
    const val MOBILE = "mobile"
    const val EMAIL = "email"
    const val PROMOTION = "promotion"
    const val PROMPTION_BUY_BTN = "promption_buy_btn"
    const val PROMPTION_CONFIRM = "promption_confirm"
    const val PROMPTION_CONFIRM_BTN_CLICK = "promption_confirm_btn_click"
    const val PROMPTION_ORDER_PAY = "promption_order_pay"
    const val PROMPTION_ORDER_PAY_BTN_CLICK = "promption_order_pay_btn_click"
    const val PROMPTION_PAY_SUCCESS = "promption_pay_success"
    const val DELIVERY = "delivery"
    /**
     * Pay modes are strings, not numbers, so a match needs string equality against values such as
     * "5".
     */
    const val PAY_MODE_OWE = "5"  //挂账
    const val PAY_MODE_BANK = "4"  //提前线下转账（公户）
    const val PAY_MODE_YIBAO = "3"  //易宝
    const val SELECT_CORPORATEACCOUNTVO = "select_corporateaccountvo"
    const val USER_TYPE = "user_type"

    /**
     * The interface has no members of its own. Its companion object only groups the constants,
     * which are reached as Constant.SelectIdentityFromType.LOGIN_TYPE.
     */
    interface SelectIdentityFromType {
        companion object {
            const val LOGIN_TYPE = 1
            const val ORDER_TYPE = 2
            const val DANGER_TYPE = 3
        }
    }

    interface DangerIdentifyStatus {
        companion object {
            /**
             * 99 lies outside the review states 0 to 2, so "not uploaded" never equals a review
             * result.
             */
            const val NOT_UPLOAD = 99  //未上传资质
            const val CHECKING = 0  //待审核
            const val PASS = 1  //审核通过
            const val FAIL = 2  //审核不通过(需重新提交审核)
        }
    }

    //用户信息
    interface Key {
        companion object {
            const val TOKEN = "token"
            const val USER = "user"
            /**
             * Same string as the top-level CITY, so both resolve to the same key wherever they are
             * used.
             */
            const val CITY = "city"
            const val IS_FIRST_PREDICT = "is_first_predict"
        }
    }

    //图片选着
    const val IMAGE_CAPTURE = 1
    const val IMAGE_SELECT = 2
    const val MAX_SELECT_PIC = 20

    //百度地图传参
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"

    const val KEY_APP_VERSION = "key_app_version"
    const val BANNER_HISTORY = "banner_history"

    const val GROUP_ACTIVITY_RULE_LINK = "group_activity_rule_link"

    //是否联网
    const val HAS_NETWORK_KEY = "has_network"

    const val PRIVACY_POLICY = "privacy_policy"

    //地图
    const val VIEWTYPEMODEL = "viewtypemodel"

    //个人实名认证
    const val IDENTIFICATION_OF_IDENTITY = "identification_of_identity"

    //企业实名认证
    const val IDENTIFICATION_OF_DANGER_CERTIFICATE = "identification_of_danger_certificate"

    //企业资质
    const val BUSINESS_LICENSE = "businessLicense"
    const val CERTIFICATE_LICENSE = "certificateLicense"

    const val DISPLAY_NEWS_INFO_NUMS = "display_news_info_nums"

    //请求Code
    const val PERMISSION_REQUEST_CODE = 0x01
    const val REQUEST_CAMERA_PERMISSION = 1009

    //离线签收短信验证
    const val OFFLINE_SMS_CHECK = "offline_sms_check"
    const val NOTIFICATION_ID = 0x1000001

    const val READ_PHONE_STATE = 999
    /**
     * In decimal, 0x3E9 is 1001 and 0x3E8 is 1000. They sit next to READ_PHONE_STATE 999 and
     * REQUEST_CAMERA_PERMISSION 1009, while LOCATION_RESET_REQUEST_CODE is 0.
     */
    const val READ_EXTERNAL_STORAGE = 0x3E9
    const val LOCATION_REQUEST_CODE = 0x3E8
    const val LOCATION_RESET_REQUEST_CODE = 0x0
    /**
     * The INQUIRY_ keys follow the same steps as the OIL_ and PROMPTION_ keys: starting from home
     * or stock, confirm, order pay and pay success.
     */
    const val INQUIRY_FROM_HOME = "inquiry_from_home"
    const val INQUIRY_FROM_STOCK = "inquiry_from_stock"
    const val INQUIRY_FROM_APPLY = "inquiry_from_apply"
    const val INQUIRY_DETAIL_BTN = "inquiry_detail_btn"
    const val INQUIRY_CONFIRM_BTN_CLICK = "inquiry_confirm_btn_click"
    const val INQUIRY_ORDER_PAY_BTN_CLICK = "inquiry_order_pay_btn_click"
    const val INQUIRY_CONFIRM = "inquiry_confirm"
    const val INQUIRY_ORDER_PAY = "inquiry_order_pay"
    const val INQUIRY_PAY_SUCCESS = "inquiry_pay_success"
    const val INQUIRY_DETAIL = "inquiry_detail"

    const val PRIVORA_QUICK_SEARCH = "云供油APP-首页-快速搜索-搜索框"
    const val PRIVORA_ACT_COLLAGE = "云供油APP-首页-活动位-限时拼团"
    const val PRIVORA_ACT_SPECIAL_PRICE = "云供油APP-首页-活动位-钜惠特卖"
    const val PUBLIC_OFFLINE_SMS_CHECK = "public_offline_sms_check"
    const val BANK_PAY_SMS_CHECK = "bank_pay_sms_check"

    //客户首页底部提示
    const val HOMEPAGE_TIPS = "homepage_tips"

    const val MANDATORY_LOGIN = "mandatory_login"

    //客户首页是否显示投标入口
    const val SHOW_BIDING_ENTRANCE = "show_biding_entrance"
    const val GET_MAP_CONFIG = "cur_map"

    //显示地图跳转提示框
    const val SHOW_MARQUEE = "show_marquee"
    const val HOURS_ORDER_LIMIT = "hours_biding_order_limit"
    const val OFF_ACCOUNT_URL = "off_account_url"

    //注册：引导语：每次注册都展示，其他：仅展示一次
    const val SHOW_OPERATE_GUIDE = "show_operate_guide"
    const val RECEIPT_VOURCHER_MAX_NUM = "receipt_vourcher_max_num"
    const val USER_INFO_EDIT = "user_info_edit"
    const val IDENTIFICATION_PUBLIC_TRANSFER = "identification_public_transfer"

    //当日可加油
    const val DAY_OIL_LIMIT = "day_oil_limit"

    const val TIME = "time"
    const val TIMESTAMP = "timestamp"
    const val TYPE = "type"
    /**
     * Ends with type= so that a type value can be appended directly to form the query.
     */
    const val MINEPAGES_ACTIVITY_GHSUPPLY = "minePages/activity/ghsupply?type="

    /**
     * 3 means prices keep three digits after the decimal point, such as 12.345.
     */
    const val SCALE = 3   //单价精度
    const val UNIT = "unit"//吨
    const val CONTENT_DATA_KEY = "content_data"
    const val CONTENT_URL_KEY = "url"
    const val CONTENT_TITLE_KEY = "title"
    const val CONTENT_ID_KEY = "id"
    const val CONTENT_CID_KEY = "cid"
    const val CONTENT_SHARE_TYPE = "text/plain"
    const val COUNT_DOWN_TIMES = 60
    /**
     * Neither value is const. VERSION is VERSION_CODE with its dots removed, so changing one means
     * changing the other to keep that match.
     */
    val VERSION = 3916
    val VERSION_CODE = "3.9.16" //当前应用的版本号

}
