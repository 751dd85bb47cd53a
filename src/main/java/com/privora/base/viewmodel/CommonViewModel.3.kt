package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.SendSignReq
import com.privora.base.http.Address
import com.privora.base.http.BalanceAccountTotal
import com.privora.base.http.ChangePasswordParam
import com.privora.base.http.InOutParam
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MobileLoginParam
import com.privora.base.http.PickupOrderPayParam
import com.privora.base.http.SendSmsParam
import com.privora.base.http.StockChangeDetailRsp
import com.privora.base.http.UserInfo
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

/**
 * Each request starts work through launchUI and returns its holder at once. Observers get the
 * result later, when the repository call completes.
 */
open class CommonViewModel : BaseViewModel() {

    private val repository = CommonRepository()
    private var loginData = SingleLiveEvent<LoginUserVO>()
    private var payCheckCodeData = SingleLiveEvent<Boolean>()
    private var balTotal = SingleLiveEvent<BalanceAccountTotal>()
    private var codes = SingleLiveEvent<Any>()
    private var address = SingleLiveEvent<Address>()
    private var passwordData = SingleLiveEvent<ChangePasswordParam>()
    private val canceldatas = SingleLiveEvent<Any>()
    private val paydatas = SingleLiveEvent<Any>()
    private var userInfoData = SingleLiveEvent<UserInfo>()
    private var stockChangeDetailVO = SingleLiveEvent<StockChangeDetailRsp>()

    /**
     * Every call returns the same payCheckCodeData instance, so all callers share one stream and a
     * later response replaces an earlier one.
     */
    fun paySmsCheck(s: SendSmsParam): LiveData<Boolean> {
        launchUI {
            val data = repository.paySmsCheck(s)
            // LiveData.value may only be set on the main thread, so this block must run there.
            // Setting it from another thread throws.
            payCheckCodeData.value = data.data
        }
        return payCheckCodeData
    }

    fun getBalanceAccountTotal(corpNo: String?, sellerId: String?): LiveData<BalanceAccountTotal> {
        launchUI {
            val data = repository.getBalanceAccountTotal(corpNo, sellerId)
            balTotal.value = data.data
        }
        return balTotal
    }

    fun sendSignMsg(s: SendSignReq): LiveData<Any> {
        launchUI {
            val data = repository.sendSignMsg(s)
            codes.value = data.data
        }
        return codes
    }

    fun inventoryDetail(param: InOutParam): LiveData<StockChangeDetailRsp> {
        launchUI {
            // These arguments are positional, so their order must match the repository signature.
            // Swapping startTime and endTime, or pageNo and pageSize, would still compile.
            val data = repository.inventoryDetail(
                param.buyerId,
                param.depotProvince,
                param.depotCity,
                param.orderType,
                param.startTime,
                param.endTime,
                param.oilType,
                param.oilModel,
                param.pageNo,
                param.pageSize,
                param.sellerId
            )
            stockChangeDetailVO.value = data.data
        }
        return stockChangeDetailVO
    }

    fun getUserInfo(): LiveData<UserInfo> {
        launchUI(188) {
            val data = repository.getUserInfo()
            userInfoData.value = data.data
        }
        return userInfoData
    }

    fun login(param: MobileLoginParam): LiveData<LoginUserVO> {
        launchUI {
            val data = repository.login(param)
            loginData.value = data.data
        }
        return loginData
    }

    /**
     * Cancel and pay results use separate holders, so a cancel response never reaches observers of
     * getOilPay.
     */
    fun cancelPay(pickupOrderId: String):
            LiveData<Any> {
        launchUI {
            val data = repository.cancelPay(pickupOrderId)
            canceldatas.value = data.data
        }
        return canceldatas
    }

    fun getOilPay(param: PickupOrderPayParam): LiveData<Any> {
        launchUI {
            val data = repository.getOilPay(param)
            paydatas.value = data.data
        }
        return paydatas
    }

    fun getAddress(corpNo: String?): LiveData<Address> {
        launchUI {
            val data = repository.getAddress(corpNo)
            address.value = data.data
        }
        return address
    }

    fun resetPassword(param: ChangePasswordParam): LiveData<ChangePasswordParam> {
        launchUI {
            val data = repository.resetPassword(param)
            // The response is typed as ChangePasswordParam, the same type as the request.
            passwordData.value = data.data
        }
        return passwordData
    }
}
