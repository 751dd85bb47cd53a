/*
 * Names the string error codes the app checks for, covering slider verification, coupon
 * availability and the payment application steps.
 */
package com.privora.base.constant

/**
 * All codes are strings; most start with A, and ORDER_PAY_CODE starts with M.
 */
object ErrorResult {
    //滑动-千帆，滑块验证码的业务错误code
    const val SLIDE_VERIFICATION_CODE = "A0909"

    //滑动-千帆，滑块验证码检测不通过
    const val ERROR_SLIDE_VERIFICATION_CODE = "A0108"

    //出错时显示坪谱图片
    const val ERROR_SLIDE_PING_PU_CODE = "A0119"

    // 优惠券不可用提醒文案
    const val COUPON_NOT_AVAILABLE = "A0002"

    // 申请支付，货主二次运费确认
    const val NOLOGISTICS = "A0315"
    // 申请支付：无运价信息A0316
    const val NOLOGISTICS1 = "A0316"
    // 申请支付：需要进行二次计算运费
    const val ORDERCOST = "A0317"
    // 申请支付：需要进行申请支付密码
    const val APPLY_PAYMENT = "A0318"
    // 需要进行账户余额查询
    const val GET_ACCOUNT_BALANCE = "A0319"

    // 提前支付采购费跳转易宝页面，不显示自己页面的弹窗，只需要错误码
    const val ORDER_PAY_CODE = "M0002"
}
