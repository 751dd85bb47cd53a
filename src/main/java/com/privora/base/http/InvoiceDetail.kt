package com.privora.base.http

/**
 * 发票明细
 */
data class InvoiceDetail(
    val bankAccount: String? = null,
    val bankName: String? = null,
    val corpName: String? = null,
    val corpNo: String? = null,
    val createTime: String? = null,
    val customer: String? = null,
    val deleted: Int? = null,
    val dutyParagraph: String? = null,
    val id: Int,
    val invoiceAmount: Number? = null,
    val invoiceItem: String,
    val invoiceNo: String? = null,
    val invoiceTime: String? = null,
    val invoiceType: String? = null,
    val invoiceUrl: String? = null,
    val logisticsCompany: String? = null,
    val logisticsNo: String? = null,
    val orderId: String? = null,
    val receiver: String? = null,
    val registeredAddress: String? = null,
    val registeredMobile: String? = null,
    val requestTime: String? = null,
    val status: Int? = null,
    val updateTime: String? = null,
    val oilModel: String? = null,
    val userNo: String? = null,
    val oilType: Int? = null,
    val invoiceUrlList: List<String>,
    //收据相关
    var vourcherReceiver: String? = null,
    var receiverPhone: String? = null,
    var detailAddress: String? = null,
    var receiptVourcherUrlList: List<String>? = null
)
