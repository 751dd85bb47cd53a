package com.privora.base.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.bean.UploadRespon
import com.privora.base.http.AccountInfo
import com.privora.base.http.ActivityConfigRsp
import com.privora.base.http.AdCommonModel
import com.privora.base.http.Address
import com.privora.base.http.AiRecommendConfig
import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.AuctionListRsp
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
import com.privora.base.http.ExistInfo
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.Identification
import com.privora.base.http.InvoiceResp
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MyCouponResp
import com.privora.base.http.MyStockListVo
import com.privora.base.http.OilBrandRsp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilModelVO
import com.privora.base.http.OilPriceNationalVO
import com.privora.base.http.OilResourceListRsp
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.http.OrderLotListRsq
import com.privora.base.http.OrderMarqueeData
import com.privora.base.http.OrderPayVO
import com.privora.base.http.PayCostRsp
import com.privora.base.http.PayRouteRsp
import com.privora.base.http.PaySettlementBank
import com.privora.base.http.Picker
import com.privora.base.http.PickupOrderConfirmVO
import com.privora.base.http.PickupOrderPayVO
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.QuickSearchRsp
import com.privora.base.http.Rating
import com.privora.base.http.RecommendModelRes
import com.privora.base.http.ReleaseNoticeRsp
import com.privora.base.http.SelectResp
import com.privora.base.http.SliderVerRsq
import com.privora.base.http.StockChangeDetailRsp
import com.privora.base.http.UploadRes
import com.privora.base.http.UserAgreementVO
import com.privora.base.http.UserInfo
import com.privora.base.http.VerifyToken
import com.privora.base.http.WorkReq
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.repository.CommonRepository
import com.privora.base.ui.BaseViewModel
import java.util.ArrayList

/**
 * Holds one SingleLiveEvent per request result for the screens that share this ViewModel. Each
 * fetch method starts a coroutine and returns its event at once, so the value always arrives
 * later, after the request completes.
 */
class CommonViewModel : BaseViewModel() {

    /**
     * Each ViewModel instance creates its own repository, so nothing here is shared between
     * ViewModels.
     */
    private val repository = CommonRepository()

    /**
     * Fields declared var can be reassigned. Observers attached to the earlier instance would then
     * see no further values, so reassigning one means observing it again.
     */
    var loginData = SingleLiveEvent<LoginUserVO>()
    var sliderData = SingleLiveEvent<SliderVerRsq>()
    var verifyData = SingleLiveEvent<VerifyToken>()
    var codeData = SingleLiveEvent<Any>()
    var balCodeData = SingleLiveEvent<Any>()
    var balCheckCodeData = SingleLiveEvent<Boolean>()
    var payCodeData = SingleLiveEvent<Any>()
    var payCheckCodeData = SingleLiveEvent<Boolean>()
    var balTotal = SingleLiveEvent<BalanceAccountTotal>()
    var codes = SingleLiveEvent<Any>()  //退出登录
    var address = SingleLiveEvent<Address>()
    var passwordData = SingleLiveEvent<ChangePasswordParam>()
    var deleteData = SingleLiveEvent<String>()
    var userAgreementData = SingleLiveEvent<UserAgreementVO>()
    var privacyAgreementData = SingleLiveEvent<UserAgreementVO>()
    val configurationData = SingleLiveEvent<List<ConfigurationVO>>()
    val work = SingleLiveEvent<WorkReq>()
    val likeKey = SingleLiveEvent<String>()
    val readOrShare = SingleLiveEvent<String>()
    val canceldatas = SingleLiveEvent<Any>()
    val paydatas = SingleLiveEvent<Any>()

    var purchaseOilVO = SingleLiveEvent<PurchaseOilVO>()
    var updateVO = SingleLiveEvent<Any>()

    //获取石油资源食用列表
    var oilListData = SingleLiveEvent<OilResourceListRsp>()

    //快速查询（自提订单-取货人车辆信息）
    var quickSearch = SingleLiveEvent<QuickSearchRsp>()

    //自提订单-选择规格
    var quickSearchOil = SingleLiveEvent<ArrayList<QueryOilDepotInfoRsp>>()

    //下单订单确认
    val pickupOrderConfirmVOData = SingleLiveEvent<PickupOrderConfirmVO>()
    val countData = SingleLiveEvent<Int>()
    var pickupPayConfirmVOData = SingleLiveEvent<PickupOrderPayVO>()
    val addPickerData = SingleLiveEvent<Any>()

    //获取字典配置数据
    val configurationGroup = SingleLiveEvent<ArrayList<ConfigurationGroup>>()

    //获取提货人车牌信息
    val pickerListData = SingleLiveEvent<List<Picker>>()

    /**
     * This is a plain flag, not an event. It keeps its last value for as long as this ViewModel
     * lives and notifies no one when it changes.
     */
    var hadConfig = false
    val queryUserPermission = SingleLiveEvent<Boolean>()
    val recommendConfig = SingleLiveEvent<Boolean>()
    val aiRecommendConfig = SingleLiveEvent<AiRecommendConfig>()
    val getActivityRecommend = SingleLiveEvent<Any>()
    var myCouponRespData = SingleLiveEvent<List<MyCouponResp>>()  //我的优惠券
    var changeCouponResult = SingleLiveEvent<ChangeCouponResult>() //兑换优惠券输出对象
    val downloadContactData = SingleLiveEvent<String>()
    val orderData = SingleLiveEvent<OrderPayVO>()
    val orderAmountDtta = SingleLiveEvent<OrderPayVO>()
    val mdatas = SingleLiveEvent<List<CorporateAccountVO>>()

    //获取获取铂金客户权限结果类
    val whiteData = SingleLiveEvent<Boolean>()
    val orderResourceData = SingleLiveEvent<String>()

    //获取订单金额明细接口
    val payCostRspData = SingleLiveEvent<PayCostRsp>()

    //订单打包收货获取金额详情
    val payCostData = SingleLiveEvent<PayCostRsp>()

    var userInfoData = SingleLiveEvent<UserInfo>()
    var paramCompanyBean = SingleLiveEvent<CompanyInfoParam>()

    //查询车队成员
    var teamMembersEvent = SingleLiveEvent<ArrayList<CorpMemberVO>>()
    var advertUpadateData = SingleLiveEvent<Any>()
    var fileBean = SingleLiveEvent<String>()
    var audioUploadRespon = SingleLiveEvent<UploadRespon>()
    var imageOrFileRespon = SingleLiveEvent<UploadRes>()
    var fileBeans = SingleLiveEvent<Map<String, String>>()
    var mapPploadRes = SingleLiveEvent<UploadRes>()

    //验证是否完善车队信息
    val ficationData = SingleLiveEvent<Identification>()

    val identity = SingleLiveEvent<String>()

    val mandatoryLogin = SingleLiveEvent<String>()

    //我的账户
    val accountInfo = SingleLiveEvent<AccountInfo>()
    val homepageTips=SingleLiveEvent<String>()
    val showOperateGuide = SingleLiveEvent<String>()

    val configBean = SingleLiveEvent<ConfigurationBean>()
    val configMin = SingleLiveEvent<ConfigurationBean>()
    val configDataEvent = SingleLiveEvent<ArrayList<ConfigData>>()

    //推介油库
    val recommendedOilDepotData = SingleLiveEvent<OilDepotVO>()

    //意向品牌
    val intendedOilDepotData = SingleLiveEvent<List<OilDepotVO>>()
    val configBankEvent = SingleLiveEvent<BankInfo>()
    var purchaseOrderDetail = SingleLiveEvent<PurchaseOrderDetailVO>()
    var updateVoucher= SingleLiveEvent<String>()


    val countryDatas = SingleLiveEvent<OilPriceNationalVO>()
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
    var corpInfoEvents = SingleLiveEvent<ArrayList<CorpInfo>>()

    //离开车队
    var leaveCorpReq = SingleLiveEvent<String>()

    //更新车队信息
    var updateCorpInfoReq = SingleLiveEvent<String>()
    var SelectRespData = SingleLiveEvent<SelectResp>()

    //发运明细页
    var stockChangeDetailVO = SingleLiveEvent<StockChangeDetailRsp>()
    var corpInfo = SingleLiveEvent<CorpInfoResp>()

    //当前可用优惠券信息
    var couponAvailableData = SingleLiveEvent<CouponAvailableResp>()

    //当前下单优惠活动
    var configActive = SingleLiveEvent<BcmActivityResp>()

    var corporateAccountInfo = SingleLiveEvent<ArrayList<CorporateAccountInfo>>()

    //获取距离计算
    var getDistance = SingleLiveEvent<Number>()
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
    var createCertificationEvent = SingleLiveEvent<CorpCertificationResultResp>()
    var riseData= SingleLiveEvent<InvoiceResp>()
    var releaseNotice= SingleLiveEvent<ReleaseNoticeRsp>()

    var errorData= SingleLiveEvent<String>()
    val detailData = SingleLiveEvent<OilShopRecord>()
    val existInfo = SingleLiveEvent<ExistInfo>()
    var changeCompanyEvent = SingleLiveEvent<String>()
    var hasDoneOrder = SingleLiveEvent<Boolean>()
    var lotDetail = SingleLiveEvent<OrderLotList>()
    val calcData = SingleLiveEvent<CalcCostRsp>()
    val mAddress = SingleLiveEvent<Map<String, String>>()
    val capacityMap = SingleLiveEvent<CapacityMap>()
    val starListData = SingleLiveEvent<List<Rating>>()
    val actConfigData = SingleLiveEvent<ActivityConfigRsp>()
    var myStockList = SingleLiveEvent<List<MyStockListVo>>()
    var inquiry = SingleLiveEvent<OrderLotListRsq>()
    var auctionRecordListReq = SingleLiveEvent<AuctionListRsp>()

    /**
     * corpNo may be null here and is passed through unchanged. In getOrderExistInfo the corpNo is
     * required.
     */
    fun getOilResourceInfo(code: String, corpNo: String?): LiveData<OilShopRecord> {

        // This passes 1 to launchUI, while the other fetches use its default. Keep the argument
        // when moving this call.
        launchUI(1) {
            val data = repository.getOilResourceInfo(code, corpNo)
            // The value is set rather than posted, so this block must run on the main thread, as
            // LiveData requires. The response's data field is emitted as is, without a check.
            detailData.value = data.data
        }

        // The caller gets the shared field, not a new LiveData per call. Every caller of this
        // method observes the same object, and each new response replaces the previous value.
        return detailData
    }

    /**
     * Coordinates go to the repository as strings with no parsing or range check here. Any
     * formatting must happen before the call.
     */
    fun getNearestLogisticUser(longitude: String, latitude: String): LiveData<List<Rating>> {

        launchUI {
            val data = repository.getNearestLogisticUser(longitude, latitude)
            starListData.value = data.data
        }

        return starListData
    }

    /**
     * Repeated calls with different arguments share existInfo. If two requests overlap, observers
     * see both results, in the order the responses arrive rather than the order of the calls.
     */
    fun getOrderExistInfo(corpNo: String, resourceCode: String): LiveData<ExistInfo> {

        launchUI {
            val data = repository.getOrderExistInfo(corpNo, resourceCode)
            existInfo.value = data.data
        }

        return existInfo
    }
}
