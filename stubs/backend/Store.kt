package com.privora.stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ThreadLocalRandom
import java.util.concurrent.atomic.AtomicLong

/*
 * The stub backend's in-memory data: typed records, the collections that hold them, the token
 * store and id generation. Everything is loaded from the seed file at start and lives only as long
 * as the server. Handlers run one at a time under the store's lock (see StubServer), so the plain
 * collections below need no locking of their own.
 *
 * Every record class gives every field a default, so Kotlin generates a no-argument constructor
 * and Gson keeps the defaults of fields the seed leaves out.
 */

/** A person who logs in. corpNos are the companies they belong to; currentCorpNo the one in use. */
data class User(
    var userNo: String = "",
    var id: Int = 0,
    var mobile: String = "",
    var nickName: String = "",
    var role: String = "",
    var password: String = "",
    var corpNos: MutableList<String> = mutableListOf(),
    var currentCorpNo: String? = null,
    /** Epoch millis of the last password change; seed may give passwordChangedDaysAgo instead. */
    var passwordUpdateTime: Long = 0,
    var passwordChangedDaysAgo: Int? = null,
    /** 1 when an administrator reset the password and the user must set a new one. */
    var resetStatus: Int = 0,
    /** Epoch millis of the last "change password later" answer, 0 if none. */
    var laterChangePwdTime: Long = 0,
    /** May use the AI purchase assistant (the floating button on the home tab). */
    var aiPermission: Boolean = false,
    var email: String? = null,
    /** The country code the user registered with (LoginActivity's mobileAreaCode). */
    var mobileAreaCode: String = "86",
    /** corpNo -> the member's role codes (RoleType) and status (StatusType) there, as an administrator last set them (editMember). */
    var corpRoles: MutableMap<String, String> = mutableMapOf(),
    var corpStatus: MutableMap<String, Int> = mutableMapOf()
)

/** A company: a buyer, and a seller too when sellerId is set. */
data class Company(
    var corpNo: String = "",
    var corpName: String = "",
    var sellerId: String? = null,
    var creatorUserNo: String? = null,
    /** One of certified, un_certified, certify_auditing, certify_failed, ... (CertificationStatusType). */
    var certificationStatus: String = "un_certified",
    var remark: String? = null,
    /** 1 for a PetroChina-affiliated customer, else 0 (AppCommonAdVO.corpTag). */
    var corpTag: Int = 0,
    var provinceCode: Int? = null,
    var cityCode: Int? = null,
    var comprehensiveScore: String? = null,
    /** Set by the company-info edit; the creator's name and mobile when null. */
    var contactPerson: String? = null,
    var contactPhone: String? = null,
    /** 1 a company, 2 a person's own identity (CorpInfo.corpType). */
    var corpType: Int = 1,
    /** 危化品认证: 1 certified, 0 under review, 2 or 99 not certified (LoginCheckCompanyAdapter). */
    var dangerousCertificationStatus: Int = 2
)

/** A province (parentCode 0) or a city (parentCode = its province), with a centre point. */
data class Region(
    var code: Int = 0,
    var name: String = "",
    var parentCode: Int = 0,
    var firstChar: String? = null,
    var secondChar: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)

data class OilDepot(
    var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var showName: String? = null,
    var company: String? = null,
    var province: Int = 0,
    var city: Int = 0,
    var district: Int? = null,
    var address: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var dockingPerson: String? = null,
    var dockingPhone: String? = null,
    /** 1 in use, 0 closed. */
    var status: Int = 1
)

/**
 * An oil resource (a listing) a seller offers at a depot. Quantities are in the unit ("t" or
 * "L"); saleable = total - sold. status 1 = on sale, 2 = taken off the shelf.
 */
data class OilResource(
    var id: Int = 0,
    var code: String = "",
    var name: String = "",
    /** 1 汽油, 2 柴油, 3 润滑油, 4 燃料油, 5 沥青, 6 乙醇汽油 */
    var oilType: Int = 1,
    var oilModel: String = "",
    /** 1 中石油, 2 中石化, 3 中海油, 4 中化集团, null = other/independent */
    var oilBrand: Int? = null,
    var sellerId: String = "",
    var depotCode: String = "",
    var unit: String = "t",
    var salePrice: Double = 0.0,
    var marketPrice: Double? = null,
    var pickupSelfPrice: Double? = null,
    var includingShippingPrice: Double? = null,
    var minQuantity: Double = 0.0,
    var maxQuantity: Double? = null,
    var totalQuantity: Double = 0.0,
    var soldQuantity: Double = 0.0,
    var status: Int = 1,
    var specialTag: Int = 0,
    var eventCopy: String? = null,
    /** 1 = same-day arrival, 2 = no */
    var supportTodayArrive: Int = 2,
    var freeShippingFlag: Boolean = false,
    var supportLockPrice: Int = 0,
    var promotionType: Int? = null,
    var canRecommend: Int = 0,
    var downPayRatio: Int? = null,
    var goodsType: Int = 1,
    var oilDetail: String? = null,
    var limitTag: String? = null,
    var showMinQuantity: Boolean = true,
    var updateTime: String = ""
) {
    val saleableQuantity: Double get() = (totalQuantity - soldQuantity).coerceAtLeast(0.0)
    val soldOut: Boolean get() = saleableQuantity <= 0.0
}

/** An advertisement slot entry. location: start_popup, home_banner, home_popup, home_float, home_special_center, home_list. */
data class Ad(
    var id: Long = 0,
    var location: String = "",
    var title: String? = null,
    var imageUrl: String? = null,
    var target: String? = null,
    var targetUrl: String? = null,
    var targetTwo: String? = null,
    var targetUrlTwo: String? = null,
    var buttonTextOne: String? = null,
    var buttonTextTwo: String? = null,
    var type: String? = null,
    /** ONCE_ONLY or EVERY_TIME (home popups) */
    var frequency: String? = null,
    var resourceCode: String? = null,
    /** NONE / NO: shown everywhere; YES: only where supportAreas / supportCities match */
    var showForArea: String = "NONE",
    var supportAreas: String? = null,
    var supportCities: String? = null,
    /** "1": only PetroChina-affiliated customers, "0": only others, null: all */
    var corpTag: String? = null,
    var mpAppid: String? = null,
    var supplyMpAppid: String? = null,
    var supplyMpOriginalid: String? = null,
    var sort: Int = 0,
    var enabled: Boolean = true,
    var startTime: String = "",
    var endTime: String = ""
)

/** A news article; content is the HTML the app loads into its web view. */
data class Article(
    var id: Int = 0,
    var title: String = "",
    var author: String? = null,
    var content: String = "",
    var image: String? = null,
    var source: String? = null,
    var groupId: Int? = null,
    var groupName: String? = null,
    var createTime: String? = null,
    var publishTime: String? = null,
    var recommendFlag: String? = null,
    var articleSort: Int? = null,
    var shareNum: Int = 0,
    var published: Boolean = true
)

/**
 * A quoted oil price in a province. priceOfType: 11 market (wholesale, per ton), 12 retail (per
 * litre); 13 (platform self-operated) and 14 (platform delivered) are computed from the live
 * resources, not seeded. Petrol quotes name the grade with its standard, e.g. "国VI_92#".
 */
data class OilPrice(
    var regionCode: Int = 0,
    var oilModel: String = "",
    var oilType: Int = 1,
    var priceOfType: Int = 11,
    var price: Double = 0.0,
    var change: Double = 0.0
)

data class ReleaseNotice(
    var id: Int = 0,
    var title: String = "",
    var text: String = "",
    var image: String? = null,
    var releaseDate: String = "",
    var startDate: String = "",
    var endDate: String = ""
)

/** One entry of a configuration group (agreements and the like), as UserAgreementVOItem. */
data class ConfigItem(
    var id: Int = 0,
    var code: String = "",
    var name: String = "",
    var type: Int = 1,
    var value: String = ""
)

data class AppVersion(
    var versionName: String = "",
    var versionCode: Int = 0,
    /** Clients older than this must update. */
    var minVersionName: String = "",
    var downloadUrl: String = "",
    var content: String = "",
    var releaseDate: String = ""
)

/** A purchase order. status: UNPAID, PAID, COMPLETED, CANCELLED. */
data class Order(
    var orderNo: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var resourceCode: String = "",
    var oilModel: String = "",
    var quantity: Double = 0.0,
    var price: Double = 0.0,
    var amount: Double = 0.0,
    var status: String = "UNPAID",
    var createTime: Long = 0,
    var createMinutesAgo: Long? = null,
    /** 1 self pickup, 2 delivery */
    var frontPickupWay: Int = 1,
    var resourceCost: Double = 0.0,
    var logiCost: Double = 0.0,
    /** the freight the buyer expects to pay (ModifyTransportationAct), null when not given */
    var expectedLogiCost: Double? = null,
    var deliveryAddress: String? = null,
    var mileage: Double? = null,
    var referrer: String? = null,
    /** the price-lock order this order belongs to (its down payment or a final-payment pickup) */
    var lockinOrderId: String? = null,
    /** set when the buyer cancels: CancelReasonDialog's type (1-8), its text, epoch millis */
    var cancelType: Int? = null,
    var cancelReason: String? = null,
    var cancelTime: Long = 0,
    /** the quotation an inquiry order was placed from */
    var quotationCode: String? = null,
    /** the card-bag coupon the order was placed with (amount is after it) and what it took off */
    var couponId: Int? = null,
    var discountAmount: Double = 0.0
)

/** A company's invoice header (发票抬头); dutyParagraph is the tax number in upper case. */
data class InvoiceHeader(
    var corpNo: String = "",
    var corpName: String = "",
    var dutyParagraph: String = "",
    var registeredAddress: String = "",
    var registeredMobile: String = "",
    var bankName: String = "",
    var bankAccount: String = "",
    var email: String = "",
    var userNo: String = ""
)

/** An invoice applied for over one paid or finished order. status: 1 开票中, 2 已开票. */
data class Invoice(
    var invoiceNo: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var orderId: String = "",
    var amount: Double = 0.0,
    var status: Int = 1,
    var invoiceType: String = "增值税专用发票",
    /** the header as it stood when the invoice was applied for */
    var header: InvoiceHeader = InvoiceHeader(),
    var vourcherReceiver: String = "",
    var receiverPhone: String = "",
    var detailAddress: String = "",
    var receiptVourcherUrlList: MutableList<String> = mutableListOf(),
    var invoiceUrlList: MutableList<String> = mutableListOf(),
    var invoiceTime: String? = null,
    var logisticsCompany: String? = null,
    var logisticsNo: String? = null,
    var requestTime: String? = null,
    var requestMinutesAgo: Long? = null
)

/** A price-lock order (锁价订单): [quantity] locked at [price]; depositPercent of it paid up front. */
data class LockOrder(
    var lockinOrderId: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var resourceCode: String = "",
    var price: Double = 0.0,
    var quantity: Double = 0.0,
    var depositPercent: Int = 20,
    var createMinutesAgo: Long? = null,
    var createTime: Long = 0
)

/** A group-buying activity (拼团): joins below targetQuantity at endTime make the group fail. */
data class GroupActivity(
    var activityId: String = "",
    var activityName: String = "",
    var resourceCode: String = "",
    var groupPrice: Double = 0.0,
    var depositPercent: Int = 10,
    var targetQuantity: Double = 0.0,
    var startTime: String = "",
    var endTime: String = "",
    var finalPayDeadlineTime: String = ""
)

/** One buyer's join of a group activity. downPayStatus / finalPayStatus: UNPAY, PAYING, PAYED. */
data class GroupOrder(
    var groupOrderId: String = "",
    var activityId: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var quantity: Double = 0.0,
    var downPayStatus: String = "UNPAY",
    var finalPayStatus: String = "UNPAY",
    var createMinutesAgo: Long? = null,
    var createTime: Long = 0
)

/**
 * A pickup (oil taken out of stock). status: APPLIED, PICKED_UP, CANCELLED; the requested pickups
 * also UNCONFIRMED (applied, its costs not yet confirmed), UNPAID (costs to pay), DELIVERED
 * (delivery arrived) and RECEIVED (receipt confirmed). Seed pickups may leave out the seller, depot
 * and oil type: they are then found from the company's orders of that oil model.
 */
data class Pickup(
    var pickupNo: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var oilModel: String = "",
    var quantity: Double = 0.0,
    var status: String = "APPLIED",
    var createTime: Long = 0,
    var createMinutesAgo: Long? = null,
    /** 1 self pickup, 2 delivery */
    var frontPickupWay: Int = 1,
    var sellerId: String? = null,
    var depotCode: String? = null,
    var oilType: Int? = null,
    var unit: String = "t",
    var pickerIds: MutableList<String> = mutableListOf(),
    var subscribePickupTime: String? = null,
    var pickupTime: String? = null,
    var pickupEndTime: String? = null,
    var deliveryAddress: String? = null,
    var deliveryProvince: Int? = null,
    var deliveryCity: Int? = null,
    var deliveryDistrict: Int? = null,
    var deliveryReceiver: String? = null,
    var deliveryReceiverPhone: String? = null,
    var deliveryLatitude: Double? = null,
    var deliveryLongitude: Double? = null,
    var mileage: Double? = null,
    var deliveryCount: Int? = null,
    var storageCost: Double = 0.0,
    var deliveryCost: Double = 0.0,
    var transportNo: String? = null,
    var transportVouchers: String? = null,
    var pickoutVouchers: MutableList<String> = mutableListOf(),
    var remark: String? = null,
    var pickedTime: Long = 0,
    var receivedTime: Long = 0,
    /** A delivery's truck loads (1 the first) whose truck reports its position: they have a trace page. */
    var tracedLoads: MutableList<Int> = mutableListOf()
)

/** An inquiry (询价单). status: WAIT_QUOTE, QUOTED, ORDERED, CANCELLED. */
data class Inquiry(
    var inquiryCode: String = "",
    var userNo: String = "",
    var corpNo: String? = null,
    var oilModel: String = "",
    var quantity: Double = 0.0,
    var status: String = "WAIT_QUOTE",
    var createTime: Long = 0,
    var createMinutesAgo: Long? = null,
    var oilType: Int? = null,
    var unit: String = "t",
    var deliveryMethod: Int? = null,
    var purchaseCityName: String? = null,
    var purchaseProvinceName: String? = null,
    var sellerId: String? = null,
    var remark: String? = null,
    var pressedTimes: Int = 0,
    var popupShown: Boolean = false
)

/** An AI-assistant activity recommendation; empty corpNos / mobiles mean everyone. */
data class ActivityRecommendConfig(
    var id: Int = 0,
    var tip: String = "",
    var corpNos: MutableList<String> = mutableListOf(),
    var mobiles: MutableList<String> = mutableListOf(),
    var enabled: Boolean = true,
    var startTime: String = "",
    var endTime: String = ""
)

/** A news group (tab of the news screen). linkUrl names what the tab shows: news, today_info, article, whole_price. */
data class NewsGroup(
    var id: Int = 0,
    var name: String = "",
    var linkUrl: String? = null,
    var logo: String? = null,
    var idx: Int = 0,
    var link: Boolean = false,
    /** The clients that show the group (1 = app). */
    var clientFlags: MutableList<Int> = mutableListOf(1),
    var enabled: Boolean = true
)

/** A seller's licence image; remark: businessLicense, certificateLicense, or another kind. */
data class SellerQualification(
    var id: Int = 0,
    var sellerId: String = "",
    var remark: String = "",
    var path: String = "",
    var createTime: String = ""
)

/** An auction lot a seller offers from one of its listings. Times decide bidingStatus (waitStart, ongoing, finished). */
data class OrderLot(
    var id: Int = 0,
    var lotCode: String = "",
    var lotName: String = "",
    var resourceCode: String = "",
    var guaranteedPrice: Double = 0.0,
    /** 起拍价: the lowest first bid */
    var bidingMinPrice: Double = 0.0,
    var bidingQuantity: Double = 0.0,
    var bidingMinQuantity: Double = 0.0,
    var upPrice: Double = 0.0,
    /** the highest bid so far, null before the first */
    var curMaxPrice: Double? = null,
    var bidingCount: Int = 0,
    var startTime: String = "",
    var endTime: String = "",
    /** 1 released, 0 draft */
    var releaseStatus: Int = 1,
    /** seed only: times relative to the start, in place of startTime / endTime */
    var startMinutesAgo: Long? = null,
    var endMinutesAgo: Long? = null
)

/** A marketing activity's settings (the special-price area's banner, copy and share title). */
data class ActivityConfig(
    var id: Int = 0,
    var frontTitle: String? = null,
    var webBanner: String? = null,
    var eventCopy: String? = null,
    var priceDiffTag: Int? = null,
    var shareTitle: String? = null,
    var amountComparison: String? = null,
    var logisticCompany: String? = null,
    var enabled: Boolean = true,
    var startTime: String = "",
    var endTime: String = ""
)

/** One entry of the user action log (POST /marketing/userActionLog/save). */
data class ActionLog(
    var id: Long = 0,
    var userNo: String? = null,
    var deviceId: String? = null,
    var ip: String? = null,
    var actionType: String? = null,
    var eventId: String? = null,
    var eventName: String? = null,
    var curPosition: String? = null,
    var lastPosition: String? = null,
    var staySecond: String? = null,
    var createTime: String = ""
)

/** A slider puzzle issued to a mobile: where the piece must go on the 280 x 160 picture, and when. */
data class SliderPuzzle(
    var x: Int = 0,
    var y: Int = 0,
    var issuedAt: Long = 0
)

/**
 * A company's bid on a lot (竞拍单). Its status is not stored: the highest bid of a lot (the
 * earlier one on a tie) leads ("ahead") and wins ("done") once the lot has ended; the rest are "out".
 */
data class LotBid(
    var id: Long = 0,
    var bidingCode: String = "",
    var lotCode: String = "",
    var corpNo: String = "",
    var corpName: String = "",
    var userNo: String = "",
    var mobile: String = "",
    var price: Double = 0.0,
    var quantity: Double = 0.0,
    var createTime: String = "",
    /** the purchase order made from a won bid, and its payment state (wait_for_pay, payed) */
    var saleOrderId: String? = null,
    var payStatus: String? = null,
    /** seed only: createTime relative to the start */
    var createMinutesAgo: Long? = null
)

data class ProblemType(
    var id: Int = 0,
    var problemDesc: String = "",
    var problemType: String = ""
)

data class Problem(
    var problemNo: String = "",
    var problemType: String = "",
    /** 1: shown among the common questions */
    var common: Int = 0,
    var problemTitle: String = "",
    var problemContent: String = ""
)

/**
 * A company's delivery address (收货地址). province / city / district are administrative codes
 * (district 0 when none); defaultAddress 1 marks the company's one default address.
 */
data class DeliveryAddress(
    var id: Int = 0,
    var corpNo: String = "",
    var userNo: String? = null,
    var province: Int = 0,
    var city: Int = 0,
    var district: Int = 0,
    var detailAddress: String = "",
    var receiver: String = "",
    var receiverPhone: String = "",
    var latitude: String? = null,
    var longitude: String? = null,
    var defaultAddress: Int = 0
)

/** A company's prepaid balance with one seller; available = total - frozen. */
data class BalanceAccount(
    var corpNo: String = "",
    var sellerId: String = "",
    var totalAmount: Double = 0.0,
    var frozenAmount: Double = 0.0
) {
    val availableAmount: Double get() = totalAmount - frozenAmount
}

/**
 * One movement on a balance account. tradeType: recharge, buy_oil_pay, pickup_pay, pickup_back,
 * purchase_rollback, withdraw; tradeWay in / out; availableAmount is the balance after it.
 */
data class BalanceRecord(
    var id: Long = 0,
    var corpNo: String = "",
    var sellerId: String = "",
    var tradeType: String = "",
    var tradeWay: String = "in",
    var tradeAmount: Double = 0.0,
    var availableAmount: Double = 0.0,
    var refNo: String? = null,
    var orderType: String? = null,
    var createTime: String = "",
    var createMinutesAgo: Long? = null
)

/** A company's bank account for refunds. source "2": used for a refund before (历史账户). */
data class CorporateAccount(
    var id: Int = 0,
    var corpNo: String = "",
    var acctBank: String = "",
    var payAcct: String = "",
    var payAcctName: String = "",
    var payBankNo: String = "",
    var source: String = "1",
    /** the bank's code (ABC, ICBC, ...) (EndpointsTeam) */
    var bankCode: String? = null
)

/** A refund (withdrawal) of a balance. status "1" the seller is processing, "5" done, "6" rejected. */
data class Withdraw(
    var withdrawNo: String = "",
    var corpNo: String = "",
    var sellerId: String = "",
    var amount: Double = 0.0,
    var accountId: Int = 0,
    var status: String = "1",
    var remark: String? = null,
    var createTime: String = ""
)

/**
 * A coupon a company holds. discountType 1: discountAmount off the order, 0:
 * discountAmount off each ton (up to maxDiscountAmount). usedOrderNo is set once spent (an order
 * placed with it); sellerId / oilType null means any seller / oil.
 */
data class UserCoupon(
    var id: Int = 0,
    var corpNo: String = "",
    var activityName: String = "",
    var discountType: Int = 1,
    var discountAmount: Double = 0.0,
    var maxDiscountAmount: Double? = null,
    var requireOrderAmount: Double? = null,
    var requireOilQuantity: Double? = null,
    var sellerId: String? = null,
    var oilType: Int? = null,
    var startTime: String = "",
    var endTime: String = "",
    var usedOrderNo: String? = null
)

/** A cost preview (preCalcCost) that an order must match: who, what, how much, how delivered. */
data class CalcSnapshot(
    var id: String = "",
    var userNo: String = "",
    var resourceCode: String = "",
    var quantity: Double = 0.0,
    var frontPickupWay: Int = 1,
    var totalCost: Double = 0.0
)

/** A device's push registration (JPush registration id) bound to a signed-in user (EndpointsPush). */
data class PushBinding(
    var registrationId: String = "",
    var userNo: String = "",
    var mobile: String? = null,
    var platform: String? = null,
    var deviceId: String? = null,
    var bindTime: String = ""
)

/** The seed file's shape. */
data class Seed(
    var users: MutableList<User> = mutableListOf(),
    var companies: MutableList<Company> = mutableListOf(),
    var regions: MutableList<Region> = mutableListOf(),
    var depots: MutableList<OilDepot> = mutableListOf(),
    var oilResources: MutableList<OilResource> = mutableListOf(),
    var ads: MutableList<Ad> = mutableListOf(),
    var articles: MutableList<Article> = mutableListOf(),
    var articleLikes: MutableMap<String, MutableList<String>> = mutableMapOf(),
    var oilPrices: MutableList<OilPrice> = mutableListOf(),
    var releaseNotices: MutableList<ReleaseNotice> = mutableListOf(),
    var configs: MutableMap<String, String> = mutableMapOf(),
    var configGroups: MutableMap<String, MutableList<ConfigItem>> = mutableMapOf(),
    var versions: MutableList<AppVersion> = mutableListOf(),
    var orders: MutableList<Order> = mutableListOf(),
    var pickups: MutableList<Pickup> = mutableListOf(),
    var inquiries: MutableList<Inquiry> = mutableListOf(),
    var activityRecommendConfigs: MutableList<ActivityRecommendConfig> = mutableListOf(),
    var problemTypes: MutableList<ProblemType> = mutableListOf(),
    var problems: MutableList<Problem> = mutableListOf(),
    var lotBids: MutableList<LotBid> = mutableListOf(),
    var balanceAccounts: MutableList<BalanceAccount> = mutableListOf(),
    var balanceRecords: MutableList<BalanceRecord> = mutableListOf(),
    var corporateAccounts: MutableList<CorporateAccount> = mutableListOf(),
    var withdraws: MutableList<Withdraw> = mutableListOf(),
    var userCoupons: MutableList<UserCoupon> = mutableListOf(),
    var lockOrders: MutableList<LockOrder> = mutableListOf(),
    var groupActivities: MutableList<GroupActivity> = mutableListOf(),
    var groupOrders: MutableList<GroupOrder> = mutableListOf(),
    /** token -> userNo, sessions that exist from the start (for tests before login exists). */
    var tokens: MutableMap<String, String> = mutableMapOf(),
    var newsGroups: MutableList<NewsGroup> = mutableListOf(),
    var sellerQualifications: MutableList<SellerQualification> = mutableListOf(),
    var orderLots: MutableList<OrderLot> = mutableListOf(),
    var activityConfigs: MutableList<ActivityConfig> = mutableListOf(),
    var deliveryAddresses: MutableList<DeliveryAddress> = mutableListOf(),
    var invoiceHeaders: MutableList<InvoiceHeader> = mutableListOf(),
    var invoices: MutableList<Invoice> = mutableListOf(),
    var settlementBanks: MutableList<SettlementBank> = mutableListOf(),
    var pickers: MutableList<Picker> = mutableListOf(),
    var vehicles: MutableList<LogisticVehicle> = mutableListOf(),
    /** EndpointsPay */
    var payRoutes: MutableList<PayRoute> = mutableListOf(),
    var sellerAccounts: MutableList<SellerAccount> = mutableListOf(),
    var creditWhites: MutableList<CreditWhite> = mutableListOf(),
    var payTypes: MutableList<PayType> = mutableListOf(),
    var orderPayments: MutableList<OrderPayment> = mutableListOf(),
    var pickupFees: MutableList<PickupFee> = mutableListOf(),
    var quotations: MutableList<InquiryQuote> = mutableListOf()
)

class Store {
    val users = LinkedHashMap<String, User>()
    val companies = LinkedHashMap<String, Company>()
    val regions = LinkedHashMap<Int, Region>()
    val depots = LinkedHashMap<String, OilDepot>()
    val resources = LinkedHashMap<String, OilResource>()
    val ads = LinkedHashMap<Long, Ad>()
    val articles = LinkedHashMap<Int, Article>()
    /** article id -> userNos who liked / read it */
    val articleLikes = HashMap<Int, MutableSet<String>>()
    val articleReads = HashMap<Int, MutableSet<String>>()
    val oilPrices = mutableListOf<OilPrice>()
    val releaseNotices = mutableListOf<ReleaseNotice>()
    /** notice id -> viewer keys (userNo or device id) it was already delivered to */
    val noticeSeen = HashMap<Int, MutableSet<String>>()
    val configs = LinkedHashMap<String, String>()
    val configGroups = LinkedHashMap<String, MutableList<ConfigItem>>()
    val versions = mutableListOf<AppVersion>()
    val orders = LinkedHashMap<String, Order>()
    val pickups = LinkedHashMap<String, Pickup>()
    val inquiries = LinkedHashMap<String, Inquiry>()
    val activityRecommendConfigs = mutableListOf<ActivityRecommendConfig>()
    /** viewer key + day -> list ads already viewed that day */
    val listAdViews = HashMap<String, Int>()
    /** userNo -> epoch millis of their VIP follow-up request */
    val followUps = LinkedHashMap<String, Long>()
    val actionLogs = mutableListOf<ActionLog>()
    /** Decoded Sensors Analytics events (each a JSON object as the SDK sent it). */
    val sensorsEvents = mutableListOf<JsonElement>()
    val problemTypes = mutableListOf<ProblemType>()
    val problems = mutableListOf<Problem>()
    val lockOrders = LinkedHashMap<String, LockOrder>()
    val groupActivities = LinkedHashMap<String, GroupActivity>()
    val groupOrders = LinkedHashMap<String, GroupOrder>()
    /** token -> userNo */
    val tokens = LinkedHashMap<String, String>()
    /** "purpose:target" -> the last code generated for it (later: SMS login codes) */
    val codes = LinkedHashMap<String, String>()
    val newsGroups = mutableListOf<NewsGroup>()
    val sellerQualifications = mutableListOf<SellerQualification>()
    val orderLots = LinkedHashMap<String, OrderLot>()
    val activityConfigs = mutableListOf<ActivityConfig>()
    /** keywords searched (quickSearch), in order */
    val searches = mutableListOf<String>()

    /** The address the current request came to ("http://127.0.0.1:port"); set by the server per request. */
    @Volatile
    var baseUrl: String = ""

    /** A seed path such as "/stub/image/x.png" made absolute against the server the app talks to. */
    fun url(path: String?): String? = if (path != null && path.startsWith("/")) baseUrl + path else path
    /** id -> a company's delivery address */
    val deliveryAddresses = LinkedHashMap<Int, DeliveryAddress>()
    /** corpNo -> the company's invoice header (EndpointsInvoice) */
    val invoiceHeaders = LinkedHashMap<String, InvoiceHeader>()
    /** invoiceNo -> an invoice applied for over one order */
    val invoices = LinkedHashMap<String, Invoice>()
    /** uploaded receipt picture name -> its bytes (/app/common/upload/image) */
    val imageUploads = LinkedHashMap<String, ByteArray>()

    /** mobile -> the slider puzzle last issued to it (EndpointsAccount) */
    val sliders = HashMap<String, SliderPuzzle>()
    /** slider token -> mobile; verifySlider issues one, an SMS send spends it */
    val sliderTokens = HashMap<String, String>()
    /** "purpose:mobile" -> epoch millis the last code for it was sent (codes expire) */
    val codeSentAt = HashMap<String, Long>()
    /** mobile -> failed sign-ins since the last success or solved slider */
    val loginFailures = HashMap<String, Int>()
    /** one-key login tokens already taken (EndpointsAccount): a token signs in once */
    val oneKeyTokens = HashSet<String>()
    /** userNo -> epoch millis of the user's account cancellation request, under review */
    val cancellations = LinkedHashMap<String, Long>()
    /** the bids on the auction lots, in the order placed (EndpointsAuction) */
    val lotBids = mutableListOf<LotBid>()
    /** requests to join a company, in the order made (EndpointsTeam) */
    val joinRequests = mutableListOf<JoinRequest>()
    /** bank branches an account can be opened at (EndpointsTeam) */
    val settlementBanks = mutableListOf<SettlementBank>()
    /** quotationCode -> a seller's quotation on an inquiry (EndpointsInquiry) */
    val quotations = LinkedHashMap<String, InquiryQuote>()
    /** "corpNo:account number" of the accounts with the ABC e-sign done (EndpointsTeam) */
    val abcSignedAccounts = mutableSetOf<String>()

    /** Balances, their records, refund accounts and refunds; coupons. */
    val balanceAccounts = mutableListOf<BalanceAccount>()
    val balanceRecords = mutableListOf<BalanceRecord>()
    val corporateAccounts = mutableListOf<CorporateAccount>()
    val withdraws = LinkedHashMap<String, Withdraw>()
    val userCoupons = mutableListOf<UserCoupon>()
    /** what each user has seen of each kind of dot, by "userNo:type" (EndpointsRedPoint) */
    val readItems = HashMap<String, MutableSet<String>>()
    val calcSnapshots = LinkedHashMap<String, CalcSnapshot>()
    /** registration id -> the user it is bound to; a push for a user goes to the devices bound to them */
    val pushBindings = LinkedHashMap<String, PushBinding>()

    /** pickupInfoId -> a company's picker (driver, escort and vehicle); userNos who have opened the picker form */
    val pickers = LinkedHashMap<String, Picker>()
    val pickerFormVisitors = mutableSetOf<String>()
    /** The carriers' vehicles the logistics capacity map looks among */
    val vehicles = mutableListOf<LogisticVehicle>()
    /** EndpointsPay: pay routes, sellers' receiving accounts, credit white list, pay ways, payments, pickup fees. */
    val payRoutes = mutableListOf<PayRoute>()
    val sellerAccounts = mutableListOf<SellerAccount>()
    val creditWhites = mutableListOf<CreditWhite>()
    val payTypes = mutableListOf<PayType>()
    val orderPayments = mutableListOf<OrderPayment>()
    val pickupFees = LinkedHashMap<String, PickupFee>()

    private val counters = HashMap<String, AtomicLong>()

    /** Next number in the sequence [kind], starting above the largest seeded id. */
    fun nextId(kind: String): Long = counters.getOrPut(kind) { AtomicLong(0) }.incrementAndGet()

    /** Business number like PO202406120001: prefix, today's date and a per-prefix sequence. */
    fun nextNo(prefix: String): String =
        prefix + LocalDateTime.now(ZONE).format(DAY_FORMAT) + String.format(java.util.Locale.ROOT, "%04d", nextId("no:$prefix"))

    private fun bumpCounter(kind: String, atLeast: Long) {
        val c = counters.getOrPut(kind) { AtomicLong(0) }
        if (c.get() < atLeast) c.set(atLeast)
    }

    // ---- sessions -------------------------------------------------------------------------

    fun issueToken(userNo: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = userNo
        return token
    }

    fun revokeToken(token: String) {
        tokens.remove(token)
    }

    fun userByToken(token: String?): User? = token?.let { tokens[it] }?.let { users[it] }

    fun userByMobile(mobile: String?): User? = users.values.firstOrNull { it.mobile == mobile }

    /** A random numeric code (e.g. an SMS code) for purpose/target, kept and written to stdout. */
    fun generateCode(purpose: String, target: String, digits: Int = 6): String {
        val code = (1..digits).joinToString("") { ThreadLocalRandom.current().nextInt(10).toString() }
        codes["$purpose:$target"] = code
        println("[stub-backend] code for $purpose $target: $code")
        return code
    }

    // ---- lookups --------------------------------------------------------------------------

    fun sellerCompany(sellerId: String?): Company? = companies.values.firstOrNull { it.sellerId != null && it.sellerId == sellerId }

    fun currentCompany(user: User?): Company? = user?.currentCorpNo?.let { companies[it] }

    fun province(code: Int?): Region? {
        val r = code?.let { regions[it] } ?: return null
        return if (r.parentCode == 0) r else province(r.parentCode)
    }

    /** A city: a region under a province (a depot's district stands under its city). */
    fun isCity(r: Region): Boolean = r.parentCode != 0 && regions[r.parentCode]?.parentCode == 0

    /** The nearest province (provinces = true) or city centre to a point. */
    fun nearestRegion(lat: Double, lng: Double, provinces: Boolean): Region? =
        regions.values.filter { if (provinces) it.parentCode == 0 else isCity(it) }
            .minByOrNull { distanceKm(lat, lng, it.latitude, it.longitude) }

    fun config(key: String): String? = configs[key]

    fun configInt(key: String, default: Int): Int = configs[key]?.toIntOrNull() ?: default

    // ---- loading --------------------------------------------------------------------------

    fun load(seed: Seed) {
        val now = System.currentTimeMillis()
        seed.users.forEach { u ->
            u.passwordChangedDaysAgo?.let { if (u.passwordUpdateTime == 0L) u.passwordUpdateTime = now - it * DAY_MS }
            users[u.userNo] = u
            bumpCounter("user", u.id.toLong())
        }
        seed.companies.forEach { companies[it.corpNo] = it }
        seed.regions.forEach { regions[it.code] = it }
        seed.depots.forEach { depots[it.code] = it; bumpCounter("depot", it.id.toLong()) }
        seed.oilResources.forEach { resources[it.code] = it; bumpCounter("resource", it.id.toLong()) }
        seed.ads.forEach { ads[it.id] = it; bumpCounter("ad", it.id) }
        seed.articles.forEach { articles[it.id] = it; bumpCounter("article", it.id.toLong()) }
        seed.articleLikes.forEach { (id, users) -> id.toIntOrNull()?.let { articleLikes[it] = users.toMutableSet() } }
        oilPrices += seed.oilPrices
        releaseNotices += seed.releaseNotices
        seed.releaseNotices.forEach { bumpCounter("notice", it.id.toLong()) }
        configs.putAll(seed.configs)
        seed.configGroups.forEach { (group, items) -> configGroups[group] = items.toMutableList() }
        versions += seed.versions
        seed.orders.forEach { o -> o.createMinutesAgo?.let { if (o.createTime == 0L) o.createTime = now - it * 60_000 }; orders[o.orderNo] = o }
        seed.pickups.forEach { p -> p.createMinutesAgo?.let { if (p.createTime == 0L) p.createTime = now - it * 60_000 }; pickups[p.pickupNo] = p }
        seed.inquiries.forEach { q -> q.createMinutesAgo?.let { if (q.createTime == 0L) q.createTime = now - it * 60_000 }; inquiries[q.inquiryCode] = q }
        activityRecommendConfigs += seed.activityRecommendConfigs
        problemTypes += seed.problemTypes
        problems += seed.problems
        seed.lockOrders.forEach { l -> l.createMinutesAgo?.let { if (l.createTime == 0L) l.createTime = now - it * 60_000 }; lockOrders[l.lockinOrderId] = l }
        seed.groupActivities.forEach { groupActivities[it.activityId] = it }
        seed.groupOrders.forEach { g -> g.createMinutesAgo?.let { if (g.createTime == 0L) g.createTime = now - it * 60_000 }; groupOrders[g.groupOrderId] = g }
        tokens.putAll(seed.tokens)
        newsGroups += seed.newsGroups
        sellerQualifications += seed.sellerQualifications
        fun ago(minutes: Long) = java.time.Instant.ofEpochMilli(now - minutes * 60_000).atZone(ZONE).format(TIME_FORMAT)
        seed.orderLots.forEach { l ->
            l.startMinutesAgo?.let { l.startTime = ago(it) }
            l.endMinutesAgo?.let { l.endTime = ago(it) }
            orderLots[l.lotCode] = l
            bumpCounter("lot", l.id.toLong())
        }
        seed.lotBids.forEach { b -> b.createMinutesAgo?.let { b.createTime = ago(it) }; lotBids += b; bumpCounter("bid", b.id) }
        activityConfigs += seed.activityConfigs
        seed.deliveryAddresses.forEach { deliveryAddresses[it.id] = it; bumpCounter("address", it.id.toLong()) }
        balanceAccounts += seed.balanceAccounts
        seed.balanceRecords.forEach { r ->
            r.createMinutesAgo?.let { if (r.createTime.isEmpty()) r.createTime = LocalDateTime.now(ZONE).minusMinutes(it).format(TIME_FORMAT) }
            balanceRecords += r
            bumpCounter("balanceRecord", r.id)
        }
        corporateAccounts += seed.corporateAccounts
        seed.corporateAccounts.forEach { bumpCounter("corporateAccount", it.id.toLong()) }
        settlementBanks += seed.settlementBanks
        seed.withdraws.forEach { withdraws[it.withdrawNo] = it }
        userCoupons += seed.userCoupons
        seed.invoiceHeaders.forEach { invoiceHeaders[it.corpNo] = it }
        seed.invoices.forEach { i -> i.requestMinutesAgo?.let { i.requestTime = ago(it) }; invoices[i.invoiceNo] = i }
        seed.pickers.forEach { pickers[it.pickupInfoId] = it; bumpCounter("picker", it.pickupInfoId.removePrefix("P").toLongOrNull() ?: 0) }
        vehicles += seed.vehicles
        payRoutes += seed.payRoutes
        sellerAccounts += seed.sellerAccounts
        creditWhites += seed.creditWhites
        payTypes += seed.payTypes
        orderPayments += seed.orderPayments
        seed.pickupFees.forEach { pickupFees[it.pickupId] = it }
        seed.quotations.forEach { k ->
            k.quoteMinutesAgo?.let { if (k.quotesTime == 0L) k.quotesTime = now - it * 60_000 }
            k.validMinutes?.let { if (k.validUntil == 0L) k.validUntil = now + it * 60_000 }
            quotations[k.quotationCode] = k
        }
    }

    companion object {
        val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val DAY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
        const val DAY_MS = 24L * 60 * 60 * 1000

        fun fromJson(json: String): Store = Store().apply { load(Gson().fromJson(json, Seed::class.java) ?: Seed()) }

        fun now(): String = LocalDateTime.now(ZONE).format(TIME_FORMAT)

        /** Epoch millis of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time in China time, null if blank or bad. */
        fun parseTime(s: String?): Long? {
            if (s.isNullOrBlank()) return null
            return try {
                val full = if (s.length == 10) "$s 00:00:00" else s
                LocalDateTime.parse(full, TIME_FORMAT).atZone(ZONE).toInstant().toEpochMilli()
            } catch (e: Exception) {
                null
            }
        }

        /** True when now lies in [start, end]; a blank bound is open. */
        fun inWindow(start: String?, end: String?, now: Long = System.currentTimeMillis()): Boolean =
            (parseTime(start)?.let { now >= it } ?: true) && (parseTime(end)?.let { now <= it } ?: true)

        /** Great-circle distance in km. */
        fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val r = 6371.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
            return 2 * r * Math.asin(Math.sqrt(a))
        }
    }
}

/** A request to join a company (EndpointsTeam): status 1 awaiting review, 2 approved, -1 refused (StatusType). */
data class JoinRequest(
    var id: Int = 0,
    var corpNo: String = "",
    var userNo: String = "",
    var status: Int = 1,
    /** the role codes the reviewer gave, e.g. "3" or "2,5" */
    var role: String? = null,
    var remark: String? = null,
    var createTime: String = ""
)

/** A bank branch: its bank's code and its interbank (联行) number. */
data class SettlementBank(
    var id: Int = 0,
    var bankName: String = "",
    var bankCode: String = "",
    var interBankNo: String = ""
)

/**
 * A company's picker (提油信息): the driver, the escort and the vehicle that fetch oil at a
 * depot. defaultInfo marks the company's one default; lastSelect the one its last pickup used.
 */
data class Picker(
    var pickupInfoId: String = "",
    var corpNo: String = "",
    var userNo: String = "",
    var driver: String = "",
    var driverPhone: String = "",
    var driverIdCard: String = "",
    var escorter: String = "",
    var escorterPhone: String = "",
    var escorterIdCard: String = "",
    var plateNumber: String = "",
    var trailerNumber: String? = null,
    var defaultInfo: Boolean = false,
    var lastSelect: Boolean = false,
    var createTime: String = ""
)

/** A carrier's tank truck and where it is now, with its safe-driving record. status 1 free, 0 busy. */
data class LogisticVehicle(
    var plateNumber: String = "",
    var logisticCompany: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var deliveryCount: Int = 0,
    var deliveryDistance: Int = 0,
    var status: Int = 1
)
/** A bank a seller takes pushed payments from (pushPayOrderRoute): payMode 4 bank push, 9 one that needs signing first. */
data class PayRoute(
    var sellerId: String = "",
    var bankCode: String = "",
    var payMode: String = "4",
    var payChannel: String = ""
)

/** The account a seller receives transfers on (getTransferInfo). */
data class SellerAccount(
    var sellerId: String = "",
    var accountName: String = "",
    var accountNo: String = "",
    var bankName: String = "",
    var bankCode: String = ""
)

/** A company that may buy from a seller on credit (赊销, pay mode 5). */
data class CreditWhite(
    var corpNo: String = "",
    var sellerId: String = ""
)

/** A pay way of the cashier (dictionary app_pay_type / app_pay_type_pickup): dictLabel 4 bank push, 1 transfer with voucher, 3 offline transfer. status "0" in use. */
data class PayType(
    var dictType: String = "",
    var dictLabel: String = "",
    var dictValue: String = "",
    var dictSort: Int = 0,
    var status: String = "0"
)

/**
 * A payment on a purchase order (or a pickup order's fees, orderNo = pickupId). payMode 4 bank push, 1 transfer with
 * vouchers, 3 offline transfer, 5 credit, 0 balance alone. status paying (the seller confirms the transfer) or payed;
 * confirmResult 3: the seller sent the transfer's vouchers back.
 */
data class OrderPayment(
    var payOrderId: String = "",
    var orderNo: String = "",
    var corpNo: String = "",
    var payMode: String = "",
    var amount: Double = 0.0,
    var balanceAmount: Double = 0.0,
    var corporateAccountId: Int? = null,
    var voucher: String? = null,
    var status: String = "paying",
    var confirmResult: Int? = null,
    var createTime: String = ""
)

/** A pickup order's fees to pay. status UNPAID, PAYING (transfer waits for the seller), PAID. */
data class PickupFee(
    var pickupId: String = "",
    var corpNo: String = "",
    var sellerId: String = "",
    var oilType: Int = 1,
    var oilModel: String = "",
    var quantity: Double = 0.0,
    var unit: String = "t",
    var storageCost: Double = 0.0,
    var deliveryCost: Double = 0.0,
    var status: String = "UNPAID"
) {
    val totalCost: Double get() = storageCost + deliveryCost
}

/**
 * A seller's quotation on an inquiry: the oil's price per unit at one of its depots and a
 * delivery fee for the whole delivery, good until validUntil (epoch millis; validMinutes from now
 * in the seed).
 */
data class InquiryQuote(
    var quotationCode: String = "",
    var inquiryCode: String = "",
    var sellerId: String = "",
    var depotCode: String = "",
    var unitPrice: Double = 0.0,
    var deliveryFee: Double = 0.0,
    var remark: String? = null,
    var quotesTime: Long = 0,
    var quoteMinutesAgo: Long? = null,
    var validUntil: Long = 0,
    var validMinutes: Long? = null
)
