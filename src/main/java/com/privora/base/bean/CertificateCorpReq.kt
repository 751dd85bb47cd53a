package com.privora.base.bean

/**
 * 企业认证请求 body for POST /user/corp/certification, filled by EnterpriseCertificationActivity.
 * Every field is nullable and stays null until assigned; corpNo is set only when the company in
 * use is certified, not when a new one is created.
 */
class CertificateCorpReq {
    var corpNo: String? = null//	企业编号
    var corpName: String? = null//	企业名称
    var contactPerson: String? = null//	联系人
    var contactPhone: String? = null//	联系电话
}
