/*
 * Loads national oil price data through CountryOilRepository inside launchUI and publishes each
 * response's data field into a SingleLiveEvent. Both methods return their LiveData at once, and
 * the value is set only when the request finishes. Repeated calls reuse the same field, so each
 * new result replaces the last one.
 */
package com.privora.home.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.home.repository.CountryOilRepository

class CountryOilModel: CommonViewModel()  {
    private val repository: CountryOilRepository = CountryOilRepository()
    /**
     * Private, while countryDatasAll below is public and can also be observed or set directly.
     */
    private val countryDatas = SingleLiveEvent<OilPriceNationalVO>()
    /**
     * 获取全国的油价滚动列表数据
     */
    fun getCountryOil(regionCode: Int, priceType: Int?): LiveData<OilPriceNationalVO> {
        launchUI {
            var data = repository.getCountryOil(regionCode,priceType)
            // Only the response's data field is published.
            countryDatas.value = data.data
        }
        return countryDatas
    }

   val countryDatasAll = SingleLiveEvent<List<OilPriceNationalVO>>()
    /**
     * 所有省份和默认省份的中国油价数据
     */
    fun getNationalOilPriceAll(latitude: String, longitude: String): LiveData<List<OilPriceNationalVO>> {
        launchUI {
            var data = repository.getNationalOilPriceAll(latitude, longitude)
            // The result list is passed on as given by the repository.
            countryDatasAll.value = data.data
        }
        return countryDatasAll
    }

}
