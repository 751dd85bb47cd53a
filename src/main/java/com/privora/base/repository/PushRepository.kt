/*
 * Wraps the push bind and unbind calls of RetrofitClient.service as suspend functions. Both take
 * the same JPushBindReq and return ResponseData<String>.
 */
package com.privora.base.repository

import com.privora.base.bean.JPushBindReq
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PushRepository {

	/**
	 * 极光绑定
	 */
	suspend fun jPushBind(param: JPushBindReq): ResponseData<String> {
		// Switches to Dispatchers.IO for the service call, then hands the result back on the
		// caller's dispatcher.
		return withContext(Dispatchers.IO) {
			RetrofitClient.service.jPushBind(param)
		}
	}

	/**
	 * 极光解绑
	 */
	suspend fun jPushUnbind(param: JPushBindReq): ResponseData<String> {
		return withContext(Dispatchers.IO) {
			RetrofitClient.service.jPushUnbind(param)
		}
	}

}
