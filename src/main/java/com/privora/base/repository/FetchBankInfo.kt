package com.privora.base.repository

import com.privora.base.http.BankInfo
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

/**
 * 查询银行可提供的支付方式 */
suspend fun getBankInfo(sellerId:String): ResponseData<BankInfo> = RetrofitClient.service.getBankInfo(sellerId)
