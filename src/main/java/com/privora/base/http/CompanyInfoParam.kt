/*
 * Holds a company name, contact person and phone, each optional.
 */
package com.privora.base.http

data class CompanyInfoParam(
    var companyName: String? = null,
    var contactPerson: String? = null,
    var contactPhone: String? = null
)
