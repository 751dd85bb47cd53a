package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.http.AdCommonModel
import com.privora.base.http.BankInfo
import com.privora.base.http.ChangeCouponResult
import com.privora.base.http.DeliveryFreightDepotParam
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Each fetch starts a request in launchUI and returns its holder at once. The result is set on
 * that holder later, so callers must observe it rather than read its value.
 */
open class CommonViewModel : BaseViewModel() {

    private val repository: CommonRepository = CommonRepository()

    /**
     * The two coupon queries use separate holders, so results from getCouponList never reach
     * observers of getCouponList2.
     */
    private var myCouponRespData: SingleLiveEvent<List<MyCouponResp>> = SingleLiveEvent()

    private var changeCouponResult: SingleLiveEvent<ChangeCouponResult> = SingleLiveEvent()

    private val recommendedOilDepotData: SingleLiveEvent<OilDepotVO> = SingleLiveEvent()
    private val intendedOilDepotData: SingleLiveEvent<List<OilDepotVO>> = SingleLiveEvent()

    private val configBankEvent: SingleLiveEvent<BankInfo> = SingleLiveEvent()
    //采购预约单
    private var purchaseOrderDetail: SingleLiveEvent<PurchaseOrderDetailVO> = SingleLiveEvent()

    private var updateVoucher: SingleLiveEvent<String> = SingleLiveEvent()

    private val oilPrice: SingleLiveEvent<OilPriceNationalVO> = SingleLiveEvent()
    private val openScreen: SingleLiveEvent<AdCommonModel> = SingleLiveEvent()

    /**
     * 添加物流单
     */
    fun addLogisticOrder(param: DeliveryFreightDepotParam): LiveData<OilDepotVO> {
        launchUI {
            val data = repository.addLogisticOrder(param)
            // data.data is stored without checks, so an empty payload reaches observers as is.
            recommendedOilDepotData.value = data.data
        }
        // The same instance is returned on every call, so concurrent calls share it and the last
        // response to finish wins.
        return recommendedOilDepotData
    }

    /**
     * 按城市查询推荐油库
     */
    fun listByCity(cityId: Int): LiveData<List<OilDepotVO>> {
        launchUI {
            val data = repository.listByCity(cityId)
            intendedOilDepotData.value = data.data
        }
        return intendedOilDepotData
    }

    /**
     * 获取维护的银行信息
     */
    fun getBankInfo(sellerId: String) : LiveData<BankInfo>{
        launchUI {
            val data = repository.getBankInfo(sellerId)
            configBankEvent.value = data.data
        }
        return configBankEvent
    }

    fun purchaseOrderDetail(id:String): LiveData<PurchaseOrderDetailVO>{
        launchUI {
            val data = repository.purchaseOrderDetail(id)
            purchaseOrderDetail.value = data.data
        }
        return purchaseOrderDetail
    }

    fun updateVoucher(req: UpdateOrderVoucher): LiveData<String>{
        launchUI {
            val data = repository.updateVoucher(req)
            updateVoucher.value = data.data
        }
        return updateVoucher
    }

    /**
     * Each page fetched replaces the previous list in myCouponRespData rather than appending to
     * it. Callers doing paging must merge the pages themselves.
     */
    fun getCouponList(
        corpNo: String?,oilCode: String?,shouldReceiveAmount: Number?,quantity: Number?,pageNo: Int?,pageSize: Int?,status: Int?
    ):LiveData<List<MyCouponResp>>{
        launchUI {
            val data = repository.getCouponList(corpNo,oilCode,shouldReceiveAmount,quantity,pageNo,pageSize,status)
            myCouponRespData.value = data.data
        }
        return myCouponRespData
    }

    fun getCouponList2(
        corpNo: String?,oilCode: String?,shouldReceiveAmount: Number?,quantity: Number?,pageNo: Int?,pageSize: Int?,status: Int?
    ):LiveData<ChangeCouponResult>{
        launchUI {
            val data = repository.getCouponList2(corpNo,oilCode,shouldReceiveAmount,quantity,pageNo,pageSize,status)
            changeCouponResult.value = data.data
        }
        return changeCouponResult
    }

    fun getOilPrice(regionCode: Int,priceType: Int?):LiveData<OilPriceNationalVO>{
        // Only this call passes an argument (104) to launchUI; every other method uses its
        // default.
        launchUI(104) {
            val data = repository.getOilPrice(regionCode,priceType)
            oilPrice.value = data.data
        }
        return oilPrice
    }

    fun getStartAd(): LiveData<AdCommonModel> {
        launchUI {
            val data = repository.getStartAd()
            openScreen.value = data.data
        }
        return openScreen
    }


}
