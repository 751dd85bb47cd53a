/*
 * Fetches oil price data for a region code through the shared service, forwarding a null priceType
 * unchanged.
 */
package com.privora.base.repository

import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.ResponseData
import com.privora.base.http.RetrofitClient

suspend fun getOilPrice(
    regionCode: Int,
    priceType: Int?
): ResponseData<OilPriceNationalVO> = RetrofitClient.service.getOilPrice(regionCode, priceType)
