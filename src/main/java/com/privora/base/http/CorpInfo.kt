package com.privora.base.http

import java.util.ArrayList

/**
 * Description :企业信息
 */
data class CorpInfo (
    /** 企业认证状态 W未认证；P认证中；S认证通过；F失败 */
    var certificationStatus: String ?= null,
    /** 危险品认证状态 */
    var dangerousCertificationStatus: Int ?= null,
    /** 机构企业名称 */
    var corpName: String ?= null,
    /** 机构企业编号 */
    var corpNo: String ?= null,
    /** 机构企业类型 */
    var corpType: Int ?= null,
    /** 企业对公账户信息，存储了多个账户信息 */
    var corpAcctInfoList: ArrayList<CorporateAccountInfo> ?= null,
    /** 状态 1 已审核，2 审核中，3 审核拒绝 */
    var showStatus: String ?= null,
    /** 1  表示展示个人实名认证，2展示公司实名 */
    var selectTypeSelf: Int ?= null
)
