/*
 * Fetches detail for the given code from the shared service, unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.RetrofitClient

suspend fun bidingDetail(code:String)=RetrofitClient.service.bidingDetail(code)
