package com.privora.base.http

import java.util.ArrayList

/**
 *资金账户
 */
data class AccountListRsp(
    var corpNo: String? = null,
    /**
     *主体名称
     */
    val corpName: String? = null,
    /**
     *账户列表
     */
    var corpAcctInfoList:   ArrayList<CorporateAccountInfo>? = null,
    /**
     *已使用列表
     */
    var usedAccountList:   ArrayList<CorporateAccountInfo>? = null,
    /**
     *未使用列表
     */
    var unusedAccountList:   ArrayList<CorporateAccountInfo>? = null,
)
