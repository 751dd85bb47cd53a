/*
 * Gathers the app's shared requests into one view model. Almost every public method hands a block
 * to the inherited launchUI, sometimes with a request code. That block calls the matching
 * CommonRepository method and assigns the response's data field to one dedicated SingleLiveEvent
 * holder, and the method returns that same holder. The value is assigned inside the block, so
 * callers observe the returned holder rather than read it. Repeated calls reuse the holder, and
 * several holders are private or internal, leaving the class only as LiveData. Upload helpers
 * reshape the response before posting it, and getPurchaseCityName resolves names through CityData
 * callbacks instead of the repository.
 */
package com.privora.base.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.AdvertCommonParam
import com.privora.base.bean.CertificateCorpReq
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.LeaveCorpReq
import com.privora.base.bean.SendSignReq
import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.bean.UploadRespon
import com.privora.base.constant.Constant
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AccountInfo
import com.privora.base.http.ActivityConfigRsp
import com.privora.base.http.AdCommonModel
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.Address
import com.privora.base.http.AiRecommendConfig
import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.BalanceAccountTotal
import com.privora.base.http.BankInfo
import com.privora.base.http.BcmActivityResp
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CapacityMap
import com.privora.base.http.ChangeCouponResult
import com.privora.base.http.ChangePasswordParam
import com.privora.base.http.CompanyInfoParam
import com.privora.base.http.ConfigData
import com.privora.base.http.ConfigurationBean
import com.privora.base.http.ConfigurationGroup
import com.privora.base.http.ConfigurationVO
import com.privora.base.http.CorpCertificationResultResp
import com.privora.base.http.CorpInfo
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.CorporateAccountVO
import com.privora.base.http.CouponAvailableResp
import com.privora.base.http.Delivery
import com.privora.base.http.DeliveryFreightDepotParam
import com.privora.base.http.ExistInfo
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.Identification
import com.privora.base.http.InOutParam
import com.privora.base.http.InquiryOrderDelivery
import com.privora.base.http.InvoiceResp
import com.privora.base.http.LikeOrUnlikeParam
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MobileLoginParam
import com.privora.base.http.MyCouponResp
import com.privora.base.http.MyStockListVo
import com.privora.base.http.OilBrandRsp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilModelVO
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.OilResourceListReq
import com.privora.base.http.OilResourceListRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.http.OrderLotListRsq
import com.privora.base.http.OrderMarqueeData
import com.privora.base.http.OrderPayReq
import com.privora.base.http.OrderPayVO
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.PayRouteRsp
import com.privora.base.http.PaySettlementBank
import com.privora.base.http.Picker
import com.privora.base.http.PickupOrderConfirmVO
import com.privora.base.http.PickupOrderPayParam
import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.QuickSearchRsp
import com.privora.base.http.Rating
import com.privora.base.http.RecommendModelRes
import com.privora.base.http.ReleaseNoticeRsp
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.SavePickParam
import com.privora.base.http.SelectResp
import com.privora.base.http.SendSmsParam
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.StockChangeDetailRsp
import com.privora.base.http.UploadRes
import com.privora.base.http.UserAgreementVO
import com.privora.base.http.UserInfo
import com.privora.base.http.VerifySlider
import com.privora.base.http.VerifyToken
import com.privora.base.http.WorkReq
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel
import java.io.File
import java.util.ArrayList

/**
 * Open so other view models can extend it and reuse its holders and calls. Each holder is one
 * field per instance, so a later result from the same method replaces the earlier value in it.
 */
open class CommonViewModel : BaseViewModel() {

    /**
     * Created once per instance, and every repository call in this class goes through it.
     * getPurchaseCityName uses CityData instead.
     */
    private val repository = CommonRepository()

    var loginData = SingleLiveEvent<LoginUserVO>()
    /**
     * sliderData is filled by getSlider and verifyData by verifySlider. Because they are separate
     * holders, a slider fetch never shows up for observers waiting on a verification token.
     */
    var sliderData = SingleLiveEvent<SliderVerRsq>()
    var verifyData = SingleLiveEvent<VerifyToken>()
    var codeData = SingleLiveEvent<Any>()
    /**
     * codeData is written by sendSMS, the bal pair by balSendSMS and balSmsCheck, and the pay pair
     * by paySendSMS and paySmsCheck. With five holders, a code sent or checked in one flow never
     * reaches observers of another.
     */
    var balCodeData = SingleLiveEvent<Any>()
    var balCheckCodeData = SingleLiveEvent<Boolean>()
    var payCodeData = SingleLiveEvent<Any>()
    var payCheckCodeData = SingleLiveEvent<Boolean>()
    var balTotal = SingleLiveEvent<BalanceAccountTotal>()
    /**
     * In this class the only writer is sendSignMsg.
     */
    var codes = SingleLiveEvent<Any>()  //退出登录
    /**
     * Private, so outside code cannot post to it. getAddress hands it out typed as LiveData.
     */
    private var address = SingleLiveEvent<Address>()
    var passwordData = SingleLiveEvent<ChangePasswordParam>()
    var deleteData = SingleLiveEvent<String>()
    var userAgreementData = SingleLiveEvent<UserAgreementVO>()
    var privacyAgreementData = SingleLiveEvent<UserAgreementVO>()
    /**
     * Filled by listByGroup with the list for whichever group was asked last; a call for another
     * group replaces it.
     */
    val configurationData = SingleLiveEvent<List<ConfigurationVO>>()
    val work = SingleLiveEvent<WorkReq>()
    val likeKey = SingleLiveEvent<String>()
    val readOrShare = SingleLiveEvent<String>()
    val canceldatas = SingleLiveEvent<Any>()
    val paydatas = SingleLiveEvent<Any>()

    /**
     * Internal, so only code in the same module reaches it directly. getOilSpecie fills it.
     */
    internal var purchaseOilVO = SingleLiveEvent<PurchaseOilVO>()
    var updateVO = SingleLiveEvent<Any>()

    //获取石油资源食用列表
    var oilListData = SingleLiveEvent<OilResourceListRsp>()

    //快速查询（自提订单-取货人车辆信息）
    var quickSearch = SingleLiveEvent<QuickSearchRsp>()

    //自提订单-选择规格
    var quickSearchOil = SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>>()

    //下单订单确认
    val pickupOrderConfirmVOData = SingleLiveEvent<PickupOrderConfirmVO>()
    /**
     * The nullable element type lets getDeliveryCount post a null data field as it is.
     */
    val countData = SingleLiveEvent<Int?>()
    var pickupPayConfirmVOData = SingleLiveEvent<PickupOrderPayVO?>()
    val addPickerData = SingleLiveEvent<Any?>()

    //获取字典配置数据
    val configurationGroup = SingleLiveEvent<ArrayList<ConfigurationGroup>?>()

    //获取提货人车牌信息
    val pickerListData = SingleLiveEvent<List<Picker>?>()

    var hadConfig = false
    val queryUserPermission = SingleLiveEvent<Boolean>()
    /**
     * Private; queryActivityRecommendConfig is its only writer and returns it.
     */
    private val recommendConfig = SingleLiveEvent<Boolean>()
    val aiRecommendConfig = SingleLiveEvent<AiRecommendConfig>()
    val getActivityRecommend = SingleLiveEvent<Any?>()
    var myCouponRespData = SingleLiveEvent<List<MyCouponResp>>()  //我的优惠券
    var changeCouponResult = SingleLiveEvent<ChangeCouponResult>() //兑换优惠券输出对象
    val downloadContactData = SingleLiveEvent<String>()
    /**
     * orderPay writes this private holder, while orderAmountVerification writes the public
     * orderAmountDtta below. A verification result and a payment result of the same OrderPayVO
     * type therefore never share a holder.
     */
    private val orderData = SingleLiveEvent<OrderPayVO?>()
    val orderAmountDtta = SingleLiveEvent<OrderPayVO?>()
    /**
     * Private; getCorporateAccounts is its only writer and returns it.
     */
    private val corporateAccountData = SingleLiveEvent<List<CorporateAccountVO>?>()

    //获取获取铂金客户权限结果类
    val whiteData = SingleLiveEvent<Boolean?>()
    /**
     * Filled by resourceOrder with the String data of the order response.
     */
    val orderResourceData = SingleLiveEvent<String>()

    //获取订单金额明细接口
    private val payCostRspData = SingleLiveEvent<PayCostRsp>()

    //订单打包收货获取金额详情
    val payCostData = SingleLiveEvent<PayCostRsp>()

    /**
     * Filled by getUserInfo.
     */
    var userInfoData = SingleLiveEvent<UserInfo>()
    var paramCompanyBean = SingleLiveEvent<CompanyInfoParam>()

    //查询车队成员
    var teamMembersEvent = SingleLiveEvent<ArrayList<CorpMemberVO>>()
    var advertUpadateData = SingleLiveEvent<Any>()
    @JvmField var fileBean = SingleLiveEvent<String>()
    var audioUploadRespon = SingleLiveEvent<UploadRespon>()
    /**
     * Filled by uploadFileOrPic, which returns nothing. Callers reach it through getFileOrPicBean.
     */
    var imageOrFileRespon = SingleLiveEvent<UploadRes>()
    /**
     * Written by requestUploadFileById, with a fresh one-entry map for each upload.
     */
    var fileBeans = SingleLiveEvent<Map<String, String>>()
    /**
     * Written by requestUploadFileByIds after it stamps downType and, when one is given, fileName.
     */
    var mapPploadRes = SingleLiveEvent<UploadRes>()

    //验证是否完善车队信息
    val ficationData = SingleLiveEvent<Identification>()

    /**
     * identity, mandatoryLogin, homepageTips and showOperateGuide are all filled from
     * repository.getConfigByKey. Each caller method picks its own holder, so a lookup for one
     * purpose never emits on another's holder.
     */
    val identity = SingleLiveEvent<String>()

    val mandatoryLogin = SingleLiveEvent<String>()

    //我的账户
    val accountInfo = SingleLiveEvent<AccountInfo>()
    val homepageTips=SingleLiveEvent<String>()
    val showOperateGuide = SingleLiveEvent<String>()

    val configBean = SingleLiveEvent<ConfigurationBean>()
    /**
     * Nullable counterpart of configBean, filled by listBySellerId. Both it and getListBySellerId
     * pass launch code 66 but post to different holders.
     */
    val configMin = SingleLiveEvent<ConfigurationBean?>()
    val configDataEvent = SingleLiveEvent<ArrayList<ConfigData>>()

    //推介油库
    val recommendedOilDepotData = SingleLiveEvent<OilDepotVO>()

    //意向品牌
    val intendedOilDepotData = SingleLiveEvent<List<OilDepotVO>>()
    val configBankEvent = SingleLiveEvent<BankInfo>()
    var purchaseOrderDetail = SingleLiveEvent<PurchaseOrderDetailVO>()
    /**
     * Private; updateVoucher is its only writer and returns it.
     */
    private var updateVoucher= SingleLiveEvent<String>()

    private val countryDatas = SingleLiveEvent<OilPriceNationalVO>()
    val oilPrice = SingleLiveEvent<OilPriceNationalVO>()

    /**
     * app开屏广告
     */
    val openScreen = SingleLiveEvent<AdCommonModel>()

    /**
     * app通用广告
     */
    val appCommonAdModel = SingleLiveEvent<AppCommonAdVO>()

    val adEffectiveFlag = SingleLiveEvent<Boolean>()

    //获取企业详情
    val corpInfoEvent = SingleLiveEvent<CorpInfoResp>()

    //油品品牌列表
    val oilBrandRspData = SingleLiveEvent<List<OilBrandRsp>>()

    //获取物流方轮播订单
    var logisticCarouselOrder = SingleLiveEvent<List<OrderMarqueeData>>()

    //工厂配置信息
    val oilModelVOData = SingleLiveEvent<List<OilModelVO>>()

    //铂金认证
    val postCertification = SingleLiveEvent<String>()

    //铂金认证信息
    val corpInfoResp = SingleLiveEvent<CorpInfoResp>()
    /**
     * CorpInfoResp results go to three holders depending on the call: corpInfoEvent for
     * getRelationCompany, corpInfoResp for getCorpInfo and corpInfo for getCorpInfoById. This list
     * holder is fed only by getCorpList.
     */
    var corpInfoEvents = SingleLiveEvent<ArrayList<CorpInfo>>()

    //离开车队
    var leaveCorpReq = SingleLiveEvent<String>()

    //更新车队信息
    var updateCorpInfoReq = SingleLiveEvent<String>()
    /**
     * The capitalised name is used as it stands; selectCoupon is its only writer.
     */
    var SelectRespData = SingleLiveEvent<SelectResp>()

    //发运明细页
    private var stockChangeDetailVO = SingleLiveEvent<StockChangeDetailRsp>()
    var corpInfo = SingleLiveEvent<CorpInfoResp>()

    //当前可用优惠券信息
    var couponAvailableData = SingleLiveEvent<CouponAvailableResp>()

    //当前下单优惠活动
    var configActive = SingleLiveEvent<BcmActivityResp>()

    var corporateAccountInfo = SingleLiveEvent<ArrayList<CorporateAccountInfo>>()

    //获取距离计算
    var getDistance = SingleLiveEvent<Number>()
    /**
     * Shares its name with the pushPayOrderRoute function, which Kotlin allows for a property and
     * a function. Inside that function the bare name followed by .value refers to this property.
     */
    var pushPayOrderRoute = SingleLiveEvent<PayRouteRsp>()

    //压价商家产品报价
    var pressingQuote = SingleLiveEvent<Boolean>()
    var queryBankByName= SingleLiveEvent<ArrayList<PaySettlementBank>>()
    var addInquiryOrderData = SingleLiveEvent<String>()
    var model = SingleLiveEvent<RecommendModelRes>()
    var groupActivityResp = SingleLiveEvent<GroupActivityDetailRsp>()
    var areaTime = SingleLiveEvent<Delivery>()
    var saveData = SingleLiveEvent<Any>()

    /**
     * 法人认证(创建车队)
     */
    var createCertificationEvent = SingleLiveEvent<CorpCertificationResultResp?>()
    var riseData= SingleLiveEvent<InvoiceResp>()
    private var releaseNotice= SingleLiveEvent<ReleaseNoticeRsp>()

    var errorData= SingleLiveEvent<String>()
    val detailData = SingleLiveEvent<OilShopRecord>()
    val existInfo = SingleLiveEvent<ExistInfo>()
    var changeCompanyEvent = SingleLiveEvent<String>()
    var hasDoneOrder = SingleLiveEvent<Boolean>()
    var lotDetail = SingleLiveEvent<OrderLotList>()
    /**
     * Private; calcCost is its only writer and returns it.
     */
    private val calcData = SingleLiveEvent<CalcCostRsp>()
    /**
     * Filled only by the success callback in getPurchaseCityName, with the keys province, cityName
     * and cityCode.
     */
    val mAddress = SingleLiveEvent<MutableMap<String, String>>()
    val capacityMap = SingleLiveEvent<CapacityMap>()
    val starListData = SingleLiveEvent<List<Rating>>()
    val actConfigData = SingleLiveEvent<ActivityConfigRsp>()
    /**
     * Private; listStock1 is its only writer.
     */
    private var myStockList = SingleLiveEvent<List<MyStockListVo>>()
    /**
     * Internal; orderLotListApp fills it.
     */
    internal var inquiry = SingleLiveEvent<OrderLotListRsq>()
    var auctionRecordListReq = SingleLiveEvent<AuctionListRsp>()

    fun getOilResourceInfo(code: String, corpNo: String?): LiveData<OilShopRecord> {

        // Passes Constant.GETOILRESOURCEINFO_ID as the launch code. corpNo may be null and is
        // forwarded unchanged.
        launchUI(Constant.GETOILRESOURCEINFO_ID) {
            val data = repository.getOilResourceInfo(code, corpNo)
            detailData.value = data.data
        }

        return detailData
    }

    fun getNearestLogisticUser(longitude: String, latitude: String): LiveData<List<Rating>> {

        // Coordinates go through as the strings given, with no parsing or range check here, and no
        // launch code is passed.
        launchUI {
            val data = repository.getNearestLogisticUser(longitude, latitude)
            starListData.value = data.data
        }

        return starListData
    }

    fun getOrderExistInfo(corpNo: String, resourceCode: String): LiveData<ExistInfo> {

        // Both identifiers are forwarded as given, and the response's ExistInfo replaces any
        // earlier value in existInfo.
        launchUI {
            val data = repository.getOrderExistInfo(corpNo, resourceCode)
            existInfo.value = data.data
        }

        return existInfo
    }

    // View-model requests for changing company, calculating cost, invoice info, team
    // members, slider verification and the SMS code calls, each exposing its result
    // through a LiveData.

    fun changeCompany(req: ChangeCorpReq): LiveData<String> {
        // The holder returned is the same instance on every call, so only the latest changeCompany
        // response stays in it.
        launchUI {
            val data = repository.changeCompany(req)
            changeCompanyEvent.value = data.data
        }
        return changeCompanyEvent
    }

    fun calcCost(req: ResourceOrderReq): LiveData<CalcCostRsp> {
        // The result goes to the private calcData, so the returned LiveData is the only way it
        // leaves the class.
        launchUI {
            val data = repository.calcCost(req)
            calcData.value = data.data
        }
        return calcData
    }

    fun getInvoiceInfo(userNo: String?): LiveData<InvoiceResp> {
        // userNo may be null and is forwarded unchanged. The invoice result lands in riseData.
        launchUI {
            val data = repository.getInvoiceInfo(userNo)
            riseData.value = data.data
        }
        return riseData
    }

    fun getTeamMembers(corpNo: String?): LiveData<ArrayList<CorpMemberVO>> {
        // Uses the named argument code = HttpRequestID.CODE_GET_TEAM_MEMBER as this request's
        // launch code.
        launchUI(code = HttpRequestID.CODE_GET_TEAM_MEMBER) {
            val data = repository.getTeamMembers(corpNo)
            teamMembersEvent.value = data.data
        }
        return teamMembersEvent
    }

    fun getSlider(mobile: String, code: String?): LiveData<SliderVerRsq> {
        launchUI {
            val data = repository.getSlider(mobile, code)
            sliderData.value = data.data
        }
        return sliderData
    }

    fun verifySlider(verifySlider: VerifySlider): LiveData<VerifyToken> {
        launchUI {
            val data = repository.verifySlider(verifySlider)
            verifyData.value = data.data
        }
        return verifyData
    }

    fun sendSMS(param: SendSmsParam): LiveData<Any> {
        launchUI {
            val data = repository.sendSMS(param)
            codeData.value = data.data
        }
        return codeData
    }

    fun balSendSMS(param: SendSmsParam): LiveData<Any> {
        // Of the three SMS senders, only this one passes a launch code, 128.
        launchUI(code = 128) {
            val data = repository.balSendSMS(param)
            balCodeData.value = data.data
        }
        return balCodeData
    }

    fun balSmsCheck(param: SendSmsParam): LiveData<Boolean> {
        // The Boolean check result goes to balCheckCodeData, apart from the pay flow's check.
        launchUI {
            val data = repository.balSmsCheck(param)
            balCheckCodeData.value = data.data
        }
        return balCheckCodeData
    }

    fun paySendSMS(param: SendSmsParam): LiveData<Any> {
        launchUI {
            val data = repository.paySendSMS(param)
            payCodeData.value = data.data
        }
        return payCodeData
    }


    /**
     * Checks a code using the same SendSmsParam type as the senders. The Boolean lands in
     * payCheckCodeData, separate from balCheckCodeData.
     */
    fun paySmsCheck(param: SendSmsParam): LiveData<Boolean> {
        launchUI {
            val data = repository.paySmsCheck(param)
            payCheckCodeData.value = data.data
        }
        return payCheckCodeData
    }

    fun getBalanceAccountTotal(corpNo: String?, sellerId: String?): LiveData<BalanceAccountTotal> {
        // Both ids may be null and are forwarded unchanged.
        launchUI {
            val data = repository.getBalanceAccountTotal(corpNo, sellerId)
            balTotal.value = data.data
        }
        return balTotal
    }

    fun sendSignMsg(req: SendSignReq): LiveData<Any> {
        // Posts into codes, the holder this method returns.
        launchUI {
            val data = repository.sendSignMsg(req)
            codes.value = data.data
        }
        return codes
    }

    fun inventoryDetail(param: InOutParam): LiveData<StockChangeDetailRsp> {
        launchUI {
            // InOutParam is flattened into eleven positional arguments, whose order must match
            // repository.inventoryDetail's parameter list exactly. A new filter field on
            // InOutParam has to be added here to reach the request.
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
            // stockChangeDetailVO is private, so the return value is the only way to observe it.
            stockChangeDetailVO.value = data.data
        }
        return stockChangeDetailVO
    }

    fun getUserInfo(): LiveData<UserInfo> {
        // 188 is passed positionally as the launch code.
        launchUI(188) {
            val data = repository.getUserInfo()
            userInfoData.value = data.data
        }
        return userInfoData
    }

    fun login(param: MobileLoginParam): LiveData<LoginUserVO> {
        // The LoginUserVO from the response's data field goes to loginData.
        launchUI {
            val data = repository.login(param)
            loginData.value = data.data
        }
        return loginData
    }

    fun cancelPay(pickupOrderId: String):
            LiveData<Any> {
        // Only the pickup order id is sent; the untyped result goes to canceldatas.
        launchUI {
            val data = repository.cancelPay(pickupOrderId)
            canceldatas.value = data.data
        }
        return canceldatas
    }

    fun getOilPay(param: PickupOrderPayParam): LiveData<Any> {
        // The untyped payment result goes to paydatas, separate from canceldatas, so cancel and
        // pay results stay apart.
        launchUI {
            val data = repository.getOilPay(param)
            paydatas.value = data.data
        }
        return paydatas
    }

    fun getAddress(corpNo: String?): LiveData<Address> {
        launchUI {
            // Writes the private address holder and returns it as read-only LiveData.
            val data = repository.getAddress(corpNo)
            address.value = data.data
        }
        return address
    }

    fun resetPassword(param: ChangePasswordParam): LiveData<ChangePasswordParam> {
        // Posts whatever ChangePasswordParam the response carries, which is not necessarily the
        // param passed in.
        launchUI {
            val data = repository.resetPassword(param)
            passwordData.value = data.data
        }
        return passwordData
    }

    fun deleteAccount(): LiveData<String> {
        launchUI {
            // Takes no arguments, and the String data of the response goes to deleteData.
            val data = repository.deleteAccount()
            deleteData.value = data.data
        }
        return deleteData
    }

    fun pickupConfirm(mileage: String, pickupId: String): LiveData<PickupOrderConfirmVO> {
        // mileage is forwarded as a string without parsing here.
        launchUI {
            val data = repository.pickupConfirm(mileage, pickupId)
            pickupOrderConfirmVOData.value = data.data
        }
        return pickupOrderConfirmVOData
    }

    /**
     * This event is separate from the one getPrivacyAgreement uses, so neither result reaches the
     * other's observers.
     */
    fun getUserAgreement(): LiveData<UserAgreementVO> {
        launchUI {
            val data = repository.getUserAgreement()
            userAgreementData.value = data.data
        }
        return userAgreementData
    }

    /**
     * This writes into its own event, separate from getUserAgreement, so an observer of either
     * method receives only that method's result.
     */
    fun getPrivacyAgreement(): LiveData<UserAgreementVO> {
        launchUI {
            val data = repository.getPrivacyAgreement()
            privacyAgreementData.value = data.data
        }
        return privacyAgreementData
    }

    fun listByGroup(group: String): LiveData<List<ConfigurationVO>> {
        launchUI {
            val data = repository.listByGroup(group)
            configurationData.value = data.data
        }
        return configurationData
    }


    fun getOilSpecie(oilType: String): LiveData<PurchaseOilVO> {
        launchUI {
            // The repository method is oilSpecie; oilType is forwarded as given.
            val data = repository.oilSpecie(oilType)
            purchaseOilVO.value = data.data
        }
        return purchaseOilVO
    }

    fun getVersion(): LiveData<Any> {
        launchUI {
            // The result is typed Any, so observers must cast it themselves.
            val data = repository.getVersion()
            updateVO.value = data.data
        }
        return updateVO
    }

    /**
     * Passes HttpRequestID.NOTICE as the launch code and compares errorCode with a fixed string
     * before posting. On a match this call leaves releaseNotice untouched, so it keeps whatever
     * earlier value it held. Any other errorCode posts data.data.
     */
    fun getReleaseNotice(): LiveData<ReleaseNoticeRsp> {
        launchUI(HttpRequestID.NOTICE) {
            val data = repository.getReleaseNotice()
            // error code 00001: leave the notice unset
            if (data.errorCode == "00001") {
            } else
                releaseNotice.value = data.data
        }
        return releaseNotice
    }
    fun oilShopList(param: OilResourceListReq): LiveData<OilResourceListRsp> {
        // Passes 1 as the launch code, and each new search replaces the previous
        // OilResourceListRsp in oilListData.
        launchUI(1) {
            val data = repository.oilShopList(param)
            oilListData.value = data.data
        }
        return oilListData
    }

    /**
     * The quickSearch property and this function share a name. Inside, quickSearch.value refers to
     * the property.
     */
    fun quickSearch(param: String): LiveData<QuickSearchRsp> {
        launchUI {
            val data = repository.quickSearch(param)
            quickSearch.value = data.data
        }
        return quickSearch
    }
    /**
     * Writes quickSearchOil, not the quickSearch holder, so results of the two searches stay
     * apart.
     */
    fun searchName(param: String): LiveData<ArrayList<QueryOilDepotInfoRsp>> {
        launchUI {
            val data = repository.searchName(param)
            quickSearchOil.value = data.data

        }
        return quickSearchOil
    }

    /**
     * Data requests for delivery counts, certification status, pickup
     * payments, pickers, groups, orders, corporate accounts and credit whitelisting.
     * Each request runs in a coroutine launched by launchUI and posts its result
     * to the matching live data field.
     */




    fun getDeliveryCount(oilModel: String, oilType: Int, pickupCount: Number, unit: String): LiveData<Int?> {
        // Launch code 100. pickupCount is a Number, so Int or Double values reach the repository
        // unchanged, together with unit and the oil fields.
        launchUI(100) {
            val data = repository.getDeliveryCount(oilModel, oilType, pickupCount, unit)
            countData.value = data.data
        }
        return countData
    }

    fun getCreateCertificationStatus(corpNo: String?): LiveData<CorpCertificationResultResp?> {
        // corpNo may be null. The nullable result, even null, goes to createCertificationEvent.
        launchUI {
            val data = repository.getCreateCertificationStatus(corpNo)
            createCertificationEvent.value = data.data
        }
        return createCertificationEvent
    }

    fun getCorporateAccounts(): LiveData<List<CorporateAccountVO>?> {
        launchUI {
            // Assigns the data field in one expression, which has the same effect as the two-step
            // form used elsewhere.
            corporateAccountData.value = repository.getCorporateAccounts().data
        }
        return corporateAccountData
    }

    fun pickupPayConfirm(pickupId :String):LiveData<PickupOrderPayVO?>{
        launchUI {
            // The nullable PickupOrderPayVO goes to pickupPayConfirmVOData, separate from
            // pickupConfirm's holder.
            val data = repository.pickupPayConfirm(pickupId)
            pickupPayConfirmVOData.value = data.data
        }
        return pickupPayConfirmVOData
    }

    fun addPicker(savePickParam: SavePickParam): LiveData<Any?> {
        launchUI {
            // The untyped, nullable result of saving a picker goes to addPickerData.
            val data = repository.addPicker(savePickParam)
            addPickerData.value = data.data
        }
        return addPickerData
    }

    fun getGroup(group: String): LiveData<ArrayList<ConfigurationGroup>?> {
        launchUI {
            // Dictionary groups go to configurationGroup, which differs from the configurationData
            // holder used by listByGroup.
            val data = repository.getGroup(group)
            configurationGroup.value = data.data
        }
        return configurationGroup
    }

    fun getPickerList(corpNo: String?, userNo: String?): LiveData<List<Picker>?> {
        launchUI {
            // Both ids may be null, and the picker list goes to pickerListData.
            val data = repository.getPickerList(corpNo, userNo)
            pickerListData.value = data.data
        }
        return pickerListData
    }

    fun orderPay(req: OrderPayReq): LiveData<OrderPayVO?> {
        // Launch code HttpRequestID.ORDER_PAY; posts into the private orderData.
        launchUI(HttpRequestID.ORDER_PAY) {
            val data = repository.orderPay(req)
            orderData.value = data.data
        }
        return orderData
    }

    fun orderAmountVerification(req: OrderPayReq): LiveData<OrderPayVO?> {
        // Uses launch code 120 and the same OrderPayReq type as orderPay, but posts to
        // orderAmountDtta.
        launchUI(120) {
            val data = repository.orderAmountVerification(req)
            orderAmountDtta.value = data.data
        }
        return orderAmountDtta
    }

    fun creditWhite(sellerId:String):LiveData<Boolean?>{
        // The nullable Boolean result goes to whiteData.
        launchUI{
            val data = repository.creditWhite(sellerId)
            whiteData.value = data.data
        }
        return whiteData
    }

    // Upload and order requests that launch repository calls and post their results to live data.

    /**
     * 下单接口
     */
    fun resourceOrder(req: ResourceOrderReq): LiveData<String> {
        // Uses Constant.GETRESOURCEORDER_ID as the launch code, and the String data of the
        // response goes to orderResourceData.
        launchUI(Constant.GETRESOURCEORDER_ID) {
            val data = repository.resourceOrder(req)
            orderResourceData.value = data.data
        }
        return orderResourceData
    }

    /**
     * 支付接口
     */
    fun getPayCost(req: PayCostReq): LiveData<PayCostRsp> {
        // No launch code; the cost breakdown goes to payCostData.
        launchUI {
            val data = repository.getPayCost(req)
            payCostData.value = data.data
        }
        return payCostData
    }

    /**
     * 修改企业信息
     */
    fun updateCompanyInfo(param: CompanyInfoParam): LiveData<CompanyInfoParam> {
        // Posts the CompanyInfoParam from the response, not the param passed in.
        launchUI {
            val data = repository.updateCompanyInfo(param)
            paramCompanyBean.value = data.data
        }
        return paramCompanyBean
    }

    fun advertDataUpload(param: AdvertCommonParam): LiveData<Any> {
        // The untyped response goes to advertUpadateData.
        launchUI {
            val data = repository.advertDataUpload(param)
            advertUpadateData.value = data.data
        }
        return advertUpadateData
    }

    fun uploadFile(param: File): LiveData<String> {
        // Same repository call, launch code and holder as requestUploadFile. This variant also
        // returns fileBean; the other returns nothing.
        launchUI(HttpRequestID.CODE_UPLOAD) {
            val data = repository.uplaodFile(param)
            fileBean.value = data.data
        }
        return fileBean
    }

    /**
     * 文件上传 kotlin协程实现
     * @param id String
     * @param param File
     * @return LiveData<UploadRespon>
     */
    fun uplaodCommonFile(id: String, param: File): LiveData<UploadRespon> {
        // Builds a new UploadRespon on each call, tying the uploaded URL to the caller's id and
        // the file's local path so an observer can match the result to its request.
        launchUI(HttpRequestID.CODE_UPLOAD) {
            val data = repository.uplaodCommonFile(param)
            val respon = UploadRespon()
            respon.messageId = id
            // Requires the data field to be a non-null String; the cast fails otherwise.
            respon.url = data.data as String
            respon.localPath = param.path
            audioUploadRespon.value = respon
        }
        return audioUploadRespon
    }

    /**
     * 图片/文件上传 kotlin协程实现
     * fileName不为空时才设置
     * @param param File
     * @param key Int
     * @param fileName String
     * @return LiveData<UploadRes>
     */
    fun requestUploadFileByIds(param: File, key: Int, fileName: String): LiveData<UploadRes> {
        launchUI() {
            // Uploads through uploadFileOrPic, not uplaodFile. The result is then stamped with key
            // as downType, so observers of the shared holder can tell which call it answers.
            val data = repository.uploadFileOrPic(param)

            (data.data as UploadRes).downType = key

            // TextUtils.isEmpty is true for null or zero length. An empty fileName keeps whatever
            // name the response carried, while "a.pdf" overwrites it.
            if (!TextUtils.isEmpty(fileName)) {
                data.data.fileName = fileName
            }

            // Every call posts to the one mapPploadRes holder, and downType is the only marker
            // separating the results of several uploads.
            mapPploadRes.value = data.data
        }
        return mapPploadRes
    }

    /**
     * 图片/文件上传 kotlin协程实现，结果通过getFileOrPicBean获取
     * @param param File
     * @param fileName String?
     */
    fun uploadFileOrPic(param: File, fileName: String?) {
        launchUI() {
            // Unlike requestUploadFileByIds, fileName is assigned even when null or empty,
            // overwriting any name the response carried.
            val data = repository.uploadFileOrPic(param)
            (data.data as UploadRes).fileName = fileName
            imageOrFileRespon.value = data.data
        }
    }

    /**
     * Returns the holder that uploadFileOrPic fills. That method returns nothing, so this is the
     * only way to read its result.
     */
    fun getFileOrPicBean(): LiveData<UploadRes> {
        return imageOrFileRespon
    }

    /**
     * Returns the shared fileBean holder without starting a request, for use with
     * requestUploadFile.
     */
    fun getFileBean(): LiveData<String> {
        return fileBean
    }

    /**
     * Same call, launch code and holder as uploadFile, but returns nothing; observe getFileBean
     * for the URL.
     */
    fun requestUploadFile(param: File) {
        launchUI(HttpRequestID.CODE_UPLOAD) {
            val data = repository.uplaodFile(param)
            fileBean.value = data.data
        }
    }


    //上传单个文件,以key存放返回的数据
    fun requestUploadFileById(param: File, key: String): LiveData<Map<String, String>> {
        // Passes no launch code, unlike uploadFile and requestUploadFile.
        launchUI {
            val data = repository.uplaodFile(param)
            // A new map holding only this key replaces the previous emission, so earlier keys are
            // not kept. Uploading with key "a" then "b" emits {a=url1} and then {b=url2}, never
            // both. The !! throws if the data field is null.
            val map = HashMap<String, String>()
            map[key] =  data.data!!

            fileBeans.value = map
        }
        return fileBeans
    }

    //查询配置(身份鉴定)
    fun getConfigByKey(configKey: String): LiveData<String> {
        // The four getConfigBy methods share repository.getConfigByKey and differ only in the
        // holder they fill. The key comes from the caller each time.
        launchUI {
            val data = repository.getConfigByKey(configKey)
            identity.value = data.data
        }
        return identity
    }

    //查询配置(强制登录)
    fun getConfigByLogin(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            mandatoryLogin.value = data.data
        }
        return mandatoryLogin
    }

    //账户信息
    fun myAccountInfo(): LiveData<AccountInfo> {
        // AccountInfo goes to accountInfo with no arguments and no launch code.
        launchUI {
            val data = repository.myAccountInfo()
            accountInfo.value = data.data
        }
        return accountInfo
    }

    //查询配置(首页浮层提示)
    fun getConfigByHomePageTips(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            homepageTips.value = data.data
        }
        return homepageTips
    }

    //查询配置(操作指南)
    fun getConfigByGuide(configKey: String): LiveData<String> {
        launchUI {
            val data = repository.getConfigByKey(configKey)
            showOperateGuide.value = data.data
        }
        return showOperateGuide
    }

    // 基础配置参数列表
    val configList: LiveData<Identification> get() {
        // As a property getter, every read of configList, including getConfigList() from Java,
        // starts a new request and returns the same ficationData holder.
        launchUI {
            val data = repository.getConfigList()
            ficationData.value = data.data
        }
        return ficationData
    }

    //查询配置(按sellerId查询)
    fun getListBySellerId(sellerId: String): LiveData<ConfigurationBean> {
        // Launch code 66, and sellerId is forwarded unchanged.
        launchUI(66) {
            val data = repository.getListBySellerId(sellerId)
            configBean.value = data.data
        }
        return configBean
    }

    //查询配置(固定sellerId为999)
    fun listBySellerId(): LiveData<ConfigurationBean?> {
        launchUI(66) {
            // Calls listByCode with a fixed code string instead of a caller-supplied id, under the
            // same launch code 66 as getListBySellerId.
            val data = repository.listByCode("999")
            configMin.value = data.data
        }
        return configMin
    }

    //按key查询数据配置列表
    fun getDataConfig(configKey: String): LiveData<ArrayList<ConfigData>> {
        // The ConfigData list for the given key goes to configDataEvent, separate from the
        // single-string getConfigBy holders.
        launchUI {
            val data = repository.getDataConfig(configKey)
            configDataEvent.value = data.data
        }
        return configDataEvent
    }


    /**
     * The two coupon queries use separate holders, so results from getCouponList never reach
     * observers of getCouponListByResource.
     */

    //采购预约单

    /**
     * 添加物流单
     */
    fun addLogisticOrder(param: DeliveryFreightDepotParam): LiveData<OilDepotVO> {
        // The response to adding the order is typed as one OilDepotVO and goes to
        // recommendedOilDepotData.
        launchUI {
            val data = repository.addLogisticOrder(param)
            recommendedOilDepotData.value = data.data
        }
        return recommendedOilDepotData
    }

    /**
     * 按城市查询推荐油库
     */
    fun listByCity(cityId: Int): LiveData<List<OilDepotVO>> {
        // cityId is an Int here, and the list goes to intendedOilDepotData.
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
        // sellerId is forwarded unchanged, and the BankInfo goes to configBankEvent.
        launchUI {
            val data = repository.getBankInfo(sellerId)
            configBankEvent.value = data.data
        }
        return configBankEvent
    }

    fun purchaseOrderDetail(id:String): LiveData<PurchaseOrderDetailVO>{
        // Writes the purchaseOrderDetail property, which shares this function's name; .value
        // resolves to the property.
        launchUI {
            val data = repository.purchaseOrderDetail(id)
            purchaseOrderDetail.value = data.data
        }
        return purchaseOrderDetail
    }

    fun updateVoucher(req: UpdateOrderVoucher): LiveData<String>{
        // Writes the private updateVoucher holder that shares this function's name and returns it.
        launchUI {
            val data = repository.updateVoucher(req)
            updateVoucher.value = data.data
        }
        return updateVoucher
    }

    fun getCouponList(
        corpNo: String?,oilCode: String?,shouldReceiveAmount: Number?,quantity: Number?,pageNo: Int?,pageSize: Int?,status: Int?
    ):LiveData<List<MyCouponResp>>{
        // All seven filters are nullable and forwarded in order. A null pageNo or pageSize reaches
        // the repository as null and is not replaced by a default.
        launchUI {
            val data = repository.getCouponList(corpNo,oilCode,shouldReceiveAmount,quantity,pageNo,pageSize,status)
            myCouponRespData.value = data.data
        }
        return myCouponRespData
    }

    fun getCouponListByResource(
        corpNo: String?,oilCode: String?,shouldReceiveAmount: Number?,quantity: Number?,pageNo: Int?,pageSize: Int?,status: Int?
    ):LiveData<ChangeCouponResult>{
        // Takes the same seven arguments as getCouponList, but the repository returns a single
        // ChangeCouponResult instead of a list.
        launchUI {
            val data = repository.getCouponListByResource(corpNo,oilCode,shouldReceiveAmount,quantity,pageNo,pageSize,status)
            changeCouponResult.value = data.data
        }
        return changeCouponResult
    }

    fun getOilPrice(regionCode: Int,priceType: Int?):LiveData<OilPriceNationalVO>{
        // Launch code HttpRequestID.GET_OIL_PRICE. priceType may be null and is forwarded as is.
        launchUI(HttpRequestID.GET_OIL_PRICE) {
            val data = repository.getOilPrice(regionCode,priceType)
            oilPrice.value = data.data
        }
        return oilPrice
    }

    val startAd: LiveData<AdCommonModel> get() {
        // As a property getter, each read of startAd, or getStartAd() from Java, starts a new
        // request into openScreen.
        launchUI {
            val data = repository.getStartAd()
            openScreen.value = data.data
        }
        return openScreen
    }


    fun getHomeAd(): LiveData<AppCommonAdVO> {
        // The home advert goes to appCommonAdModel, apart from the opening-screen advert in
        // openScreen.
        launchUI {
            val data = repository.getHomeAd()
            appCommonAdModel.value = data.data
        }
        return appCommonAdModel
    }

    fun getAdEffectiveFlag(id:Int): LiveData<Boolean> {
        // The Int id is forwarded, and the flag goes to adEffectiveFlag.
        launchUI {
            val data = repository.getAdEffectiveFlag(id)
            adEffectiveFlag.value = data.data
        }
        return adEffectiveFlag
    }

    @get:JvmName("relationCompanyLive") val relationCompany get() = getRelationCompany()
    fun getRelationCompany(): LiveData<CorpInfoResp> {
        launchUI(HttpRequestID.GET_RELATION_COMPANY) {
            val data = repository.getRelationCompany()
            corpInfoEvent.value = data.data
        }
        return corpInfoEvent
    }

    /**
     * Same pattern as relationCompany: the getter is renamed to oilBrandListLive, and every read
     * triggers getOilBrandList.
     */
    @get:JvmName("oilBrandListLive") val oilBrandList get() = getOilBrandList()
    fun getOilBrandList(): LiveData<List<OilBrandRsp>> {
        launchUI {
            val data = repository.getOilBrandList()
            oilBrandRspData.value = data.data
        }
        return oilBrandRspData
    }

    /**
     * 获取跑马灯信息
     */
    fun getMarqueeInfo(): LiveData<List<OrderMarqueeData>> {
        // The marquee list goes to logisticCarouselOrder.
        launchUI {
            val data = repository.getMarqueeInfo()
            logisticCarouselOrder.value = data.data
        }
        return logisticCarouselOrder
    }

    /**
     * The getter is renamed to oilModelLive to avoid clashing with getOilModel, and each read
     * starts that request under HttpRequestID.GET_OIL_MODEL.
     */
    @get:JvmName("oilModelLive") val oilModel get() = getOilModel()
    fun getOilModel(): LiveData<List<OilModelVO>> {
        launchUI(HttpRequestID.GET_OIL_MODEL) {
            val data = repository.getOilModel()
            oilModelVOData.value = data.data
        }
        return oilModelVOData
    }

    fun postCertification(req:CertificateCorpReq):LiveData<String>{
        // The postCertification property shares this function's name; the assignment targets the
        // property.
        launchUI {
            val data=repository.postCertification(req)
            postCertification.value=data.data
        }
        return postCertification
    }

    fun getCorpInfo(corpNo:String?):LiveData<CorpInfoResp>{
        // corpNo may be null. The result goes to corpInfoResp, not to corpInfoEvent or corpInfo.
        launchUI {
            val data=repository.getCorpInfo(corpNo)
            corpInfoResp.value=data.data
        }
        return corpInfoResp
    }

    /**
     * 获取货主列表
     */
    fun getCorpList(onlyCorpStatusCertified: Boolean): LiveData<ArrayList<CorpInfo>> {
        // onlyCorpStatusCertified is passed straight through, and the list lands in corpInfoEvents
        // under launch code HttpRequestID.GET_CORP_LIST.
        launchUI(HttpRequestID.GET_CORP_LIST) {
            val data = repository.getCorpList(onlyCorpStatusCertified)
            corpInfoEvents.value = data.data
        }
        return corpInfoEvents
    }

    /**
     * 离职
     */
    fun leaveCorp(req: LeaveCorpReq): LiveData<String> {
        // leaveCorpReq holds the String result, not a request object, despite its name.
        launchUI {
            val data = repository.leaveCorp(req)
            leaveCorpReq.value = data.data
        }
        return leaveCorpReq
    }


    fun editCorpInfo(req: UpdateCorpInfoReq): LiveData<String> {
        launchUI {
            // The String result goes to updateCorpInfoReq.
            updateCorpInfoReq.value = repository.editCorpInfo(req).data
        }
        return updateCorpInfoReq
    }

    fun selectCoupon(corpNo: String?, couponId: Int?, orderId: String?): LiveData<SelectResp> {
        launchUI {
            // All three ids may be null and are forwarded as given.
            SelectRespData.value = repository.selectCoupon(corpNo, couponId, orderId).data
        }
        return SelectRespData
    }

    fun getCorpInfoById(corpNo: String?): LiveData<CorpInfoResp> {
        // Writes corpInfo, the third of the CorpInfoResp holders.
        launchUI {
            corpInfo.value = repository.getCorpInfoById(corpNo).data
        }
        return corpInfo
    }

    fun getCouponAvailable(corpNo: String?): LiveData<CouponAvailableResp> {
        // corpNo may be null, and the result goes to couponAvailableData.
        launchUI {
            couponAvailableData.value = repository.getCouponAvailable(corpNo).data
        }
        return couponAvailableData
    }

    fun checkFirstBcmActivity(orderId: String, isHalfPay: Boolean): LiveData<BcmActivityResp> {
        // Launch code 107. isHalfPay is forwarded with the order id, and the result goes to
        // configActive.
        launchUI(107) {
            configActive.value = repository.checkFirstBcmActivity(orderId, isHalfPay).data
        }
        return configActive
    }

    /**
     * @param acctBank 模糊查企业账户的银行code
     * @param corpNo 登录账户对应的企业Id
     */
    fun corporateAcctByLikeName(corpNo: String, acctBank: String?): LiveData<ArrayList<CorporateAccountInfo>> {
        // acctBank may be null. Matching by name happens in the repository call, not here.
        launchUI {
            corporateAccountInfo.value = repository.corporateAcctByLikeName(corpNo, acctBank).data
        }
        return corporateAccountInfo
    }

    fun listStock1(buyerId: String): LiveData<List<MyStockListVo>> {
        // Writes the private myStockList holder.
        launchUI {
            myStockList.value = repository.listStock1(buyerId).data
        }
        return myStockList
    }

    //计算距离
    fun getDistance(req: DeliveryDrivingParam): LiveData<Number> {
        // The getDistance property shares this function's name, and the assignment targets the
        // property. The result is typed Number, so callers choose the conversion.
        launchUI {
            getDistance.value = repository.getDistance(req).data
        }
        return getDistance
    }

    //绑定支付路由
    fun pushPayOrderRoute(bankCode: String?, sellerId: String?): LiveData<PayRouteRsp> {
        // Launch code 113. Both arguments may be null and are forwarded unchanged.
        launchUI(113) {
            pushPayOrderRoute.value = repository.pushPayOrderRoute(bankCode, sellerId).data
        }
        return pushPayOrderRoute
    }

    //评价等级

    //询价单合同下载

    //是否按压报价

    //模糊匹配银行

    //新增询价单（买家询价）

    //销售--新增销售推荐模型

    //购买记录

    fun pressingQuote(inquiryOrderCode: String?): LiveData<Boolean> {
        // Launch code HttpRequestID.PRESSING_QUOTE. The pressingQuote property shares this
        // function's name and receives the Boolean.
        launchUI(HttpRequestID.PRESSING_QUOTE) {
            val data = repository.pressingQuote(inquiryOrderCode)
            pressingQuote.value = data.data
        }
        return pressingQuote
    }

    fun queryBankByName(bankName: String?): LiveData<ArrayList<PaySettlementBank>> {
        // Launch code HttpRequestID.QUERY_BANK. The queryBankByName property, which shares the
        // name, receives the list.
        launchUI(HttpRequestID.QUERY_BANK) {
            val data = repository.queryBankByName(bankName)
            queryBankByName.value = data.data
        }
        return queryBankByName
    }

    /**
     * 新增询价单
     */
    fun postInquiry(param: AddInquiryOrderParam): LiveData<String> {
        // The String result of adding the inquiry goes to addInquiryOrderData.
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
        // The order id and type are forwarded, and the String result goes to downloadContactData.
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
        // The RecommendModelRes goes to model.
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
        // Uses Constant.GROUP_BARGIAN as the launch code, and the detail goes to
        // groupActivityResp.
        launchUI(Constant.GROUP_BARGIAN) {
            val data = repository.getDetailById(activityId)
            groupActivityResp.value = data.data
        }
        return groupActivityResp
    }

    fun getByArea(deliveryCity: String?): LiveData<Delivery> {
        // deliveryCity may be null, and the Delivery result goes to areaTime.
        launchUI {
            val data = repository.getByArea(deliveryCity)
            areaTime.value = data.data
        }
        return areaTime
    }

    /*
  *获取地址名称
  * */
    fun getPurchaseCityName(purchaseCityId: String?, tag: String): LiveData<MutableMap<String, String>> {
        // A null purchaseCityId skips the lookup entirely, and the method returns mAddress with
        // whatever value it already held.
        if (purchaseCityId != null) {
            // A new RequestAddress per call carries the id and the caller's tag as pageId.
            val address = RequestAddress()
            address.id = (purchaseCityId)
            address.pageId = (tag)
            // Only the success path posts. getAddressFaile and getAllAddressList do nothing, so a
            // failed lookup leaves mAddress unchanged and no error reaches observers.
            address.setCallback(object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // Province and city are only published once both levels are resolved
                    val data = if (addressData.size >= 2) addressData else null
                    data?.also {
                        // With two entries [P, C] the map becomes {province=P.name,
                        // cityName=C.name, cityCode=C.id}; any entries past the second are
                        // ignored.
                        mAddress.value = HashMap<String, String>().apply {
                            this["province"] = addressData[0].name
                            this["cityName"] = addressData[1].name
                            this["cityCode"] = addressData[1].id
                        }
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
            })
            // The lookup is handed to the CityData instance from getInstance, and the result comes
            // back through the callback set above.
            CityData.getInstance().getDataById(address)
        }
        // mAddress is returned whether or not a lookup was started.
        return mAddress
    }

    fun orderLotListApp(req: AuctionResListReq): LiveData<OrderLotListRsq> {
        // The lot list goes to the internal inquiry holder.
        launchUI {
            val data = repository.orderLotListApp(req)
            inquiry.value = data.data
        }
        return inquiry
    }

    fun auctionRecordList(req: AuctionRecordListReq): LiveData<AuctionListRsp> {
        // The auction record list goes to auctionRecordListReq.
        launchUI {
            val data = repository.auctionRecordList(req)
            auctionRecordListReq.value = data.data
        }
        return auctionRecordListReq
    }
    /**
     * 获取评价等级
     */
    fun getReputationInfo(sellerId:String?): LiveData<WorkReq> {
        // sellerId may be null, and the result goes to work.
        launchUI {
            val data = repository.getReputationInfo(sellerId)
            work.value = data.data
        }
        return work
    }



    fun likeOrUnlike(param: LikeOrUnlikeParam): LiveData<String> {
        // likeOrUnlike and readOrShare take the same parameter type but post to likeKey and
        // readOrShare respectively.
        launchUI {
            val data = repository.likeOrUnlike(param)
            likeKey.value = data.data
        }
        return likeKey
    }

    fun readOrShare(param: LikeOrUnlikeParam): LiveData<String> {
        // The readOrShare property shares this function's name and receives the String result.
        launchUI {
            val data = repository.readOrShare(param)
            readOrShare.value = data.data
        }
        return readOrShare
    }

    fun getNearbyCar(origin: String, destination: String): LiveData<CapacityMap> {
        // Launch code 114. Origin and destination are forwarded as strings, and the result goes to
        // capacityMap.
        launchUI(114) {
            val data = repository.getNearbyCar(origin, destination)
            capacityMap.value = data.data
        }
        return capacityMap
    }

    fun hasDoneOrder(corpNo: String?): LiveData<Boolean> {
        // The hasDoneOrder property shares this function's name and receives the Boolean.
        launchUI {
            val data = repository.hasDoneOrder(corpNo)
            hasDoneOrder.value = data.data
        }
        return hasDoneOrder
    }

    fun bidingDetail(code: String?): LiveData<OrderLotList> {
        // code may be null, and the lot detail goes to lotDetail.
        launchUI {
            val data = repository.bidingDetail(code)
            lotDetail.value = data.data
        }
        return lotDetail
    }

    /**
     * 查询是否有权限参加活动
     */
    fun queryUserPermission(mobile: String?, corpNo: String?): LiveData<Boolean> {
        launchUI {
            // The queryUserPermission property shares this function's name and receives the
            // Boolean.
            val data = repository.queryUserPermission(mobile, corpNo)
            queryUserPermission.value = data.data
        }
        return queryUserPermission
    }

    /**
     * 活动推荐配置查询
     */
    fun queryActivityRecommendConfig(mobile: String?, corpNo: String?): LiveData<Boolean> {
        launchUI {
            // Takes the same arguments as queryUserPermission, but uses a different repository
            // call and the private recommendConfig holder.
            val data = repository.queryActivityRecommendConfig(mobile, corpNo)
            recommendConfig.value = data.data
        }
        return recommendConfig
    }

    /**
     * 推荐活动配置查询
     */
    fun getRecommendConfig(): LiveData<AiRecommendConfig> {
        launchUI {
            // The AiRecommendConfig goes to aiRecommendConfig.
            val data = repository.getRecommendConfig()
            aiRecommendConfig.value = data.data
        }
        return aiRecommendConfig
    }

    /**
     * 推荐活动查询
     */
    fun getActivityRecommend(): LiveData<Any?> {
        launchUI {
            // The getActivityRecommend property shares this function's name and receives the
            // untyped, nullable result.
            val data = repository.getActivityRecommend()
            getActivityRecommend.value = data.data
        }
        return getActivityRecommend
    }

    /**
     * 活动配置查询
     */
    @get:JvmName("activityConfigLive") val activityConfig get() = getActivityConfig()
    /**
     * The activityConfig property declared just above calls this on each read, under the JVM
     * getter name activityConfigLive.
     */
    fun getActivityConfig(): LiveData<ActivityConfigRsp> {
        launchUI {
            val data = repository.getActivityConfig()
            actConfigData.value = data.data
        }
        return actConfigData
    }
}
