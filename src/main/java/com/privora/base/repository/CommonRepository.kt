/*
 * Exposes backend endpoints for login and SMS checks, companies, orders and payments, coupons,
 * configuration, ads and file uploads as suspend functions. Each one wraps a single call, usually
 * to api and in three cases to an upload helper, inside request, both inherited from
 * BaseRepository, and returns the typed ResponseData unchanged. The class keeps no state of its
 * own, so nothing here enforces an order between calls. Sequencing such as a slider check before
 * an SMS code, or a price estimate before an order, is left to callers. The class is open, so
 * subclasses inherit every call.
 */
package com.privora.base.repository

import com.privora.base.bean.AdvertCommonParam
import com.privora.base.bean.CertificateCorpReq
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.LeaveCorpReq
import com.privora.base.bean.SendSignReq
import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.http.AccountInfo
import com.privora.base.http.AuctionListRsp
import com.privora.base.http.AuctionRecordListReq
import com.privora.base.http.OrderLotListRsq
import com.privora.base.http.AuctionResListReq
import com.privora.base.http.PurchaseOilVO
import com.privora.base.http.ActivityConfigRsp
import com.privora.base.http.AdCommonModel
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.Address
import com.privora.base.http.AiRecommendConfig
import com.privora.base.http.AppCommonAdVO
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
import com.privora.base.http.OrderFlowVO
import com.privora.base.http.OrderLotList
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
import com.privora.base.http.PickupRecord
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.http.QueryOilDepotInfoRsp
import com.privora.base.http.QuickSearchRsp
import com.privora.base.http.Rating
import com.privora.base.http.RecommendModelRes
import com.privora.base.http.ReleaseNoticeRsp
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.ResponseData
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
import com.privora.base.ui.BaseRepository
import java.io.File
import java.util.ArrayList

//通用的仓库层

open class CommonRepository : BaseRepository() {

    /**
     * @des    获取当前登录用户信息
     */
    suspend fun getUserInfo(): ResponseData<UserInfo> {
        // No identifier is passed, so which user comes back depends only on state held outside
        // this method.
        return request {
            api.getUserInfo()
        }
    }

    /**
     * @des    切换当前企业
     */
    suspend fun changeCompany(req: ChangeCorpReq): ResponseData<String> {
        // The String payload is handed back untouched, and this class keeps no record of the
        // current company, so callers that cache company data must refresh it themselves.
        return request {
            api.changeCompany(req)
        }
    }

    /**
     * @des    获取滑块验证码接口（获取短信验证码前需要验证）
     */
    suspend fun getSlider(mobile: String, code: String?): ResponseData<SliderVerRsq> {
        // mobile must be non-null, while code may be null and is forwarded as null with no
        // substitution.
        return request {
            api.getSlider(mobile, code)
        }
    }

    /**
     * @des    验证滑块验证码接口
     */
    suspend fun verifySlider(slider: VerifySlider): ResponseData<VerifyToken> {
        // The VerifyToken is returned but not kept, and nothing in this class feeds it into
        // sendSMS, so the caller must carry it forward.
        return request {
            api.verifySlider(slider)
        }
    }
    /**
     * @des    发送短信验证码接口
     */
    suspend fun sendSMS(param: SendSmsParam): ResponseData<Any> {
        // The payload is typed Any, so callers get no typed data back and can rely only on the
        // ResponseData wrapper itself.
        return request {
            api.sendSMS(param)
        }
    }

    // 他方式确认短信验证码
    suspend fun balSendSMS(param: SendSmsParam): ResponseData<Any> {
        // This is a separate endpoint from sendSMS but uses the same SendSmsParam type, and it
        // pairs with balSmsCheck, which takes that type too.
        return request {
            api.balSendSMS(param)
        }
    }
    /**
     * The Boolean sits inside ResponseData, so a response that arrives without error can still
     * carry false; callers must read the value rather than treat arrival as success.
     */
    suspend fun balSmsCheck(param: SendSmsParam): ResponseData<Boolean> {
        return request {
            api.balSmsCheck(param)
        }
    }

    /**
     * This mirrors balSendSMS on its own endpoint. Because it and paySmsCheck both take
     * SendSmsParam, one object can serve both the send and the later check.
     */
    suspend fun paySendSMS(param: SendSmsParam): ResponseData<Any> {
        return request {
            api.paySendSMS(param)
        }
    }
    /**
     * As with balSmsCheck, the Boolean must be checked explicitly, because this method adds no
     * interpretation of its own.
     */
    suspend fun paySmsCheck(param: SendSmsParam): ResponseData<Boolean> {
        return request {
            api.paySmsCheck(param)
        }
    }

    /**
     * 获取余额账期账户总余额
     */
    suspend fun getBalanceAccountTotal(
        corpNo: String?,
        sellerId: String?
    ): ResponseData<BalanceAccountTotal> {
        // Both ids are nullable and reach the api call unchanged, so a null corpNo or sellerId is
        // sent as null; any defaulting happens, if at all, outside this method.
        return request {
            api.getBalanceAccountTotal(corpNo, sellerId)
        }
    }

    /**
     * 发送短信
     */
    suspend fun sendSignMsg(req: SendSignReq): ResponseData<Any> {
        // This takes SendSignReq rather than SendSmsParam, so it cannot be swapped for the SMS
        // methods above.
        return request {
            api.sendSignMsg(req)
        }
    }

    /**
     * @des    登录接口
     */
    suspend fun login(param: MobileLoginParam): ResponseData<LoginUserVO> {
        // The LoginUserVO goes straight back to the caller and is not stored here, so keeping any
        // session data is the caller's job.
        return request {
            api.login(param)
        }
    }

    /**
     * @des    登出接口
     */
    suspend fun logout(): ResponseData<Any> {
        // Only the api call is made and nothing is cleared locally, so callers must drop any
        // cached user or session data themselves.
        return request {
            api.logout()
        }
    }

    /**
     * 取消支付
     */
    suspend fun cancelPay(pickupOrderId: String): ResponseData<Any> {
        // pickupOrderId is non-null, and the Any payload means success is judged from the wrapper
        // alone.
        return request { api.cancelPay(pickupOrderId) }
    }

    /**
     * param.pickupOrderId is sent as its own argument alongside the whole param, so the id cannot
     * differ from the one in the body; it is not checked first.
     */
    suspend fun getOilPay(param: PickupOrderPayParam): ResponseData<Any> {
        return request { api.getOilPay(param.pickupOrderId, param) }
    }

    /**
     * 获取发货地址
     */
    suspend fun getAddress(corpNo: String?): ResponseData<Address> {
        // corpNo may be null, and no fallback to a current company is applied here.
        return request { api.getAddress(corpNo) }
    }

    /**
     * 重置密码
     */
    suspend fun resetPassword(param: ChangePasswordParam): ResponseData<ChangePasswordParam> {
        // The response is typed as the same ChangePasswordParam that was sent, so callers receive
        // a parameter object back rather than a separate result type.
        return request { api.resetPassword(param) }
    }

    /**
     * 注销账户
     */
    suspend fun deleteAccount(): ResponseData<String> {
        // No argument names the account, so the target is decided outside this method; like
        // logout, it clears nothing locally.
        return request { api.deleteAccount() }
    }

    /**
     * 获取用户协议
     */
    suspend fun getUserAgreement(): ResponseData<UserAgreementVO> {
        // Both agreement calls return UserAgreementVO, so a single display path can render either
        // one.
        return request { api.getUserAgreement() }
    }

    /**
     * 获取隐私协议
     */
    suspend fun getPrivacyAgreement(): ResponseData<UserAgreementVO> {
        return request { api.getPrivacyAgreement() }
    }

    /**
     * 根据组获取配置列表
     */
    suspend fun listByGroup(group: String): ResponseData<List<ConfigurationVO>> {
        // group is sent verbatim, and the list comes back exactly as api returns it, with no
        // filtering or sorting here.
        return request { api.listByGroup(group) }
    }

    /**
     * 获取油品资源信息
     */
    suspend fun getOilResourceInfo(code: String, corpNo: String?): ResponseData<OilShopRecord> {
        // code is required, but corpNo may be null and is passed through as null.
        return request { api.getOilResourceInfo(code, corpNo) }
    }

    /**
     * 获取用户规定范围内最近的承运人信息
     */
    suspend fun getNearestLogisticUser(
        longitude: String,
        latitude: String
    ): ResponseData<List<Rating>> {
        // Coordinates travel as Strings, so the caller fixes format and precision; for example, a
        // Double 121.5 must already be turned into "121.5".
        return request { api.getNearestLogisticUser(longitude, latitude) }
    }

    /**
     * 订单是否存在接口
     */
    suspend fun getOrderExistInfo(
        corpNo: String,
        resourceCode: String
    ): ResponseData<ExistInfo> {
        // Unlike most corpNo parameters in this class, both arguments here are non-null, so
        // callers cannot send an empty company.
        return request { api.getOrderExistInfo(corpNo, resourceCode) }
    }

    /**
     * 我买到的油库存变动详情
     */
    suspend fun inventoryDetail(
        buyerId: String?,
        depotProvince: Int?,
        depotCity: Int?,
        changeType: Int?,
        startTime: String?,
        endTime: String?,
        oilType: Int?,
        oilModel: String?,
        pageNo: Int?,
        pageSize: Int?,
        sellerId: String?
    ): ResponseData<StockChangeDetailRsp> {
        // All eleven filters are nullable and passed by position. Six of them are Int?:
        // depotProvince, depotCity, changeType, oilType, pageNo and pageSize. Swapping two of them
        // would still compile, so the order must match api.inventoryDetail exactly.
        return request {
            api.inventoryDetail(
                buyerId,
                depotProvince,
                depotCity,
                changeType,
                startTime,
                endTime,
                oilType,
                oilModel,
                pageNo,
                pageSize,
                sellerId
            )
        }
    }

    /**
     * 获取APP版本信息
     */
    suspend fun getVersion(): ResponseData<Any> {
        // The payload is Any, so callers must cast it themselves before reading version details.
        return request { api.getVersion() }
    }

    /**
     * 获取系统发布通告
     */
    suspend fun getReleaseNotice(): ResponseData<ReleaseNoticeRsp> {
        return request { api.getReleaseNotice() }
    }

    /**
     * (通用）根据条件查询普通油品资源列表
     */
    suspend fun oilShopList(param: OilResourceListReq): ResponseData<OilResourceListRsp> {
        // The request object is passed whole, unlike orderLotListApp and auctionRecordList, which
        // unpack their request fields.
        return request { api.oilShopList(param) }
    }

    /**
     * 快捷搜索
     */
    suspend fun quickSearch(param: String): ResponseData<QuickSearchRsp> {
        // The single String is the whole query, with no trimming or length check, so an empty
        // string is sent as is.
        return request { api.quickSearch(param) }
    }

    /**
     * 模糊查询库点
     */
    suspend fun searchName(param: String): ResponseData<ArrayList<QueryOilDepotInfoRsp>> {
        // This has the same pass-through as quickSearch, but the result is an ArrayList of depot
        // records rather than one response object.
        return request { api.searchName(param) }
    }

    /**
     * (记录版）提货确认接口
     */
    suspend fun pickupConfirm(mileage: String, pickupId: String): ResponseData<PickupOrderConfirmVO> {
        // Both arguments are Strings, mileage first and pickupId second. A swap would compile, so
        // the order must be kept; the caller also formats the mileage number into text.
        return request { api.pickupConfirm(mileage, pickupId) }
    }

    /**
     * （记录版）根据实际确认的提货吨数计算配送的次数
     */
    suspend fun getDeliveryCount(
        oilModel: String,
        oilType: Int,
        pickupCount: Number?,
        unit: String
    ): ResponseData<Int> {
        // pickupCount is a nullable Number, so 12, 12.5 or null all pass without conversion, and
        // the Int count in the result comes from the api call.
        return request { api.getDeliveryCount(oilModel, oilType, pickupCount, unit) }
    }

    /**
     * （记录版）提货单费用确认接口
     */
    suspend fun pickupPayConfirm(pickupId: String): ResponseData<PickupOrderPayVO> {
        // The Int count from getDeliveryCount is not passed here; only pickupId goes out.
        return request { api.pickupPayConfirm(pickupId) }
    }

    /**
     * 购买费用测算接口
     */
    suspend fun calcCost(req: ResourceOrderReq): ResponseData<CalcCostRsp> {
        // This takes the same ResourceOrderReq as resourceOrder, so one object can be priced here
        // and then submitted there; this class does not enforce that order.
        return request { api.calcCost(req) }
    }

    /**
     * 添加提货人
     */
    suspend fun addPicker(savePickParam: SavePickParam): ResponseData<Any> {
        // The Any payload gives no new picker record back, so callers that show the list must call
        // getPickerList again.
        return request { api.addPicker(savePickParam) }
    }

    /**
     * 根据收货单位查询提货人
     */
    suspend fun getPickerList(corpNo: String?, userNo: String?): ResponseData<List<Picker>> {
        // Both keys are nullable and forwarded unchanged.
        return request { api.getPickerList(corpNo, userNo) }
    }

    /**
     * 获取支付组
     */
    suspend fun getGroup(path: String): ResponseData<ArrayList<ConfigurationGroup>> {
        // path is sent as given, with no check, and the group list comes back as an ArrayList.
        return request { api.getGroup(path) }
    }

    /**
     * 获取企业账户
     */
    suspend fun getCorporateAccounts(): ResponseData<List<CorporateAccountVO>> {
        // This forwards to api.getAccount, whose name differs from this method's, so a search of
        // api for getCorporateAccounts will not find it.
        return request { api.getAccount() }
    }

    /**
     * 订单支付
     */
    suspend fun orderPay(req: OrderPayReq): ResponseData<OrderPayVO> {
        return request { api.orderPay(req) }
    }
    /**
     * This uses the same OrderPayReq and OrderPayVO as orderPay, so one request object can be
     * checked here before being paid; nothing here forces that sequence.
     */
    suspend fun orderAmountVerification(req: OrderPayReq): ResponseData<OrderPayVO> {
        return request { api.orderAmountVerification(req) }
    }

    /**
     * 是否是白名单
     */
    suspend fun creditWhite(sellerId: String): ResponseData<Boolean> {
        // A false value inside a successful response is still a normal answer, so callers must
        // read the Boolean.
        return request { api.creditWhite(sellerId) }
    }

    /**
     * 下单购买接口
     */
    suspend fun resourceOrder(req: ResourceOrderReq): ResponseData<String> {
        // The new order comes back only as a String payload, with no parsing here.
        return request { api.resourceOrder(req) }
    }

    /**
     * 支付费用计算
     */
    suspend fun getPayCost(req: PayCostReq): ResponseData<PayCostRsp> {
        // PayCostReq is separate from ResourceOrderReq, so a calcCost request cannot be reused
        // here.
        return request { api.getPayCost(req) }
    }

    /**
     * 完善企业信息（当创建结果为待完善时）
     */
    suspend fun updateCompanyInfo(param: CompanyInfoParam): ResponseData<CompanyInfoParam> {
        // The response type equals the request type, so callers get a CompanyInfoParam back.
        return request { api.updateCompanyInfo(param) }
    }

    /**
     * 获取团队成员列表
     */
    suspend fun getTeamMembers(corpNo: String?): ResponseData<ArrayList<CorpMemberVO>> {
        return request { api.getTeamMembers(corpNo) }
    }

    /**
     * 上传埋点信息
     */
    suspend fun advertDataUpload(param: AdvertCommonParam): ResponseData<Any> {
        // The Any payload means the upload result carries no typed data.
        return request { api.advertDataUpload(param) }
    }

    /**
     * 上传图片
     */
    suspend fun uplaodFile(file: File): ResponseData<String> {
        // Unlike the api calls, this runs the inherited uploadFilePart helper inside request, and
        // the File is handed over with no existence or size check.
        return request { uploadFilePart(file) }
    }

    /**
     * This returns a String like uplaodFile but goes through a different inherited helper,
     * uploadCommonFilePart.
     */
    suspend fun uplaodCommonFile(file: File): ResponseData<String> {
        return request { uploadCommonFilePart(file) }
    }

    /**
     * This is the only upload method that returns UploadRes instead of a String.
     */
    suspend fun uploadFileOrPic(file: File): ResponseData<UploadRes> {
        return request { uploadFileOrPicPart(file) }
    }

    /**
     * (通用)根据配置key获取该配置项
     */
    suspend fun getConfigByKey(configKey: String): ResponseData<String> {
        // The configuration value comes back as a raw String, and any parsing is up to the caller.
        return request { api.getConfigByKey(configKey) }
    }

    /**
     * 获取该账户资金信息
     */
    suspend fun myAccountInfo(): ResponseData<AccountInfo> {
        return request { api.myAccountInfo() }
    }

    /**
     * 根据配置组code获取所有的配置项接口
     */
    suspend fun getConfigList(): ResponseData<Identification> {
        // No group code is passed, so the endpoint alone decides which items return.
        return request { api.getConfigList() }
    }

    /**
     * 根据销售id查询配置项
     */
    suspend fun getListBySellerId(sellerId: String): ResponseData<ConfigurationBean> {
        return request { api.getListBySellerId(sellerId) }
    }

    /**
     * This returns ConfigurationBean like getListBySellerId, but the lookup key is a code instead
     * of a seller id.
     */
    suspend fun listByCode(code: String): ResponseData<ConfigurationBean> {
        return request { api.listByCode(code) }
    }

    /**
     * 获取图片上传的字符串
     */
    suspend fun getDataConfig(configKey: String): ResponseData<ArrayList<ConfigData>> {
        // The same configKey style as getConfigByKey is used, but the result is a list of
        // ConfigData instead of a single String.
        return request { api.getDataConfig(configKey) }
    }

    /**
     * 获取相应的银行信息
     */
    suspend fun getBankInfo(sellerId: String): ResponseData<BankInfo> {
        return request { api.getBankInfo(sellerId) }
    }

    /**
     * The result is a single OilDepotVO, the same type listByCity returns in a list.
     */
    suspend fun addLogisticOrder(param: DeliveryFreightDepotParam): ResponseData<OilDepotVO> {
        return request { api.addLogisticOrder(param) }
    }

    /**
     * 根据城市获取油库列表
     */
    suspend fun listByCity(cityId: Int): ResponseData<List<OilDepotVO>> {
        // cityId is a non-null Int, so callers must resolve a city before calling.
        return request { api.listByCity(cityId) }
    }

    suspend fun purchaseOrderDetail(id: String): ResponseData<PurchaseOrderDetailVO> {
        return request { api.purchaseOrderDetail(id) }
    }

    /**
     * The id is passed as is, and the flow comes back as an ArrayList of OrderFlowVO.
     */
    suspend fun orderFlow(id: String): ResponseData<ArrayList<OrderFlowVO>> {
        return request { api.orderFlow(id) }
    }

    /**
     * The update result is a plain String payload.
     */
    suspend fun updateVoucher(req: UpdateOrderVoucher): ResponseData<String> {
        return request { api.updateVoucher(req) }
    }

    /**
     * 获取油价数据
     */
    suspend fun getOilPrice(regionCode: Int, priceType: Int?): ResponseData<OilPriceNationalVO> {
        // regionCode is required, while priceType may be null and is forwarded as null.
        return request { api.getOilPrice(regionCode, priceType) }
    }

    /**
     * 获取开屏广告方法
     */
    suspend fun getStartAd(): ResponseData<AdCommonModel> {
        return request { api.getStartAd() }
    }

    /**
     * 获取首页广告方法
     */
    suspend fun getHomeAd(): ResponseData<AppCommonAdVO> {
        return request { api.getHomeAd() }
    }

    /**
     * 判断广告是否有效接口
     */
    suspend fun getAdEffectiveFlag(id: Int): ResponseData<Boolean> {
        // The ad id is an Int, and the Boolean answer must be read, not inferred from a successful
        // response.
        return request { api.getAdEffectiveFlag(id) }
    }

    /**
     * 获取相应的企业数据
     */
    suspend fun getRelationCompany(): ResponseData<CorpInfoResp> {
        // This returns the same CorpInfoResp type as getCorpInfo and getCorpInfoById, but it takes
        // no corpNo.
        return request { api.getRelationCompany() }
    }

    /**
     * 获取油品品牌列表
     */
    suspend fun getOilBrandList(): ResponseData<List<OilBrandRsp>> {
        return request { api.getOilBrandList() }
    }

    /**
     * 获取跑马灯信息
     */
    suspend fun getMarqueeInfo(): ResponseData<List<OrderMarqueeData>> {
        return request { api.getMarqueeInfo() }
    }

    /**
     * 获取油品型号列表
     */
    suspend fun getOilModel(): ResponseData<List<OilModelVO>> {
        // The list of OilModelVO is returned as is, with no local caching.
        return request { api.getOilModel() }
    }

    //－－－－－－－－－－－－－－优惠券－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
    /**
     * 我的优惠券
     */
    suspend fun getCouponList(
        corpNo: String?,
        oilCode: String?,
        shouldReceiveAmount: Number?,
        quantity: Number?,
        pageNo: Int?,
        pageSize: Int?,
        status: Int?
    ): ResponseData<List<MyCouponResp>> {
        // Seven nullable values are passed by position. shouldReceiveAmount and quantity are both
        // Number?, and pageNo, pageSize and status are Int?, so a swap within either group
        // compiles silently.
        return request {
            api.getCouponList(
                corpNo,
                oilCode,
                shouldReceiveAmount,
                quantity,
                pageNo,
                pageSize,
                status
            )
        }
    }

    /**
     * 我的优惠券
     */
    suspend fun getCouponListByResource(
        corpNo: String?,
        oilCode: String?,
        shouldReceiveAmount: Number?,
        quantity: Number?,
        pageNo: Int?,
        pageSize: Int?,
        status: Int?
    ): ResponseData<ChangeCouponResult> {
        // This takes the same seven arguments in the same order as getCouponList, but yields one
        // ChangeCouponResult instead of a list.
        return request {
            api.getCouponListByResource(
                corpNo,
                oilCode,
                shouldReceiveAmount,
                quantity,
                pageNo,
                pageSize,
                status
            )
        }
    }

    /**
     * 获取期待创建结果
     */
    suspend fun getCreateCertificationStatus(corpNo: String?): ResponseData<CorpCertificationResultResp> {
        // corpNo may be null and is sent unchanged.
        return request { api.getCreateCertificationStatus(corpNo) }
    }

    /**
     * 认证
     */
    suspend fun postCertification(req: CertificateCorpReq): ResponseData<String> {
        return request { api.postCertification(req) }
    }

    /**
     * 获取企业信息
     */
    suspend fun getCorpInfo(corpNo: String?): ResponseData<CorpInfoResp> {
        return request {
            api.getCorpInfo(corpNo)
        }
    }

    /**
     * 获取已加入的企业列表
     */
    suspend fun getCorpList(onlyCorpStatusCertified: Boolean): ResponseData<ArrayList<CorpInfo>> {
        // The flag is non-null, so callers must choose true or false explicitly.
        return request { api.getCorpList(onlyCorpStatusCertified) }
    }

    /**
     * 退出当前企业
     */
    suspend fun leaveCorp(req: LeaveCorpReq): ResponseData<String> {
        return request { api.leaveCorp(req) }
    }

    /**
     * 编辑企业信息
     */
    suspend fun editCorpInfo(req: UpdateCorpInfoReq): ResponseData<String> {
        return request { api.editCorpInfo(req) }
    }

    /**
     * 获取相应的企业信息
     */
    suspend fun getCorpInfoById(corpNo: String?): ResponseData<CorpInfoResp> {
        return request { api.getCorpInfoById(corpNo) }
    }

    /**
     * 选择优惠券
     */
    suspend fun selectCoupon(
        corpNo: String?,
        couponId: Int?,
        orderId: String?
    ): ResponseData<SelectResp> {
        // All three values are nullable, so a null couponId is sent as null; no default coupon is
        // chosen here.
        return request { api.selectCoupon(corpNo, couponId, orderId) }
    }

    /**
     * 下载合同地址
     */
    suspend fun downloadContractUrl(orderId: String, type: String): ResponseData<String> {
        // Both values are Strings, orderId then type, so the order must be kept.
        return request { api.downloadContractUrl(orderId, type) }
    }

    /**
     * 获取回单地址
     */
    suspend fun receiptUrl(payOrderId: String): ResponseData<String> {
        return request { api.receiptUrl(payOrderId) }
    }

    /**
     * 是否存在可用优惠券
     */
    suspend fun getCouponAvailable(corpNo: String?): ResponseData<CouponAvailableResp> {
        return request { api.getCouponAvailable(corpNo) }
    }

    /**
     * 检查是否有首单活动资格
     */
    suspend fun checkFirstBcmActivity(
        orderId: String,
        isHalfPay: Boolean
    ): ResponseData<BcmActivityResp> {
        // isHalfPay is a non-null Boolean, so every caller must state it.
        return request { api.checkFirstBcmActivity(orderId, isHalfPay) }
    }

    /**
     * 根据企业名称模糊查询所有对应的企业账户
     */
    suspend fun corporateAcctByLikeName(
        corpNo: String,
        acctBank: String?
    ): ResponseData<ArrayList<CorporateAccountInfo>> {
        // corpNo is required, while acctBank may be null and is forwarded as null.
        return request { api.corporateAcctByLikeName(corpNo, acctBank) }
    }


    /**
     * This forwards to api.listStock, despite the trailing 1 in this method's name.
     */
    suspend fun listStock1(buyerId: String): ResponseData<List<MyStockListVo>> =
        request { api.listStock(buyerId) }


    /**
     * The distance comes back as a Number, which may be an integer or a decimal type.
     */
    suspend fun getDistance(req: DeliveryDrivingParam): ResponseData<Number> =
        request { api.getDistance(req) }


    /**
     * Both values are nullable, bankCode first and sellerId second.
     */
    suspend fun pushPayOrderRoute(bankCode: String? ,sellerId: String?): ResponseData<PayRouteRsp> =
        request { api.pushPayOrderRoute(bankCode,sellerId) }

    suspend fun pressingQuote(inquiryOrderCode: String?): ResponseData<Boolean> =
        request { api.pressingQuote(inquiryOrderCode) }

    suspend fun getPopupTag(userNo: String?): ResponseData<Boolean> =
        request { api.getPopupTag(userNo) }

    suspend fun queryBankByName(bankName: String?): ResponseData<ArrayList<PaySettlementBank>> =
        request { api.queryBankByName(bankName) }

    suspend fun getPersonCenterAd(): ResponseData<AppCommonAdVO> =
        request { api.getPersonCenterAd() }

    /**
     * userNo may be null and is forwarded unchanged.
     */
    suspend fun getPickOrderInMypage(userNo: String?): ResponseData<List<PickupRecord>> =
        request { api.getPickOrderInMypage(userNo) }

    /**
     * 询价单询价
     */
    suspend fun postInquiry(param: AddInquiryOrderParam): ResponseData<String> =
        request { api.postInquiry(param) }

    /**
     * This takes InquiryOrderDelivery, not AddInquiryOrderParam, so it is not fed by the same
     * object as postInquiry.
     */
    suspend fun recommendRes(param: InquiryOrderDelivery): ResponseData<RecommendModelRes> =
        request { api.recommendRes(param) }

    suspend fun getInvoiceInfo(userNo: String?): ResponseData<InvoiceResp> =
        request { api.getInvoiceInfo(userNo) }

    suspend fun getDetailById(activityId: String): ResponseData<GroupActivityDetailRsp> =
        request { api.getDetailById(activityId) }

    suspend fun getByArea(deliveryCity: String?): ResponseData<Delivery> =
        request { api.getByArea(deliveryCity) }

    suspend fun hasDoneOrder(corpNo: String?): ResponseData<Boolean> =
        request { api.hasDoneOrder(corpNo) }

    suspend fun bidingDetail(code: String?): ResponseData<OrderLotList> =
        request { api.bidingDetail(code) }

    suspend fun getReputationInfo(sellerId: String?): ResponseData<WorkReq> =
        request { api.getReputationInfo(sellerId) }

    /**
     * likeOrUnlike and readOrShare take the same LikeOrUnlikeParam, so the two actions differ only
     * by endpoint.
     */
    suspend fun likeOrUnlike(param: LikeOrUnlikeParam): ResponseData<String> =
        request { api.likeOrUnlike(param) }

    suspend fun readOrShare(param: LikeOrUnlikeParam): ResponseData<String> =
        request { api.readOrShare(param) }

    /**
     * origin and destination are both Strings, so swapping them compiles; the order must be kept.
     */
    suspend fun getNearbyCar(origin: String, destination: String): ResponseData<CapacityMap> =
        request { api.getNearbyCar(origin, destination) }

    suspend fun queryUserPermission(mobile: String?, corpNo: String?): ResponseData<Boolean> =
        request { api.queryUserPermission(mobile, corpNo) }

    /**
     * This has the same parameters and Boolean result as queryUserPermission, but a different
     * endpoint.
     */
    suspend fun queryActivityRecommendConfig(mobile: String?, corpNo: String?): ResponseData<Boolean> =
        request { api.queryActivityRecommendConfig(mobile, corpNo) }

    suspend fun getRecommendConfig(): ResponseData<AiRecommendConfig> =
        request { api.getRecommendConfig() }

    /**
     * The payload is Any, so the caller must cast it.
     */
    suspend fun getActivityRecommend(): ResponseData<Any> =
        request { api.getActivityRecommend() }

    suspend fun getActivityConfig(): ResponseData<ActivityConfigRsp> =
        request { api.getActivityConfig() }
    /**
     * This forwards to api.getOilSpecie, whose name differs from this method's.
     */
    suspend fun oilSpecie(oilType: String): ResponseData<PurchaseOilVO> =
        request { api.getOilSpecie(oilType) }

    /**
     * The fifteen fields of AuctionResListReq are unpacked by position, from startTime through
     * pageSize. A field added to the request class is not sent until it is added here, and the
     * order must match api.orderLotListApp.
     */
    suspend fun orderLotListApp(req: AuctionResListReq): ResponseData<OrderLotListRsq> =
        request { api.orderLotListApp(req.startTime, req.endTime, req.lotCode, req.lotName, req.lotStatus, req.bidingStatus, req.releaseStatus, req.cityCode, req.provinceCode, req.oilType, req.oilModel, req.brandName, req.sellerId, req.pageNo, req.pageSize) }

    /**
     * The ten fields are unpacked by position, from lotCode through pageSize, including four time
     * bounds in order-then-deal sequence. A swap among these values would compile unnoticed.
     */
    suspend fun auctionRecordList(req: AuctionRecordListReq): ResponseData<AuctionListRsp> =
        request { api.auctionRecordList(req.lotCode, req.status, req.corpNo, req.orderStartTime, req.orderEndTime, req.dealStartTime, req.dealEndTime, req.payStatus, req.pageNo, req.pageSize) }
}
