package com.privora.base.repository

import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

//修改订单凭证
suspend fun updateVoucherRequest(param: UpdateOrderVoucher): ResponseData<String>  =
	 RetrofitClient.service.updateVoucher(param)
