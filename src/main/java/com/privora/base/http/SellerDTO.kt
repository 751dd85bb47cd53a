/*
 * Holds one seller record as a mutable data class whose every property is nullable and defaults to
 * null, so an instance can be created empty and filled field by field, with qualification entries
 * nested as a list of SellerQualificationDTO.
 */
package com.privora.base.http

/**
 * The generated equals and hashCode compare every property, including the nested list.
 */
data class SellerDTO(
    var bankAccount: String? = null,
    var bankCode: String? = null,
    var branchBank: String? = null,
    var businessAddress: String? = null,
    var city: String? = null,
    var connectMobile: String? = null,
    var connectPerson: String? = null,
    var corpName: String? = null,
    var corpType: Int? = null,
    var createTime: String? = null,
    var depositBank: String? = null,
    var district: String? = null,
    var email: String? = null,
    var id: Int? = null,
    var idCard: String? = null,
    var merchantNo: String? = null,
    var name: String? = null,
    var paymentAuditStatus: String? = null,
    var province: String? = null,
    var qualificationDTOList: List<SellerQualificationDTO>? = null,
    var registerAddress: String? = null,
    var self: Int? = null,
    var sellerId: String? = null,
    var status: Int? = null,
    var uniformCreditCode: String? = null,
    var updateTime: String? = null
)
