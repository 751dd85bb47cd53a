/*
 * Maps the app's backend HTTP endpoints to Kotlin functions through Retrofit annotations, which
 * Retrofit turns into a working client at runtime. Request data reaches the server as a serialized
 * @Body object, @Path values substituted into the URL, @Query parameters, @Field form values or
 * @Part multipart files. Every function except downLoadFile is a suspend function returning
 * ResponseData of a typed payload, so callers run them inside coroutines. downLoadFile instead
 * returns a Call that the caller must execute or enqueue. The interface holds no state, and each
 * call stands alone; callers pass identifiers such as corpNo, userNo or orderId explicitly.
 */
package com.privora.base.http

import com.privora.base.bean.ABCSignReq
import com.privora.base.bean.AddCorpAcctReq
import com.privora.base.bean.AdvertCommonParam
import com.privora.base.bean.AuditMemberParam
import com.privora.base.bean.BidOfferReq
import com.privora.base.bean.CertificateCorpReq
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.EditMemberParam
import com.privora.base.bean.GroupActivityPageListReq
import com.privora.base.bean.ImReqOrderReq
import com.privora.base.bean.InvoiceRiseReq
import com.privora.base.bean.JPushBindReq
import com.privora.base.bean.JoinCorpParam
import com.privora.base.bean.LeaveCorpReq
import com.privora.base.bean.LockPriceReq
import com.privora.base.bean.OneKeyLoginParam
import com.privora.base.bean.OpenInvoiceReq
import com.privora.base.bean.SaveCorporateAccountParam
import com.privora.base.bean.SaveLogReq
import com.privora.base.bean.SendSignReq
import com.privora.base.bean.UpdateCorpInfoReq
import com.privora.base.bean.UpdateOrderVoucher
import com.privora.base.bean.VipFollowUpReq
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit reads these annotations when it creates the implementation, so a malformed declaration
 * fails at creation or at first call, not at compile time. Most paths begin with "/", which
 * resolves them against the host root and drops any path segment in the configured base URL.
 * register, myPurchaseOrderList and getPopupTag have no leading slash, so they are appended to the
 * base URL's path instead. Several Kotlin names are overloaded: getBankInfo, addPicker,
 * getPickupStock and updateVoucher. The compiler picks the overload from the argument list, and
 * each overload sends its request to a different path.
 */
interface ApiService {

    /**
     * Takes no arguments and reads a fixed .json path, whereas the getBankInfo(sellerId) overload
     * further down calls /mall/seller/getTransferInfo/{sellerId}. Both overloads return
     * ResponseData<BankInfo>, so the caller picks the source only by whether it passes a seller
     * id. getBankInfo() hits the .json path, and getBankInfo("S1") hits the seller transfer
     * endpoint with S1 substituted into the path. Changing the payload type of one overload
     * without the other would give a single Kotlin name two different result shapes.
     */
    @GET("/web-config/corpInfo.json")
    suspend fun getBankInfo(): ResponseData<BankInfo>



    //===================================登录注册==========================================
    /**
     * 发短信
     */
    @POST("/user/seller/user/sendsms")
    suspend fun sendSMS(@Body sendSmsParam: SendSmsParam): ResponseData<Any>

    /**
     * 验证码登录
     */
    @POST("/user/acct/login/mobile")
    suspend fun login(@Body param: MobileLoginParam): ResponseData<LoginUserVO>

    /**
     * 密码登录
     */
    @POST("/user/acct/login/password")
    suspend fun loginPWD(@Body pwdLoginParam: PwdLoginParam): ResponseData<LoginUserVO>

    /**
     * 一键登录
     */
    @POST("/app/auth/login/oneKey")
    suspend fun oneKeyLogin(@Body param: OneKeyLoginParam): ResponseData<LoginUserVO>

    @FormUrlEncoded
    @POST("user/register")
    suspend fun register(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("repassword") repassword: String,
    ): ResponseData<LoginUserVO>

    /**
     * 登出
     */
    @PUT("/user/account/center/logout")
    suspend fun logout(): ResponseData<Any>

    /**
     * 注销账号
     */
    @POST("/app/auth/logout")
    suspend fun deleteAccount(): ResponseData<String>

    /**
     * 重置密码
     */
    @PUT("/user/acct/password/reset")
    suspend fun resetPassword(@Body param: ChangePasswordParam): ResponseData<ChangePasswordParam>

    /**
     * 获取标识配置
     */
    @GET("/data/config/listIdentificationsLimit")
    suspend fun getConfigList(): ResponseData<Identification>

    /**
     * 公司详情
     */
    @GET("/user/corp/corpInfo/{corpNo}")
    suspend fun getCorpInfoById(@Path("corpNo") corpNo: String?): ResponseData<CorpInfoResp>

    /**
     * 稍后修改密码
     */
    @GET("/user/account/center/laterChangePwd")
    suspend fun laterChangePwd(): ResponseData<Any>

    //===================================我的==========================================

    /**
     * 我的账户信息
     */
    @GET("/user/account/center/myAccountInfo")
    suspend fun myAccountInfo(): ResponseData<AccountInfo>

    /**
     * 收货地址列表
     */
    @GET("/user/corp/takeDelivery/{corpNo}")
    suspend fun getAddress(@Path("corpNo") corpNo: String?): ResponseData<Address>

    /**
     * 添加收货地址
     */
    @POST("/user/corp/takeDelivery/save")
    suspend fun addAddress(@Body param: AddressParam): ResponseData<String>

    /**
     * 更新收货地址
     */
    @POST("/user/corp/takeDelivery/update")
    suspend fun updateAddress(@Body param: AddressParam): ResponseData<String>

    /**
     * 删除收货地址
     */
    @GET("/user/corp/takeDelivery/delete/{id}")
    suspend fun deleteAddress(@Path("id") id: String): ResponseData<String>

    /**
     * 设置默认收货地址
     */
    @POST("/app/customer/user/delivery/default/{id}")
    suspend fun setDefaultAddress(@Path("id") id: Int): ResponseData<Any>

    /**
     * 获取提货人信息
     * userNo 用户编码
     */
    @GET("/order/pickup/getPickupInfoList")
    suspend fun getPickerList(
        @Query("corpNo") corpNo: String?,
        @Query("userNo") userNo: String?
    ): ResponseData<MutableList<Picker>>

    /**
     * 添加提货人
     */
    @POST("/order/pickup/addPickupInfo")
    suspend fun addPicker(@Body param: Picker): ResponseData<String>

    /**
     * 更新提货人信息
     */
    @POST("/order/pickup/updatePickupInfo")
    suspend fun updatePicker(@Body param: Picker): ResponseData<String>

    /**
     * 识别提货人
     */
    @POST("/order/pickup/identifyPickupInfo")
    suspend fun textRecognition(@Body param: IdentifyPickupInfo): ResponseData<Picker>

    /**
     * 上传头像
     */
    @Multipart
    @POST("/app/customer/user/avatar")
    suspend fun avatarHead(@Part file: MultipartBody.Part): ResponseData<String>

    /**
     * 提交资质信息
     */
    @POST("/app/customer/user/qualification")
    suspend fun qualification(@Body param: QuaParam): ResponseData<String>

    /**
     * 更新客户信息
     */
    @PUT("/app/customer/user")
    suspend fun updateUserInfo(@Body param: UpdateUserInfoParam): ResponseData<UpdateUserInfoParam>

    /**
     * 查询客户信息
     */
    @GET("/app/customer/detail")
    suspend fun getUserInfo(): ResponseData<UserInfo>

    /**
     * 文件上传
     */
    @Multipart
    @POST("/app/common/upload/image")
    suspend fun uploadFile(@Part file: MultipartBody.Part): ResponseData<String>

    /**
     * 文件上传
     */
    @Multipart
    @POST("/data/common/uploadFile")
    suspend fun uploadFileOrPic(@Part file: MultipartBody.Part): ResponseData<UploadRes>

    /**
     * 通用文件上传
     */
    @Multipart
    @POST("/data/common/upload/file")
    suspend fun uploadCommonFile(@Part file: MultipartBody.Part): ResponseData<String>

    /**
     * 首页广告
     */
    @GET("/app/common/homeAd")
    suspend fun getHomeAd(): ResponseData<AppCommonAdVO>

    /**
     * 个人中心广告
     */
    @GET("/agg/ad/getPersonalCenterAd")
    suspend fun getPersonCenterAd(): ResponseData<AppCommonAdVO>

    /**
     * 启动页广告
     */
    @GET("/app/common/startAd")
    suspend fun getStartAd(): ResponseData<AdCommonModel>

    /**
     * 获取版本号和信息
     */
    @GET("/data/common/version")
    suspend fun getVersion(): ResponseData<Any>

    /**
     * 隐私政策
     */
    @GET("/app/common/listByGroup/privacyAgreement")
    suspend fun getPrivacyAgreement(): ResponseData<UserAgreementVO>

    /**
     * 用户协议
     */
    @GET("/app/common/listByGroup/userAgreement")
    suspend fun getUserAgreement(): ResponseData<UserAgreementVO>

    /**
     * 按分组获取配置
     */
    @GET("/app/common/listByGroup/{group}")
    suspend fun getGroup(@Path("group") group: String): ResponseData<ArrayList<ConfigurationGroup>>

    /**
     * 按分组获取配置
     */
    @GET(" /app/common/listByGroup/{group}")
    suspend fun listByGroup(@Path("group") group: String): ResponseData<List<ConfigurationVO>>

    /**
     * 公告
     */
    @GET("/release/notice")
    suspend fun getReleaseNotice(): ResponseData<ReleaseNoticeRsp>

    //===================================我的石油==========================================

    /**
     * 获取油种品规
     */
    @GET("/app/common/oilmodel")
    suspend fun getOilModel(): ResponseData<List<OilModelVO>>

    /**
     * 获取采购品种
     */
    @GET("/app/mall/oil/oilmodel")
    suspend fun getOilSpecie(@Query("oilType") oilType: String?): ResponseData<PurchaseOilVO>

    /**
     * 获取库存数量
     */
    @GET("/app/inventory/stock")
    suspend fun getStock(): ResponseData<List<MyStockVO>>

    /**
     * 采购油品列表
     */
    @GET("/app/mall/oil/list")
    suspend fun oilList(
        @Query("boTerm") boTerm: String?,
        @Query("area") area: String?,
        @Query("maxNum") maxNum: String?,
        @Query("minNum") minNum: String?,
        @Query("oilType") oilType: String?,
        @Query("oilModel") oilModel: String?,
        @Query("sortField") sortField: String?,
        @Query("sortType") sortType: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): ResponseData<ProOilList>

    /**
     * 提货支付
     */
    @POST("/app/pickup/pay/{pickupOrderId}")
    suspend fun getOilPay(@Path("pickupOrderId") pickupOrderId: String?, @Body param: PickupOrderPayParam?): ResponseData<Any>

    /**
     * 确认已提货
     */
    @POST("/order/pickup/pickedConfirm")
    suspend fun extractedOil(@Body param: PickedConfirm?): ResponseData<Any>

    /**
     * 申请提货
     */
    @POST("/order/pickup/apply")
    suspend fun applyOil(@Body applyPickupParam: ApplyPickupParam1?): ResponseData<Any>

    /**
     * 询价列表
     */
    @GET("/app/mall/inquiry")
    suspend fun inquiry(
        @Query("boTerm") boTerm: String?,
        @Query("deliveryMethod") deliveryMethod: String?,
        @Query("inquiryOrderStatus") inquiryOrderStatus: String?,
        @Query("oilModel") oilModel: String?,
        @Query("oilType") oilType: String?,
        @Query("search") search: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): ResponseData<Inquiry>

    @GET("/app/mall/inquiry/{inquiryOrderCode}")
    suspend fun getInquiry(@Path("inquiryOrderCode") inquiryOrderCode: String?): ResponseData<InquiryOrderListVO>

    /**
     *   oilDepotCode 提货网点ID
     */
    @GET("/app/pickup/available/stock")
    suspend fun getPickupStock(
        @Query("deliveryMethod") deliveryMethod: Int?,
        @Query("oilDepotCode") oilDepotCode: String?
    ): ResponseData<List<AvailableStockVO>>


    /**
     * 催报价
     * @param inquiryOrderCode 询价单号
     */
    @POST("/mall/inquiry/pressingQuote/{inquiryOrderCode}")
    suspend fun pressingQuote(@Path("inquiryOrderCode") inquiryOrderCode: String?): ResponseData<Boolean>

    /**
     * 保存提货人
     */
    @POST("/user/corp/oilPickUp/save")
    suspend fun addPicker(@Body param: SavePickParam): ResponseData<Any>

    /**
     * 删除提货人
     */
    @GET("/user/corp/oilPickUp/delete/{id}")
    suspend fun deletePicker(@Path("id") id: Int): ResponseData<String>

    /**
     * 公司提货人列表
     */
    @GET("/user/corp/oilPickUp/{corpNo}")
    suspend fun getPicker(@Path("corpNo") corpNo: String): ResponseData<ArrayList<Picker>>

    /**
     * 获取我的页面提货单列表
     */
    @GET("/order/pickup/getPickOrderInMypage")
    suspend fun getPickOrderInMypage(@Query("buyerId") userNo: String?): ResponseData<MutableList<PickupRecord>>

    /**
     * 提货支付
     */
    @GET("/mall/pickup/pickupPay")
    suspend fun pickupPay(
        @Query("corporateAccountId") corporateAccountId: Int? = null,
        @Query("isBalancePay") isBalancePay: Boolean,
        @Query("gateid") gateid: String? = null,
        @Query("payMode") payMode: String,
        @Query("pickupId") pickupId: String
    ): ResponseData<OrderPayVO>

    /**
     * 校验是否从来没有访问过
     */
    @GET("/order/pickup/isFirstVisit")
    suspend fun isFirstVisit(): ResponseData<Boolean>

    /**
     * Takes a non-null pickupId as a query parameter, so the id is always present in the request,
     * for example ?pickupId=P1. The payload is a plain String in ResponseData, and the caller
     * reads it directly without a typed wrapper. The delivery-side counterpart,
     * getDeliveryTraceUrl, takes an Int planId on a /logistic path instead. A maintainer moving
     * between self-pickup and delivery plans has to choose the call that matches the kind of id in
     * hand.
     */
    @GET("/order/pickup/getSelfPickUpTraceUrl")
    suspend fun getSelfPickUpTraceUrl(@Query("pickupId") pickupId: String): ResponseData<String>

    /**
     * 获取供应商列表
     */
    @GET("/mall/pickup/getSellerList")
    suspend fun getSellerList(
        @Query("buyerId") buyerId: String?,
        @Query("frontPickupWay") frontPickupWay: Int,
        @Query("oilDepotId") oilDepotId: String?
    ): ResponseData<List<SellerVO>>

    /**
     * 获取可提货库存
     * frontPickupWay 提货方式
     * buyerId 购买用户
     * sellerId 卖家ID
     */
    @GET("/mall/pickup/available/stock")
    suspend fun getPickupStock(
        @Query("buyerId") buyerId: String?,
        @Query("frontPickupWay") frontPickupWay: Int,
        @Query("oilDepotId") oilDepotId: String?,
        @Query("sellerId") sellerId: String?
    ): ResponseData<List<AvailableStockVO>>

    /**
     * 查询可使用的提货网点
     */
    @GET("/app/pickup/depot/available")
    suspend fun getPickupDepot(): ResponseData<AvailableOilDepotVO>

    /**
     * 查询油库
     */
    @GET("/stock/wms/depot/search")
    suspend fun queryDepot(
        @Query("id") id: Number?,
        @Query("province") province: Number?,
        @Query("city") city: Number?
    ): ResponseData<ArrayList<QueryOilDepotInfoRsp>>

    /**
     * 油库分组
     */
    @GET("/stock/wms/depot/group")
    suspend fun queryDepotGroup(@Query("isProvince") isProvince: Boolean): ResponseData<ArrayList<QueryOilDepotInfoRsp>>

    /**
     * 按名称查询油库
     */
    @GET("/stock/wms/depot/searchName")
    suspend fun searchName(@Query("name") name: String?): ResponseData<ArrayList<QueryOilDepotInfoRsp>>

    //===================================vip==========================================
    /**
     * 是否已跟进
     */
    @POST("/user/acct/sign/isFollowUp")
    suspend fun getIsFollowUp(@Body req: VipFollowUpReq): ResponseData<Boolean>

    /**
     * 通过用户userNo的分销商信息
     * userNo 用户userNo
     */
    @GET("/marketing/distribution/promoter//userNo/{userNo}")
    suspend fun distributionPromoter(@Path("userNo") userNo: String?): ResponseData<Promoter>

    //===================================IM==========================================

    /**
     * 进一步采购
     */
    @GET("/chat/message/furtherPurchase/{id}")
    suspend fun furtherPurchase(@Path("id") id: Int): ResponseData<Any>

    /**
     * 再次回购
     */
    @GET("/chat/message/repurchase/{id}")
    suspend fun repurchase(@Path("id") id: Int?): ResponseData<Any>

    /**
     * 确认采购
     */
    @POST("/chat/message/confirmOrder")
    suspend fun confirmOrder(@Body param: ImReqOrderReq): ResponseData<Any>

    /**
     * 判断是否有采购建议单
     */
    @GET("/chat/message/checkPurchaseDemand/{id}")
    suspend fun checkPurchaseDemand(@Path("id") id: Int): ResponseData<Boolean>

    /**
     * 确认采购建议
     */
    @POST("/chat/message/confirmPurchaseDemand")
    suspend fun confirmPurchaseDemand(@Body param: ImReqOrderReq): ResponseData<Any>

    /**
     * 修改采购建议单
     */
    @POST("/chat/message/updatePurchaseDemand")
    suspend fun updatePurchaseDemand(@Body param: ImReqOrderReq): ResponseData<UpdatePurchaseDemandResp>

    /**
     * 获取活动推荐
     */
    @GET("/chat/message/getActivityRecommend")
    suspend fun getActivityRecommend(): ResponseData<Any>

    /**
     * 消息列表
     */
    @GET("/chat/message/list")
    suspend fun msgImList(
        @Query("userId") userId: String?,
        @Query("latestMessageId") latestMessageId: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): ResponseData<MsgRecordResp>

    //===================================拼团==========================================

    /**
     * 活动分页
     */
    @POST("/order/groupActivity/pageList")
    suspend fun msgList(@Body req: GroupActivityPageListReq): ResponseData<LimitedPuzzleRecords>

    /**
     * 活动分页
     */
    @POST("/order/groupActivity/pageList")
    suspend fun pageList(@Body req: GroupActivityPageListReq): ResponseData<LimitedPuzzleRecords>

    /**
     * 活动详情
     * activityId 活动id
     */
    @GET("/order/groupActivity/getDetailByActivityId/{activityId}")
    suspend fun getDetailById(@Path("activityId") activityId: String?): ResponseData<GroupActivityDetailRsp>

    /**
     * 拼团订单列表查询
     */
    @GET("/order/groupOrder/queryUserGroupOrderList")
    suspend fun queryUserGroupOrderList(
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): ResponseData<PurchaseOrderListVO>

    //===================================商城订单==========================================

    /**
     * 检查资源是否存在
     * corpNo 公司id
     * resourceCode 资源号id
     */
    @GET("/order/order/getOrderExistInfo")
    suspend fun getOrderExistInfo(
        @Query("corpNo") corpNo: String?,
        @Query("resourceCode") resourceCode: String?
    ): ResponseData<ExistInfo>

    /**
     * 我的采购单列表
     */
    @GET("order/order/myorder/")
    suspend fun myPurchaseOrderList(
        @Query("orderNo") orderNo: String?,
        @Query("orderStatus") orderStatus: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("payStatus") payStatus: String?
    ): ResponseData<PurchaseOrderListVO>

    /**
     * 历史提货列表
     * @param buyerId
     * @param pageNo
     * @param pageSize
     */
    @GET("/mall/pickup/getPickOrderList/")
    suspend fun myPickupOrderList(
        @Query("buyerId") buyerId: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?
    ): ResponseData<PickupOrderListVO>

    /**
     * 采购单详情
     * @param id
     */
    @GET("/mall/order/myorder/{orderId}")
    suspend fun purchaseOrderDetail(@Path("orderId") id: String): ResponseData<PurchaseOrderDetailVO>

    @GET("/mall/order/myorder/payDetail/{orderId}")
    suspend fun payDetail(@Path("orderId") orderId: String): ResponseData<PayDetailVO>

    /**
     * 采购单取消订单
     */
    @DELETE("/mall/order/myorder/{orderId}")
    suspend fun purchaseCancel(
        @Path("orderId") id: String?,
        @Query("cancelType") cancelType: Int?,
        @Query("cancelReason") cancelReason: String?
    ): ResponseData<String>

    /**
     * 询价下单
     */
    @POST("/mall/order/inquiryOrder")
    suspend fun inquiryOrder(@Body param: InquiryOrderReq): ResponseData<String>

    /**
     * 主页询价提货
     * param 提货参数
     */
    @POST("/app/mall/inquiry")
    suspend fun postInquiry(@Body param: AddInquiryOrderParam?): ResponseData<String>

    /**
     * 最新采购订单记录
     * oilCode 采购代码
     */
    @GET("/order/order/getLatestOrderList/{oilCode}")
    suspend fun getPurchaseOilRecordList(@Path("oilCode") oilCode: String?): ResponseData<List<PurchaseOilRecord>>

    /**
     * 支付
     */
    @POST("/mall/order/pay")
    suspend fun orderPay(@Body req: OrderPayReq): ResponseData<OrderPayVO>

    /**
     * 订单金额校验
     */
    @POST("/order/order/orderAmountVerification")
    suspend fun orderAmountVerification(@Body req: OrderPayReq): ResponseData<OrderPayVO>

    /**
     * 选择优惠券
     */
    @GET("/marketing/coupon/select/")
    suspend fun selectCoupon(
        @Query("corpNo") corpNo: String?,
        @Query("couponId") couponId: Int?,
        @Query("orderId") orderId: String?
    ): ResponseData<SelectResp>

    /**
     * 完成自提
     * pickupId 自提单id
     */
    @GET("/order/pickup/pickupConfirm")
    suspend fun pickupConfirm(
        @Query("mileage") mileage: String?,
        @Query("pickupId") pickupId: String?
    ): ResponseData<PickupOrderConfirmVO>

    /**
     * 获取优惠券列表 根据资源获取
     * @param corpNo 公司id
     * @param oilCode 油品code
     * @param shouldReceiveAmount 应付金额
     * @param quantity 数量
     * @param pageNo 页
     * @param pageSize 页数
     * @param status 参数1代表可用，2不可用，3即将过期
     */
    @GET("/marketing/coupon/couponRespByResource")
    suspend fun getCouponListByResource(
        @Query("corpNo") corpNo: String?,
        @Query("oilCode") oilCode: String?,
        @Query("shouldReceiveAmount") shouldReceiveAmount: Number?,
        @Query("quantity") quantity: Number?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("status") status: Int?
    ): ResponseData<ChangeCouponResult>

    /**
     * 可用优惠券
     * @param corpNo 公司id
     */
    @GET(" /marketing/coupon/available/")
    suspend fun getCouponAvailable(@Query("corpNo") corpNo: String?): ResponseData<CouponAvailableResp>

    /**
     * 我的优惠券列表
     * corpNo 公司id
     * pageNo 页
     * pageSize 页数
     */
    @GET("/marketing/coupon/")
    suspend fun getCouponList(
        @Query("corpNo") corpNo: String?,
        @Query("oilCode") oilCode: String?,
        @Query("shouldReceiveAmount") shouldReceiveAmount: Number?,
        @Query("quantity") quantity: Number?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("status") status: Int?
    ): ResponseData<ArrayList<MyCouponResp>>

    /**
     * 获取配送数量
     * @param oilModel
     * @param oilType
     * @param pickupCount
     * @param unit
     */
    @GET("/mall/pickup/getDeliveryCount")
    suspend fun getDeliveryCount(
        @Query("oilModel") oilModel: String?,
        @Query("oilType") oilType: Int,
        @Query("pickupCount") pickupCount: Number?,
        @Query("unit") unit: String?
    ): ResponseData<Int>

    /**
     * 根据供应商获取配置
     * @param sellerId
     */
    @GET("/mall/property/listBySellerId/{sellerId}")
    suspend fun getListBySellerId(@Path("sellerId") sellerId: String?): ResponseData<ConfigurationBean>

    /**
     * 获取供应商提货配置
     */
    @GET("/mall/pickup/getProperty/{sellerId}")
    suspend fun getProperty(@Path("sellerId") sellerId: String?): ResponseData<PropertyItem>

    /**
     * 根据编码获取配置
     * @param code
     */
    @GET("/data/property/listByCode/{code}")
    suspend fun listByCode(@Path("code") code: String?): ResponseData<ConfigurationBean>

    /**
     * 根据城市获取油库列表
     */
    @GET("/mall/logisticDelivery/listByCity/{cityId}")
    suspend fun listByCity(@Path("cityId") cityId: Int): ResponseData<List<OilDepotVO>>

    /**
     * 添加物流订单
     */
    @POST("/mall/logisticDelivery/addLogisticOrder")
    suspend fun addLogisticOrder(@Body param: DeliveryFreightDepotParam?): ResponseData<OilDepotVO>

    /**
     * 获取配送轨迹url
     * planId 配送计划id
     */
    @GET("/logistic/deliveryPlan/getDeliveryTraceUrl")
    suspend fun getDeliveryTraceUrl(@Query("planId") planId: Int): ResponseData<String>

    /**
     * 配送计划详情
     */
    @GET("/mall/deliveryPlan/getDeliveryPlanDetail")
    suspend fun getDeliveryPlanDetail(@Query("id") id: Int): ResponseData<PlanDetail>


    /**
     * 保存用户行为日志
     */
    @POST("/marketing/userActionLog/save")
    suspend fun save(@Body req: SaveLogReq): ResponseData<Any>

    //===================================商城==========================================

    /**
     * 获取供应商信誉信息
     */
    @GET("/order/oilLabel/getReputationInfo")
    suspend fun getReputationInfo(@Query("sellerId") sellerId: String?): ResponseData<WorkReq>

    /**
     * 根据地区获取配送时效
     * @param deliveryCity 配送城市
     */
    @GET("/logistic/deliveryAging/getByArea")
    suspend fun getByArea(@Query("deliveryCity") deliveryCity: String?): ResponseData<Delivery>

    /**
     * 库存变动明细
     */
    @GET("/stock/inventory/change/detail/page")
    suspend fun inventoryDetail(
        @Query("buyerId") buyerId: String?,
        @Query("depotProvince") depotProvince: Int?,
        @Query("depotCity") depotCity: Int?,
        @Query("orderType") orderType: Int?,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?,
        @Query("oilType") oilType: Int?,
        @Query("oilModel") oilModel: String?,
        @Query("pageNo") pageNo: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("sellerId") sellerId: String?,
    ): ResponseData<StockChangeDetailRsp>

    /**
     * 推荐资源
     */
    @POST("/order/oilResource/recommendResource")
    suspend fun recommendRes(@Body param: InquiryOrderDelivery?): ResponseData<RecommendModelRes>

    /**
     * 推荐配置
     */
    @GET("/order/oilResource/getRecommendConfig")
    suspend fun getRecommendConfig(): ResponseData<AiRecommendConfig>

    /**
     * 查询下拉列表
     * @param search 关键词
     */
    @GET("/order/oilResource/quickSearch")
    suspend fun quickSearch(@Query("search") sortType: String?): ResponseData<QuickSearchRsp>

    /**
     * 未支付订单数量
     */
    @GET("/order/order/getNonPaymentOrderCount")
    suspend fun getNonPaymentOrderCount(@Query("corpNo") corpNo: String?): ResponseData<Int>

    /**
     * 更新发票信息
     */
    @POST("/mall/invoice/updateInvoiceInfo")
    suspend fun updateInvoiceInfo(@Body req: InvoiceRiseReq): ResponseData<Boolean>

    /**
     * 查询发票信息
     */
    @GET("/mall/invoice/getInvoiceInfo/{corpNo}")
    suspend fun getInvoiceInfo(@Path("corpNo") corpNo: String?): ResponseData<InvoiceResp>

    /**
     * 申请开票
     */
    @POST("/mall/invoice/request")
    suspend fun request(@Body req: OpenInvoiceReq): ResponseData<String>

    /**
     * 开票记录
     */
    @GET("/mall/invoice/getInvoiceRecord")
    suspend fun getInvoiceRecord(@Query("corpNo") corpNo: String?): ResponseData<InvoiceRecordVO>

    /**
     * 开票明细
     */
    @GET("/mall/invoice/detail/{invoiceNo}")
    suspend fun getDetail(@Path("invoiceNo") invoiceNo: String?): ResponseData<InvoiceDetail>

    /**
     * This overload and the next one share the Kotlin name updateVoucher, and the compiler picks
     * between them by body type. Passing an UpdateOrderVoucher sends the PUT to
     * /mall/order/updateVoucher. Passing an OrderPayReq sends it to /order/order/updateVoucher.
     * Both return ResponseData<String>. Renaming or retyping either parameter class could silently
     * move existing call sites to the other endpoint or make them ambiguous.
     */
    @PUT("/mall/order/updateVoucher")
    suspend fun updateVoucher(@Body req: UpdateOrderVoucher): ResponseData<String>

    /**
     * Takes the same OrderPayReq type that orderPay and orderAmountVerification post. A request
     * object built for payment can therefore be reused here without conversion, and the server
     * receives whatever fields it carries. Because the parameter type alone routes the call, code
     * that has an OrderPayReq in hand always reaches /order/order/updateVoucher. Code holding an
     * UpdateOrderVoucher reaches the /mall/order variant declared just above.
     */
    @PUT("/order/order/updateVoucher")
    suspend fun updateVoucher(@Body param: OrderPayReq): ResponseData<String>

    /**
     * 获取配送距离
     */
    @POST("/mall/logisticDelivery/delivery/distance")
    suspend fun getDistance(@Body req: DeliveryDrivingParam): ResponseData<Number>

    /**
     * 获取可开票列表
     */
    @GET("/mall/order/listUnInvoice/{corpNo}")
    suspend fun listUnInvoice(@Path("corpNo") corpNo: String?): ResponseData<ArrayList<InvoiceOrderRsp>>

    /**
     * 更新物流凭证
     */
    @GET("/logistic/logistic/grabOrder/updateTransportVouchers")
    suspend fun transportVouchers(@Query("deliveryNo") deliveryNo: String?,
                                  @Query("transportNo") transportNo: String?,
                                  @Query("transportVouchers") transportVouchers: String?): ResponseData<Any>


    /**
     * 下载合同
     * @param orderId
     */
    @GET("/mall/order/contract/downloadUrl/{orderId}/{type}")
    suspend fun downloadContractUrl(@Path("orderId") orderId: String?,@Path("type") type: String?): ResponseData<String>

    /**
     * 通用下载
     */
    @GET
    fun downLoadFile(@Url url: String): Call<ResponseBody>

    /**
     * 获取企业账户总账
     * @param corpNo
     */
    @GET("/payment/balanceAccount/getSellerStatisticalData")
    suspend fun getBalanceAccountTotal(@Query("corpNo") corpNo: String?, @Query("sellerId") sellerId: String?): ResponseData<BalanceAccountTotal>

    /**
     * 企业账户总明细
     * @param corpNo
     */
    @GET("/payment/balanceAccountRecord/getCustomerList")
    suspend fun getCustomerList(@Query("corpNo") corpNo: String?, @Query("sellerId") orderStatus: String?,@Query("queryMonth") queryMonth: String?,@Query("pageNo") pageNo: Int?,@Query("pageSize") pageSize: Int?): ResponseData<BalaceDetail>

    /**
     * 提现记录列表
     * @param corpNo
     */
    @GET("/payment/balanceAccountRecord/withdrawListApp")
    suspend fun withdrawListApp(@Query("status") status: String?,
                                @Query("corpNo") corpNo: String?,
                                @Query("corpName") corpName: String?,
                                @Query("sellerId") sellerId: String?,
                                @Query("mobile") mobile: String?,
                                @Query("withdrawNo") withdrawNo: String?,
                                @Query("egretAuditNo") egretAuditNo: String?,
                                @Query("startTime") startTime: String?,
                                @Query("endTime") endTime: String?,
                                @Query("pageNo") pageNo: Int?,
                                @Query("pageSize") pageSize: Int?): ResponseData<RefundDetail>

    /**
     * 获取余额账户列表
     * @param corpNo
     */
    @GET("/payment/balanceAccount/getPersonalBalanceList")
    suspend fun getPersonalBalanceList(@Query("corpNo") corpNo: String?): ResponseData<BalanceAccountRsp>

    /**
     * 通过id获取文章
     * @param id
     */
    @GET("/content/news/info/articleAndhandlerNums")
    suspend fun JumpToWebByID(@Query("id") id: Int, @Query("userNo") userNo: String?): ResponseData<InfoArticleVO>

    /**
     * 获取油品详情
     * @param code
     */
    @GET("/order/oilResource/getValidOilResourceInfo")
    suspend fun getValidOilResourceInfo(@Query("code") code: String): ResponseData<Any>

    @GET("/mall/oilResource/getOilResourceInfoApp")
    suspend fun getOilResourceInfo(@Query("code") code: String?, @Query("corpNo") corpNo: String?): ResponseData<OilShopRecord>

    /**
     * Posts the same ResourceOrderReq type that resourceOrder sends to /mall/order/resourceOrder.
     * A single request object can therefore be priced here and then submitted there unchanged. The
     * CalcCostRsp payload is the same type that preCalcCost (inquiry orders, InquiryOrderReq) and
     * getPickupPayCost (PickupCostParam) return, so cost display code can handle all three sources
     * alike. Only the request type and path differ between those three cost calls.
     */
    @POST("/mall/order/preCalcCost")
    suspend fun calcCost(@Body req: ResourceOrderReq): ResponseData<CalcCostRsp>

    /** 资源下单*/
    @POST("/mall/order/resourceOrder")
    suspend fun resourceOrder(@Body req: ResourceOrderReq): ResponseData<String>

    /** 询价预计算费用*/
    @POST("/mall/order/inquiryPreCalcCost")
    suspend fun preCalcCost(@Body req: InquiryOrderReq): ResponseData<CalcCostRsp>

    /** 采购承诺*/
    @GET("/app/common/listByGroup/purchaseCommitment")
    suspend fun purchaseCommitment(@Query("sellerId") sellerId: String?): ResponseData<UserAgreementVO>

    /** 计算提货费用*/
    @POST("/mall/pickup/getPickupPayCost")
    suspend fun getPickupPayCost(@Body applyPickupParam: PickupCostParam): ResponseData<CalcCostRsp>

    /** 根据key获取配置*/
    @GET("/data/config/getConfigByKey")
    suspend fun getConfigByKey(@Query("configKey") configKey: String): ResponseData<String>

    /** 油资源列表*/
    @POST("/mall/oilResource/list")
    suspend fun oilShopList(@Body param: OilResourceListReq): ResponseData<OilResourceListRsp>
    /**
     * 支付前查询银行和渠道
     */
    @GET("/payment/payRoute/pushPayOrderRoute")
    suspend fun pushPayOrderRoute(@Query("bankCode") bankCode: String?,
                                  @Query("sellerId") sellerId: String?): ResponseData<PayRouteRsp>
    /**
     * 回单地址
     */
    @GET("/payment/b2bpay/downloadOrderPDFCheck/{payOrderId}")
    suspend fun receiptUrl(@Path("payOrderId") payOrderId: String): ResponseData<String>

    /** 广告是否生效*/
    @GET("/marketing/common/getAdEffectiveFlag/{id}")
    suspend fun getAdEffectiveFlag(@Path("id") id: Int?): ResponseData<Boolean>

    /** 支付发送短信验证码*/
    @POST("/payment/pay/sendSms")
    suspend fun paySendSMS(@Body sendSmsParam: SendSmsParam): ResponseData<Any>

    /** 支付短信验证码校验*/
    @POST("/payment/pay/smsCheck")
    suspend fun paySmsCheck(@Body sendSmsParam: SendSmsParam): ResponseData<Boolean>

    /** 余额账户发送短信验证码*/
    @POST("/payment/balanceAccount/sendSms")
    suspend fun balSendSMS(@Body sendSmsParam: SendSmsParam): ResponseData<Any>

    /** 余额账户短信验证码校验*/
    @POST("/payment/balanceAccount/smsCheck")
    suspend fun balSmsCheck(@Body sendSmsParam: SendSmsParam): ResponseData<Boolean>

    /** 判断是否授信白名单*/
    @GET("/app/customer/user/credit/white")
    suspend fun creditWhite(@Query("sellerId") sellerId: String): ResponseData<Boolean>

    /** 用户竞价记录*/
    @GET("/order/biding/userPageList")
    suspend fun bidingUserPageList(@Query("lotCode") lotCode: String?,
                                   @Query("status") status: String?,
                                   @Query("corpNo") corpNo: String?,
                                   @Query("orderStartTime") orderStartTime: String?,
                                   @Query("orderEndTime") orderEndTime: String?,
                                   @Query("dealStartTime") dealStartTime: String?,
                                   @Query("dealEndTime") dealEndTime: String?,
                                   @Query("payStatus") payStatus: String?,
                                   @Query("pageNo") pageNo: Int?,
                                   @Query("pageSize") pageSize: Int?): ResponseData<AuctionListRsp>
    /** 批次的详情*/
    @GET("/order/lot/detailByCode/{code}")
    suspend fun bidingDetail(@Path("code") code: String?): ResponseData<OrderLotList>

    /** 是否有已完成订单*/
    @GET("/order/biding/hasDoneOrder")
    suspend fun hasDoneOrder(@Query("corpNo") corpNo: String?): ResponseData<Boolean>

    /** 竞价记录*/
    @GET("/order/biding/page")
    suspend fun auctionRecordList(@Query("lotCode") lotCode: String?,
                                  @Query("status") status: String?,
                                  @Query("corpNo") corpNo: String?,
                                  @Query("orderStartTime") orderStartTime: String?,
                                  @Query("orderEndTime") orderEndTime: String?,
                                  @Query("dealStartTime") dealStartTime: String?,
                                  @Query("dealEndTime") dealEndTime: String?,
                                  @Query("payStatus") payStatus: String?,
                                  @Query("pageNo") pageNo: Int?,
                                  @Query("pageSize") pageSize: Int?): ResponseData<AuctionListRsp>

    /** 批次列表*/
    @GET("/order/lot/listApp")
    suspend fun orderLotListApp(@Query("startTime") startTime: String?,
                                @Query("endTime") endTime: String?,
                                @Query("lotCode") lotCode: String?,
                                @Query("lotName") lotName: String?,
                                @Query("lotStatus") lotStatus: String?,
                                @Query("bidingStatus") bidingStatus: String?,
                                @Query("releaseStatus") releaseStatus: Int?,
                                @Query("cityCode") cityCode: Int?,
                                @Query("provinceCode") provinceCode: Int?,
                                @Query("oilType") oilType: Int?,
                                @Query("oilModel") oilModel: String?,
                                @Query("brandName") brandName: Int?,
                                @Query("sellerId") sellerId: String?,
                                @Query("pageNo") pageNo: Int?,
                                @Query("pageSize") pageSize: Int?): ResponseData<OrderLotListRsq>

    /**
     * 提货车辆信息
     * @param pickupOrderId
     */
    @GET("/mall/deliveryPlan/getPickUpDeliveryPlans")
    suspend fun getPickUpDeliveryPlans(@Query("pickupOrderId") pickupOrderId: String?): ResponseData<CarListBean>

    /** 出价*/
    @POST("/order/biding/bid")
    suspend fun orderBidOfferRequest(@Body req: BidOfferReq): ResponseData<OrderLotList>

    /** 拼团模块配置*/
    @GET("/order/groupActivity/saas/getGroupModuleConfig")
    suspend fun getGroupModuleConfig(): ResponseData<GroupConfigRsq>

    /** 供应商详情*/
    @GET("/mall/seller/detail/{sellerId}")
    suspend fun sellerDetail(@Path("sellerId") sellerId: String?): ResponseData<SellerDTO>
    /** 订单流程*/
    @GET("/order/commonFlow/orderFlow/{orderId}")
    suspend fun orderFlow(@Path("orderId") orderId: String?): ResponseData<ArrayList<OrderFlowVO>>

    /** 文章已读*/
    @POST("/app/info/article/read/{id}")
    suspend fun readArticle(@Path("id") id: Int): ResponseData<Any>

    /**
     * The response payload is declared as Any, so the converter yields an untyped value. Callers
     * can check the ResponseData wrapper's outcome but get no typed fields back from the server.
     * The whole AdvertCommonParam object is serialized as the JSON body. Any field added to that
     * class is therefore sent on the next call without changes here, and any field removed stops
     * being sent.
     */
    @POST("/app/member/mediaSolution/matching")
    suspend fun advertDataUpload(@Body param: AdvertCommonParam): ResponseData<Any>

    /** 字典配置*/
    @GET("/data/dict/data/getDataConfigByKey")
    suspend fun getDataConfig(@Query("dictType") dictType: String): ResponseData<ArrayList<ConfigData>>

    /**
     * 是否有审核中的成员
     */
    @GET("/app/corp/member/auditing")
    suspend fun auditingMember(): ResponseData<Boolean>
    /**
     * 审核成员
     */
    @POST("/user/corp/auditMember")
    suspend fun auditMember(@Body param: AuditMemberParam): ResponseData<Boolean>
    /**
     * 待审核成员数量
     */
    @GET("/app/corp/member/audit/count")
    suspend fun auditCount(): ResponseData<Int>
    /** 获取弹窗询价单号*/
    @GET("/order/mall/inquiry/getPopupInquiryCode")
    suspend fun getPopupInquiryCode(@Query("userNo") userNo: String?): ResponseData<String>

    /**
     * The path has no leading slash, unlike getPopupInquiryCode just above, which uses
     * "/order/mall/inquiry/...". That makes this one relative to the base URL's own path. With a
     * base URL ending in an api/ segment, this request goes to api/app/mall/inquiry/getPopupTag,
     * while a leading-slash path would drop that segment. A null userNo is left out of the query
     * string entirely, so the server receives no userNo parameter.
     */
    @GET("app/mall/inquiry/getPopupTag")
    suspend fun getPopupTag(@Query("userNo") userNo: String?): ResponseData<Boolean>

    /**
     * 提货支付确认
     * @param pickupId
     */
    @POST("/mall/pickup/pickupPayConfirm/{pickupId}")
    suspend fun pickupPayConfirm(@Path("pickupId") pickupId: String?): ResponseData<PickupOrderPayVO>

    /** 确认收货*/
    @POST("/mall/pickup/confirmReceipt/{pickupOrderId}")
    suspend fun pickupConfirmReceipt(@Path("pickupOrderId") pickupOrderId: String): ResponseData<Any>

    /** 取消支付*/
    @POST("/app/pickup/cancel/{pickupOrderId}")
    suspend fun cancelPay(@Path("pickupOrderId") pickupOrderId: String): ResponseData<Any>


    /**
     * Returns a single PickupRecord, the same type that getPickOrderInMypage returns as list
     * items. A row from that list and a detail fetched here can feed the same display code.
     * pickupId is non-null and goes into the path, so calls cannot pass null and hit Retrofit's
     * null-path rejection. Retrofit URL-encodes the id, so an id such as "P/1" is sent as P%2F1
     * within a single segment.
     */
    @GET("/order/pickup/getPickOrder/{pickupId}")
    suspend fun pickupDetail(@Path("pickupId") pickupId: String): ResponseData<PickupRecord>

    /** 校验首单活动*/
    @GET("/mall/order/checkFirstBcmActivity/detail")
    suspend fun checkFirstBcmActivity(@Query("orderId") orderId: String?, @Query("isHalfPay") isHalfPay: Boolean): ResponseData<BcmActivityResp>


    /** 活动配置*/
    @GET("/marketing/userActivity/getActivityConfig")
    suspend fun getActivityConfig(): ResponseData<ActivityConfigRsp>


    /** 资讯分组*/
    @GET("/content/news/group/pageList")
    suspend fun getOilGroup(@Query("clientFlag") clientFlag: Int): ResponseData<List<InfoGroupVO>>

    /** 资讯列表*/
    @GET("/content/news/info/pageList")
    suspend fun getArticle(@Query("groupId") groupId: Int?,
                           @Query("pageNo") pageNo: Int?,
                           @Query("pageSize") pageSize: Int?): ResponseData<CommonPageGroup>

    /**
     * 发送签约短信
     */
    @POST("/payment/abc/sendSignMsg")
    suspend fun sendSignMsg(@Body req: SendSignReq): ResponseData<Any>

    /**
     * 查询是否需要签约
     */
    @GET("/payment/abcSign/needSign")
    suspend fun queryABCiSign(@Query("userNo") corpNo: String?,
                              @Query("bankType") bankType: String?,
                              @Query("bankNo") bankNo: String?): ResponseData<Boolean>
    /**
     * 签约
     */
    @POST("/payment/abc/sign")
    suspend fun paymentSign(@Body param: ABCSignReq?): ResponseData<Any>


    /**
     * 根据名称查询银行
     */
    @GET("/payment/settlementBank/queryBankByName/{bankName}")
    suspend fun queryBankByName(@Path("bankName") bankName: String?): ResponseData<ArrayList<PaySettlementBank>>

    /** 常用问题类型*/
    @GET("/content/questionType/problemType")
    suspend fun problemType(): ResponseData<List<ProblemTypeVO>>

    /** 常用问题*/
    @GET("/content/questionType/pageList")
    suspend fun commonProblem(@Query("common") common: Int?,
                           @Query("pageNo") pageNo: Int?,
                           @Query("pageSize") pageSize: Int?,
                           @Query("problemType") problemType: String?): ResponseData<CommonPage>

    /**
     * 点赞
     */
    @POST("/content/news/info/article/likeOrUnlike")
    suspend fun likeOrUnlike(@Body param: LikeOrUnlikeParam): ResponseData<String>

    /**
     * 阅读或分享
     */
    @POST("/content/news/info/article/readOrShare")
    suspend fun readOrShare(@Body param: LikeOrUnlikeParam): ResponseData<String>

    /**
     * 获取油品品牌列表
     */
    @GET("/mall/oilResource/getOilBrandlist")
    suspend fun getOilBrandList(): ResponseData<List<OilBrandRsp>>

    /**
     * 取消询价
     */
    @GET("/app/mall/inquiry/cancel/{inquiryOrderCode}")
    suspend fun cancelinquiry(@Path("inquiryOrderCode") inquiryOrderCode: String): ResponseData<String>

    /**
     * 绑定逻辑
     */
    @POST("/message/api/jpush/bind/add")
    suspend fun jPushBind(@Body req: JPushBindReq): ResponseData<String>

    /**
     * 解绑逻辑
     */
    @POST("/message/api/jpush/bind/clear")
    suspend fun jPushUnbind(@Body req: JPushBindReq): ResponseData<String>

    /**
     * 库存列表
     */
    @GET("/mall/inventory/stock/listStock")
    suspend fun listStock(@Query("buyerId") buyerId: String): ResponseData<List<MyStockListVo>>

    /**
     * 企业账户
     */
    @GET("/app/customer/user/corporate/account")
    suspend fun getAccount(): ResponseData<List<CorporateAccountVO>>
    /**
     * 添加账户信息
     */
    @POST("/app/customer/user/corporate/account")
    suspend fun addAccount(@Body param: SaveCorporateAccountParam): ResponseData<String>

    /**
     * 账户列表
     */
    @GET("/user/corp/corpAccountInfo/{corpNo}")
    suspend fun accountList(@Path("corpNo") corpNo: String?): ResponseData<AccountListRsp>

    /**
     * 编辑账户信息
     */
    @POST("/app/customer/user/corporate/account/update")
    suspend fun updateAccount(@Body param: SaveCorporateAccountParam): ResponseData<String>
    /**
     * 编辑公司信息
     */
    @PUT("/app/customer/user/company")
    suspend fun updateCompanyInfo(@Body param: CompanyInfoParam): ResponseData<CompanyInfoParam>

    /**
     * 根据名称模糊查询公司
     */
    @GET("/user/corp/corpListByLikeName")
    suspend fun corpList(@Query("corpName") corpName: String?): ResponseData<ArrayList<CorpListVO>>

    /**
     * 模糊查询企业账户
     */
    @GET("/user/corp/corporateAcctByLikeName")
    suspend fun corporateAcctByLikeName(@Query("corpNo") corpNo: String?, @Query("acctBank") acctBank: String?): ResponseData<ArrayList<CorporateAccountInfo>>

    /** 公司成员列表*/
    @GET("/user/corp/listCorpMember/{corpNo}")
    suspend fun getTeamMembers(@Path("corpNo") corpNo: String?): ResponseData<ArrayList<CorpMemberVO>>

    /** 添加公司账户*/
    @POST("/user/corp/addCorporateAcct")
    suspend fun addCorporateAcct(@Body param: AddCorpAcctReq): ResponseData<String>

    /** 编辑公司账户*/
    @PUT("/user/corp/editCorporateAcct")
    suspend fun editCorporateAcct(@Body param: AddCorpAcctReq): ResponseData<String>

    /** 删除公司账户*/
    @DELETE("/user/corp/delCorporateAcct/{id}")
    suspend fun deleteCorporateAccount(@Path("id") id: Int): ResponseData<String>

    /** 获取附近车辆*/
    @GET("/logistic/logistic/company/getNearbyCar")
    suspend fun getNearbyCar(@Query("origin") origin: String, @Query("destination") destination: String): ResponseData<CapacityMap>

    /** 获取转账信息*/
    @GET("/mall/seller/getTransferInfo/{sellerId}")
    suspend fun getBankInfo(@Path("sellerId") sellerId: String): ResponseData<BankInfo>

    /** 获取油价*/
    @GET("/app/oilprice/getNationalOilPrice/{regionCode}/{priceType}")
    suspend fun getCountryOil(@Path("regionCode") regionCode: Int,
                              @Path("priceType") priceType: Int?): ResponseData<OilPriceNationalVO>

    /** 获取油价*/
    @GET("/app/oilprice/getLabelOilPrice/{regionCode}/{priceType}")
    suspend fun getOilPrice(@Path("regionCode") regionCode: Int,
                              @Path("priceType") priceType: Int?): ResponseData<OilPriceNationalVO>

    /** 获取油价*/
    @GET("/app/oilprice/getNationalOilPriceAll")
    suspend fun getNationalOilPriceAll(@Query("latitude") latitude: String,
                                       @Query("longitude") longitude: String): ResponseData<List<OilPriceNationalVO>>

    /** 获取油价*/
    @GET("/app/oilprice/getNationalOilPrice")
    suspend fun getCountryOilNew(@Query("latitude") latitude: String,
                                 @Query("longitude") longitude: String): ResponseData<List<OilPriceNationalVO>>

    /** 获取定位附近最近的车*/
    @GET("/user/logistic/info/getNearestLogisticUser")
    suspend fun getNearestLogisticUser(@Query("longitude") latitude: String, @Query("latitude") longitude: String): ResponseData<List<Rating>>

    /** 切换公司*/
    @POST("/user/corp/change")
    suspend fun changeCompany(@Body req: ChangeCorpReq): ResponseData<String>

    /** 离开公司*/
    @POST("/user/corp/leave")
    suspend fun leaveCorp(@Body req: LeaveCorpReq): ResponseData<String>

    /** 跑马灯信息*/
    @GET("/order/order/getMarqueeInfo")
    suspend fun getMarqueeInfo(): ResponseData<List<OrderMarqueeData>>

    /** 未读信息*/
    @GET("/app/customer/unread")
    suspend fun getUnread(): ResponseData<RedPoint>

    /**
     * 已读取未读
     */
    @POST("/app/customer/hasread/{type}")
    suspend fun read(@Path("type") type: String): ResponseData<RedPoint>

    /** 申请加入公司*/
    @POST("/user/corp/applyToJoin")
    suspend fun joinCompany(@Body param: JoinCorpParam?): ResponseData<String>

    /** 编辑公司信息*/
    @PUT("/user/corp/editCorpInfo")
    suspend fun editCorpInfo(@Body req: UpdateCorpInfoReq): ResponseData<String>

    /** 编辑成员信息*/
    @PUT("/user/corp/editMember")
    suspend fun editMemberInfo(@Body param: EditMemberParam): ResponseData<String>

    /** 退出公司*/
    @POST("/app/corp/member/leave")
    suspend fun leaveCompany(): ResponseData<String>

    /** 企业认证*/
    @POST("/user/corp/certification")
    suspend fun postCertification(@Body req: CertificateCorpReq): ResponseData<String>

    /** 认证状态*/
    @GET("/user/corp/myCreateCertificationStatus")
    suspend fun getCreateCertificationStatus(@Query("corpNo") corpNo: String?): ResponseData<CorpCertificationResultResp>

    /** 我创建的公司信息*/
    @GET("/user/corp/myCreateCorpInfo")
    suspend fun getCorpInfo(@Query("corpNo") corpNo: String?): ResponseData<CorpInfoResp>

    /** 当前公司信息*/
    @GET("/user/corp/myCurrentCorpInfo")
    suspend fun getRelationCompany(): ResponseData<CorpInfoResp>

    /** 获取企业账户信息*/
    @GET("/app/customer/user/corporate/account")
    suspend fun getCorporateAccount():  ResponseData<ArrayList<CorporateAccountInfo>>

    /** 我的公司列表*/
    @GET("/user/corp/myCorpList")
    suspend fun getCorpList(@Query("onlyCorpStatusCertified") onlyCorpStatusCertified: Boolean): ResponseData<ArrayList<CorpInfo>>

    /** 提交申请退款请求*/
    @POST("/payment/balanceAccount/advanceWithdraw/request")
    suspend fun requestRefund(@Body req: CorporateAccountInfo?): ResponseData<Any>

    /** 查询用户权限*/
    @GET("/chat/config/queryUserPermission")
    suspend fun queryUserPermission(@Query("mobile") mobile: String?,
                                    @Query("corpNo") corpNo: String?): ResponseData<Boolean>

    /** 查询活动推荐配置*/
    @GET("/chat/config/queryActivityRecommendConfig")
    suspend fun queryActivityRecommendConfig(@Query("mobile") mobile: String?,
                                             @Query("corpNo") corpNo: String?): ResponseData<Boolean>

    /** 获取滑块验证*/
    @GET("/user/seller/user/getSlider")
    suspend fun getSlider(@Query("mobile") mobile: String,
                          @Query("mobileAreaCode") mobileAreaCode: String?): ResponseData<SliderVerRsq>
    /** 校验滑块*/
    @POST("/user/seller/user/common/verifySlider")
    suspend fun verifySlider(@Body verifySlider: VerifySlider): ResponseData<VerifyToken>

    /** 锁价订单列表*/
    @POST("/order/priceLockinOrder/getOrderListApp")
    suspend fun getOrderList(@Body param: LockPriceReq): ResponseData<PriceLockinOrderVO>

    /** 卡包列表*/
    @GET("/order/order/listCardBag")
    suspend fun listCardBag(@Query("corpNo") corpNo: String,
                            @Query("pageNo") pageNo: Int?,
                            @Query("pageSize") pageSize: Int?,
                            @Query("type") type: Int?): ResponseData<ListCardBagRsp>

    /** 获取支付费用*/
    @POST("/mall/order/getPayCost")
    suspend fun getPayCost(@Body req: PayCostReq): ResponseData<PayCostRsp>
}
