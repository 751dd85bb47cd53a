/*
 * Wraps two oil-price calls on the shared Retrofit service in the request helper from
 * CommonRepository, so callers run them as suspend functions.
 */
package com.privora.home.repository

import com.privora.base.http.RetrofitClient
import com.privora.base.repository.CommonRepository

class CountryOilRepository : CommonRepository() {

    //获取全国各加油站三个油品的平均价格
    suspend fun getCountryOil(regionCode: Int, priceType: Int?) = request {
        RetrofitClient.service.getCountryOil(regionCode, priceType)
    }

    /**
     * Latitude and longitude go to the service unchanged, as strings.
     */
    suspend fun getNationalOilPriceAll(latitude: String, longitude: String) = request {
        RetrofitClient.service.getNationalOilPriceAll(latitude, longitude)
    }
}
