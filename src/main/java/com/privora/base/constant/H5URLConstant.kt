/*
 * Holds in-app web page paths, most of them relative with a fixed query string, so they need a
 * base address before they can be loaded, plus a few absolute addresses. A path ending in "="
 * expects the caller to append one value, such as an address, an area code or an id.
 * OIL_MODEL_PRICE_URL instead carries two %s placeholders that String.format fills in order,
 * province name first and region code second. Appended values are used as they are, so a value
 * containing & or # would cut the parameter short unless it is encoded first.
 */
package com.privora.base.constant

/**
 * h5链接常量
 */
object H5URLConstant {

    const val GROUP_URL = "purchasePages/payOrder/groupAgreement" //拼团协议

    const val PRIVACY_AGREEMENT_URL = "pages/agreement/agreement?type=privacyAgreement&hidden=1" //隐私协议

    const val USER_AGREEMENT_URL = "pages/agreement/agreement?type=userAgreement&hidden=1" //用户协议

    const val QUALITY_URL = "pages/qualifications/qualificationsWebview" //购油资质

    const val PAY_GUIDE_URL = "purchasePages/payGuide/payGuide?fromType=app" //付款指引

    const val PURCHASE_GUIDE_URL = "purchasePages/purchaseGuide/purchaseGuide?fromType=app" //采购指引

    /**
     * The whole target address is appended after url=, so its own ? and & must be percent-encoded,
     * or they would be read as parameters of this page.
     */
    const val PDF_PREVIEW = "pages/pdfPreview/pdfPreview?hidden=1&url="

    /**
     * The area code is appended directly after adcode=, so it is the only value that can follow
     * without adding another & parameter.
     */
    const val SELECT_MAP_ADDRESS = "minePages/mineInfo/selectMapAddress?fromType=app&adcode="

    const val MAP_ADDRESS_PAGE = "minePages/mineInfo/mapPage"

    const val ACCOUNT_EXAMPLE_URL = "minePages/mineInfo/businessAccountExample?fromType=app" //业务账户说明


    //采购协议
    const val PURCHASE_AGREEMENT_URL = "pages/agreement/agreement?type=purchaseAgreement&hidden=true"

    //服务中心
    const val SERVICE_CENTER_URL = "minePages/serviceCenter/serviceCenter?fromType=app"

    //服务中心
    const val SERVICE_CENTER_URL2 = "https://call.example/im/text/1gk8k1.html?phone="
    /**
     * This is declared val rather than const val, so unlike its neighbours it is read through the
     * object at runtime instead of being copied into callers, and it cannot serve where a constant
     * expression is required, such as an annotation argument.
     */
    val SERVICE_CENTER_URL_TEST = "https://call-dev.example:443/im/text/1izefh.html?phone="
    /**
     * This is the same address as the line above but without the trailing phone parameter, for
     * callers that append nothing.
     */
    const val SERVICE_CENTER_IDC_URL = "https://call-dev.example:443/im/text/1izefh.html"

    //油品价格详情微信小程序分享
    const val WX_SHARE_APPLET = "oilPricePages/oilPriceDetail/oilPriceDetail?id="

    //操作视频
    const val SERVICE_OP_URL = "pages/operationVideo/operationVideo"

    //评论列表
    const val COMMENT_LIST_URL = "pages/comments/commentListManage?navHiden=1"

    //公示
    const val PUBLICITY_URL = "pages/publicity/publicity?navHiden=1"

    //油品型号价格
    const val OIL_MODEL_PRICE_URL = "oilPricePages/oilModelPrice/oilModelPrice?provinceName=%s&regionCode=%s"

    //四项保障
    const val FOUR_SAFEGUARD_URL = "buyOilBarPages/fourSafeGuard?fromType=app"

    //购油排行榜
    const val RAN_KING_URL = "buyOilBarPages/ranking?fromType=app"

    //购油吧
    const val BUY_OIL_URL = "buyOilBarPages/buyer?fromType=app"

    //邀请页
    const val INVITE_URL = "minePages/activityCollage/invite?id="

    //竞价大厅
    const val BIDDINGACTIVITY = "oilMallPages/biddingActivity/biddingActivity"

    //特价商品
    const val SPECIALGOOD = "oilMallPages/specialGood/specialGood"

    //竞价详情
    const val BIDDINGDETAIL = "oilMallPages/biddingActivity/biddingDetail?id="

    //当日达大厅
    const val SAMEDAYDELIVERY = "oilMallPages/sameDayDelivery/sameDayDelivery"

    //商品详情
    const val GOODSDETAIL = "oilMallPages/goodsDetail/goodsDetailNoOilAddress?goodsCode="

    //商品详情
    const val GOODSDETAIL_INDEX = "oilMallPages/goodsDetail/goodsDetail?goodsCode="

    //店铺主页
    const val WORK_MOUTH = "oilMallPages/shopHomeDetail/shopHomeDetail?sellerId="

    /**
     * 合法采购承诺
     */
    const val OIL_SELF_USE = "pages/agreement/agreement?type=legalPurchaseCommitment&hidden=1&download=1"

    /**
     * 分享个人店铺
     */
    const val SHOP_HOME_DETAIL = "/oilMallPages/shopHomeDetail/shopHomeDetail?sellerId="

    const val ACCOUNT_LOGOUTNOTICE_URL = "pages/agreement/agreement?type=accountLogoutNotice&hidden=true"  //账号注销提醒

    /**
     * This is an absolute file address, unlike the relative page paths around it, so it is
     * complete on its own and needs no base.
     */
    const val LETTER_OF_COMMITMENT: String =
        "https://storage.example/files/test/1726038837163.docx" //承诺函

    // 分享h5
    const val TRILLION_BONUS = "/minePages/share/trillionBonus"

    //采购承诺
    const val PURCHASE_COMMITMENT = "app/common/listByGroup/purchaseCommitment"
}
