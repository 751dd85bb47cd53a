package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.ConfigurationVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilResourceListRsp
import com.privora.base.http.PickupOrderConfirmVO
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.QuickSearchRsp
import com.privora.base.http.ReleaseNoticeRsp
import com.privora.base.http.UserAgreementVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

class CommonViewModel : BaseViewModel() {
    private val repository = CommonRepository()

    private var deleteData = SingleLiveEvent<String>()

    /**
     * The event is returned at once and is filled only when the request started in launchUI
     * completes. Every call reuses the same instance.
     */
    fun deleteAccount(): LiveData<String> {
        launchUI {
            val data = repository.deleteAccount()
            deleteData.value = data.data
        }
        return deleteData
    }

    private val pickupOrderConfirmVOData = SingleLiveEvent<PickupOrderConfirmVO>()

    fun pickupConfirm(mileage: String, pickupId: String): LiveData<PickupOrderConfirmVO> {
        launchUI {
            val data = repository.pickupConfirm(mileage, pickupId)
            pickupOrderConfirmVOData.value = data.data
        }
        return pickupOrderConfirmVOData
    }

    /**
     * This event is shared with getPrivacyAgreement, so whichever request finishes last sets the
     * value.
     */
    private var userAgreementData = SingleLiveEvent<UserAgreementVO>()
    fun getUserAgreement(): LiveData<UserAgreementVO> {
        launchUI {
            val data = repository.getUserAgreement()
            userAgreementData.value = data.data
        }
        return userAgreementData
    }

    /**
     * This writes into the same event as getUserAgreement, so an observer of either method also
     * receives the other method's result.
     */
    fun getPrivacyAgreement(): LiveData<UserAgreementVO> {
        launchUI {
            val data = repository.getPrivacyAgreement()
            userAgreementData.value = data.data
        }
        return userAgreementData
    }

    private val configurationData = SingleLiveEvent<List<ConfigurationVO>>()
    fun listByGroup(group: String): LiveData<List<ConfigurationVO>> {
        launchUI {
            val data = repository.listByGroup(group)
            configurationData.value = data.data
        }
        return configurationData
    }

    /**
     * As an internal var, other code in the module can replace this event. LiveData returned by
     * earlier calls would still point at the old instance.
     */
    internal var purchaseOilVO = SingleLiveEvent<PurchaseOilVO>()

    fun getOilSpecie(oilType: String): LiveData<PurchaseOilVO> {
        launchUI {
            val data = repository.oilSpecie(oilType)
            purchaseOilVO.value = data.data
        }
        return purchaseOilVO
    }

    private var updateVO = SingleLiveEvent<Any>()
    fun getVersion(): LiveData<Any> {
        launchUI {
            val data = repository.getVersion()
            updateVO.value = data.data
        }
        return updateVO
    }

    private var releaseNotice = SingleLiveEvent<ReleaseNoticeRsp>()
    fun getReleaseNotice(): LiveData<ReleaseNoticeRsp> {
        // Only this method and oilShopList pass an argument to launchUI. Keep it when copying this
        // pattern.
        launchUI(115) {
            val data = repository.getReleaseNotice()
            // error code 00001: leave the notice unset
            if (data.errorCode == "00001") {
            } else
                releaseNotice.value = data.data
        }
        return releaseNotice
    }
    private var oilListData = SingleLiveEvent<OilResourceListRsp>()
    fun oilShopList(param: OilResourceListReq): LiveData<OilResourceListRsp> {
        launchUI(1) {
            val data = repository.oilShopList(param)
            oilListData.value = data.data
        }
        return oilListData
    }

    private var quickSearch = SingleLiveEvent<QuickSearchRsp>()
    fun quickSearch(param: String): LiveData<QuickSearchRsp> {
        launchUI {
            val data = repository.quickSearch(param)
            quickSearch.value = data.data
        }
        return quickSearch
    }
    private var quickSearchOil = SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>>()
    fun searchName(param: String): LiveData<ArrayList<QueryOilDepotInfoRsp>> {
        launchUI {
            val data = repository.searchName(param)
            quickSearchOil.value = data.data

        }
        return quickSearchOil
    }
}
