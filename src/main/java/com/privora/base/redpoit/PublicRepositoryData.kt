/*
 * Keeps one shared instance that fires background requests and either stores the result in
 * AppLocalData.instance or drops it. Each request method starts a coroutine on a new MainScope and
 * calls a PublicRepository suspend function. Every exception is swallowed, so callers get no
 * success or failure signal. After a success code, changeCompany calls getCorpInfoById to refresh
 * the stored corp info. getAreName instead returns a shared event that a CityData lookup fills
 * with a province, cityName and areName map.
 */
package com.privora.base.redpoit

import androidx.lifecycle.LiveData
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.PublicRepository
import com.privora.base.utils.LoginUtils
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 公用的数据，大部分属于无需成功失败处理的数据，仅做数据展示设置
 */
class PublicRepositoryData {

    companion object {
        /**
         * SYNCHRONIZED lazy creates at most one instance, even when several threads read INSTANCE
         * at the same moment.
         */
        val INSTANCE: PublicRepositoryData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PublicRepositoryData() }
    }

    /**
     * 请求用户关联的企业
     */
    fun getRelationCompany() {
        try {
            // Each call builds its own MainScope that nothing here keeps, so the launched
            // coroutine is never cancelled by this class and is tied to no lifecycle.
            MainScope().launch {
                try {
                    val response = PublicRepository.getRelationCompany()
                    // A failure is caught below, so the stored corp info stays unchanged.
                    AppLocalData.instance.setCorpInfo(response.data)
                } catch (exp: Exception) {}
            }
        } catch (exp: Exception) {}
    }

    /**
     * 获取公司列表
     */
    fun getCorpList() {
        try {
            // When not logged in, no request is made and the flag stays as it was.
            if(LoginUtils.isLogin()){
                MainScope().launch {
                    try {
                        val response = PublicRepository.getCorpList(true)
                        // The flag is only ever set to true here. Three companies set it; one or
                        // zero companies leave any earlier true value in place.
                        if (response.data is ArrayList<*> && response.data !=null && response.data!!.size >= 2) {
                            AppLocalData.instance.hasMultipleEnterprises = true
                        }
                    } catch (exp: Exception) {
                    }
                }
            }
        } catch (exp: Exception) {
        }
    }

    fun getCorpInfoById(corNo:String?){
        // A null corNo skips the request entirely.
        corNo?.let {
            try {
                MainScope().launch {
                    try {
                        val info=PublicRepository.getCorpInfoById(corNo)
                        AppLocalData.instance.setCorpInfo(info.data)
                    } catch (exp: Exception) {
                    }
                }
            } catch (exp: Exception) {
            }
        }
    }

    fun changeCompany(req: ChangeCorpReq) {
        try {
            MainScope().launch {
                try {
                    val response = PublicRepository.changeCompany(req)
                    // Only the "00000" code counts as success. response.data is then passed on as
                    // the new corp number, and a null value makes the refresh a no-op.
                    if (response.errorCode == "00000") {
                        //切换成功后请求更新数据
                        getCorpInfoById(response.data)
                    }
                } catch (exp: Exception) {
                }
            }
        } catch (exp: Exception) {
        }
    }

    fun repurchase(id:Int){
        try {
            MainScope().launch {
                try {
                    val info= PublicRepository.repurchase(id)
                    // The data is read and discarded, and the method returns nothing, so callers
                    // only trigger the server call and cannot learn its outcome.
                    info.data
                } catch (exp: Exception) {
                }
            }
        } catch (exp: Exception) {
        }
    }

    /**
     * Follows the same pattern as repurchase, with the furtherPurchase endpoint.
     */
    fun furtherPurchase(id:Int){
        try {
            MainScope().launch {
                try {
                    val info= PublicRepository.furtherPurchase(id)
                    info.data
                } catch (exp: Exception) {
                }
            }
        } catch (exp: Exception) {
        }
    }

    fun confirmPurchaseDemand(param: ImReqOrderReq) {
        try {
            MainScope().launch {
                try {
                    val info= PublicRepository.confirmPurchaseDemand(param)
                    info.data
                } catch (exp: Exception) {
                }
            }
        } catch (exp: Exception) {
        }
    }

    fun updatePurchaseDemand(param: ImReqOrderReq) {
        try {
            MainScope().launch {
                try {
                    val info= PublicRepository.updatePurchaseDemand(param)
                    info.data
                } catch (exp: Exception) {
                }
            }
        } catch (exp: Exception) {
        }
    }

    /**
     * Every caller of getAreName gets this same event, so a result from one page's lookup also
     * reaches observers registered by any other page.
     */
    private val areNameEvent=SingleLiveEvent<Map<String, CustomCityData>>()

    /**
     * 通过areid获取城市
     * 回调: key 对应 province、cityName、areName
     */
     fun getAreName(purchaseAreaIdId: String?, TAG: String): LiveData<Map<String, CustomCityData>> {
        // With a null id, no lookup starts and the event is returned as it stands.
        purchaseAreaIdId?.let {
            val requestAddress = RequestAddress()
            requestAddress.areaId = purchaseAreaIdId
            requestAddress.pageId = TAG
            requestAddress.callback=object : AddressCallback {
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

                }
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // A result with fewer than three levels, such as province and city only, emits
                    // nothing. With more than three, only the first three are used, in order.
                    if(addressData.size>=3){
                        val map = hashMapOf(
                            Pair("province",addressData[0]),
                            Pair("cityName",addressData[1]),
                            Pair("areName",addressData[2])
                        )
                        areNameEvent.setValue(map)
                    }
                }
                // Failures post nothing, so observers simply receive no value.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }
            }
            CityData.instance.getDataByAreaId(requestAddress)
        }
        // The event is returned before this method sets any value. Observers get the map whenever
        // getAddressSuccess runs.
        return areNameEvent
    }
}
