package com.privora.base.constant

/**
 * 接口请求id
 */
object HttpRequestID {

    /**
     * 获取可用余额接口
     */
    const val GET_ACCOUNT_BALANCE = 188  //我的 - 账户

    /**
     * 分页列表
     */
    const val PAGE_LIST: Int = 110


    //版本
    const val VERSION = 117

    //滑块
    const val SLIDER = 118
    /**
     * These ids are plain Ints from 100 to 190. The compiler does not stop two names from sharing
     * a number, so pick an unused one when adding a new id.
     */
    const val NOTICE = 115

    // 报价详情
    const val GET_OFFER_PRICE = 116


    /**
     * 获取活动中台数据
     */
    const val GET_ACTIVITY_MIDDLE = 107

    // 地图提取码
    const val CODE_EXTRACTED_MAP = 114

    // 提货单页面 确认收货
    const val CODE_PICKUP_CONFIRM_RECEIPT = 100

    // 车牌 提取码
    const val CODE_EXTRACTED_OIL = 101

    // 用户 司机 提取码
    const val CODE_EXTRACTED_USER = 188

    // 获取团队成员
    const val CODE_GET_TEAM_MEMBER = 102

    // 上传头像
    const val CODE_UPLOAD = 103

    /**
     * 获取油品列表
     */
    const val GET_OIL_PRICE = 104

    // 公司列表
    const val GET_CORP_LIST = 106

    /**
     * 余额退款记录
     */
    const val GET_REFUND_RECORD = 182

    /**
     * 查询余额
     */
    const val GET_BALANCE_ACCOUNT = 181

    /**
     * 保证金余额明细
     */
    const val GET_BALANCE_DATEIL = 180

    /**
     * The orderPay failure case has its own id, 113, so a handler can tell the outcome from the id
     * alone.
     */
    const val ORDER_PAY = 112

    // orderPay支付接口报错
    const val ORDER_PAY_ERROR_CODE = 113

    /**
     * 点击付款，刷新账户余额
     */
    const val BALANCE_REFRESH = 128

    /**
     * 获取关联公司
     */
    const val GET_RELATION_COMPANY = 105


    // 查询银行
    const val QUERY_BANK = 111

    /**
     * 退款申请
     */
    const val REFUND_REQUEST = 183

    // 获取油型
    const val GET_OIL_MODEL = 109

    // 订单刷新
    const val ORDER_REFRESH = 120

    /**
     * 获取压价
     */
    const val PRESSING_QUOTE = 108

    /**
     * 消息列表
     */
    const val PAGE_MSG_LIST = 190
}
