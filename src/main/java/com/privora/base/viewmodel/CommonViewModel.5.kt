package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.ConfigurationGroup
import com.privora.base.http.CorpCertificationResultResp
import com.privora.base.http.CorporateAccountVO
import com.privora.base.http.OrderPayReq
import com.privora.base.http.OrderPayVO
import com.privora.base.http.Picker
import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.SavePickParam
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Data requests for delivery counts, certification status, pickup
 * payments, pickers, groups, orders, corporate accounts and credit whitelisting.
 * Each request runs in a coroutine launched by launchUI and posts its result
 * to the matching live data field.
 */
open class CommonViewModel : BaseViewModel() {

    /**
     * One repository per view model; every request below goes through it.
     */
    private val repository = CommonRepository()

    private val countData = SingleLiveEvent<Int?>()

    /**
     * Each event is created once and shared across calls, so repeated or overlapping requests
     * write into the same object and the last one to finish sets the value.
     */
    private var pickupPayConfirmVOData = SingleLiveEvent<PickupOrderPayVO?>()

    private val addPickerData = SingleLiveEvent<Any?>()

    private val configurationGroup = SingleLiveEvent<ArrayList<ConfigurationGroup>?>()

    private val pickerListData = SingleLiveEvent<List<Picker>?>()

    /**
     * Payment and amount verification both yield OrderPayVO but keep separate events, so a
     * verification result never reaches payment observers.
     */
    private val orderData = SingleLiveEvent<OrderPayVO?>()
    private val orderAmountDtta = SingleLiveEvent<OrderPayVO?>()

    private val mdatas = SingleLiveEvent<List<CorporateAccountVO>?>()

    private val whiteData = SingleLiveEvent<Boolean?>()

    private var createCertificationEvent = SingleLiveEvent<CorpCertificationResultResp?>()

    /**
     * Returns the event at once, before the request finishes. The count arrives when the coroutine
     * assigns it, and a null data field is posted as null.
     */
    fun getDeliveryCount(oilModel: String, oilType: Int, pickupCount: Number, unit: String): LiveData<Int?> {
        launchUI(100) {
            val data = repository.getDeliveryCount(oilModel, oilType, pickupCount, unit)
            // LiveData accepts a direct value assignment only on the main thread.
            countData.value = data.data
        }
        return countData
    }

    fun getCreateCertificationStatus(corpNo: String?): LiveData<CorpCertificationResultResp?> {
        launchUI {
            val data = repository.getCreateCertificationStatus(corpNo)
            createCertificationEvent.value = data.data
        }
        return createCertificationEvent
    }

    fun getAccount1(): LiveData<List<CorporateAccountVO>?> {
        launchUI {
            val data = repository.getAccount1().data
            mdatas.value = data
        }
        return mdatas
    }


    fun pickupPayConfirm(pickupId :String):LiveData<PickupOrderPayVO?>{
        launchUI {
            val data = repository.pickupPayConfirm(pickupId)
            pickupPayConfirmVOData.value = data.data
        }
        return pickupPayConfirmVOData
    }

    fun addPicker(savePickParam: SavePickParam): LiveData<Any?> {
        launchUI {
            val data = repository.addPicker(savePickParam)
            addPickerData.value = data.data
        }
        return addPickerData
    }

    fun getGroup(group: String): LiveData<ArrayList<ConfigurationGroup>?> {
        launchUI {
            val data = repository.getGroup(group)
            configurationGroup.value = data.data
        }
        return configurationGroup
    }


    fun getPickerList(corpNo: String?, userNo: String?): LiveData<List<Picker>?> {
        launchUI {
            val data = repository.getPickerList(corpNo, userNo)
            pickerListData.value = data.data
        }
        return pickerListData
    }

    fun orderPay(req: OrderPayReq): LiveData<OrderPayVO?> {
        launchUI(112) {
            val data = repository.orderPay(req)
            orderData.value = data.data
        }
        return orderData
    }

    fun orderAmountVerification(req: OrderPayReq): LiveData<OrderPayVO?> {
        launchUI(120) {
            val data = repository.orderAmountVerification(req)
            orderAmountDtta.value = data.data
        }
        return orderAmountDtta
    }

    fun creditWhite(sellerId:String):LiveData<Boolean?>{
        launchUI{
            val data = repository.creditWhite(sellerId)
            whiteData.value = data.data
        }
        return whiteData
    }

}
