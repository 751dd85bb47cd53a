package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.Address
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.Delivery
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.InquiryOrderDelivery
import com.privora.base.http.OrderLotListRsq
import com.privora.base.http.PaySettlementBank
import com.privora.base.http.RecommendModelRes
import com.privora.base.http.WorkReq
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel

class CommonViewModel : BaseViewModel() {

    private val repository = CommonRepository()

    private var address = SingleLiveEvent<Address>()

    //评价等级
    private val work = SingleLiveEvent<WorkReq>()

    //询价单合同下载
    private val downloadContactData = SingleLiveEvent<String>()

    //是否按压报价
    private var pressingQuote = SingleLiveEvent<Boolean>()

    //模糊匹配银行
    private var queryBankByName = SingleLiveEvent<ArrayList<PaySettlementBank>>()

    //新增询价单（买家询价）
    private var addInquiryOrderData = SingleLiveEvent<String>()

    //销售--新增销售推荐模型
    private var model = SingleLiveEvent<RecommendModelRes>()


    private var groupActivityResp = SingleLiveEvent<GroupActivityDetailRsp>()
    //购买记录
    var inquiry = SingleLiveEvent<OrderLotListRsq>()
    private var areaTime = SingleLiveEvent<Delivery>()

    var auctionRecordListReq = SingleLiveEvent<AuctionListRsp>()

    /**
     * Like the other fetch methods here, this returns its LiveData at once and sets the value only
     * when the request finishes. Every call reuses the same SingleLiveEvent, so each finished call
     * overwrites the previous result.
     */
    fun pressingQuote(inquiryOrderCode: String?): LiveData<Boolean> {
        launchUI(108) {
            val data = repository.pressingQuote(inquiryOrderCode)
            pressingQuote.value = data.data
        }
        return pressingQuote
    }

    fun queryBankByName(bankName: String?): LiveData<ArrayList<PaySettlementBank>> {
        launchUI(111) {
            val data = repository.queryBankByName(bankName)
            queryBankByName.value = data.data
        }
        return queryBankByName
    }

    /**
     * 新增询价单
     */
    fun postInquiry(param: AddInquiryOrderParam): LiveData<String> {
        launchUI {
            val data = repository.postInquiry(param)
            addInquiryOrderData.value = data.data
        }
        return addInquiryOrderData
    }

    /**
     * 下载合同
     */
    fun downloadContractUrl(orderId: String, type: String): LiveData<String> {
        launchUI {
            val data = repository.downloadContractUrl(orderId, type)
            downloadContactData.value = data.data
        }
        return downloadContactData
    }

    /**
     * 销售--新增销售推荐模型
     */
    fun recommendRes(param: InquiryOrderDelivery): LiveData<RecommendModelRes> {
        launchUI {
            val data = repository.recommendRes(param)
            model.value = data.data
        }
        return model
    }

    /*
    *根据id获取专区活动
    * */
    fun getDetailById(activityId: String): LiveData<GroupActivityDetailRsp> {
        // This request is the only one here that produces a GroupActivityDetailRsp, so observers
        // of groupActivityResp only see activity details fetched by id.
        launchUI(55) {
            val data = repository.getDetailById(activityId)
            groupActivityResp.value = data.data
        }
        return groupActivityResp
    }

    fun getByArea(deliveryCity: String?): LiveData<Delivery> {
        launchUI {
            val data = repository.getByArea(deliveryCity)
            areaTime.value = data.data
        }
        return areaTime
    }

    /*
  *获取地址名称
  * */
    private val mAddress = SingleLiveEvent<MutableMap<String, String>>()
    /**
     * Returns mAddress right away; the map is filled later from the CityData callback. A null
     * purchaseCityId starts no lookup, so the returned LiveData only holds whatever an earlier
     * call left there.
     */
    fun getPurchaseCityName(purchaseCityId: String?, tag: String): LiveData<MutableMap<String, String>> {
        if (purchaseCityId != null) {
            val address = RequestAddress()
            address.id = (purchaseCityId)
            address.pageId = (tag)
            address.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // Province and city are only published once both levels are resolved
                    val data = if (addressData.size >= 2) addressData else null
                    data?.also {
                        // Index 0 is read as the province and index 1 as the city. cityCode is the
                        // city's id, not the province's.
                        mAddress.value = HashMap<String, String>().apply {
                            this["province"] = addressData[0].name
                            this["cityName"] = addressData[1].name
                            this["cityCode"] = addressData[1].id
                        }
                    }
                }

                // Failed lookups are dropped, so observers get no value and no error when the
                // lookup fails.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            })
            // The callback is attached before the lookup starts, so a reply that arrives during
            // getDataById still reaches it.
            CityData.getInstance().getDataById(address)
        }
        return mAddress
    }

    fun orderLotListApp(t: AuctionResListReq): LiveData<OrderLotListRsq> {
        launchUI {
            val data = repository.orderLotListApp(t)
            inquiry.value = data.data
        }
        return inquiry
    }

    fun auctionRecordList(t: AuctionRecordListReq): LiveData<AuctionListRsp> {
        launchUI {
            val data = repository.auctionRecordList(t)
            auctionRecordListReq.value = data.data
        }
        return auctionRecordListReq
    }
    /**
     * 获取评价等级
     */
    fun getReputationInfo(sellerId:String?): LiveData<WorkReq> {
        launchUI {
            val data = repository.getReputationInfo(sellerId)
            work.value = data.data
        }
        return work
    }
}
