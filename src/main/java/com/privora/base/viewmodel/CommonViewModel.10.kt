package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.http.BcmActivityResp
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.CouponAvailableResp
import com.privora.base.http.MyStockListVo
import com.privora.base.http.PayRouteRsp
import com.privora.base.http.SelectResp
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Each request method launches its call and returns its event object at once, so the result
 * arrives later on that object. Repeated calls to one method reuse the same object.
 */
class CommonViewModel : BaseViewModel() {

    private val repository = CommonRepository()

    private var updateCorpInfoReq = SingleLiveEvent<String>()
    fun editCorpInfo(req: UpdateCorpInfoReq): LiveData<String> {
        launchUI {
            // LiveData.value may only be set on the main thread, so this assignment relies on
            // launchUI running there. The same applies to every launchUI block in this class.
            updateCorpInfoReq.value = repository.editCorpInfo(req).data
        }
        return updateCorpInfoReq
    }

    private var SelectRespData = SingleLiveEvent<SelectResp>()
    fun selectCoupon(corpNo: String?, couponId: Int?, orderId: String?): LiveData<SelectResp> {
        launchUI {
            SelectRespData.value = repository.selectCoupon(corpNo, couponId, orderId).data
        }
        return SelectRespData
    }

    private var corpInfo = SingleLiveEvent<CorpInfoResp>()
    fun getCorpInfoById(corpNo: String?): LiveData<CorpInfoResp> {
        launchUI {
            corpInfo.value = repository.getCorpInfoById(corpNo).data
        }
        return corpInfo
    }

    private var couponAvailableData = SingleLiveEvent<CouponAvailableResp>()
    fun getCouponAvailable(corpNo: String?): LiveData<CouponAvailableResp> {
        launchUI {
            couponAvailableData.value = repository.getCouponAvailable(corpNo).data
        }
        return couponAvailableData
    }

    private var configActive = SingleLiveEvent<BcmActivityResp>()
    fun checkFirstBcmActivity(orderId: String, isHalfPay: Boolean): LiveData<BcmActivityResp> {
        // Unlike the plain calls, this passes an explicit argument to launchUI. Keep it if the
        // call is moved or copied.
        launchUI(107) {
            configActive.value = repository.checkFirstBcmActivity(orderId, isHalfPay).data
        }
        return configActive
    }

    private var corporateAccountInfo = SingleLiveEvent<ArrayList<CorporateAccountInfo>>()

    /**
     * @param acctBank 模糊查企业账户的银行code
     * @param corpNo 登录账户对应的企业Id
     */
    fun corporateAcctByLikeName(corpNo: String, acctBank: String?): LiveData<ArrayList<CorporateAccountInfo>> {
        launchUI {
            corporateAccountInfo.value = repository.corporateAcctByLikeName(corpNo, acctBank).data
        }
        return corporateAccountInfo
    }

    private var myStockList = SingleLiveEvent<List<MyStockListVo>>()

    fun listStock1(buyerId: String): LiveData<List<MyStockListVo>> {
        launchUI {
            myStockList.value = repository.listStock1(buyerId).data
        }
        return myStockList
    }

    //计算距离
    private var getDistance = SingleLiveEvent<Number>()
    fun getDistance(req: DeliveryDrivingParam): LiveData<Number> {
        launchUI {
            getDistance.value = repository.getDistance(req).data
        }
        return getDistance
    }

    //绑定支付路由
    private var pushPayOrderRoute = SingleLiveEvent<PayRouteRsp>()
    fun pushPayOrderRoute(bankCode: String?, sellerId: String?): LiveData<PayRouteRsp> {
        launchUI(113) {
            pushPayOrderRoute.value = repository.pushPayOrderRoute(bankCode, sellerId).data
        }
        return pushPayOrderRoute
    }

}
