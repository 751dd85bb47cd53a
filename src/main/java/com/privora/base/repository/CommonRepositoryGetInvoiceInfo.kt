package com.privora.base.repository

import com.privora.base.http.InvoiceResp
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//获取用户发票信息
suspend fun getInvoiceInfo(userNo: String): ResponseData<InvoiceResp> =
        RetrofitClient.service.getInvoiceInfo(userNo)
