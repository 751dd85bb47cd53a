/*
 * Calls the service's getAccount with no arguments; the out projection lets the payload be any
 * List of CorporateAccountVO.
 */
package com.privora.base.repository

import com.privora.base.http.CorporateAccountVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getCorporateAccounts(): ResponseData<out List<CorporateAccountVO>> = RetrofitClient.service.getAccount()
