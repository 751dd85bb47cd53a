/*
 * Backs the pickup-mode screens by loading sellers, pickup stock, pickup depots and pickup cost,
 * and by submitting pickup applications. Each public method starts a coroutine with launchUI and
 * calls SelfApplyOilRepository. It then writes the response's data field into its own
 * SingleLiveEvent holder. The method returns that holder at once, before the value arrives.
 * Repeated calls reuse the same holder, so callers observe results rather than read them.
 */
package com.privora.order.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.ApplyPickupParam1
import com.privora.base.http.AvailableOilDepotVO
import com.privora.base.http.AvailableStockVO
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.PickupCostParam
import com.privora.base.http.SellerVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.repository.SelfApplyOilRepository

/**
 * Description:提货模式
 */
class SelfApplyOilModel :CommonViewModel() {

    private val repository = SelfApplyOilRepository()

    /**
     * Holds results of the two-argument getPickupStock only; the four-argument overload writes
     * availableStockVOData instead, so the two stock queries never overwrite each other.
     */
    private val datas = SingleLiveEvent<List<AvailableStockVO>>()

    //获取提货站点信息
    private val depotDatas = SingleLiveEvent<AvailableOilDepotVO>()

    //提货申请结果
    private val applyoilDatas = SingleLiveEvent<Any>()

    //获取配送费用
    private val deliveryFeeDatas = SingleLiveEvent<Any>()

    //卖家列表
    private val sellerVOData = SingleLiveEvent<List<SellerVO>>()

    private val availableStockVOData = SingleLiveEvent<List<AvailableStockVO>>()

    private val pickupPayCostRspData = SingleLiveEvent<CalcCostRsp>()

    private val applyPickupOilData = SingleLiveEvent<Any>()

    /**
     * 根据买家ID、提货方式和油库ID获取卖家列表
     */
    fun getSellerList(
        buyerId: String,
        frontPickupWay: Int,
        oilDepotId: String?
    ): LiveData<List<SellerVO>> {
        // The result arrives asynchronously; observers of the returned LiveData get the list only
        // once this assignment runs.
        launchUI {
            val data = repository.getSellerList(buyerId, frontPickupWay, oilDepotId)
            sellerVOData.value = data.data
        }
        return sellerVOData
    }

    /**
     * Stock for one buyer, pickup way, depot and seller, as opposed to the depot-code lookup
     * further down.
     */
    fun getPickupStock(
        buyerId: String,
        frontPickupWay: Int,
        oilDepotId: String,
        sellerId: String
    ): LiveData<List<AvailableStockVO>> {
        launchUI {
            val data = repository.getPickupStock(buyerId, frontPickupWay, oilDepotId, sellerId)
            availableStockVOData.value = data.data
        }
        return availableStockVOData
    }
    fun getPickupPayCost(applyPickupParam: PickupCostParam): LiveData<CalcCostRsp> {

        launchUI {
            // The cost parameters go to the repository unchanged.
            val data = repository.getPickupPayCost(applyPickupParam)
            pickupPayCostRspData.value = data.data
        }
        return pickupPayCostRspData
    }

    fun applyOil(param: ApplyPickupParam1): LiveData<Any> {
        launchUI {
            val data = repository.applyOil(param)
            // Results land in applyPickupOilData, not in applyoilDatas.
            applyPickupOilData.value = data.data
        }
        return applyPickupOilData
    }

    /**
     * 根据配送方式和油库编码获取可提货库存
     */
    fun getPickupStock(deliveryMethod: Int?, oilDepotCode: String?) : LiveData<List<AvailableStockVO>> {
        // Both arguments may be null and are forwarded as they are.
        launchUI {
            val data = repository.getPickupStock(deliveryMethod, oilDepotCode)
            datas.value = data.data
        }
        return datas
    }

    /**
     * 提货获取提货站点信息
     */
    fun getPickupDepot() : LiveData<AvailableOilDepotVO> {
        launchUI {
            val data = repository.getPickupDepot()
            depotDatas.value = data.data
        }
        return depotDatas
    }

}
