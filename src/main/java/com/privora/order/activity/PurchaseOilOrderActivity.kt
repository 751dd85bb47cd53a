/*
 * Drives an oil product's order confirmation screen. It loads the product record, first loading
 * the group-buy detail when an activity id is given, and draws the price, ladder-tier, coupon,
 * pickup-mode and delivery views. It then submits the order and routes to a payment screen. Input
 * arrives through initData's requests and through event-bus observers that other screens post to.
 * A change of quantity, mode, address or time runs getCalCost, then getDeliveryCount, calcCost,
 * getCouponList and orderTotalAmount, all sharing currentOilShopRecord, purchaseQuantity, type,
 * deliveryInfo, couponResp and costRsp. Ordering needs a quantity other than -1 and a snapshot id
 * from an earlier calcCost.
 */
package com.privora.order.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.flyco.tablayout.SlidingTabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.ChangeCorpReq
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.bean.PurchaseNumEvent
import com.privora.base.board.BoardUtil
import com.privora.base.constant.Constant
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.FreeHintDialog
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.OilCommitmentLetterDialog
import com.privora.base.dialog.OrderDialog
import com.privora.base.dialog.RulePopup
import com.privora.base.dialog.SeeShopDialog
import com.privora.base.dialog.SelfOrDeliveryDialog
import com.privora.base.dialog.ShareDialog
import com.privora.base.dialog.SpecialShopStepDialog
import com.privora.base.http.AddressItem
import com.privora.base.http.BaseException
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.ConfigurationBean
import com.privora.base.http.CorpInfo
import com.privora.base.http.Coupon
import com.privora.base.http.DeliveryFreightDepotParam
import com.privora.base.http.DeliveryInfo_1 as DeliveryInfo
import com.privora.base.http.DeliveryInfo_1
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.Identification
import com.privora.base.http.LadderPrices
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilResourceLabelInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.http.PayCostReq
import com.privora.base.http.Rating
import com.privora.base.http.ResourceOrderReq
import com.privora.base.http.WorkReq
import com.privora.base.http.exception.ResultException
import com.privora.base.location.LocationSDKManager
import com.privora.base.type.CertificationStatusType
import com.privora.base.type.OilUseForType
import com.privora.base.ui.BaseFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountDownTimerUtil
import com.privora.base.utils.DatePickUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.MyMMKV
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.hideSoftInput
import com.privora.base.utils.toast
import com.privora.base.widget.AutoHeightViewPager
import com.privora.base.widget.HorizontalProgressView
import com.privora.base.widget.TimeCountTextView
import com.privora.base.widget.convertDateFormatMinute
import com.privora.base.widget.formatH
import com.privora.base.widget.formatHH
import com.privora.base.widget.formatHM
import com.privora.base.widget.formatSecond
import com.privora.base.widget.getTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.loadLocalResPic2
import com.privora.base.widget.reqInquiryJumpService
import com.privora.base.widget.stringDateToLong
import com.privora.order.R
import com.privora.order.adapter.WorkAdapter
import com.privora.order.dialog.FareDetailDialog
import com.privora.order.dialog.OilDetailDialog
import com.privora.order.dialog.StepOilDetailDialog
import com.privora.order.fragment.PurchaseOilDetailFragment
import com.privora.order.fragment.PurchaseOilRecordFragment
import com.privora.order.fragment.PurchaseOilSimilarFragment
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import unnamed.DangerDialog

/**
 * 加油确认订单页面
 */
@Route(path = "/order/PurchaseOilOrderActivity")
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    /**
     * Adapter for the reputation badge grid. It is created on first use and bound to work_rv
     * inside the getReputationInfo callback of initWork, so the grid stays empty until that
     * response arrives.
     */
    private val workAdapter by lazy { WorkAdapter() }

    /**
     * Group-buy activity id from the launching intent. When it is non-blank, initData loads the
     * group detail first, and that callback then loads the product record. showStepPriceLayout,
     * initPage and getCorpInfoById also branch on whether it is null, to pick group or regular
     * price blocks and the matching reload path.
     */
    private var activityId: String? = null
    /**
     * Pickup mode as layoutShowByType renders it: 0 means none chosen, 1 is self pickup and 2 is
     * delivery. It comes from the intent, the refresh_mode event, getConfigPickupWay or the two
     * mode buttons. resourceOrder refuses to order while it is 0, and calcCost, getRecommend and
     * showIntentOil all branch on it.
     */
    private var type: Int = 0

    /**
     * Set when a quantity change on a special ladder-priced product recomputes the tier price
     * through getQuantityPriceChanges. While it is true, orderTotalAmount skips subsidyAmount and
     * the price-show methods leave tv_subsidy_money alone, so the tier price written by
     * setChangPrice is not overwritten by the main sale price. The on_click_coupon observer clears
     * it again.
     */
    private var switchSpecialTag = false
    /**
     * Count of usable coupons reported by the on_click_coupon event. Zero means a chosen coupon is
     * applied: orderTotalAmount then subtracts lastDiscountAmount, and the subsidy figures add the
     * per-unit discount. A positive count leaves both the total and the subsidy without the
     * discount. The quantity event and the coupon-refresh event reset it to 0.
     */
    private var couponAvailableNum = 0
    /**
     * True once availableCoupons has applied a coupon. It is passed to the coupon picker, and it
     * is reset when a login prompt replaces the picker or when the company changes.
     */
    private var isHaveCoupon = false
    /**
     * Steers the calcCost callback. When true, isCountNum decides between drawing prices without a
     * coupon and fetching the coupon list again. When false, the coupon list is fetched only for a
     * logged-in user and a guest gets the no-coupon prices. The quantity and on_click_coupon
     * events set it; the identity refresh clears it.
     */
    private var isRequestCoupon = false
    /** 当前所选券ID **/
    private var couponID: Int? = null
    /**
     * Passed to OilDetailDialog so the quantity dialog knows a coupon text is shown.
     * availableCoupons sets it and the on_click_coupon event clears it.
     */
    private var isHaveCouponText = false
    /**
     * Number of deliveries returned by getDeliveryCount. It is -1 while unknown and also when the
     * server answers null. It is handed to SelfOrDeliveryDialog in modePick.
     */
    private var deliveryCount: Int = -1

    /** 商品数量 **/
    private var purchaseQuantity: Number = -1

    /** 商品id **/
    private var oilCode: String = ""
    /**
     * Depot currently shown to the user. layoutShowByType and showIntentOil set it. mapPick passes
     * it to the map dialog. The logistics click either sends null, for a recommended depot, or
     * first writes the delivery coordinates and the shown address onto it.
     */
    private var startOilCode: OilDepotVO? = null
    /**
     * Stock, per-order maximum and minimum copied from the record in initPage. Each stays 0.0 when
     * the record leaves it null, and changePurchaseNum checks the quantity against these three
     * values.
     */
    private var saleableQuantity: Double = 0.00
    private var maxQuantity: Double = 0.00
    private var minQuantity: Double = 0.00

    /**
     * Created on the first share click and kept. Later clicks show the same instance again with
     * refreshed views and share paths.
     */
    private var shareDialog: ShareDialog? = null

    /**
     * Parsed from the identification_of_identity config. The values 1 and 2 send the order through
     * checkVerifyIdentity; any other value, or null while the config has not arrived, goes
     * straight to psonOrSelfUse.
     */
    private var identity: Int? = null

    /** 页面传递的数量 **/
    private var purchaseQuantityParam: String = ""

    /**
     * One mutable object carrying address, coordinates, pickup window, delivery count, mileage and
     * recommended depot. Dialogs and requests receive this same reference, so fields written later
     * are visible to them. The refresh_deliveryInfo event replaces the whole object, and
     * getCorpInfoById clears its address fields.
     */
    var deliveryInfo: DeliveryInfo = DeliveryInfo()
    /**
     * The property already compiles to a JVM getter named getDeliveryInfo, so this function needs
     * another JVM name to avoid a signature clash. In Kotlin it is called like the property getter
     * and returns the same object.
     */
    @JvmName("deliveryInfoValue") fun getDeliveryInfo() = deliveryInfo

    /**
     * Same-day arrival flag: 1 shows the same-day notes and the fixed time window, 0 hides them.
     * It is copied from each record unless isConvention is set, and listByCity can also set it. It
     * is sent in cost and order requests and read with !! in payCost, so a null value there
     * throws.
     */
    private var supportTodayType: Int? = 0

    /**
     * Seller id taken from the record in initPage; null becomes the text "null". It keys the
     * seller configuration, the store page and the commitment letter dialog.
     */
    private var sellerID: String = ""

    /**
     * Depot names filled by onOilDepotListLoaded and handed to SelfOrDeliveryDialog together with
     * mapOil in modePick.
     */
    private var oilList: MutableList<String> = ArrayList()

    /**
     * Name-to-depot map filled together with oilList. A repeated name maps to the last depot that
     * carries it.
     */
    private var mapOil: MutableMap<String, OilDepotVO> = mutableMapOf()

    /** 企业列表 **/
    private var corpList: MutableMap<String, CorpInfo?> = mutableMapOf()
    /**
     * Full corporation list from getCorpList. The switch picker looks up the picked name here, and
     * checkOil derives its personal-user flag from it.
     */
    private var corpInfoList:ArrayList<CorpInfo>?= null

    /**
     * The coupon currently applied. getCouponList replaces it with the best available coupon,
     * while the on_order_refresh_coupon event overwrites fields of this same object. Its
     * discountAmount is the per-unit reduction that the price views subtract for per-ton units.
     */
    var couponResp: MyCouponResp = MyCouponResp()

    /**
     * City id as text for the getByArea request in getConfigTime. A null city becomes the text
     * "null".
     */
    private var deliveryCity = ""

    /**
     * Referral code typed into referenceEt. It is sent with the order and copied onto the record
     * for the fare dialog.
     */
    private var referrer = ""
    /**
     * Promoter code from getPromoter, appended to both share paths. It stays empty when no
     * promoter response arrives.
     */
    private var referrerCode = ""
    /**
     * Start of the pickup window formatted to seconds. setDefaultTime and selectDate write it, and
     * it is then copied into deliveryInfo.pickupTime.
     */
    private var sendTime = ""
    /**
     * Coordinates from the intent. They are copied into deliveryInfo only when the intent's
     * oilDepotAddress is used as the delivery address on the first load.
     */
    private var latitude = ""
    private var longitude = ""

    /**
     * Either "order" or "groupOrder_downPay" once the group detail arrives. It hides some header
     * views, picks the buy-button log and the payment screen, and is passed to the detail and fare
     * dialogs.
     */
    private var orderType = "order"

    /** 页面数据 **/
    private var currentOilShopRecord: OilShopRecord? = null

    /**
     * Tab titles. initViewpager matches each title text to a fragment, so a title renamed here
     * without the matching case gets no fragment while getCount still counts it.
     */
    private var mTitles: ArrayList<String> = arrayListOf("商品详情", "最近采购记录", "相似油品")
    /**
     * Fragments added by initViewpager in title order; getItem reads them by position from the
     * start of the list.
     */
    var mFragments: MutableList<BaseFragment> = ArrayList()

    /**
     * Becomes true after the same-day mode event or a company switch. From then on record reloads
     * keep the user's quantity instead of resetting it, and they skip the seller configuration and
     * the existing-order check. initDelivery also prefers the default address over the intent
     * address, and getConfigTime may keep a chosen time.
     */
    private var iSsave = false
    /**
     * True after the on_click_coupon event, so the next calcCost result draws prices without a
     * coupon instead of fetching the coupon list. Opening the coupon picker or the quantity dialog
     * clears it.
     */
    private var isCountNum = false

    /**
     * Group-buy detail. A non-null value makes the price renderers call groupPrice, and the order
     * and cost requests then carry its activity id.
     */
    private var groupDetailResp: GroupActivityDetailRsp? = null

    /**
     * Threshold prefix built by unavailableCoupons, naming a minimum quantity or amount. It is a
     * field, so it persists between calls: a later coupon with neither requirement positive reuses
     * the previous text.
     */
    private var discountAmountOrQuantity = ""

    /**
     * One-shot flag set by the select_day_mode event with mode 0. The next record load forces
     * supportTodayArrive to 0 and clears the flag.
     */
    private var isConvention = false

    /**
     * Lock-in pay ratio in percent. Requests send quantity × ratio / 100 rounded to two places;
     * for example a quantity of 10 with ratio 30 sends 3.00.
     */
    private var lockinPricePayRatio = 0

    private var mAdapter: FragmentPagerAdapter? = null
    /**
     * Set once the user opens the quantity dialog or the server answers with error id 66. After
     * that, getConfigPickupWay stops redrawing the pickup layout, so a late seller configuration
     * does not switch the mode under the user.
     */
    private var isJumpDetail = false

    /**
     * Limits the free-shipping distance hint to one display per activity; getDistanceMile clears
     * it after showing the dialog.
     */
    private var isShowFreeHintDialog = true
    /**
     * Total coupon discount in yuan that orderTotalAmount subtracts from totalCost. It is reset to
     * 0 whenever no coupon applies or the company changes.
     */
    private var lastDiscountAmount = 0.00
    /**
     * Created on the first modePick and reused. The address_key event refreshes its address while
     * it exists.
     */
    private var selfOrDeliveryDialog: SelfOrDeliveryDialog? = null
    /**
     * Config saying which oil types need a dangerous-goods certification. resourceOrder and
     * checkOil read the per-type flags, where the text "1" means required.
     */
    private var identificationType :Identification?=null
    /**
     * Last calcCost response. Its totalCost feeds the total label, the coupon query and the coupon
     * picker; its calcSnapshotId must be present for reqOrder to build a request.
     */
    private var costRsp: CalcCostRsp?=null


    /**
     * Map chooser, created on first use and reused by mapPick.
     */
    private var mapDialog: MapDialog? = null
    /**
     * True when the shown depot came from a recommendation rather than from the record. The
     * logistics click then passes no depot to the map screen.
     */
    private var isRecommend  : Boolean= false
    /** 当前时间 **/
    private var currentTimeXX = 0
    private var currentTimeYY = 0
    /**
     * Delivery aging in hours from getByArea, given to the date picker in selectDate.
     */
    private var hour =0
    /**
     * Dialogs created on first use and reused; the step dialog is used for ladder-priced products
     * and the plain one otherwise.
     */
    private var fareDetailDialog: FareDetailDialog? = null
    private var oilDetailDialog: OilDetailDialog? = null
    private var stepOilDetailDialog: StepOilDetailDialog? = null

    /**
     * Address passed by the intent. When present, initDelivery uses it with the intent coordinates
     * as the delivery address on the first load. Inside apply blocks on an OilDepotVO, the depot's
     * own oilDepotAddress field shadows this one.
     */
    private var oilDepotAddress :String? = null

    /**
     * From the activity config. The value 1 shows the subsidy amount views in the special header;
     * any other value, or null before the config arrives, shows the direct-descent text instead.
     */
    private var priceDiffTag: Int? =null
    /**
     * Depot chosen on another screen through refresh_oil_intent, or the first result of
     * listByCity. While it is set, listByCity shows it instead of querying again; a company switch
     * clears it.
     */
    private var oilIntentPick: OilDepotVO?=null
    /**
     * Name of the shown depot for self pickup or no mode, passed to SelfOrDeliveryDialog.
     */
    private var oilIntentPickString:String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_oil_layout
    }

    /**
     * Reads the launch extras, then starts the loads: addresses, the config observers, the
     * corporation list when logged in, and either the group detail or the product record. The
     * event observers registered here are bound to this activity's lifecycle and are how other
     * screens feed choices back into this page.
     */
    override fun initData() {

        // A missing string extra becomes the text "null", not an empty string, here and for
        // oilCode, latitude and longitude.
        purchaseQuantityParam = "${intent.getStringExtra("purchaseQuantity")}"
        oilCode = "${intent.getStringExtra("oilCode")}"
        // A missing extra leaves type 0, meaning no pickup mode is chosen until the seller
        // configuration or the user sets one.
        type = intent.getIntExtra("type", 0)
        oilDepotAddress = intent.getStringExtra("oilDepotAddress")
        latitude = "${intent.getStringExtra("latitude")}"
        longitude = "${intent.getStringExtra("longitude")}"
        activityId = intent.getStringExtra("activityId")

        // Address loading starts before the record is known, so a cost refresh started from here
        // finds no record yet and getDeliveryCount then does nothing.
        initDelivery()

        // These attach observers to view-model config data. getActConfig only stores priceDiffTag,
        // so a value arriving after specialHeaderView has run is shown only on the next record
        // load.
        getConfigByKeyDanger()
        getConfigByGuide()
        getConfigByKeyIdentity()
        getActConfig()

        // The corporation list is only fetched for a logged-in user; otherwise the switch click
        // fetches it on demand.
        if (isLogin()) {
            getCorpList()
        }

        // Group mode loads the group detail, whose callback then loads the product record; every
        // other entry loads the record directly.
        if (activityId.isNullOrBlank().not()) {
            getGroupDetailById()
        } else {
            getOilResourceInfo()
        }

        // Fetches the promoter code that the share click appends to its paths.
        getPromoter()

        // Registers the company refresh observer, which reloads the record whenever another screen
        // changes the company.
        refreshCompany()

        // Quantity picked in the quantity dialog. Besides showing it, the observer refreshes cost,
        // resets the coupon count so the chosen discount is deducted again, and re-selects the
        // tier price for special ladder products.
        LiveEventBus.get<PurchaseNumEvent>("refresh_purchase_num", PurchaseNumEvent::class.java)
                .observe(this,
                        Observer { purchaseNumEvent: PurchaseNumEvent? ->
                            if (purchaseNumEvent != null) {
                                currentOilShopRecord?.let {
                                    // The label keeps its old text when the record has no unit.
                                    if(it.unit != null) { findViewById<TextView>(R.id.tv_purchase_quantity).text = NumbersUtils.getRound2(StringUtil.getString(purchaseNumEvent.purchaseNum.toString())) + it.unit?.getUnitType() }
                                }

                                getCalCost()

                                // The new quantity and ratio are stored here; the cost chain
                                // started above reads purchaseQuantity again in its callback.
                                purchaseQuantity = purchaseNumEvent.purchaseNum
                                lockinPricePayRatio = purchaseNumEvent.lockinPricePayRatio

                                couponAvailableNum = 0
                                isRequestCoupon = true
                                // Only special products with ladder prices switch to tier pricing;
                                // switchSpecialTag then keeps later renders from overwriting
                                // tv_subsidy_money.
                                if(currentOilShopRecord?.specialTag == 1 && currentOilShopRecord?.ladderPriceFlag == 1){
                                    switchSpecialTag = true
                                    getQuantityPriceChanges()
                                }
                            }
                        })

        // Count of usable coupons sent back from the coupon screen, applied only when the product
        // allows coupons. It clears the selection (couponID 0, discount 0) and, with isCountNum
        // set, makes the next cost result draw prices without a coupon.
        LiveEventBus.get<Int>("on_click_coupon", Int::class.java).observe(this, Observer {
            if (currentOilShopRecord?.useCouponFlag == 1) {
                findViewById<TextView>(R.id.tv_coupon).text = it.toString() + "张可用"

                couponAvailableNum = it
                isRequestCoupon = true
                isCountNum = true
                couponID = 0
                lastDiscountAmount = 0.00

                switchSpecialTag = false
                isHaveCouponText = false
                getCalCost()

                // The plain style undoes the red threshold style that unavailableCoupons may have
                // set.
                findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)
                findViewById<TextView>(R.id.tv_coupon).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                findViewById<TextView>(R.id.tv_coupon).setTextColor(ResourceUtil.getColor(this, R.color.color_222222))
            }

        })

        // Coupon picked on the coupon screen. Its fields are copied into the existing couponResp
        // and then applied. couponAvailableNum is set to 0 first, so the discount is deducted from
        // the total.
        LiveEventBus.get<Coupon>("on_order_refresh_coupon", Coupon::class.java).observe(this, Observer { coupon ->
            currentOilShopRecord?.let {
                if (it.useCouponFlag == 1) {
                    couponAvailableNum = 0
                    couponID = coupon.couponId

                    couponResp.maxRealDiscountAmount = coupon.discountTotalAmount
                    couponResp.couponUseFlag = coupon.useCouponFlag
                    couponResp.discountType = coupon.discountType
                    couponResp.id = coupon.couponId
                    couponResp.selectTag = coupon.selectTag
                    couponResp.discountAmount = coupon.discountAmount
                    couponResp.couponUseFlag = coupon.useCouponFlag

                    availableCoupons(couponResp)
                }
            }

        })

        // Address picked on the address screen. It fills deliveryInfo and the shown address, then
        // updates the pickup dialog if it was already created.
        LiveEventBus.get<AddressItem>("address_key", AddressItem::class.java).observe(this, Observer { addressItem: AddressItem? ->
            if (addressItem != null) {
                getDeliveryInfo(addressItem)
                selfOrDeliveryDialog?.initAddress(deliveryInfo)
            }
        })


        // Identity changed on another screen. The observer redraws the buyer label, reloads the
        // record and the certification config, and recomputes cost; with isRequestCoupon false the
        // coupon list is fetched only for a logged-in user.
        LiveEventBus.get<String>("refresh_purchase_identity", String::class.java).observe(this, Observer {
            refreshPurchaseAuth()
            getOilResourceInfo()
            getConfigByKeyDanger()
            isRequestCoupon = false
            getCalCost()
        })

        // Delivery info chosen in the pickup dialog. If a pickup window was already set, it is
        // carried over onto the new object, so the chosen time survives the replacement.
        LiveEventBus.get<DeliveryInfo>("refresh_deliveryInfo", DeliveryInfo::class.java).observe(this, Observer { deliveryInfo: DeliveryInfo? ->
            if (deliveryInfo != null) {
                if (this.deliveryInfo.pickupTime != null) {
                    val time = this.deliveryInfo.pickupTime
                    val pickupEndTime = this.deliveryInfo.pickupEndTime

                    this.deliveryInfo = deliveryInfo

                    this.deliveryInfo.pickupTime = time
                    this.deliveryInfo.pickupEndTime = pickupEndTime
                } else {
                    this.deliveryInfo = deliveryInfo
                }
                // The parameter shadows the field here, so the city comes from the new delivery
                // info.
                deliveryCity = deliveryInfo.city.toString()

                    // Reloads the delivery aging for the new city, then the depot recommendation
                    // for the current mode.
                    getConfigTime()
                    getRecommend()

            }
        })

        // Mode chosen in the pickup dialog; the layout is redrawn for it.
        LiveEventBus.get<Int>("refresh_mode", Int::class.java).observe(this, Observer { type ->
            this.type = type
            layoutShowByType()
        })

        // Same-day choice from the pickup dialog. Mode 0 clears the shown time and sets
        // isConvention, so the reload below forces same-day off; iSsave keeps the user's quantity
        // across that reload.
        LiveEventBus.get<Int>("select_day_mode", Int::class.java).observe(this, Observer { mode ->
            if (mode != null) {
                supportTodayType = mode
                // 不支持当日达，时效显示隐藏；
                if (mode == 0) {
                    isConvention = true
                    findViewById<TextView>(R.id.tv_delivery_time).text = ""
                    findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_time)?.text = ""
                }

                iSsave = true
                getOilResourceInfo()
            }
        })

        // After a company switch on another screen, only the existing-order check runs again.
        LiveEventBus.get<String>("switch_company", String::class.java).observe(this, Observer { companyCode ->
            if (companyCode != null) {
                getOrderExistInfo()
            }
        })

        // After login, the buyer label is redrawn, using the login mobile when no corporation info
        // is stored.
        LiveEventBus.get<LoginUserVO>("login_result_key", LoginUserVO::class.java).observe(this, Observer { loginUserVO: LoginUserVO? ->
            if (loginUserVO != null) {
                refreshPurchaseAuth(loginUserVO.mobile)
            }
        })

        // Only stores the depot chosen elsewhere; listByCity shows it on its next run.
        LiveEventBus.get<OilDepotVO>("refresh_oil_intent", OilDepotVO::class.java).observe(this, Observer { oilIntent ->
            if(oilIntent != null){
                oilIntentPick = oilIntent
            }
        })

        // The countdown posts a non-blank result when it ends, and the page then shows the closed
        // group state.
        LiveEventBus.get<String>("finish_timer", String::class.java).observe(this, Observer { clockResult ->
            if(clockResult != null && clockResult.isBlank().not()){
                groupCloseUI()
            }
        })
    }

    /**
     * Resets the coupon label to plain 13sp dark text without a background, undoing the red style
     * of unavailableCoupons.
     */
    private fun drawDefaultStatus() {
        findViewById<TextView>(R.id.tv_coupon).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        findViewById<TextView>(R.id.tv_coupon).setTextColor(ResourceUtil.getColor(this, R.color.color_222222))
        findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)
    }

    // Picks the ladder price tier that matches the current purchase quantity.
    private fun getQuantityPriceChanges() {
        // Two tiers: below tier 0's maximum takes tier 0, otherwise tier 1. Three tiers: below
        // tier 0's maximum takes tier 0; from there up to tier 1's maximum takes tier 1; from tier
        // 2's minimum takes tier 2. With maxima 10 and 30 and tier 2 from 30, quantity 5 gives
        // tier 0, 20 gives tier 1, 30 gives tier 2. A quantity at or above tier 1's maximum but
        // below tier 2's minimum leaves the price unchanged, as does any other list size. A null
        // maximum throws.
        currentOilShopRecord?.ladderPrices?.takeIf { it.isNotEmpty() }?.let {
            if (it.size == 2) {
                if (this.purchaseQuantity.toDouble() < it[0].maxQuantity!!.toDouble()) {
                    setChangPrice(it[0].salePrice)
                } else if (this.purchaseQuantity.toDouble() >= it[0].maxQuantity!!.toDouble()) {
                    setChangPrice(it[1].salePrice)
                }
            } else if (it.size == 3) {
                if (this.purchaseQuantity.toDouble() < it[0].maxQuantity!!.toDouble()) {
                    setChangPrice(it[0].salePrice)
                } else if (this.purchaseQuantity.toDouble() >= it[0].maxQuantity!!.toDouble() && this.purchaseQuantity.toDouble() < it[1].maxQuantity!!.toDouble()) {
                    setChangPrice(it[1].salePrice)
                } else if (this.purchaseQuantity.toDouble() >= it[2].minQuantity!!.toDouble()) {
                    setChangPrice(it[2].salePrice)
                }
            }
        }
    }


    /**
     * Shows the chosen tier price in tv_subsidy_money and the per-unit saving in tv_subsidy_price.
     * When both the coupon and the product allow coupons and couponAvailableNum is 0, the coupon's
     * per-unit discount comes off the per-ton price and is added to the saving. Example: original
     * 8000, tier 7500, discount 100, unit t gives 7400.00 and ￥600.00.
     */
    private fun setChangPrice(salePrice: Number?) {
        couponResp.discountAmount?.run {
            if (couponResp.couponUseFlag == 1 && currentOilShopRecord?.useCouponFlag == 1) {
                findViewById<TextView>(R.id.tv_subsidy_money).text =
                    "${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                if (currentOilShopRecord?.unit == "t" && couponAvailableNum == 0) {
                                    NumbersUtils.subtract(salePrice!!.toDouble(), this.toDouble())
                                        .toString()
                                } else {
                                    salePrice.toString()
                                }
                            )
                        )
                    }/${getUnitType(currentOilShopRecord?.unit)}"
            } else {
                findViewById<TextView>(R.id.tv_subsidy_money).text =
                    "${NumbersUtils.getRound2(StringUtil.getString(salePrice.toString()))}/${
                        getUnitType(currentOilShopRecord?.unit)
                    }"
            }
        } ?: run {
            findViewById<TextView>(R.id.tv_subsidy_money).text =
                "${NumbersUtils.getRound2(StringUtil.getString(salePrice.toString()))}/${
                    getUnitType(currentOilShopRecord?.unit)
                }"
        }
        salePrice?.run {
            // originalPrice is read with !!, so a tier price on a record without an original price
            // throws here.
            val priceDiff = NumbersUtils.subtract(
                currentOilShopRecord?.originalPrice!!.toDouble(),
                salePrice.toDouble()
            )
            couponResp.discountAmount?.run {
                if (couponResp.couponUseFlag == 1 && currentOilShopRecord?.useCouponFlag == 1) {
                    findViewById<TextView>(R.id.tv_subsidy_price).text =
                        "￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    if (couponAvailableNum == 0) {
                                        NumbersUtils.add(priceDiff.toString(), this.toString()).toString()
                                    } else {
                                        priceDiff.toString()
                                    }
                                )
                            )
                        }"
                } else {
                    findViewById<TextView>(R.id.tv_subsidy_price).text =
                        "￥${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    NumbersUtils.subtract(
                                        currentOilShopRecord?.originalPrice!!.toDouble(),
                                        salePrice.toDouble()
                                    ).toString()
                                )
                            )
                        }"
                }

            } ?: run {
                findViewById<TextView>(R.id.tv_subsidy_price).text =
                    "￥${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                NumbersUtils.subtract(
                                    currentOilShopRecord?.originalPrice!!.toDouble(),
                                    salePrice.toDouble()
                                ).toString()
                            )
                        )
                    }"
            }

        } ?: run {
            // A null tier price shows a bare 0 without the currency sign.
            findViewById<TextView>(R.id.tv_subsidy_price).text = "0"
        }
    }

    /**
     * Stores priceDiffTag only; specialHeaderView reads it on the next record render.
     */
    private fun getActConfig() {
        viewModel.activityConfig.observe(this) {
            priceDiffTag = it.priceDiffTag
        }
    }

    /**
     * Closed group state: greys out and disables the buy button, shows the ladder or the plain
     * closed stamp, and hides the progress bar and the timer. It is reached from a non-opening
     * status and from the finish_timer event.
     */
    private fun groupCloseUI() {
        findViewById<TextView>(R.id.purchaseNow)
            .setBackgroundColor(ResourceUtil.getColor(this, com.privora.mine.R.color.color_D2D2D2))
        findViewById<TextView>(R.id.purchaseNow)
            .setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.white))
        findViewById<TextView>(R.id.purchaseNow).text = "已截团"
        if (currentOilShopRecord?.ladderPriceFlag == 1) {
            findViewById<ImageView>(R.id.group_bargaining_step_logo).visibility =
                View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.group_bargaining_logo).visibility =
                View.VISIBLE
        }
        findViewById<HorizontalProgressView>(R.id.progressBar).visibility =
            View.GONE
        findViewById<TimeCountTextView>(R.id.tv_timer).visibility =
            View.GONE
        findViewById<TextView>(R.id.purchaseNow).isEnabled = false
    }
    /**
     * Loads the product record for the current corporation, sending an empty corpNo when none is
     * stored. Each call observes a fresh LiveData. The callback folds same-day fees into the
     * prices, redraws the page, and loads the seller configuration and the existing-order check
     * only while iSsave is false.
     */
    private fun getOilResourceInfo() {
        initLoadingDialog()
        viewModel.getOilResourceInfo(
            oilCode,StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        ).observe(this) { oilShopRecord ->
            Log.e("=============", "getOilResourceInfo" + "${oilCode}")
            hideLoadingDialog()
            // The new record replaces the old one before rendering, so every helper called below
            // reads this response.
            currentOilShopRecord = oilShopRecord
            // isConvention is consumed here: it forces same-day off for this record and resets
            // itself. Otherwise supportTodayType follows the record.
            if (isConvention) {
                oilShopRecord.supportTodayArrive = 0
                isConvention = false
            } else {
                supportTodayType = oilShopRecord.supportTodayArrive
            }
            // Same-day records with fee type 1 fold the fee into every price, so all later
            // displays include it. Ladder products add the record's ladderFeeAmount to the main
            // price and each tier's own ladderFeeAmount to that tier; other products add feeAmount
            // everywhere. Example: a tier price of 7500 with a fee of 50 becomes 7550.
            if (oilShopRecord.supportTodayArrive == 1 && oilShopRecord.feeType == 1) {
                if (oilShopRecord.ladderPriceFlag == 1) {
                    oilShopRecord.salePrice =
                        NumbersUtils.add(
                            oilShopRecord.salePrice,
                            oilShopRecord.ladderFeeAmount.toString()
                        )
                    oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.run {
                        for (i in 0..this.lastIndex) {
                            this[i].salePrice =
                                NumbersUtils.add(
                                    this[i].salePrice.toString(),
                                    this[i].ladderFeeAmount.toString()
                                )?.toDouble()
                            this[i].includingShippingPrice =
                                NumbersUtils.add(
                                    this[i].includingShippingPrice.toString(),
                                    this[i].ladderFeeAmount.toString()
                                )?.toDouble()
                        }
                    }
                } else {
                    oilShopRecord.salePrice =
                        NumbersUtils.add(oilShopRecord.salePrice, oilShopRecord.feeAmount.toString())
                    oilShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.run {
                        for (i in 0..this.lastIndex) {
                            this[i].salePrice =
                                NumbersUtils.add(
                                    this[i].salePrice.toString(),
                                    oilShopRecord.feeAmount.toString()
                                )?.toDouble()
                            this[i].includingShippingPrice =
                                NumbersUtils.add(
                                    this[i].includingShippingPrice.toString(),
                                    oilShopRecord.feeAmount.toString()
                                )?.toDouble()
                        }
                    }
                }

            }
            // initPage draws the main data first, then specialHeaderView chooses between the
            // subsidy layout and the regular layout over it.
            initPage(oilShopRecord)
            specialHeaderView(oilShopRecord)

            if (oilShopRecord.willSoldOut == true) {
                findViewById<TextView>(R.id.almost_sold_out)?.visibility = View.VISIBLE
            }
            // The seller configuration and the existing-order check run only on the first load;
            // reloads after a same-day change or a company switch skip them.
            if (!iSsave) {
                getListBySellerId()
                getOrderExistInfo()
            }
            // Starts location; its result fills the nearest logistics company into the record.
            getLocation()

            // A record with the lock-in label hides the delivery button and its spacer, leaving
            // self pickup; getConfigPickupWay likewise forces type 1 for such records.
            oilShopRecord.includeLockinPriceLable?.takeIf { it == 1 }?.run {
                //隐藏锁价标签
                findViewById<View>(R.id.view_space).visibility = View.GONE
                findViewById<TextView>(R.id.tv_delivery_right).visibility = View.GONE
            }
            // A null ratio keeps the value that the quantity event last set.
            oilShopRecord.lockinPricePayRatio?.run { lockinPricePayRatio = this }
        }
    }

    /**
     * specialTag 1 selects the subsidy layout: red brand text, the subsidy panel, the original
     * price, a gradient background and a 148dp header offset. Any other value selects the regular
     * layout with a 188dp offset, choosing between the fixed post-coupon price and the plain price
     * rows.
     */
    private fun specialHeaderView(shopRecord: OilShopRecord) {

        val headerLayout = findViewById<ConstraintLayout>(R.id.ll_shop_detail).layoutParams as ViewGroup.MarginLayoutParams
        when (shopRecord.specialTag) {
            1 ->
            {
                findViewById<TextView>(R.id.oilBrandTV)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.bw_color_E00019))
                findViewById<TextView>(R.id.modelTV)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.bw_color_E00019))

                findViewById<TextView>(R.id.less_purchase)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_oil_price_updateTime)?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_4A4A4A))
                headerLayout.topMargin = DensityUtil.dip2px(this, 148)

                findViewById<RelativeLayout>(R.id.cl_activity_subsidy)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV)?.visibility = View.GONE

                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.GONE

                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_detail_layout)?.setBackgroundResource(R.drawable.shape_corner_gradient_shop_bg)

                // With no original price the label shows ￥0 with the unit.
                findViewById<TextView>(R.id.tv_originalPrice)?.let {
                    val originalPrice = shopRecord.originalPrice
                    if (originalPrice != null) {
                        it.text = "原价 ￥" + NumbersUtils.getRound2(StringUtil.getString(originalPrice.toString())) + "/${getUnitType(currentOilShopRecord?.unit)}"
                    } else {
                        it.text = "原价 ￥0/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                }

                // priceDiffTag 1 shows the subsidy amount with the event copy as its caption;
                // otherwise only the event copy appears, as a direct-descent note.
                if (priceDiffTag != null && priceDiffTag == 1) //显示
                {
                    findViewById<TextView>(R.id.tv_subsidy_price)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.let {
                        it.text = StringUtil.getStringNotNull(shopRecord.eventCopy)
                    }
                    findViewById<TextView>(R.id.tv_direct_descent)?.visibility = View.GONE

                } else {
                    findViewById<TextView>(R.id.tv_subsidy_price)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_subsidy_m)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_direct_descent)?.visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.tv_direct_descent)?.let {
                    it.text = StringUtil.getStringNotNull(shopRecord.eventCopy)
                }

                findViewById<TextView>(R.id.tv_subsidy)?.let {
                    it.text = StringUtil.getStringNotNull(shopRecord.eventCopy) + "到手"
                }
                // Ladder products show the price-explanation link and hide the tier table, which
                // the subsidy panel replaces.
                if (shopRecord.ladderPriceFlag != null && shopRecord.ladderPriceFlag == 1) //显示
                {
                    findViewById<TextView>(R.id.tv_price_doc)?.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tv_price_doc)?.visibility = View.GONE
                }
            }
            else ->// 常规油价
            {
                headerLayout.topMargin = DensityUtil.dip2px(this, 188)
                findViewById<RelativeLayout>(R.id.cl_activity_subsidy)?.visibility = View.GONE
                // Regular ladder products hide the single-price rows. Non-ladder products show
                // rl_price1 and the struck market price when a fixed post-coupon price exists, and
                // the plain price row otherwise.
                if (shopRecord.ladderPriceFlag != null && shopRecord.ladderPriceFlag == 1)
                {
                    findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                } else {
                    //无活动   //未设置阶梯价没有活动
                    if (currentOilShopRecord?.amountAfterDiscount != null) {
                        findViewById<RelativeLayout>(R.id.rl_price1).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.GONE

                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_price1).visibility = View.GONE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1)?.visibility = View.GONE
                    }
                }

                findViewById<LinearLayout>(R.id.ll_detail_layout)?.setBackgroundResource(R.drawable.round_corner_white_bg_r5)
            }
        }

    }

    /**
     * Each call adds another observer on the location event and starts the location service. The
     * location arrives through gd_location_key, and onDestroy stops the service.
     */
    private fun getLocation() {
        LiveEventBus.get("gd_location_key", AMapLocation::class.java).observe(this, Observer {
            it?.let { location ->
                ratingCompanyList(location.longitude.toString(), location.latitude.toString())
            }
        })
        LocationSDKManager.getInstance(this).startLocation()
    }

    /**
     * Copies the first entry of the nearest logistics list into the record's company name and
     * score; an empty or null list changes nothing.
     */
    private fun ratingCompanyList(longitude:String,latitude: String){
        viewModel.getNearestLogisticUser(longitude,latitude).observe(this){
            it?.let { beans: List<Rating> ->
                 val list = if (beans.isEmpty()) null else beans
                if (list != null) {
                    currentOilShopRecord?.companyName = list[0].companyName
                    currentOilShopRecord?.comprehensiveScore = list[0].comprehensiveScore
                }
            }
        }
    }
    /**
     * Loads the group detail, then the product record, and switches orderType to group. A progress
     * of 0 hides the bar, a countdown of 0 hides the timer, and the status opening enables the
     * join button while every other status shows the closed state.
     */
    private fun getGroupDetailById(){
        activityId?.let {
            initLoadingDialog()
            viewModel.getDetailById(it).observe(this,{
                hideLoading()
                getOilResourceInfo()
                groupDetailResp = it
                orderType = "groupOrder_downPay"

                groupDetailResp?.let {
                    findViewById<View>(R.id.group_bargainingLayout).visibility = View.VISIBLE
                    // Blank progress is ignored. The value is truncated to an integer, so any
                    // progress below 1 hides the bar.
                    it.progress?.let { prog->  prog.ifBlank {null} }?.let { progr->
                        if (progr.toDouble().toInt() == 0) {
                            findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.GONE
                        }
                        else {
                            findViewById<HorizontalProgressView>(R.id.progressBar).visibility = View.VISIBLE
                            findViewById<HorizontalProgressView>(R.id.progressBar).setProgress(progr)
                        }
                    }

                    it.nowToTime?.let { ntm->
                        if (ntm.toDouble().toInt() == 0) {
                            findViewById<TimeCountTextView>(R.id.tv_timer).visibility = View.GONE
                        }
                        else {
                            // The timer view is held through a weak reference, so the countdown
                            // does not keep the view alive; onDestroy stops CountDownTimerUtil.
                            CountDownTimerUtil.startInvalid(ntm,WeakReference(findViewById<TimeCountTextView>(R.id.tv_timer)))

                            findViewById<TimeCountTextView>(R.id.tv_timer).visibility = View.VISIBLE
                        }
                    }

                    it.status?.let { stat->  stat.ifBlank {null} }?.let { st->
                        when(st){
                            "opening"-> // 立即参团下单
                            {
                                findViewById<TextView>(R.id.purchaseNow).setBackgroundColor(ResourceUtil.getColor(this,com.privora.mine.R.color.color_FF6600))
                                findViewById<TextView>(R.id.purchaseNow).setTextColor(ResourceUtil.getColor(this,com.privora.base.R.color.white))
                                findViewById<TextView>(R.id.purchaseNow).text = "立即参团"
                                findViewById<ImageView>(R.id.group_bargaining_logo).visibility = View.GONE
                                findViewById<TextView>(R.id.purchaseNow).isEnabled = true
                            }
                            "closed"-> // 拼团已截止
                            {
                                groupCloseUI()
                            }
                            else->// 拼团已截止
                            {
                                groupCloseUI()

                            }
                        }


                    }


                    // Group mode hides the regular price rows and the stock line and shows the
                    // group unit.
                    findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                    findViewById<TextView>(R.id.less_purchase).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_purchase_price_unit).text = "元/${getUnitType(StringUtil.getStringNotNull(it.unit))}"

                }
            })

        }
    }


    /**
     * Draws group prices. With a coupon discount (finalPrice) and a sale price, the shown group
     * price is group.price minus finalPrice, and for per-ton units the struck purchase price is
     * salePrice minus finalPrice; 7000 minus 100 shows 6900.00. Without finalPrice, or when the
     * record has no sale price, the plain group price and the badge image are shown.
     */
    private fun groupPrice(group:GroupActivityDetailRsp, finalPrice:Number? = null) {
        var isAgentPriceNull = true
        if (finalPrice != null) {
            // 拼团价格
            findViewById<TextView>(R.id.tv_group_bargain_price).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_group_bargain_price).visibility = View.GONE
            // group.price is read with !!, so a group without a price throws here whenever a
            // discount is passed.
            findViewById<TextView>(R.id.total_free_pin).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${NumbersUtils.subtract(group.price!!.toDouble(),finalPrice.toDouble())}")))
            findViewById<TextView>(R.id.tv_purchase_price).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${NumbersUtils.subtract(group.price!!.toDouble(),finalPrice.toDouble())}")))
            // 原价
            currentOilShopRecord?.salePrice?.let {
                findViewById<TextView>(R.id.tv_oil_sale_price).text = "采购价：${NumbersUtils.getRound2(StringUtil.getString(
                    if ( currentOilShopRecord?.unit == "t") "${NumbersUtils.subtract(it.toDouble(), finalPrice.toDouble())}" else it
                ))}元/${getUnitType(currentOilShopRecord?.unit)}"
                // Clearing the flag skips the fallback below; a discount with no sale price leaves
                // it set, so the fallback overwrites the discounted text.
                isAgentPriceNull = false
            }
        }
        if (isAgentPriceNull) {
            findViewById<TextView>(R.id.tv_purchase_price).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${group.price}")))
            findViewById<TextView>(R.id.total_free_pin).text =
                NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull("${group.price}")))
            currentOilShopRecord?.salePrice?.let {
                findViewById<TextView>(R.id.tv_oil_sale_price).text =
                    "采购价：${NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull(it)))}元/${getUnitType(currentOilShopRecord?.unit)}"
            }

            findViewById<TextView>(R.id.tv_group_price).text = "拼团秒杀价"
            findViewById<TextView>(R.id.tv_group_bargain_price).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_group_bargain_price).visibility =
                    View.VISIBLE
        }

        // Both paths hide the step-price badge and strike through the purchase price.
        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        findViewById<TextView>(R.id.unitIV).text =
           "元/${getUnitType(currentOilShopRecord?.unit)}"
        findViewById<TextView>(R.id.tv_oil_sale_price).paint.isAntiAlias = true
        findViewById<TextView>(R.id.tv_oil_sale_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Stores the identity mode used when ordering; toInt throws on a non-numeric config value.
     */
    private fun getConfigByKeyIdentity() {
        viewModel.getConfigByKey("identification_of_identity").observe(this) {
            if (it != null) {
                identity = it.toInt()
            }
        }
    }


    /**
     * 显示买家操作指引按钮
     */
    private fun getConfigByGuide() {
        // Only the value 0 hides the operation-guide button; every other value leaves it visible.
        viewModel.getConfigByGuide("show_operate_guide").observe(this) {
            if (it != null) {
                if (it.toInt() == 0) {
                    findViewById<TextView>(R.id.activityIv).visibility = View.GONE
                }
            }
        }
    }

    /**
     * 买家配置项：限购提示（801）、提货方式（301）
     */
    private fun getListBySellerId() {
        // Walks the seller configuration. Code 801 stores the purchase-limit text on the record
        // for the detail dialog. Code 301 sets the default pickup way, unless a quantity was
        // passed in, in which case the current type is simply drawn.
        viewModel.getListBySellerId(sellerID).observe(this) {
            if (it != null) {
                if (it.isNotEmpty()) {
                    var i = 0
                    while (i < it.size) {
                        if (it[i].code == "801") {
                            currentOilShopRecord?.limitTag = it[i].value
                        } else if (it[i].code == "301") {
                            if (Utils().isEmpty(purchaseQuantityParam)) {
                                getConfigPickupWay(it, i)
                            } else {
                                layoutShowByType()
                            }
                        }
                        i++
                    }
                }
            }
        }
    }

    /**
     * 提货方式
     */
    private fun getConfigPickupWay(conList: ConfigurationBean, index: Int) {
        // 配置值不匹配时保持当前提货方式
        var typeTmp = type
        // The record's lastPickupWay decides. Null keeps the type. 0 uses the seller value, where
        // 0 and 1 pick delivery (2) and 2 picks self pickup (1), unless the record has the lock-in
        // label, which forces 1. 1 stays 1, and any other value is used as it is, again with
        // lock-in forcing 1. Example: lastPickupWay 0 and seller value "2" give type 1.
        currentOilShopRecord?.let {
            when (it.lastPickupWay) {
                null -> {
                }
                0 -> {
                    // 初始化默认提货方式
                    if(currentOilShopRecord?.includeLockinPriceLable == 1) {
                        typeTmp = 1
                    }else {
                        // A null seller value throws here; a value other than 0, 1 or 2 keeps the
                        // current type.
                        when (conList[index].value!!.toInt()) {
                            0 -> {
                                typeTmp = 2
                            }
                            1 -> {
                                typeTmp = 2
                            }
                            2 -> {
                                typeTmp = 1
                            }
                        }
                    }
                    type = typeTmp
                }
                1 -> {
                    // 有锁价
                    if(currentOilShopRecord?.includeLockinPriceLable == 1) {
                        type = 1
                    }else {
                        type = it.lastPickupWay!!
                    }

                }
                else -> {
                    type = if (currentOilShopRecord?.includeLockinPriceLable == 1) 1 else it.lastPickupWay!!
                }
            }
        }

        // Skipped once the quantity dialog has been opened, so a late configuration does not reset
        // the layout.
        if (!isJumpDetail) {
            layoutShowByType()
        }

    }

    /**
     * Reloads the record whenever the company refresh event fires.
     */
    private fun refreshCompany() {
        LiveEventBus.get("refresh_company", String::class.java).observe(this) {
            getOilResourceInfo()
        }
    }


    /**
     * Draws the record: brand, name, price rows, limits, labels, tabs and reputation, then starts
     * depot recommendation and the cost chain. The starting quantity is set only while iSsave is
     * false, so reloads keep the user's value.
     */
    private fun initPage(itemEntity: OilShopRecord) {
        sellerID = itemEntity.sellerId.toString()
        if (!itemEntity.oilBrandPictureUrl.isNullOrBlank()) {
            // Brand images skip both caches, so a changed picture under the same URL is fetched
            // again.
            Glide.with(this).load(itemEntity.oilBrandPictureUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(
                findViewById<ImageView>(                    R.id.oilBrandIV                ))
        } else {
            findViewById<ImageView>(                R.id.oilBrandIV            ).setBackgroundResource(R.drawable.defalut_oil_bg)
        }

        // Oil type 6 uses slightly smaller name and brand text.
        if(itemEntity.oilType!=null&& itemEntity.oilType==6){
            findViewById<TextView>(                R.id.modelTV            ).textSize=14.5f
            findViewById<TextView>(                R.id.oilBrandTV            ).textSize=15f

        }
        findViewById<TextView>(            R.id.modelTV        ).text = StringUtil.getStringNotNull(itemEntity.name)
        if(itemEntity.ladderPriceFlag!=1){
            if(activityId==null){
                // currentOilShopRecord is already this record when called from getOilResourceInfo,
                // so this tests whether a fixed post-coupon price exists.
                if(currentOilShopRecord==null||currentOilShopRecord?.amountAfterDiscount==null){
                    if(itemEntity.specialTag != 1){
                        findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.VISIBLE

                        findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View.VISIBLE

                    }else{
                        findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.GONE

                        findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View.GONE
                    }
                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv1            ).visibility =View.GONE
                    findViewById<RelativeLayout>(                R.id.rl_price1            ).visibility =View.GONE


                }else{
                    findViewById<RelativeLayout>(                R.id.rl_price1            ).visibility =View.VISIBLE
                    findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View.GONE

                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv1            ).visibility =View. VISIBLE

                    findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View. GONE

                }
                findViewById<LinearLayout>(R.id.ll_group_bargaining).visibility = View.GONE

            }else{

                findViewById<RelativeLayout>(                R.id.rl_selfOrSalePriceTV            ).visibility =View. GONE

                findViewById<TextView>(                R.id.deliveryFreeOrMarketPriceTv            ).visibility =View. GONE
                findViewById<LinearLayout>(R.id.ll_group_bargaining).visibility = View.VISIBLE

            }
            // New customers get the fixed price only up to customerQuantityLimit per order, which
            // this label states.
            if(currentOilShopRecord?.amountAfterDiscount!=null){
                findViewById<TextView>(R.id.tv_customerQuantityLimit).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_customerQuantityLimit).text = "新客单笔前"+NumbersUtils.getRound2( StringUtil.getString(currentOilShopRecord?.customerQuantityLimit.toString()))+getUnitType(itemEntity.unit)+"可享"

            }else{
                findViewById<TextView>(R.id.tv_customerQuantityLimit).visibility = View.GONE

            }
            // Non-ladder start quantity: the passed-in quantity if any, else the record minimum.
            if(itemEntity.minQuantity!=null){
                if(!Utils().isEmpty(purchaseQuantityParam)){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( purchaseQuantityParam)+getUnitType(itemEntity.unit)
                        purchaseQuantity = purchaseQuantityParam.toDouble()}

                }else{
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.minQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.minQuantity!!}

                }
            }

            // For group buys this runs after the block above, so the group's starting quantity
            // replaces the record minimum.
            if(groupDetailResp!=null&&groupDetailResp?.startingQuantity !=null){
                if(!Utils().isEmpty(purchaseQuantityParam)){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( purchaseQuantityParam)+getUnitType(itemEntity.unit)
                        purchaseQuantity = purchaseQuantityParam.toDouble()}

                }else{
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(groupDetailResp?.startingQuantity.toString()))+getUnitType(StringUtil.getStringNotNull(groupDetailResp?.unit))
                        // startingQuantity is read with !! after the null check above.
                        purchaseQuantity = groupDetailResp?.startingQuantity!!}

                }
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_selfOrSalePriceTV).visibility = View.GONE

            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE

            // The ladder start quantity is the upper bound of the first tier for two tiers, and of
            // the second tier for three; with tiers [5,10), [10,30) and ≥30 it starts at 30.
            if(!itemEntity.ladderPrices.isNullOrEmpty()){
                if(itemEntity.ladderPrices?.size==2){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.ladderPrices?.get(0)?.maxQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.ladderPrices?.get(0)?.maxQuantity!!}
                }else if(itemEntity.ladderPrices?.size==3){
                    if(!iSsave){
                        findViewById<TextView>(            R.id.tv_purchase_quantity        ).text = NumbersUtils.getRound2( StringUtil.getString(itemEntity.ladderPrices?.get(1)?.maxQuantity.toString()))+getUnitType(itemEntity.unit)
                        purchaseQuantity = itemEntity.ladderPrices?.get(1)?.maxQuantity!!}
                }
            }

        }
        // Limits left null keep 0.0, and changePurchaseNum then blocks ordering when a quantity
        // was passed in.
        if(itemEntity.minQuantity!=null){
            minQuantity = itemEntity.minQuantity!!.toDouble()}
        if(itemEntity.maxQuantity!=null){
            maxQuantity = itemEntity.maxQuantity!!.toDouble()}
        if(itemEntity.saleableQuantity!=null){
            saleableQuantity= itemEntity.saleableQuantity!!.toDouble()
            findViewById<TextView>(R.id.less_purchase).text = "剩余库存 :"+NumbersUtils.getRound2( StringUtil.getString(itemEntity.saleableQuantity.toString()))+getUnitType(itemEntity.unit)}

        // Shows the price update time to the minute, or clears the label.
        if(itemEntity.operationUpdateTime!=null){
            findViewById<TextView>(R.id.tv_oil_price_updateTime).text = "油价更新：" + convertDateFormatMinute(itemEntity.operationUpdateTime!!)

        }else{
            findViewById<TextView>(R.id.tv_oil_price_updateTime).text = ""
        }

        if (itemEntity.oilBrand != null) {
            findViewById<TextView>(R.id.oilBrandTV).visibility = View.VISIBLE
            // Brand codes 1 to 4 map to string resources; other codes hide the brand.
            when (itemEntity.oilBrand) {
                1 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zsy)
                2 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zsh)
                3 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zhy)
                4 -> findViewById<TextView>(R.id.oilBrandTV).text = getString(com.privora.base.R.string.oilBrand_zhjt)
                else -> findViewById<TextView>(                    R.id.oilBrandTV                ).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(            R.id.oilBrandTV        ).visibility = View.GONE
        }

        // Only the first five labels get a slot; any further labels are ignored.
        if (!itemEntity.oilResourceLabelInfo.isNullOrEmpty()) {
            var i = 0
            for (data in itemEntity.oilResourceLabelInfo!!) {
                when (i) {
                    0 -> fillTextData(data, findViewById<TextView>(R.id.tv_one))
                    1 -> fillTextData(data, findViewById<TextView>(R.id.tv_two))
                    2 -> fillTextData(data, findViewById<TextView>(R.id.tv_three))
                    3 -> fillTextData(data, findViewById<TextView>(R.id.tv_four))
                    4 -> fillTextData(data, findViewById<TextView>(R.id.tv_five))
                    else -> {}
                }
                i++
            }
        }
//            图片滚动
        initViewpager(itemEntity)

        initWork()
        // Group orders hide the stock, the platform tags, the update time and the market price.
        if (orderType == "groupOrder_downPay") {
            findViewById<TextView>(R.id.less_purchase).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_platform_tag).visibility = View.GONE
            findViewById<TextView>(R.id.tv_oil_price_updateTime).visibility = View.GONE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE


        }

        // createFake fills the depot name and image; getRecommend and getCalCost then start the
        // depot and cost requests for the drawn record.
        createFake(itemEntity)
        getRecommend()
        getCalCost()



    }


    /**
     * Chooses a price renderer. Free shipping uses the delivery renderers; otherwise the
     * self-pickup ones are used. newCorpFlag 0 labels prices as after-coupon and 1 as first-order;
     * any other value or a missing discount falls back to prices without a coupon. Nothing happens
     * when freeShippingFlag is null.
     */
    private fun addCouponaddDisplay(mCouponRsp: MyCouponResp?){
        if(currentOilShopRecord?.freeShippingFlag!=null){
            if(currentOilShopRecord?.freeShippingFlag!!){
                if (mCouponRsp!=null&&mCouponRsp.discountAmount != null&&currentOilShopRecord!!.newCorpFlag != null) {
                    when(currentOilShopRecord!!.newCorpFlag?.toInt()){
                        0->setPriceShow(mCouponRsp.discountAmount!!, "券后")
                        1->setPriceShow(mCouponRsp.discountAmount!!, "首单")
                        else->noCouponsDelivery()
                    }
                } else {
                    noCouponsDelivery()
                }

            }else{

                if (mCouponRsp!=null&&mCouponRsp.discountAmount != null&&currentOilShopRecord!!.newCorpFlag != null) {
                    when(currentOilShopRecord!!.newCorpFlag?.toInt()){
                        0->setCouponPriceShow(mCouponRsp.discountAmount!!, "券后")
                        1->setCouponPriceShow(mCouponRsp.discountAmount!!, "首单")
                        else->noCouponsSelf()
                    }
                } else {
                    noCouponsSelf()
                }
            }
        }
    }



    /**
     * 计算优惠券使用的联动
     */
    private fun getCouponList() {
        // Fetches coupons for the current quantity and total; with no corporation number nothing
        // happens. If the product allows coupons, the best available one is applied. Discount type
        // 0 passes its per-unit amount to the price views; type 1 passes none. Otherwise
        // unavailable coupons are described, or the no-coupon state is shown. The total is redrawn
        // at the end.
        val corpNo = AppLocalData.getInstance().corpNo //当前客户编号
        if (!corpNo.isNullOrBlank()) {
            getViewModel().getCouponListByResource(
                corpNo = corpNo,
                oilCode = oilCode,
                shouldReceiveAmount = costRsp?.totalCost?.toDouble(),
                quantity = purchaseQuantity,
                pageNo = null, pageSize = null, status = null
            ).observe(this) {
                it?.let {
                    if (currentOilShopRecord?.useCouponFlag == 1) {//商品使用 使用优惠券 =1
                        val available = it.available //可用的
                        if (available != null) {
                            couponID = available.id
                            couponResp = available

                            availableCoupons(available)
                            when (it.available?.discountType) {
                                0 -> {//0 立减 1 折扣
                                    addCouponaddDisplay(couponResp)
                                    groupDetailResp?.let { g ->
                                        groupPrice(
                                            g,
                                            couponResp.discountAmount
                                        )
                                    }
                                    coupon(couponResp.discountAmount)
                                }

                                1 -> {
                                    addCouponaddDisplay(null)
                                    groupDetailResp?.let { g ->
                                        groupPrice(
                                            g,
                                            null
                                        )
                                    }
                                    coupon(null)
                                }
                            }
                        } else if (it.unavailable != null) {
                            // No usable coupon: the discount and the selection are cleared before
                            // the unavailable reason is shown.
                            lastDiscountAmount = 0.0
                            couponID = 0
                            unavailableCoupons(it.unavailable!!)
                        } else {
                            notCouponUI()
                        }
                    } else {
                        notCouponUI()
                    }
                } ?: notCouponUI()
                // Runs on every response, so the total reflects whatever discount the branches
                // above left.
                orderTotalAmount()
            }
        }
    }

    /**
     * No-coupon state: clears the discount, shows that no offer exists and redraws prices without
     * one.
     */
    private fun notCouponUI() {
        lastDiscountAmount = 0.0
        currentOilShopRecord?.coupon?.discountAmount = null
        findViewById<TextView>(R.id.tv_coupon).text = "暂无优惠"
        drawDefaultStatus()
        addCouponaddDisplay(null)
        groupDetailResp?.let { groupPrice(it, null) }
        coupon(null)
    }

    /**
     * 补贴计算
     */
    private fun subsidyAmount() {
        // The saving is originalPrice minus salePrice, plus the coupon's per-unit discount when
        // the coupon and the product allow coupons and couponAvailableNum is 0. Example: 8000 −
        // 7600 + 50 shows ￥450.00. A missing sale or original price leaves the label untouched; a
        // missing record shows 0.
        currentOilShopRecord?.let { record ->
            record.salePrice?.let { salePrice ->
                record.originalPrice?.let { originalPrice ->
                    var subsidy = NumbersUtils.subtract(
                        originalPrice.toDouble(), salePrice.toDouble()
                    ).toString()
                    couponResp.discountAmount?.let { discountAmount ->
                        if (couponResp.couponUseFlag == 1) {//优惠券是否可用 1：可用
                            if (currentOilShopRecord?.useCouponFlag == 1) {//商品使用 使用优惠券 =1
                                if (couponAvailableNum == 0) {
                                    subsidy =
                                        NumbersUtils.add(subsidy, discountAmount.toString())
                                            .toString()
                                }
                            }
                        }
                        findViewById<TextView>(R.id.tv_subsidy_price).text =
                            "￥" + NumbersUtils.getRound2(StringUtil.getString(subsidy))
                    } ?: run {
                        findViewById<TextView>(R.id.tv_subsidy_price).text =
                            "￥" + NumbersUtils.getRound2(StringUtil.getString(subsidy))
                    }
                }
            }
        } ?: run { findViewById<TextView>(R.id.tv_subsidy_price).text = "0" }
    }

    //可用的
    private fun availableCoupons(availableCoupon: MyCouponResp? = null) {
        var couponAmount = 0.0
        // With selectTag set, the total discount is quantity × per-unit discount, so 12 × 50 shows
        // 减600.00元. Without it, the server's maxRealDiscountAmount is taken as the total. Either
        // way the amount is stored in lastDiscountAmount and on the record before the total is
        // redrawn.
        if (availableCoupon?.selectTag == true && availableCoupon != null) {
            val discountAmount = NumbersUtils.multiply(
                purchaseQuantity.toString(), availableCoupon.discountAmount.toString()
            )
            val round = NumbersUtils.getRound2(StringUtil.getString(discountAmount))
            coupon(couponResp.discountAmount)
            // The rounded result is read with !!, so the multiplication must yield a number.
            couponAmount = round!!.toDouble()
            lastDiscountAmount = couponAmount
            findViewById<TextView>(R.id.tv_coupon).text = "减${round}元"
            currentOilShopRecord?.coupon?.discountAmount = couponAmount
        } else {
            availableCoupon?.maxRealDiscountAmount?.let {
                couponAmount = it.toDouble()
                lastDiscountAmount = couponAmount
                findViewById<TextView>(R.id.tv_coupon).text = "减${it}元"
                currentOilShopRecord?.coupon?.discountAmount = couponAmount
            }
        }
        findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)//背景清空
        findViewById<TextView>(R.id.tv_coupon).textSize = 13f
        findViewById<TextView>(R.id.tv_coupon).setTextColor(
            ResourceUtil.getColor(
                this,
                R.color.color_222222
            )
        )
        isHaveCoupon = true
        isHaveCouponText = true
        orderTotalAmount()
    }

    //不可用的
    private fun unavailableCoupons(cAmount: MyCouponResp) {
        // waitToUse 0 shows the coupon's threshold and discount in the red style. Any other value
        // shows the plain no-offer-in-this-period text. Prices are then redrawn without a coupon.
        if (cAmount.waitToUse == 0) {
            findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(R.drawable.round_corner_bg_e95d57_r2)
            findViewById<TextView>(R.id.tv_coupon).textSize = 11f
            findViewById<TextView>(R.id.tv_coupon).setTextColor(
                ResourceUtil.getColor(
                    this,
                    R.color.color_e95d57
                )
            )
            // These tests compare text, not numbers. The quantity threshold is used when its text
            // sorts after "0", and only the exact text "0" falls through to the amount threshold.
            if (StringUtil.getString(cAmount.requireOilQuantity.toString()).compareTo("0") > 0) {
                discountAmountOrQuantity = "购满${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.requireOilQuantity.toString()
                        )
                    )
                }吨"
            }
            if (StringUtil.getString(cAmount.requireOilQuantity.toString()) == "0") {
                if (StringUtil.getString(cAmount.requireOrderAmount.toString()).compareTo("0") > 0) {
                    discountAmountOrQuantity = "购满${
                        NumbersUtils.getRound2(
                            StringUtil.getString(
                                cAmount.requireOrderAmount.toString()
                            )
                        )
                    }"
                }
            }
            // Type 0 shows a per-ton reduction and type 1 the amount without a unit; other types
            // leave the label unchanged.
            when (cAmount.discountType) {
                0 -> {//立减
                    findViewById<TextView>(R.id.tv_coupon).text = discountAmountOrQuantity +
                            "立减" + NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.discountAmount.toString()
                        )
                    ) + "/吨"
                }

                1 -> {//折扣

                    findViewById<TextView>(R.id.tv_coupon).text = discountAmountOrQuantity +
                            "立减" + NumbersUtils.getRound2(
                        StringUtil.getString(
                            cAmount.discountAmount.toString()
                        )
                    )
                }
            }
        } else {
            drawDefaultStatus()
            findViewById<TextView>(R.id.tv_coupon).text = "当前时段暂无可用优惠"
        }

        addCouponaddDisplay(null)
        groupDetailResp?.let { groupPrice(it, null) }
        coupon(null)
    }

    /**
     * 计算订单总额
     * 计算公式：整单金额 = 商品合计 - 优惠券优惠
     */
    private fun orderTotalAmount() {
        // The discount is subtracted only while couponAvailableNum is at most 0; a totalCost of
        // 12000 with a 600 discount shows 11400.00. A missing or blank totalCost leaves the label
        // as it was.
        costRsp?.totalCost?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(
                StringUtil.getStringNotNull(
                    if (couponAvailableNum <= 0) {
                        NumbersUtils.subtract(
                            it.toDouble(),
                            lastDiscountAmount
                        ).toString()
                    } else {
                        it
                    }
                )
            )?.let {
                getTextView(it, this@PurchaseOilOrderActivity, findViewById<TextView>(R.id.total_free))
            }
        }
        // Skipped after a tier-price switch, so the tier saving set by setChangPrice stays.
        if (!switchSpecialTag) {
            subsidyAmount()
        }
    }

    /**
     * 根据优惠券类型 显示优惠券金额和  首单价
     */
    fun coupon(discountAmount: Number?) {
        // Nothing happens while freeShippingFlag or newCorpFlag is null. Each branch returns after
        // drawing, and flags 0 and 1 also set the after-coupon or the first-order badge image.
        currentOilShopRecord?.freeShippingFlag?.let {
            currentOilShopRecord?.newCorpFlag?.let { newCorpFlag ->
                if (it) {//免费配送
                    when (newCorpFlag) {
                        0 -> {
                            if (discountAmount != null) {
                                setPriceShow(discountAmount, "券后")
                            } else {
                                noCouponsDelivery()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_after_price_bg)
                            return
                        }

                        1 -> {
                            if (discountAmount != null) {
                                setPriceShow(discountAmount, "首单")
                            } else {
                                noCouponsDelivery()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_first_price_bg)
                            return
                        }

                        else -> {
                            noCouponsDelivery()
                            return
                        }
                    }
                } else {
                    when (newCorpFlag) {
                        0 -> {
                            if (discountAmount != null) {
                                setCouponPriceShow(discountAmount, "券后")
                            } else {
                                noCouponsSelf()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_after_price_bg)
                            return
                        }

                        1 -> {
                            if (discountAmount != null) {
                                setCouponPriceShow(discountAmount, "首单")
                            } else {
                                noCouponsSelf()
                            }
                            findViewById<ImageView>(R.id.iv_step_price_bg)
                                .setImageResource(R.drawable.icon_first_price_bg)
                            return
                        }

                        else -> {
                            noCouponsSelf()
                            return
                        }
                    }
                }
            }
        }
    }

    // Fills the step-price, group-price and market-price labels from the current oil shop record;
    // for prices per ton the discount amount is taken off the sale prices.
    private fun setCouponPriceShow(discountAmount: Number, text: String) {
        // Self-pickup renderer with a coupon. The badge replaces the divider, and the group title
        // takes the label prefix. Ladders of two or three tiers get prices, units and ranges;
        // other sizes leave the tier views unchanged.
        findViewById<ImageView>(R.id.iv_step_price_bg)
                .setVisibility(View.VISIBLE)
        findViewById<View>(R.id.iv_first_line)
                .setVisibility(View.GONE)

        findViewById<TextView>(R.id.tv_group_bargain_price).text = "${text}拼团秒杀价"
        findViewById<TextView>(R.id.tv_group_price).text = "${text}拼团秒杀价"
        currentOilShopRecord?.ladderPrices?.let { ladderPrices ->
            ladderPrices.apply {
                when (size) {
                    2 -> {
                        // 只展示两个价格
                        findViewById<LinearLayout>(R.id.ll_step_price3)
                                .setVisibility(View.GONE)
                        // For per-ton units each tier shows salePrice minus the discount, so 7500
                        // with 100 off shows 7400.00; other units show the tier price unchanged.
                        first()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        last()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }

                        findViewById<View>(R.id.view_right)
                                .setVisibility(View.GONE)
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        // The helper then sets the second range, in the open-ended form when that
                        // tier has no maximum.
                        twoStepIntervalPrice(this)

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        grouptwoStepIntervalPrice(this)
                        showStepPriceLayout()
                    }
                    3 -> {
                        findViewById<LinearLayout>(R.id.ll_step_price3)
                                .setVisibility(View.VISIBLE)
                        first()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        get(1).salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }
                        last()?.salePrice?.let {
                            findViewById<TextView>(R.id.selfPriceTv3)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv3)
                                    .text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it.toString()))
                        }

                        findViewById<View>(R.id.view_right)
                                .setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval2).text = "${NumbersUtils.getRound2(StringUtil.getString(get(1).minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(get(1).maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval3).text = "数量≥${NumbersUtils.getRound2(StringUtil.getString(last().minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_group_interval1).text = "${NumbersUtils.getRound2(StringUtil.getString(first().minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(first().maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval2).text = "${NumbersUtils.getRound2(StringUtil.getString(get(1).minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(get(1).maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval3).text = "数量≥${NumbersUtils.getRound2(StringUtil.getString(last().minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        showStepPriceLayout()
                    }
                }
            }
        }

        // A fixed post-coupon price replaces the plain price row with rl_price1 and the struck
        // market price.
        currentOilShopRecord?.amountAfterDiscount?.let {
            // 优惠券一口价
            findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            findViewById<TextView>(R.id.tv_unit_purchase1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).setVisibility(View.VISIBLE)
        } ?: kotlin.run {
            // 不使用优惠券一口价
            (if (currentOilShopRecord?.ladderPriceFlag == 1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            } else if (currentOilShopRecord?.specialTag == 1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.GONE)
            } else {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).setVisibility(View.VISIBLE)
            }).also {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).setVisibility(View.GONE)
                currentOilShopRecord?.salePrice
                ?.let {
                    findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}采购价："
                    findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it))
                    findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                    // tv_subsidy_money is left alone after a tier-price switch.
                    if (!switchSpecialTag) {
                        findViewById<TextView>(R.id.tv_subsidy_money).text = "${NumbersUtils.getRound2(StringUtil.getString(if (currentOilShopRecord?.unit == "t") NumbersUtils.subtract(it.toDouble(), discountAmount.toDouble()).toString() else it))}/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                } ?: kotlin.run {
                    findViewById<TextView>(R.id.selfPriceTv).text = "0"
                    findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}采购价："
                    findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                    if (!switchSpecialTag) {
                        findViewById<TextView>(R.id.tv_subsidy_money).text = "0/${getUnitType(currentOilShopRecord?.unit)}"
                    }
                }
            }
        }
        // Both market labels show the market price, or 0 when it is missing, struck through.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text = currentOilShopRecord?.marketPrice?.let {
            "市场价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
        } ?: run {
            "市场价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
        }

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.isAntiAlias = true
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text = currentOilShopRecord?.marketPrice?.let {
            "市场价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
        } ?: run {
            "市场价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
        }
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true//抗锯齿
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//给TextView中间加一根线

    }


    // Shows the quantity interval of the second ladder price; open-ended when it has no maximum.
    private fun grouptwoStepIntervalPrice(ladderPrices: List<LadderPrices>) {
        // ladderPrices[1] must exist; callers pass only two- or three-tier lists.
        findViewById<TextView>(R.id.tv_group_interval2).text = ladderPrices[1].maxQuantity?.let {
            NumbersUtils.getRound2(
                StringUtil.getString(
                    ladderPrices[1].minQuantity.toString()
                )
            ) + "\u2264" + "\u6570\u91cf\uff1c" + NumbersUtils.getRound2(
                StringUtil.getString(
                    it.toString()
                )
            ) + getUnitType(currentOilShopRecord?.unit)
        }?: ("\u6570\u91cf\u2265"+ NumbersUtils.getRound2(
            StringUtil.getString(
                ladderPrices[1].minQuantity.toString()
            )
        )+ getUnitType(currentOilShopRecord?.unit))

    }

    // Shows the quantity interval of the second ladder price; open-ended when it has no maximum.
    private fun twoStepIntervalPrice(ladderPrices: List<LadderPrices>) {
        // Same rule as the group variant: callers pass only lists with at least two tiers.
        findViewById<TextView>(R.id.tv_interval2).text = ladderPrices[1].maxQuantity?.let {
            NumbersUtils.getRound2(
                StringUtil.getString(
                    ladderPrices[1].minQuantity.toString()
                )
            ) + "\u2264" + "\u6570\u91cf\uff1c" + NumbersUtils.getRound2(
                StringUtil.getString(
                    it.toString()
                )
            ) + getUnitType(currentOilShopRecord?.unit)
        }?: ("\u6570\u91cf\u2265"+ NumbersUtils.getRound2(
            StringUtil.getString(
                ladderPrices[1].minQuantity.toString()
            )
        )+ getUnitType(currentOilShopRecord?.unit))

    }


	// Fills the step-price, market-price and group-price views from the current record.
	private fun noCouponsSelf() {
		// Renderer without a coupon: the divider replaces the badge, and all prices are shown as
		// stored, with nothing subtracted.
		findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
		findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
		currentOilShopRecord?.apply {
			ladderPrices?.takeIf { it.isNotEmpty() }?.run {
				if (this.size in 2..2) {
					findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
					this[0].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))

						findViewById<TextView>(R.id.selfGroupPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					this[1].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					findViewById<View>(R.id.view_right).visibility = View.GONE

					findViewById<TextView>(R.id.tv_self_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					// This rewrites the second range set just above, using the open-ended form
					// when the second tier has no maximum.
					twoStepIntervalPrice(this)

					findViewById<TextView>(R.id.tv_self_group_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					grouptwoStepIntervalPrice(this)
					showStepPriceLayout()
				} else if (this.size == 3) {
					findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
					this[0].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv1).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}
					this[1].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv2).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))

					}
					this[2].salePrice?.apply {
						findViewById<TextView>(R.id.selfPriceTv3).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
						findViewById<TextView>(R.id.selfGroupPriceTv3).text =
								NumbersUtils.getRound2(StringUtil.getString(this.toString()))
					}

					findViewById<View>(R.id.view_right).visibility = View.VISIBLE
					findViewById<TextView>(R.id.tv_self_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_unit3).text = "/" + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(this[2].minQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_self_group_unit1).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit2).text = "/" + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_self_group_unit3).text = "/" + getUnitType(currentOilShopRecord?.unit)

					findViewById<TextView>(R.id.tv_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval1).text = NumbersUtils.getRound2(StringUtil.getString(this[0].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[0].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval2).text = NumbersUtils.getRound2(StringUtil.getString(this[1].minQuantity.toString())) + "≤数量＜" + NumbersUtils.getRound2(StringUtil.getString(this[1].maxQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					findViewById<TextView>(R.id.tv_group_interval3).text = "数量≥" + NumbersUtils.getRound2(StringUtil.getString(this[2].minQuantity.toString())) + getUnitType(currentOilShopRecord?.unit)
					showStepPriceLayout()
				}
			}
		}

		// A fixed post-coupon price shows rl_price1 and the struck market line. Otherwise ladder
		// products hide both market lines, and special products hide the plain one.
		if (currentOilShopRecord?.amountAfterDiscount != null && currentOilShopRecord?.amountAfterDiscount != null) {
			findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.amountAfterDiscount.toString()))
			findViewById<TextView>(R.id.tv_unit_purchase1).text = "/" + getUnitType(currentOilShopRecord?.unit)
			findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
			findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
		} else {

			if (currentOilShopRecord?.ladderPriceFlag == 1) {
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
			} else {
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = if (currentOilShopRecord?.specialTag == 1) View.GONE else View.VISIBLE
				findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
			}


			currentOilShopRecord?.salePrice?.also {
				findViewById<TextView>(R.id.tv_self).text = "采购价："
				findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(it))
				findViewById<TextView>(R.id.tv_unit).text = "/" + getUnitType(currentOilShopRecord?.unit)
				// tv_subsidy_money is left alone after a tier-price switch.
				if (!switchSpecialTag)
					findViewById<TextView>(R.id.tv_subsidy_money).text = NumbersUtils.getRound2(StringUtil.getString(it)) + "/" + getUnitType(currentOilShopRecord?.unit)
			} ?: run {
				findViewById<TextView>(R.id.selfPriceTv).text = "0"
				findViewById<TextView>(R.id.tv_self).text = "采购价："
				findViewById<TextView>(R.id.tv_unit).text = "/" + getUnitType(currentOilShopRecord?.unit)
				if (!switchSpecialTag)
					findViewById<TextView>(R.id.tv_subsidy_money).text = "0" + "/" + getUnitType(currentOilShopRecord?.unit)
			}
		}
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text = if (currentOilShopRecord != null && currentOilShopRecord?.marketPrice != null) "市场价：￥" + NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.marketPrice.toString())) + "/" + getUnitType(currentOilShopRecord?.unit) else "市场价：￥0/" + getUnitType(currentOilShopRecord?.unit)
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.isAntiAlias = true
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		// Group prices are redrawn with no discount.
		groupDetailResp?.apply {
			groupPrice(this)
		}
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text = if (currentOilShopRecord != null && currentOilShopRecord?.marketPrice != null) "市场价：￥" + NumbersUtils.getRound2(StringUtil.getString(currentOilShopRecord?.marketPrice.toString())) + "/" + getUnitType(currentOilShopRecord?.unit) else "市场价：￥0/" + getUnitType(currentOilShopRecord?.unit)
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.isAntiAlias = true
		findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
		groupDetailResp?.apply {
			groupPrice(this)
		}
	}

    /**
     * Delivery renderer with a coupon, used for free-shipping records. The tier prices, the pickup
     * price and the delivery price from includingShippingPrice drop by the per-unit discount for
     * per-ton units.
     */
    private fun setPriceShow(discountAmount: Number, text: String?) {
        findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_first_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_group_bargain_price).text = "${text}拼团秒杀价"
        findViewById<TextView>(R.id.tv_group_price).text = "${text}拼团秒杀价"

        // an empty ladder list is treated like a missing one
        currentOilShopRecord?.ladderPrices?.ifEmpty { null }?.let {
                    if (it.size in 2..2) {
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                        it[0].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[1].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }

                        // Only the two-tier case marks the unit labels as self pickup.
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)} (自提)"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)} (自提)"
                        findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        twoStepIntervalPrice(it)
                        findViewById<View>(R.id.view_right).visibility = View.GONE

                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"

                        findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"

                        grouptwoStepIntervalPrice(it)
                        showStepPriceLayout()

                    } else if (it.size == 3) {
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                        it[0].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv1).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[1].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv2).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        it[2].salePrice?.let { salePrice ->
                            findViewById<TextView>(R.id.selfPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                            findViewById<TextView>(R.id.selfGroupPriceTv3).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(salePrice.toDouble(),discountAmount.toDouble()).toString() else salePrice.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[1].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_interval3).text =
                            "数量≥${NumbersUtils.getRound2(StringUtil.getString(it[2].minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[0].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${NumbersUtils.getRound2(StringUtil.getString(it[1].maxQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        findViewById<TextView>(R.id.tv_group_interval3).text =
                            "数量≥${NumbersUtils.getRound2(StringUtil.getString(it[2].minQuantity.toString()))}${getUnitType(currentOilShopRecord?.unit)}"
                        showStepPriceLayout()
                    }
                }

        // Example: an including-shipping price of 7800 with a discount of 100 and unit t shows
        // 7700.00 after the label prefix; a null price shows 0.
        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                if(currentOilShopRecord?.unit=="t"){
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }else{
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: "${StringUtil.getStringNotNull(text)}配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"

        findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                if(currentOilShopRecord?.unit=="t"){
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }else{
                    "${StringUtil.getStringNotNull(text)}配送价：￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: "${StringUtil.getStringNotNull(text)}配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"

        currentOilShopRecord?.amountAfterDiscount?.let {
            findViewById<TextView>(R.id.money1).text = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            findViewById<TextView>(R.id.tv_unit_purchase1).text = "/${getUnitType(currentOilShopRecord?.unit)}"

            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
        }?:run {
            if (currentOilShopRecord?.ladderPriceFlag==1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            }else{
                if (currentOilShopRecord?.specialTag==1){
                    // 购油补贴单
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                }else{
                    // 普通单
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE

            }
            // The self-pickup row uses pickupSelfPrice here, not salePrice.
            currentOilShopRecord?.pickupSelfPrice?.let {
                findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}自提价："

                findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString() else it.toString()))
                if(!switchSpecialTag){
                    findViewById<TextView>(R.id.tv_subsidy_money).text = "${NumbersUtils.getRound2(StringUtil.getString(if(currentOilShopRecord?.unit=="t") NumbersUtils.subtract(it.toDouble(),discountAmount.toDouble()).toString() else it.toString()))}/${getUnitType(currentOilShopRecord?.unit)}"
                }

                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
            }?:run {
                findViewById<TextView>(R.id.selfPriceTv).text = "0"
                findViewById<TextView>(R.id.tv_self).text = "${StringUtil.getStringNotNull(text)}自提价："
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                if(!switchSpecialTag){
                    findViewById<TextView>(R.id.tv_subsidy_money).text = "0/${getUnitType(currentOilShopRecord?.unit)}"
                }
            }

        }

    }

    /**
     * Ladder products show the group tier block in group mode, and otherwise the tier table unless
     * the product is special. Non-ladder products hide the block that the mode would use.
     */
    private fun showStepPriceLayout(){
        if (currentOilShopRecord?.ladderPriceFlag == 1){
            activityId?.let {
                findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_group_bargainingLayout).visibility = View.VISIBLE
            } ?:run {
                if (currentOilShopRecord?.specialTag==1){
                    // 购油补贴单
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
                }else{
                    // 普通单
                    findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.VISIBLE
                }
            }
        }else{
            activityId?.let {
                findViewById<LinearLayout>(R.id.ll_group_bargainingLayout).visibility = View.GONE
            } ?:run {
                findViewById<RelativeLayout>(R.id.rl_levels_layout).visibility = View.GONE
            }

        }
    }




    /**
     * Delivery renderer without a coupon: tier, delivery and self-pickup prices as stored. Group
     * prices are redrawn only when the ladder list is non-empty.
     */
    private fun noCouponsDelivery() {

        this.findViewById<ImageView>(R.id.iv_step_price_bg).visibility = View.GONE
        this.findViewById<View>(R.id.iv_first_line).visibility = View.VISIBLE
        this.currentOilShopRecord?.let { currentShopRecord ->
            currentShopRecord.ladderPrices?.takeIf { it.isNotEmpty() }?.let {
                when {
                    it.size in 2..2 -> {
                        //隐藏第3阶梯所有价格
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.GONE
                        it[0].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[1].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        twoStepIntervalPrice(it)
                        //隐藏右边的阶梯价格
                        findViewById<View>(R.id.view_right).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"

                        grouptwoStepIntervalPrice(it)
                        showStepPriceLayout()

                    }
                    it.size == 3 -> {
                        //显示第3阶梯所有价格
                        findViewById<LinearLayout>(R.id.ll_step_price3).visibility = View.VISIBLE
                        it[0].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv1).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[1].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv2).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        it[2].salePrice?.let { price ->
                            this.findViewById<TextView>(R.id.selfPriceTv3).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                            this.findViewById<TextView>(R.id.selfGroupPriceTv3).text =
                                NumbersUtils.getRound2(StringUtil.getString(price.toString()))
                        }
                        findViewById<TextView>(R.id.tv_self_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_unit3).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_interval3).text =
                            "数量≥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[2].minQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"

                        findViewById<View>(R.id.view_right).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_self_group_unit1).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit2).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        findViewById<TextView>(R.id.tv_self_group_unit3).text =
                            "/${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval1).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[0].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[0].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval2).text =
                            "${NumbersUtils.getRound2(StringUtil.getString(it[1].minQuantity.toString()))}≤数量＜${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[1].maxQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        this.findViewById<TextView>(R.id.tv_group_interval3).text =
                            "数量≥${
                                NumbersUtils.getRound2(
                                    StringUtil.getString(it[2].minQuantity.toString())
                                )
                            }${getUnitType(currentShopRecord.unit)}"
                        showStepPriceLayout()

                    }
                }
                // This redraw sits inside the ladder block, so group prices are not redrawn here
                // for products without tiers.
                groupDetailResp?.let {
                    groupPrice(it)
                }

            }
        }

        // Both delivery labels show includingShippingPrice, or 0 when it is missing.
        this.findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                "配送价：￥${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            it.toString()
                        )
                    )
                }/${getUnitType(currentOilShopRecord?.unit)}"
            } ?: run {
                "配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
            }

        this.findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).text =
            currentOilShopRecord?.includingShippingPrice?.let {
                "配送价：￥${
                    NumbersUtils.getRound2(
                        StringUtil.getString(
                            it.toString()
                        )
                    )
                }/${getUnitType(currentOilShopRecord?.unit)}"
            } ?: run {
                "配送价：￥0/${getUnitType(currentOilShopRecord?.unit)}"
            }


        currentOilShopRecord?.amountAfterDiscount?.let {
            findViewById<TextView>(R.id.money1).text =
                NumbersUtils.getRound2(
                    StringUtil.getString(
                        it.toString()
                    )
                )
            findViewById<TextView>(R.id.tv_unit_purchase1).text =
                "/${getUnitType(currentOilShopRecord?.unit)}"
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
        } ?: run {
            if (currentOilShopRecord?.ladderPriceFlag == 1) {
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            } else {
                if (currentOilShopRecord?.specialTag == 1) {
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.deliveryFreeOrMarketPriceTv1).visibility = View.GONE
            }

            // The self-pickup row uses pickupSelfPrice with no discount.
            currentOilShopRecord?.pickupSelfPrice?.let {
                findViewById<TextView>(R.id.tv_self).text = "自提价："
                findViewById<TextView>(R.id.selfPriceTv).text = NumbersUtils.getRound2(
                    StringUtil.getString(
                        it.toString()
                    )
                )
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                if (!switchSpecialTag) {
                    findViewById<TextView>(R.id.tv_subsidy_money).text =
                        "${
                            NumbersUtils.getRound2(
                                StringUtil.getString(
                                    it.toString()
                                )
                            )
                        }/${getUnitType(currentOilShopRecord?.unit)}"
                }
            } ?: run {
                findViewById<TextView>(R.id.selfPriceTv).text = "0"
                findViewById<TextView>(R.id.tv_self).text = "自提价："
                findViewById<TextView>(R.id.tv_unit).text = "/${getUnitType(currentOilShopRecord?.unit)}"
                if (!switchSpecialTag) {
                    findViewById<TextView>(R.id.tv_subsidy_money).text =
                        "0/${getUnitType(currentOilShopRecord?.unit)}"
                }
            }
        }

    }

    /**
     * Builds the three tabs. getCount follows the title list, and getItem reads fragments by
     * position from the start of mFragments. A title whose factory returns null gets no fragment.
     */
    private fun initViewpager(item: OilShopRecord) {
        for (mTitle in mTitles) {
            when (mTitle) {
                "商品详情" -> {
                    PurchaseOilDetailFragment.newInstance(item)?.let { mFragments.add(it) }
                }

                "最近采购记录" -> {
                    PurchaseOilRecordFragment.newInstance(item)?.let { mFragments.add(it) }
                }

                "相似油品" -> {
                    PurchaseOilSimilarFragment.newInstance(item)?.let { mFragments.add(it) }
                }

            }
        }
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }
        }
        findViewById<AutoHeightViewPager>(R.id.view_pager).adapter = mAdapter
        // A limit of 2 keeps all three pages created while switching tabs.
        findViewById<AutoHeightViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<AutoHeightViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Logs the tab by its index, then asks the auto-height pager to measure again for the
            // new page.
            override fun onPageSelected(position: Int) {
                mFragments[position].run {
                    when (position) {
                        2 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_similar",
                                "示例APP-商品详情_${oilCode}-相似油品",
                                "相似油品",
                                "商品详情页"
                            )
                        }


                        1 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_purchase_records",
                                "示例APP-商品详情_${oilCode}-最近购买记录",
                                "最近采购记录",
                                "商品详情页"
                            )
                        }

                        0 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_title",
                                "示例APP-商品详情_${oilCode}-商品详情",
                                "商品详情页",
                                "首页"
                            )
                        }
                    }
                }
                findViewById<AutoHeightViewPager>(R.id.view_pager).requestLayout()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<SlidingTabLayout>(R.id.tl_order).setViewPager(findViewById<AutoHeightViewPager>(R.id.view_pager))
        // The first tab starts selected, so its title starts bold.
        findViewById<SlidingTabLayout>(R.id.tl_order).getTitleView(0).paint.isFakeBoldText = true
    }

    /**
     * Binds the seller name and the store link. Any non-null reputation response shows the same
     * four badges, each a WorkReq with one flag set to a value from 1 to 4, in a four-column grid;
     * the response content is not read.
     */
    private fun initWork() {
        findViewById<ConstraintLayout>(R.id.ll_word_mouth).setOnClickListener {
            toStoreShop()
        }
        findViewById<TextView>(R.id.tv_word_mouth).text =
            StringUtil.getStringNotNull(currentOilShopRecord?.sellerName)
        viewModel.getReputationInfo(currentOilShopRecord?.sellerId).observe(this) { req ->
            if (req != null) {
                val workList = ArrayList<WorkReq>()
                val guarantee = WorkReq()
                guarantee.productGuarantee = 1
                val quality = WorkReq()
                quality.superiorQuality = 2
                val invoiced = WorkReq()
                invoiced.invoiced = 3
                val logistics = WorkReq()
                logistics.fastLogistics = 4
                workList.add(guarantee)
                workList.add(quality)
                workList.add(invoiced)
                workList.add(logistics)
                findViewById<RecyclerView>(R.id.work_rv)?.let {
                    findViewById<RecyclerView>(R.id.work_rv)?.layoutManager =
                        GridLayoutManager(this@PurchaseOilOrderActivity, 4)
                    it.adapter = workAdapter
                    findViewById<RecyclerView>(R.id.work_rv)?.isNestedScrollingEnabled = false
                    workAdapter.setList(workList)
                }

            }
        }
    }

    private fun toStoreShop() {
        ARouter.getInstance().build("/user/StoreActivity")
            .withString("sellerID", sellerID)
            .withString(
                "sellerName",
                currentOilShopRecord?.sellerName
            )
            .navigation()
    }


    /**
     * 根据type 配送 or 自提 来显示相应的布局 以及控件显示不显示
     */
    private fun layoutShowByType(){
        // Type 0 shows the no-mode prompt. Type 1 clears the pickup window, hides the delivery
        // time and fee, and shows the depot. Type 2 shows the time and fee, resolves the depot
        // address and loads the aging. Every path ends with getRecommend.
        when (type){
            0 ->{
                findViewById<ConstraintLayout>(R.id.rl_no_mode).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.GONE
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.GONE
                findViewById<View>(R.id.view_line).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.GONE

                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.round_self_delivery_line)

            }
            1 ->{//自提模式
                findViewById<TextView>(R.id.transFree).visibility = View.GONE // 邮费是否在选择自提时看不到
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.GONE
                findViewById<View>(R.id.view_line).visibility = View.GONE
                deliveryInfo.pickupTime = null
                deliveryInfo.pickupEndTime = null
                findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                findViewById<TextView>(R.id.tv_delivery_time).text = ""


                // With same-day support the time is fixed by getSupportConfigToDay; otherwise the
                // picker is re-enabled and the window is cleared.
                if (supportTodayType == 1) {//当日配 再次看有没有当日配的配送方式
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE
                    getSupportConfigToDay()
                } else {
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = true
                    findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = true
                    val marginLayoutParams = findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.rightMargin = DensityUtil.dip2px(this,0)
                    findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.VISIBLE
                    deliveryInfo.pickupTime = null
                    deliveryInfo.pickupEndTime = null
                }
                findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.through_point_bg)
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_left).text = "自提"
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility = View.GONE
                findViewById<View>(R.id.line_1).visibility = View.GONE
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                // The depot address is resolved by district, then by city, and otherwise shown
                // raw. A record without a depot just shows both views, for showIntentOil to fill.
                currentOilShopRecord?.oilDepotVO?.apply {
                    startOilCode = this
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).text = "油库名称：" + StringUtil.getStringNotNull(this.oilDepotName)
                    // 优先按区县查询地址，其次按城市，都没有则直接显示油库地址
                    district?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                    } ?: city?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                    } ?: run {
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text = StringUtil.getStringNotNull(this@apply.oilDepotAddress)
                    }
                } ?: run {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                }
            }
            2 ->{
                findViewById<TextView>(R.id.transFree).visibility = View.VISIBLE // 这里选择配送 ：邮费看得到
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line).visibility = View.VISIBLE

                if (supportTodayType == 1) {//当日配 再次看有没有当日配的配送方式
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    getSupportConfigToDay()
                } else {
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = true
                    findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = true
                    val marginLayoutParams = findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.rightMargin = DensityUtil.dip2px(this,0)
                    findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.VISIBLE
                    deliveryInfo.pickupTime = null
                    deliveryInfo.pickupEndTime = null
                }

                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.through_point_bg)
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_left).text = "送至"
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                // Tracks whether an asynchronous name lookup will fill the depot address; without
                // one, the raw address is shown.
                var isSendStartAddress = false
                currentOilShopRecord?.oilDepotVO?.apply {
                    startOilCode = this
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                    (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).text = "油库名称：" + StringUtil.getStringNotNull(this.oilDepotName)
                    // 优先按区县查询地址，其次按城市，都没有则直接显示油库地址
                    district?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                        isSendStartAddress = true
                    } ?: run {
                        city?.takeIf { it != 0 }?.apply {
                            getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                            isSendStartAddress = true
                        }
                    }
                    if (!isSendStartAddress) {
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text = StringUtil.getStringNotNull(this.oilDepotAddress)
                    }
                }
                if (!isSendStartAddress) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                }
                // Reloads the aging. For non-same-day records this may clear the chosen time.
                getConfigTime()
            }
        }
        getRecommend()
    }


    private fun getSupportConfigToDay() {
        // Parses the hour of the first configuration name into currentTimeXX and of the second
        // into currentTimeYY, then fills both same-day notes by putting the names into the {XX}
        // and {YY} placeholders. Names 14:00 and 12:00 give 14 and 12. A non-numeric hour throws,
        // and an empty list hides the notes.
        val record = currentOilShopRecord ?: return
        record.configurationVOS?.takeIf {
            it.isEmpty().not()
        }?.let { list ->
            list[0].name?.split(":")?.takeIf {
                it.isEmpty().not()
            }?.let {
                currentTimeXX = it[0].toInt()
            }
            if (list.size > 1) {
                list[1].name?.split(":")?.takeIf {
                    it.isEmpty().not()
                }?.let {
                    currentTimeYY = it[0].toInt()
                }
                // In the two-entry case the second template also has {XX} replaced by the first
                // name.
                val first = list[0].value?.replace("{XX}", list[0].name.toString())
                val second = list[1].value?.replace("{XX}", list[0].name.toString())
                    ?.replace("{YY}", list[1].name.toString())
                findViewById<TextView>(R.id.sameDayDelivery).text = "$first\n$second"

                findViewById<TextView>(R.id.sameDaySelf).text = "$first\n$second"
            } else {
                val first = list[0].value?.replace("{XX}", list[0].name.toString())
                findViewById<TextView>(R.id.sameDayDelivery).text = first.toString()
                findViewById<TextView>(R.id.sameDaySelf).text = first.toString()
            }
            setDefaultTime()
        } ?: kotlin.run {
            findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE
            findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
        }
    }

    /**
     * Fixed same-day window: disables the time picker and starts the window at the current time.
     * For delivery it stores the window in deliveryInfo, then recomputes cost.
     */
    private fun setDefaultTime() {

        findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = false
        findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = false

        (findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
            DensityUtil.dip2px(this, 15)
        findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.GONE
        val dateNow = Calendar.getInstance()
        val dateDelivery = dateNow.time
        findViewById<TextView>(R.id.tv_delivery_time).text = dateDelivery.formatH()

        // If the configured hour XX is still ahead of the current hour, the window ends today at
        // 23:00; otherwise it ends tomorrow at hour YY. Example: XX=14, YY=12, now 10:xx gives
        // today 23:00; now 15:xx gives tomorrow 12:00. `endDate` holds the date text, not an hour.
        val (endDate, endHour) = if (currentTimeXX > dateNow.time.formatHH().toInt()) {
            dateNow.time.formatHM() to 23
        } else {
            dateNow.time
            val tomorrow = Calendar.getInstance()
            tomorrow.time = dateNow.time
            tomorrow.add(Calendar.DATE, 1)
            tomorrow.time.formatHM() to currentTimeYY
        }

        findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_time)?.text = "至 $endDate $endHour:00"
        sendTime = dateDelivery.formatSecond()

        if (type == 2) {
            // Only delivery keeps the window in deliveryInfo; self pickup leaves it cleared.
            deliveryInfo.pickupTime = sendTime
            deliveryInfo.pickupEndTime = "$endDate $endHour:00:00"
        }

        calcCost()
        dateNow.time
        // The logged end is six hours after now, independent of the end shown on screen.
        val endTime = Calendar.getInstance()
        endTime.time = dateNow.time
        endTime.add(Calendar.HOUR, 6)
        val endDateF = endTime.time.formatSecond()
        if (type == 2) {
            AppUtils.saveUserActionLog(
                0, "click", "shop_details_code_expected_delivery_time_",
                "云供油APP-商品详情_${oilCode}-期望配送时间_${dateDelivery.formatSecond()}至${endDateF}",
                "商品详情页",
                "首页"
            )
        }
    }

    /**
     * Shows the depot display name when present and loads the local product image.
     */
    private fun createFake(oil: OilShopRecord) {
        if (oil.oilDepotShowName.isNullOrBlank()) {
            findViewById<TextView>(R.id.city_fake).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.city_fake).visibility = View.VISIBLE
            findViewById<TextView>(R.id.city_fake).text = oil.oilDepotShowName
        }
        loadLocalResPic2(this, oil, findViewById<ImageView>(R.id.iv_img_fake))
    }

    /**
     * labelMode 2 hides the label; modes 3 to 9 pick colors and backgrounds, with the white
     * variants on the special layout. A null label shows empty text.
     */
    private fun fillTextData(label: OilResourceLabelInfo?, view: TextView?) {
        view?.visibility = View.VISIBLE
        view?.text = StringUtil.getStringNotNull(label?.labelName)
        when (label?.labelMode) {
            2 -> {
                view?.visibility = View.GONE
            }
            3 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FE370A))
                view?.setBackgroundResource(com.privora.base.R.drawable.label_promotion)
            }
            4 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FF6600))
                val isVer = currentOilShopRecord?.specialTag == 1
                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price_white)

                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price)

                }
            }
            5 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_F7A417))
                val isVer = currentOilShopRecord?.specialTag == 1

                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_self_white)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_self)
                }
            }
            6 -> {
                view?.setTextColor(ResourceUtil.getColor(this, R.color.color_FF100D))
                val isVer = currentOilShopRecord?.specialTag == 1
                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_day_arrival_white)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_day_arrival)
                }
            }
            8 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_1790F7))
                val isVer = currentOilShopRecord?.specialTag == 1

                if (isVer) {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_purchased_number_tran)
                } else {
                    view?.setBackgroundResource(com.privora.base.R.drawable.label_purchased_number)
                }
            }
            9 -> {
                view?.setTextColor(ResourceUtil.getColor(this, com.privora.base.R.color.color_FF6600))
                view?.setBackgroundResource(com.privora.base.R.drawable.label_lock_price)
            }
        }
    }
    /**
     * Stores the certification config; each call adds another observer.
     */
    private fun getConfigByKeyDanger() {
        getViewModel().configList.observe(this) {
            it?.let { config ->
                identificationType = config
            }
        }
    }

    /**
     * Stores the promoter code; a null response keeps the empty code.
     */
    private fun getPromoter() {
        getViewModel().distributionPromoter(AppLocalData.getInstance().userNo)
            .observe(this) {
                it?.let {
                    referrerCode = it.code.toString()
                }
            }
    }

    /**
     * Needs a login and a corporation. The addresses are cached in corpInfo. On the first load an
     * intent depot address becomes the delivery address with the intent coordinates, and cost is
     * refreshed; otherwise the default address is used and the aging for its city is loaded.
     */
    private fun initDelivery() {
        if (!LoginUtils.isLogin()) {
            return
        }
        AppLocalData.getInstance().corpNo.takeIf {
            it.isNullOrBlank().not()
        }?.let { corpNo ->
            getViewModel().getAddress(corpNo).observe(this, {
                if (it.isNotEmpty()) {
                    AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = it
                    AppLocalData.getInstance().setCorpInfo(AppLocalData.getInstance().corpInfo)
                    for (index in 0 until it.size) {
                        if (!Utils().isEmpty(oilDepotAddress)) {
                            if(!iSsave) {
                                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text =
                                    oilDepotAddress
                                findViewById<TextView>(R.id.tv_left).text = "送至"
                                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility =
                                        View.VISIBLE
                                getDeliveryInfo().deliveryAddress = oilDepotAddress
                                getDeliveryInfo().latitude = latitude
                                getDeliveryInfo().longitude = longitude
                                getCalCost()
                            }else{
                                if (it[index].defaultAddress == 1) {
                                    getDeliveryInfo(it[index])
                                }
                            }
                        } else {
                            if (it[index].defaultAddress == 1) {
                                getDeliveryInfo(it[index])//如果不存在，就选择默认地址
                                deliveryCity = it[index].city.toString()
                                getConfigTime()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Shows the address resolved by district, then by city, and otherwise the raw detail. It
     * copies the address fields into deliveryInfo; mileage and the pickup window are kept.
     */
    private fun getDeliveryInfo(item: AddressItem) {
        item.district?.takeIf {
            it != 0
        }?.let {
            getDataByID(
                it.toString(),
                item.detailAddress,
                findViewById<TextView>(R.id.tv_delivery_oilCode_address), 2
            )
        } ?: kotlin.run {
            item.city?.takeIf {
                it != 0
            }?.let {
                getDataByID(
                    it.toString(),
                    item.detailAddress,
                    findViewById<TextView>(R.id.tv_delivery_oilCode_address), 2
                )
            } ?: kotlin.run {
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text = item.detailAddress
            }
        }
        getDeliveryInfo().city = item.city
        getDeliveryInfo().consignee = item.receiver
        getDeliveryInfo().consigneePhone = item.receiverPhone
        getDeliveryInfo().deliveryAddress = item.detailAddress
        getDeliveryInfo().district = item.district
        getDeliveryInfo().latitude = item.latitude
        getDeliveryInfo().longitude = item.longitude
        getDeliveryInfo().province = item.province
    }


    /**
     * Types 0 and 1 recommend a depot by city when the record has none, and type 1 also recomputes
     * cost. Type 2 without a depot asks for a logistics recommendation; with a depot it measures
     * the distance to it.
     */
    private fun getRecommend() {
        when (type) {
            0 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                }
            }
            1 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                }
                calcCost()
            }
            2 -> {
                if (currentOilShopRecord?.oilDepotVO == null) {
                    listByCity()
                    addLogisticOrder()
                } else {
                    currentOilShopRecord?.oilDepotVO?.let { getDistanceMile(it) }
                }
            }
        }
    }

    /**
     * 根据地区id 获取 名称
     */
    private fun getDataByID(areaID: String?, oilDepotAddress: String?, tvAddress: TextView?, type: Int) {
        // Resolves the area name asynchronously; the callback receives the view, the type and the
        // fallback address. The page id lets onDestroy drop pending requests. A null id shows the
        // raw address.
        var request:RequestAddress? = null
        if (areaID != null){
            request = RequestAddress()
            request.id = areaID
            request.pageId = "address_tag"
            request.callback = PurchaseOilOrderAddressCallback(tvAddress, type, oilDepotAddress)
            CityData.getInstance().getDataById(request)
        }
        if (request == null) {

            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }
    }

    /**
     * Routes clicks through notFastClick, places the title bar below the status bar, and fades the
     * title bar as the page scrolls.
     */
    override fun initView() {
        immerse()
        findViewById<TextView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.share).setOnClickListener(this)
        findViewById<TextView>(R.id.activityIv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_company).setOnClickListener(this)
        findViewById<ImageView>(R.id.FreeDetailIV).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rl_switch_v).setOnClickListener(this)
        findViewById<TextView>(R.id.purchaseNow).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_quantity).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delivery_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delivery_oilCode_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_delivery_oilCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_delivery_time).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_logistics).setOnClickListener(this)
        findViewById<TextView>(R.id.referenceTv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_delivery_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_coupon).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_right_click).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rules).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_original_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_rules1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_original_buy1).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_online_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_price_doc).setOnClickListener(this)
        refreshPurchaseAuth()
        (findViewById<ConstraintLayout>(R.id.cl_top_title).layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, getStatusBarHeight(), 0, 0)
        findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val scaleDistance: Float = findViewById<ConstraintLayout>(R.id.cl_top_title).bottom * 1.5f
            if (scrollY.toFloat() <= scaleDistance) {
                val scale: Float = scrollY.toFloat() / scaleDistance
                if (scale >= 0.5) {
                    //滑动区间超过一半，改为白色背景
                    findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                    immerseChange(R.color.white)
                    findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share_white)
                    findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video_white)
                    findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_white)
                } else {
                    //滑动区间不足一半，保留透明色和原icon
                    immerse()
                    findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(0, 255, 255, 255))
                    findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share)
                    findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video)
                    findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_gray)
                }
            } else {
                findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.WHITE)
                immerseChange(R.color.white)

                findViewById<ConstraintLayout>(R.id.cl_top_title).setBackgroundColor(Color.argb(255, 255, 255, 255))
                findViewById<ImageView>(R.id.share).setBackgroundResource(R.drawable.icon_share_white)
                findViewById<TextView>(R.id.activityIv).setBackgroundResource(R.drawable.icon_video_white)
                findViewById<TextView>(R.id.back).setBackgroundResource(R.drawable.icon_back_white)
            }
        })
        // 6 is the Done IME action, which clears the focus and closes the keyboard. Every editor
        // action is logged, and returning false keeps the default handling.
        findViewById<EditText>(R.id.referenceEt).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 6) {
                findViewById<EditText>(R.id.referenceEt).clearFocus()
                hideSoftInput(findViewById<EditText>(R.id.referenceEt), this)
            }
            AppUtils.saveUserActionLog(0, "click", "shop_details_code_reference", "云供油APP-商品详情_${oilCode}-推荐码${findViewById<EditText>(R.id.referenceEt).text}", "商品详情页", "首页")
            return@setOnEditorActionListener false

        }
        findViewById<EditText>(R.id.referenceEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                p0?.let {
                    // More than 20 characters shows the end hint; every edit updates referrer.
                    if (p0.toString().length > 20) findViewById<TextView>(R.id.endTv).visibility = View.VISIBLE else findViewById<TextView>(R.id.endTv).visibility = View.GONE
                    referrer = findViewById<EditText>(R.id.referenceEt).text.toString()
                }
            }
        })
    }

    /**
     * Shows the buyer: the corporation name for type 1 and the account mobile for type 2. Without
     * stored info, the given mobile is shown and the switch arrow is hidden. A logged-out user
     * sees no buyer row.
     */
    private fun refreshPurchaseAuth(mobile: String? = null) {
        if (LoginUtils.isLogin()) {
            findViewById<TextView>(R.id.companyNameTV).visibility = View.VISIBLE
            findViewById<View>(R.id.view_l).visibility = View.VISIBLE
            AppLocalData.getInstance().corpInfo?.let {
                findViewById<ImageView>(R.id.iv_switch_v).visibility = View.VISIBLE
                it.corpName?.takeIf { it.isNotBlank() }?.let { name ->
                    findViewById<TextView>(R.id.companyNameTV).text = "采购用户：$name"
                    when(it.corpType) {
                        1 -> findViewById<TextView>(R.id.companyNameTV).text = "采购用户：$name"
                        2 -> findViewById<TextView>(R.id.companyNameTV).text = "采购用户：${UserUtil.get().userAccount?.mobile}"
                    }
                }
            } ?: findViewById<TextView>(R.id.companyNameTV).setText("采购用户：$mobile").also { findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE }
        } else {
            findViewById<TextView>(R.id.companyNameTV).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE
            findViewById<View>(R.id.view_l).visibility = View.GONE
        }
    }

    /**
     * A cost refresh starts with the delivery count, whose callback runs calcCost.
     */
    private fun getCalCost() {
        getDeliveryCount(purchaseQuantity)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here.
            return handleClickBackKey()
        }
        return super.onKeyDown(keyCode, event)
    }

    //处理页面返回
    private fun handleClickBackKey(): Boolean {
        // Pages that passed a quantity return to IntelligencePurchaseActivity with position_type
        // 1.
        if (!Utils().isEmpty(purchaseQuantityParam)) {
            ARouter.getInstance().build("/home/IntelligencePurchaseActivity").withInt("position_type", 1).navigation()
            finish()
        } else {
            finish()
        }
        return true
    }


    /**
     * Handles clicks after the base class's fast-click filter; each case compares the clicked view
     * with a looked-up view.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<TextView>(R.id.back) -> {//返回
                handleClickBackKey()
            }

            // Opens the coupon picker with the current selection, total and quantity; a logged-out
            // user gets the login flow instead.
            findViewById<TextView>(R.id.tv_coupon) -> {//选择优惠券 ------------------------------------------------------
                this.isCountNum = false
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    this.isHaveCoupon = false
                    return
                }
                ARouter.getInstance().build("/mine/CouponActivity")
                    .withBoolean("isSelectCoupon", true)
                    .withBoolean("isNoCoupon", couponAvailableNum > 0)
                    .withBoolean("isHaveCoupon", isHaveCoupon)
                    .withInt("selectCouponID", couponID ?: 0)
                    .withString("orderId", oilCode)
                    .withString("shouldReceiveAmount", costRsp?.totalCost)
                    .withString("quantity", purchaseQuantity.toString()).navigation()
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_act_coupon",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "活动",
                    "商品详情页", "首页"
                )
            }

            // Reuses the share dialog, then gives it the content and card views and sets the share
            // title and both paths with the promoter code.
            findViewById<ImageView>(R.id.share) -> {//分享 ------------------------------------------------------
                if (shareDialog != null) {
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(false)
                        .asCustom(shareDialog).show()
                } else {
                    shareDialog = ShareDialog(this)
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(false).asCustom(shareDialog).show()
                }
                shareDialog?.setDataView(findViewById<ConstraintLayout>(R.id.ll_container))
                shareDialog?.setCircleView(findViewById<ConstraintLayout>(R.id.fake_CL))
                currentOilShopRecord?.shareTitle = "【超值抢购】"
                currentOilShopRecord?.shareUrl =
                    "minePages/activity/ghsupply?type=GOOD_DETAIL&code=" + currentOilShopRecord?.code + "&referrerCode=" + referrerCode
                //商品详情页分享路径
                currentOilShopRecord?.shareUrlIndex =
                    "oilMallPages/goodsDetail/goodsDetail?goodsCode=" + StringUtil.getStringNotNull(
                        currentOilShopRecord?.code
                    ) + "&referrerCode=" + referrerCode
                shareDialog?.setOilShopRecord(currentOilShopRecord)
                //神策
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "shop_details_share_btn_code")
                    jsonObject.put("ext_arguments", oilCode) // 扩展参数
                    SensorsDataAPI.sharedInstance().track("AppClick", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            findViewById<TextView>(R.id.activityIv) -> {//操作指引 ------------------------------------------------------
                startActivity(Intent(this, BaseWebViewActivity::class.java).apply {
                    putExtra("url", AppLocalData.getInstance().h5Url + "pages/operationVideo/operationVideo") // 操作指引
                    putExtra("title", "操作指引")
                })

                //神策
                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("element_id", "shop_details_code_operation_guide_video")
                    jsonObject.put("ext_arguments", oilCode) // 扩展参数
                    SensorsDataAPI.sharedInstance().track("AppClick", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            findViewById<TextView>(R.id.tv_company) -> {
                //跳转商户店铺页面
                toStoreShop()
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_mall",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "商户店铺" + "_" + currentOilShopRecord?.sellerName,
                    "商品详情页", "首页"
                )
            }

            findViewById<ImageView>(R.id.FreeDetailIV) -> {//费用详情 ------------------------------------------------------
                if (fareDetailDialog != null) {
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(false).asCustom(fareDetailDialog).show()
                } else {
                    fareDetailDialog = FareDetailDialog(this)
                    XPopup.Builder(this).moveUpToKeyboard(true)
                        .isDestroyOnDismiss(false).asCustom(fareDetailDialog).show()
                }

                couponResp?.discountAmount
                // Coupon, referrer and same-day values are written onto the record before the fare
                // dialog reads it.
                this.currentOilShopRecord?.couponId = this.couponID
                this.currentOilShopRecord?.referrer = referrer
                this.currentOilShopRecord?.supportTodayArrive = this.supportTodayType
                this.fareDetailDialog?.setData(
                    costRsp,
                    currentOilShopRecord,
                    type,
                    purchaseQuantity,
                    lastDiscountAmount,
                    couponResp?.discountAmount,
                    deliveryInfo,
                    orderType
                )
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_cost_details",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "费用明细",
                    "商品详情页", "首页"
                )
            }

            // Switch picker. Picking a name finds it in corpInfoList and shows either the name or,
            // for a personal type-2 entry, the mobile. It switches only when the pick differs from
            // the current corporation, and always switches when none is stored. An empty map
            // fetches the list instead.
            findViewById<RelativeLayout>(R.id.rl_switch_v) -> {//切换公司 ------------------------------------------------------
                corpList?.takeUnless { it.isEmpty() }?.let { it2->
                    SelectItemUtil().showPickerItem(
                        this,
                        it2.keys.distinct(),
                        object :
                            SelectItemUtil.OnSelectNumClickListener {
                            override fun onSelectNumClick(pick: String) {
                                // [0] on the filter result assumes the picked name exists in
                                // corpInfoList.
                                val corpInfo = corpInfoList?.filter { it.corpName == pick }
                                val appCorpNo =
                                    AppLocalData.getInstance().corpNo.takeUnless { it.isNullOrBlank() }
                                corpInfo?.let {
                                    appCorpNo?.let { appCorpNo2 ->
                                        findViewById<TextView>(R.id.companyNameTV).text = "采购用户：" + if (pick == "个人"
                                            && it[0].corpType == 2
                                        ) UserUtil.get().userAccount?.mobile else StringUtil.getStringNotNull(
                                            pick
                                        )

                                        if (appCorpNo2 != it[0].corpNo) {
                                            change(it[0].corpNo ?: return@let)
                                        }
                                    } ?: change(it[0].corpNo ?: return@let)
                                }
                            }
                        },
                        true
                    )
                } ?: getCorpList()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_purchase_user",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "采购用户" + findViewById<TextView>(R.id.companyNameTV).text,
                    "商品详情页", "首页"
                )
            }

            findViewById<ConstraintLayout>(R.id.cl_quantity) -> {//采购数量/金额 ------------------------------------------------------
                this.isCountNum = false
                // isJumpDetail stops later seller configuration from changing the mode.
                this.isJumpDetail = true
                pickOilDetail()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_btn_code_purchase_quantity",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "采购数量" + "_" + NumbersUtils.getRound2(
                        StringUtil.getString(purchaseQuantity.toString())
                    ) + getUnitType(
                        currentOilShopRecord?.unit
                    ),
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_self_left) -> {//自提 ------------------------------------------------------
                // Self pickup: sets the mode, opens the mode dialog and redraws the layout.
                type = 1
                modePick()
                layoutShowByType()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_pickup_way",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "提油方式" + "_" + "自提",
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_delivery_right) -> {//配送 ------------------------------------------------------
                // Delivery reloads the addresses, sets the mode, refreshes cost, then opens the
                // mode dialog and redraws.
                initDelivery()
                type = 2
                getCalCost()
                modePick()
                layoutShowByType()

                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_pickup_way",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "提油方式" + "_" + "配送",
                    "商品详情页", "首页"
                )
            }

            findViewById<ConstraintLayout>(R.id.cl_delivery_time), findViewById<LinearLayout>(R.id.ll_delivery_time) -> {//配送时间 ------------------------------------------------------
                selectDate()
            }

            findViewById<TextView>(R.id.tv_delivery_oilCode_address) -> {//自提/送达 ------------------------------------------------------
                modePick()
            }

            findViewById<TextView>(R.id.referenceTv) -> {//推荐码 ------------------------------------------------------
                SeeShopDialog(this, "推荐码为向您推荐该商品的人员或公司，如没有可不填。", "推荐码说明").show()
            }

            findViewById<TextView>(R.id.tv_self_delivery_oilCode) -> {//油库 ------------------------------------------------------
                modePick()
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_oilPickup_name",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "油库" + "_" + findViewById<TextView>(
                        R.id.tv_self_delivery_oilCode
                    ).text.toString(),
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.tv_self_delivery_oilCode_address) -> {//自提/送达地址 ------------------------------------------------------
                //选择自提方式
                if (type == 1) {
                    // Self pickup opens the map when a depot or an address is known, and the mode
                    // dialog otherwise; delivery always opens the map.
                    if (currentOilShopRecord?.oilDepotVO != null || !Utils().isEmpty(deliveryInfo.deliveryAddress)) {
                        mapPick()
                    } else {
                        modePick()
                    }
                    //选择送达方式
                } else {
                    mapPick()
                }
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_address",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "地址",
                    "商品详情页", "首页"
                )
            }

            findViewById<RelativeLayout>(R.id.rl_logistics) -> {//物流 ------------------------------------------------------
                // A recommended depot is not passed; a record depot gets the delivery coordinates
                // and the shown address.
                if (isRecommend) {
                    startOilCode = null
                } else {
                    startOilCode?.deliveryInfoLatitude = deliveryInfo.latitude
                    startOilCode?.deliveryInfoLongitude = deliveryInfo.longitude
                    startOilCode?.oilDepotAddress =
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text.toString()
                }
                ARouter.getInstance()
                    .build("/order/LogisticsCapacityMapActivity")
                    .withParcelable("oilDepotVO", startOilCode).navigation()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_logistics",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "物流",
                    "商品详情页", "首页"
                )
            }

            findViewById<ImageView>(R.id.tv_right_click) -> {
                modePick()
            }

            findViewById<TextView>(R.id.tv_rules) -> {
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_rules",
                    "云供油APP-拼团商品详情页面-功能按钮-拼团规则",
                    "拼团大厅",
                    "首页"
                )

                XPopup.Builder(this).autoDismiss(false).dismissOnTouchOutside(false)
                    .asCustom(RulePopup(this, groupDetailResp?.rule)).show()
            }

            findViewById<TextView>(R.id.tv_rules1) -> {
                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_rules",
                    "云供油APP-拼团商品详情页面-功能按钮-拼团规则",
                    "拼团大厅",
                    "首页"
                )

                XPopup.Builder(this).autoDismiss(false).dismissOnTouchOutside(false)
                    .asCustom(RulePopup(this, groupDetailResp?.rule)).show()
            }

            findViewById<TextView>(R.id.tv_original_buy) -> {
                finish()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_original",
                    "云供油APP-拼团商品详情页面-功能按钮-原价购买",
                    "拼团大厅",
                    "首页"
                )

                // Restarts this page with only oilCode, dropping the group activity, so the
                // product is bought at its regular price.
                ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", oilCode).navigation()
            }

            findViewById<TextView>(R.id.tv_original_buy1) -> {
                finish()

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "limited_puzzle_shop_btn_original",
                    "云供油APP-拼团商品详情页面-功能按钮-原价购买",
                    "拼团大厅",
                    "首页"
                )

                ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("oilCode", oilCode).navigation()
            }

            findViewById<TextView>(R.id.tv_price_doc) -> {
                //神策埋点
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_page_price_description_btn",
                    "云供油APP-商品详情页-价格说明-价格说明",
                    "商品详情页",
                    "商品列表"
                )

                // The price-explanation dialog gets the current record and coupon count.
                SpecialShopStepDialog(
                    this@PurchaseOilOrderActivity,
                    currentOilShopRecord,
                    couponAvailableNum
                ).show()
            }

            findViewById<TextView>(R.id.iv_online_service) -> {
                // Customer service requires a login.
                if (!LoginUtils.isLogin()) {
                    AuthLoginSdk.getInstance().login()
                    return
                }

                reqInquiryJumpService(this)

                //神策
                AppUtils.saveUserActionLog(
                    0,
                    "click",
                    "shop_details_code_customer_service",
                    "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "联系客服",
                    "商品详情页", "首页"
                )
            }

            findViewById<TextView>(R.id.purchaseNow) -> {//立即购买 ------------------------------------------------------
                //神策
                if (orderType == "groupOrder_downPay") {//团单购买
                    AppUtils.saveUserActionLog(
                        0, "click",
                        "limited_puzzle_shop_btn_opening",
                        "云供油APP-拼团商品详情页面-功能按钮-立即参团",
                        "商品详情页",
                        "首页"
                    )
                } else {
                    AppUtils.saveUserActionLog(
                        0,
                        "click",
                        "shop_details_code_btn_buy_now-$oilCode",
                        "云供油APP-" + "商品详情" + "_" + oilCode + "-" + "立即抢购",
                        "商品详情页", "首页"
                    )
                }
                resourceOrder()
            }
        }
    }


    /**
     * Stores the aging hours. For non-same-day records it clears the chosen time, except on
     * reloads where the stored time value equals the new aging.
     */
    private fun getConfigTime() {
        viewModel.getByArea(deliveryCity).observe(this) {
            if (it != null) {
                it.aging?.let { aging -> this.hour = aging }
                if (supportTodayType== null ||supportTodayType != 1){
                    if (iSsave){
                        if (MyMMKV.mmkv.decodeString("time") != it.aging.toString()){
                            findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                            findViewById<TextView>(R.id.tv_delivery_time).text = ""
                            deliveryInfo.pickupTime = ""
                            deliveryInfo.pickupEndTime = ""
                            findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                        }
                    }else{
                        findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                        findViewById<TextView>(R.id.tv_delivery_time).text = ""
                        deliveryInfo.pickupTime = ""
                        deliveryInfo.pickupEndTime = ""
                        findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                    }

                }
            }
        }
    }
    //选择配送时间
    private fun selectDate() {
        // A date is accepted when it is at or after the current hour and after the stored
        // timestamp; the window then ends six hours later. Otherwise the time is cleared with a
        // toast.
        DatePickUtil().initPickerView(this, hour, object : DatePickUtil.OnSelectDateClickListener {
            override fun onSelectDateClick(date: Date) {
                val calendar = Calendar.getInstance()
                val format = SimpleDateFormat("yyyy-MM-dd HH:00").format(calendar.time)
                val formatH = date.formatH()
                if (formatH.stringDateToLong()>=format.stringDateToLong() && formatH.stringDateToLong() >=MyMMKV.mmkv.decodeLong("timestamp")){
                    findViewById<TextView>(R.id.tv_delivery_time).text = date.formatH()
                    val endtime = Calendar.getInstance()
                    endtime.time = date
                    endtime.add(Calendar.HOUR,+6);
                    val endHourText = endtime.time.formatH()
                    val endTimeText = endtime.time.formatSecond()

                    findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time)?.text = "至 $endHourText"
                    sendTime = date.formatSecond()
                    deliveryInfo.pickupTime = sendTime
                    deliveryInfo.pickupEndTime = "$endHourText:00"
                    calcCost()

                    AppUtils.saveUserActionLog(
                        0,
                        "click",
                        "shop_details_code_expected_delivery_time_",
                        "云供油APP-商品详情_" + oilCode + "-期望配送时间_" + date.formatSecond() + "至" + endTimeText,
                        "商品详情页",
                        "首页"
                    )
                }else{
                    findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                    findViewById<TextView>(R.id.tv_delivery_time).text = ""
                    deliveryInfo.pickupTime = ""
                    deliveryInfo.pickupEndTime = ""
                    findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                    toast("不能选择早于当前时间")
                }

            }
        })
    }
    //拿到后台需要限采弹框
    private fun pickOilDetail() {
        // Ladder products use the step dialog and others the detail dialog; each is built once and
        // refreshed through setData.
        if (currentOilShopRecord?.ladderPriceFlag == 1) {
            if (this.stepOilDetailDialog != null) {
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(this.stepOilDetailDialog)
                    .show()
            } else {
                this.stepOilDetailDialog = StepOilDetailDialog(this,currentOilShopRecord,groupDetailResp)
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(this.stepOilDetailDialog)
                    .show()
            }
            this.stepOilDetailDialog?.setData(currentOilShopRecord, orderType, couponAvailableNum, type)
        } else {
            if (this.oilDetailDialog != null) {
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(this.oilDetailDialog)
                    .show()
            } else {
                this.oilDetailDialog = OilDetailDialog(this,currentOilShopRecord,groupDetailResp)
                XPopup.Builder(this).moveUpToKeyboard(true)
                    .isDestroyOnDismiss(false)
                    .asCustom(this.oilDetailDialog)
                    .show()
            }
            oilDetailDialog?.setData(StringUtil.getStringNotNull(currentOilShopRecord?.limitTag), orderType, isHaveCouponText, type)
        }


    }
    private fun mapPick() {
        // The map dialog gets the installed map apps and the current depot.
        var mapList =  HasInstallMapUtil.mapList(this)
        if (this.mapDialog != null) {
            XPopup.Builder(this).moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(this.mapDialog)
                .show()
        } else {
            this.mapDialog = MapDialog(this)
            XPopup.Builder(this).moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(this.mapDialog)
                .show()
        }
        this.mapDialog?.setData(mapList,startOilCode)
    }
    private fun modePick() {
        // The mode dialog is built once and refreshed through setData.
        if (this.selfOrDeliveryDialog != null) {
            XPopup.Builder(this).moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .isViewMode(true)
                .asCustom(this.selfOrDeliveryDialog)
                .show()
        } else {
            this.selfOrDeliveryDialog = SelfOrDeliveryDialog(this)
            XPopup.Builder(this).moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .isViewMode(true)
                .asCustom(this.selfOrDeliveryDialog)
                .show()
        }
        this.selfOrDeliveryDialog?.setData(
            type,
            deliveryCount,
            deliveryInfo,
            oilList,
            mapOil,
            currentOilShopRecord,
            oilIntentPickString,
            supportTodayType
        )
    }
    //资源订货
    private fun resourceOrder(){
        // Checks before ordering: login, validation of a passed-in quantity, a quantity that is
        // set, a chosen mode, and for delivery a time and an address. Self pickup without a record
        // depot uses the intended depot address. Oil types 1 to 6 then go to checkOil when their
        // flag is "1", and to checkCertified otherwise.
        if (!LoginUtils.isLogin()) {
            AuthLoginSdk.instance.login()
            return
        }
        if (Utils().isEmpty(purchaseQuantityParam)) {
        } else if (changePurchaseNum()) {
            return
        }
        if (this.purchaseQuantity == -1) {
            toast("请输入采购数量")
            return
        }
        if (type == 0) {
            toast("请选择提油方式")
            return
        }
        if (type == 2) {
            if (TextUtils.isEmpty(deliveryInfo.pickupTime)) {
                toast("请选择配送时间")
                return
            }
            if (Utils().isEmpty(deliveryInfo.deliveryAddress)) {
                toast("请选择配送地址")
                return
            }
        }
        if (currentOilShopRecord?.oilDepotVO == null && type == 1) {
            deliveryInfo.deliveryAddress = deliveryInfo.intendedOilDepotAddress
        }

            when (currentOilShopRecord?.oilType) {
                //汽油
                1 -> {
                    if (identificationType?.gas_identification == "1") {
                        checkOil("汽油")
                    }else{
                        checkCertified()
                    }

                }
                //柴油
                2 -> {
                    if (identificationType?.diesel_oil_identification == "1") {
                        checkOil("柴油")
                    }else{
                        checkCertified()
                    }

                }
                //润滑油
                3 -> {
                    if (identificationType?.lube_identification == "1") {
                        checkOil("润滑油")
                    }else{
                        checkCertified()
                    }


                }
                //燃料油
                4 -> {
                    if (identificationType?.fuel_identification == "1") {
                        checkOil("燃料油")
                    }else{
                        checkCertified()
                    }



                }
                //沥青
                5 -> {
                    if (identificationType?.asphalt_identification == "1") {
                        checkOil("沥青")
                    }else{
                        checkCertified()
                    }


                }
                //乙醇汽油
                6 -> {
                    if (identificationType?.alcogas_identification == "1") {
                        checkOil("乙醇汽油")
                    }else{
                        checkCertified()
                    }
                }
            }

    }
    private fun checkCertified(){
        // Observes the related company, stores it, then routes the identity checks.
        viewModel.relationCompany.observe(this) {
            AppLocalData.instance.corpInfo = it
                checkVerifyIdentityRoute()
        }
    }

    //校验采购数量
    private fun changePurchaseNum(): Boolean {
        // Returns true to block. It checks only when the minimum and the smaller of stock and
        // maximum are both non-zero and the minimum does not exceed that smaller value; otherwise
        // it blocks. Example with minimum 5, maximum 100, stock 50: 3 gets the minimum message and
        // 60 the stock message; with stock 200, 150 gets the maximum message.
        if (minQuantity != 0.0 && saleableQuantity.coerceAtMost(maxQuantity) != 0.0 && minQuantity <= saleableQuantity.coerceAtMost(
                maxQuantity
            )
        ) {
            when {
                purchaseQuantity.toDouble() < 0 || purchaseQuantity.toDouble() < minQuantity -> {
                    toast(
                        "最小购买量为" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                minQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                saleableQuantity < maxQuantity && saleableQuantity <= purchaseQuantity.toDouble()
                        && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "当前库存不足（剩余" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                saleableQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "），请重新输入。"
                    )
                    return true
                }
                saleableQuantity < maxQuantity && maxQuantity <= purchaseQuantity.toDouble()
                        && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "单笔采购量不能超过" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                maxQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                saleableQuantity > maxQuantity && maxQuantity <= purchaseQuantity.toDouble() && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "单笔采购量不能超过" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                maxQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "，请重新输入。"
                    )
                    return true
                }
                saleableQuantity > maxQuantity && saleableQuantity <= purchaseQuantity.toDouble() && purchaseQuantity.toDouble() <= Double.MAX_VALUE -> {
                    toast(
                        "当前库存不足（剩余" + NumbersUtils.getRound2(
                            StringUtil.getString(
                                saleableQuantity.toString()
                            )
                        ) + currentOilShopRecord?.unit.getUnitType() + "），请重新输入。"
                    )
                    return true
                }
            }
            return false
        }
        return true
    }


    private fun checkOil(oilText: String) {
        // A company with the certification continues ordering. Otherwise a dialog lists the types
        // needing it, such as 汽油,柴油 when both flags are "1".
        viewModel.relationCompany.observe(this) {
            //关联企业信息
            if (it != null) {
                AppLocalData.instance.corpInfo = it
                if (it.hasDangerousCertification == true) {
                    checkVerifyIdentityRoute()
                } else {
                    //企业列表为空或含类型为1的企业时为true
                    val isPerson = (corpInfoList?.filter { c -> c.corpType == 1 }?.isEmpty() != true)
                    var gasIdentity = ""
                    if (identificationType?.gas_identification == "1") {
                        gasIdentity += "汽油,"
                    }
                    if (identificationType?.diesel_oil_identification == "1") {
                        gasIdentity += "柴油,"
                    }
                    if (identificationType?.lube_identification == "1") {
                        gasIdentity += "润滑油,"
                    }
                    if (identificationType?.fuel_identification == "1") {
                        gasIdentity += "燃料油,"
                    }
                    if (identificationType?.asphalt_identification == "1") {
                        gasIdentity += "沥青,"
                    }
                    if (identificationType?.alcogas_identification == "1") {
                        gasIdentity += "乙醇汽油,"
                    }
                    if (gasIdentity.isNotEmpty()) {
                        gasIdentity = gasIdentity.substring(0, gasIdentity.length - 1)
                    }

                    val dialog = DangerDialog(
                        this@PurchaseOilOrderActivity,
                        oilText,
                        gasIdentity,
                        isPerson
                    ) {}
                    dialog.show()
                }
            }
        }
    }

    /**
     * Wraps the corporation number in a request and switches the company.
     */
    private fun change(corpNo: String) {
        ChangeCorpReq().let {
            it.corpNo = corpNo
            changeCompany(it)
        }
    }

    private fun changeCompany(changeReq: ChangeCorpReq) {
        viewModel.changeCompany(changeReq).observe(this) {
            //刷新企业信息
            getCorpInfoById()
        }
    }


    private fun getCorpInfoById() {
        // After a switch it stores the company, clears the delivery, the record, the depot pick,
        // the cost and the coupons, then reloads the addresses and the record.
        viewModel.relationCompany.observe(this) {
            //关联企业信息
            AppLocalData.instance.corpInfo = it
            getDeliveryInfo().apply {
                city = null
                consignee = null
                consigneePhone = null
                deliveryAddress = null
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).text = ""
                district = null
                latitude = null
                longitude = null
                province = null
                mileage = null
            }
            currentOilShopRecord = null
            oilIntentPick = null
            getDeliveryInfo()
            currentOilShopRecord = null
            currentOilShopRecord?.oilDepotVO
            costRsp = null
            isHaveCoupon = false
            lastDiscountAmount = 0.0
            drawDefaultStatus()
            toast("切换企业成功")
            initDelivery()
            if (activityId.isNullOrBlank()) {
                getOilResourceInfo()
            } else {
                getGroupDetailById()
            }
            // Set after the reload request but before its asynchronous callback, so that callback
            // sees it.
            iSsave = true
        }
    }

    private fun getCorpList() {
        // Rebuilds corpList and shows the switch arrow only for more than one corporation; an
        // empty response keeps the previous list.
        viewModel.getCorpList(true).observe(this) {
            //关联企业信息
            it.ifEmpty { null }?.let { corpInfos ->
                corpInfoList = corpInfos
                corpList.clear()
                when {
                    corpInfos.size > 1 -> {
                        findViewById<ImageView>(R.id.iv_switch_v).visibility = View.VISIBLE
                    }
                    else -> {
                        findViewById<ImageView>(R.id.iv_switch_v).visibility = View.GONE
                    }
                }
                corpInfos.forEach { info ->
                    val corpName = info.corpName
                    corpName?.let {
                        corpList[corpName] = info
                    }
                }
            }

        }
    }


    //承诺函弹窗
    private fun checkCommitmentLetter() {
        // Commitment letter: confirming places the order.
        val dialog =
            OilCommitmentLetterDialog(
                this@PurchaseOilOrderActivity,
                sellerID,
                {}
            ) {
                //回调
                reqOrder()
            }
        dialog.show()

    }

    //身份为1或2时核验身份，否则按用途判断
    private fun checkVerifyIdentityRoute() {
        if (identity == 1 || identity == 2) {
            checkVerifyIdentity()
        } else {
            psonOrSelfUse()
        }
    }

    //自用成品油或企业类型为2时弹承诺函，否则直接下单
    private fun psonOrSelfUse() {
        if (AppLocalData.instance.corpInfo?.oilUseFor == OilUseForType.SELF_USE || AppLocalData.instance.corpInfo?.corpType == 2) {
            checkCommitmentLetter()
        } else {
            reqOrder()
        }
    }

    //按企业类型和审核状态核验身份
    private fun checkVerifyIdentity() {

        // corpType 1 with identity 2: a failed, auto-pass or CRM status shows dialog 2 and a
        // processing status shows dialog 3; other statuses continue. Type 2 shows dialog 1; other
        // types order directly. Nothing happens when corpInfo is null.
        AppLocalData.instance.corpInfo?.let {

            when (it.corpType) {
                1 -> {
                    if (identity == 2) {
                        when (it.showStatus) {
                            CertificationStatusType.CERTIFY_FAILED,
                            CertificationStatusType.AUTO_PASS,
                            CertificationStatusType.CRM_CERTIFY -> {
                                showIdentityDialog(2)
                            }
                            CertificationStatusType.PROCESSING -> {
                                //审核中
                                showIdentityDialog(3)
                            }
                            else -> {
                                psonOrSelfUse()
                            }
                        }
                    } else {
                        psonOrSelfUse()
                    }
                }
                2 -> {
                    showIdentityDialog(1)
                }
                else -> {
                    reqOrder()
                }
            }
        }
    }


    //核验身份弹框
    private fun showIdentityDialog(status: Int) {
        // The dialog's callback is empty, so ordering stops here.
        val dialog =
            AuthenticationDialog(this@PurchaseOilOrderActivity, false, status) {}
        dialog.show()
    }

    private fun getOrderExistInfo() {
        // When an order already exists for this corporation and product, a dialog links to its
        // detail.
        val corpNo = StringUtil.getStringNotNull(AppLocalData.instance.corpNo)
        viewModel.getOrderExistInfo(corpNo, oilCode).observe(this) {
            if (it.hasExistOrderFlag == true) {
                OrderDialog(this@PurchaseOilOrderActivity, {}) {
                    ARouter.getInstance()
                        .build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", it.orderId)
                        .navigation()
                }.show()
            }
        }
    }




    //下单
    private fun reqOrder() {
        // Group orders need an activity id and a snapshot; other orders need only the snapshot.
        // The lock-in quantity is quantity × ratio / 100, so 20 at 25% sends 5.00. Without a
        // snapshot no request is sent. The response id goes to payCost.
        var resourceOrderReq: ResourceOrderReq? = null
        if (groupDetailResp != null && groupDetailResp!!.activityId != null
            && !groupDetailResp!!.activityId.isNullOrBlank()
            && costRsp != null && costRsp!!.calcSnapshotId != null
        ) { //参加拼享汇
            resourceOrderReq = ResourceOrderReq(
                getDeliveryInfo(),
                groupDetailResp!!.activityId,
                type,
                oilCode,
                purchaseQuantity,
                couponID,
                costRsp!!.calcSnapshotId,
                "",
                referrer,
                supportTodayType,
                NumbersUtils.getRound2(
                    NumbersUtils.multiply(
                        purchaseQuantity.toString(),
                        NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                    )
                )!!.toDouble()
            )

        }
        if (resourceOrderReq == null) {
            if (costRsp?.calcSnapshotId != null) {
                resourceOrderReq = ResourceOrderReq(
                    getDeliveryInfo(),
                    "",
                    type,
                    oilCode,
                    purchaseQuantity,
                    couponID,
                    costRsp!!.calcSnapshotId!!,//后台Id
                    "",
                    referrer,
                    supportTodayType,
                    NumbersUtils.getRound2(
                        NumbersUtils.multiply(
                            purchaseQuantity.toString(),
                            NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                        )
                    )!!.toDouble()
                )
            }
        }
        initLoadingDialog()
        resourceOrderReq?.let {
            viewModel.resourceOrder(it).observe(this) {
                hideLoading()
                payCost(it)
            }
        }
    }

    /********************************************************************************************
     * 计算总价
     ********************************************************************************************/
    private fun calcCost() {
        // A quantity of -1 toasts instead. Group requests send the raw quantity and no coupon.
        // Regular requests send the lock-in portion for lock-in records, so 20 at ratio 20 sends
        // 4.00, and flag 1 when a fixed post-coupon price exists. The callback draws the result.
        if (purchaseQuantity == -1) {
            toast("请输入采购数量")
            return
        }
        var resourceOrderReq: ResourceOrderReq? = null
        groupDetailResp?.let { g ->
            if (g.activityId != null && !g.activityId.isNullOrBlank()) {
                resourceOrderReq = ResourceOrderReq(
                    getDeliveryInfo(),
                    g.activityId,
                    type,
                    oilCode,
                    purchaseQuantity,
                    0,
                    null,
                    "",
                    "",
                    supportTodayType
                )
            }
        }
        if (resourceOrderReq == null) {
            resourceOrderReq = ResourceOrderReq(
                getDeliveryInfo(),
                "",
                type,
                oilCode,
                if (currentOilShopRecord?.includeLockinPriceLable == 1) NumbersUtils.getRound2(
                    NumbersUtils.multiply(
                        purchaseQuantity.toString(),
                        NumbersUtils.divide(lockinPricePayRatio.toString(), "100")
                    )
                )!!.toDouble() else purchaseQuantity,
                0,
                null,
                "",
                "",
                supportTodayType,
                0,
                "",
                if (currentOilShopRecord?.amountAfterDiscount != null) 1 else 0
            )
        }
        viewModel.calcCost(resourceOrderReq!!).observe(this) { vo ->
            this.costRsp = vo
            // With isRequestCoupon, isCountNum draws prices without a coupon, and otherwise the
            // coupons are fetched again. A logged-out user gets prices without a coupon.
            if (isRequestCoupon) {
                if (isCountNum) {
                   if (currentOilShopRecord?.freeShippingFlag != null) {
                       currentOilShopRecord?.let {
                           it.freeShippingFlag?.let { free ->
                               if (free) {
                                   noCouponsDelivery()
                               } else if (!free) {
                                   noCouponsSelf()
                               }
                           }
                       }
                   }
                   orderTotalAmount()
                } else {
                    getCouponList()
                }
            } else {
                if (isLogin()) {
                    getCouponList()
                } else {
                    if (currentOilShopRecord?.freeShippingFlag != null) {
                        currentOilShopRecord?.let {
                            it.freeShippingFlag?.let { free ->
                                if (free) {
                                    noCouponsDelivery()
                                } else if (!free) {
                                    noCouponsSelf()
                                }
                            }
                        }
                    }
                    orderTotalAmount()
                }

            }
        }
    }

    /********************************************************************************************
     * 支付费用，首先获取支付费用信息
     ********************************************************************************************/
    private fun payCost(id: String?) {
        // A null id does nothing. Corporate type 1 in group mode goes to OrderPayAct; type 1
        // otherwise goes to the pay-routing screen with the cost; type 2 goes to AllPayActivity
        // with the balance. supportTodayType is read with !!, so null throws.
        id?.let {
            var payCostReq = PayCostReq(
                it,
                false,
                null,
                null,
                false, null,
                false,
                "order",
                currentOilShopRecord?.includeLockinPriceLable == 1
            )
            // The order type on the payment request follows the activity id.
            payCostReq.orderType = groupDetailResp?.activityId?.let { g ->
                if (g.isNotBlank())
                    "groupOrder_downPay"
                else
                    "order"
            } ?: "order"
            viewModel.getPayCost(payCostReq).observe(this) {
                it?.let { cost ->
                    AppLocalData.getInstance().corpInfo?.let { user ->
                        if (user.corpType == 1) {
                            if (orderType == "groupOrder_downPay") {
                                val intent = Intent(this, OrderPayAct::class.java)
                                intent.putExtra("orderType", orderType)
                                intent.putExtra("supportTodayArrive", supportTodayType!!)
                                intent.putExtra("couponId", couponID.toString())
                                intent.putExtra("orderID", id)
                                startActivity(intent)
                            } else {
                                val intent =
                                    Intent(this, PurchasePayRoutingActivity::class.java)
                                intent.putExtra("payCostRsp", cost)
                                intent.putExtra("isPartPay", false)
                                intent.putExtra("type", 3)
                                intent.putExtra("couponId", couponID.toString())
                                intent.putExtra("supportTodayArrive", supportTodayType!!)
                                intent.putExtra("unpayCost", cost.shouldReceiveAmount?.toString())
                                intent.putExtra("orderType", orderType)
                                startActivity(intent)
                            }
                        } else if (user.corpType == 2) {
                            ARouter.getInstance().build("/order/AllPayActivity")
                                .withParcelable("payCostRsp", cost)
                                .withInt("couponId", couponID ?: 0)
                                .withInt("supportTodayArrive", supportTodayType!!)
                                .withBoolean("isPartPay", false)
                                .withBoolean("isBalance", true)
                                .withString(
                                    "unpayCost",
                                    cost.shouldReceiveAmount?.toString()
                                )
                                .withInt("type", 3)
                                .withString("orderType", orderType)
                                .navigation()

                        }
                    }
                }
            }
        }
    }
    /**
     * 获取配送次数
     *@param quantity  采购量
     */
    private fun getDeliveryCount(quantity: Number) {
        // Needs oilType, model and unit; otherwise nothing runs and calcCost is not reached. A
        // null result is stored as -1.
        val oilType: Int? = currentOilShopRecord?.oilType
        if (oilType != null) {
            currentOilShopRecord?.oilModel?.let { oilModel ->
                currentOilShopRecord?.unit?.let { unit ->
                    viewModel.getDeliveryCount(
                        oilModel, oilType,
                        quantity, unit
                    ).observe(this) {
                        deliveryCount = it ?: -1
                        getDeliveryInfo().deliveryCount = it
                        calcCost()
                    }
                }
            }
        }

    }

    private fun addLogisticOrder() {
        // Asks for a recommendation by city, delivery coordinates and match type. The result
        // becomes the recommended depot, is shown, and its distance is measured.
        var logisticOrderParam = DeliveryFreightDepotParam()
        logisticOrderParam.cityCode = currentOilShopRecord?.oilDepotCityCode?.toString()
        logisticOrderParam.latitude = deliveryInfo.latitude
        logisticOrderParam.longitude = deliveryInfo.longitude
        logisticOrderParam.matchType = currentOilShopRecord?.matchType
        viewModel.addLogisticOrder(logisticOrderParam).observe(this) {
            it?.let { vo ->
                getDeliveryInfo().recommendedOilDepot = vo.oilDepotCode
                showIntentOil(vo)
                isRecommend = true
                getDistanceMile(vo)

            }

        }
    }

    /*************************************
     * 获取里程
     ****************************************/
    private fun getDistanceMile(oilDepotVO: OilDepotVO?) {
        // Needs delivery coordinates, which are rounded to five decimals. The mileage is stored;
        // free-shipping delivery beyond the free distance shows the hint once, as when 62.3
        // exceeds 50. Cost is then recomputed.
        if (deliveryInfo.latitude == null || getDeliveryInfo().longitude == null) return
        oilDepotVO?.let {
            val oilDepotCode = it.oilDepotCode
            if (oilDepotCode != null) {
                val driving =
                    DeliveryDrivingParam()
                driving.latitude =
                    NumbersUtils.getRoundFive(deliveryInfo.latitude!!).toString()
                driving.longitude =
                    NumbersUtils.getRoundFive(getDeliveryInfo().longitude!!).toString()
                driving.oilDepotCode = oilDepotCode

                viewModel.getDistance(driving).observe(this) {
                    it?.let { mileage ->
                        if (mileage.toString().isNotBlank()) {
                            getDeliveryInfo().mileage = mileage
                            //免运费且里程超出免运费距离时提示
                            if ((currentOilShopRecord?.freeShippingFlag == true) && type == 2 && isShowFreeHintDialog) {
                                if ((currentOilShopRecord?.freeDistance != null)
                                    && (getDeliveryInfo().mileage != null) && (getDeliveryInfo().mileage!!.toDouble() > currentOilShopRecord!!.freeDistance!!.toDouble()) && type == 2
                                ) {
                                    FreeHintDialog(this).show()
                                    isShowFreeHintDialog = false
                                }

                            }
                            calcCost()
                        }
                    }

                }
            }
        }
    }
    private fun listByCity() {
        // Uses the cached pick, or else the city list. Only the second entry can be flagged as
        // having a record. The first entry becomes the pick. When it matches the record's depot,
        // the recommendation is cleared, same-day defaults to 1, and either the delivery count
        // (delivery type 4) or the cost is fetched.
        val pickedDepot = oilIntentPick
        if (pickedDepot != null) {
            showIntentOil(pickedDepot)
        } else {
            //请求可推荐列表
            currentOilShopRecord?.oilDepotCityCode?.let {
                viewModel.listByCity(it).observe(this) { list ->
                    currentOilShopRecord?.let { record ->

                        list.forEachIndexed { index, vo ->
                            if (index == 1 && vo.oilDepotCode == record.oilDepotCode && currentOilShopRecord?.matchType == -1) {
                                vo.hasRecord = true
                            } else {
                                vo.hasRecord = false
                            }
                        }
                        if (list.isNotEmpty()) {
                            currentOilShopRecord?.let { record ->
                                oilIntentPick = list[0]
                                oilIntentPick?.let { item ->
                                    showIntentOil(item)
                                    isRecommend = record.matchType == -1
                                    getDistanceMile(item)
                                    if (item.oilDepotCode == record.oilDepotCode) {
                                        deliveryInfo.recommendedOilDepot = null
                                        supportTodayType = record.supportTodayArrive ?: 1
                                        if (currentOilShopRecord?.deliveryType == 4) {
                                            getDeliveryCount(purchaseQuantity)
                                        } else {
                                            calcCost()
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }


    // Result handler for the depot list loaded by listByCity: indexes the depots by name
    // and, unless in type 2, shows the first one as the recommended depot.
    private fun onOilDepotListLoaded(list: List<OilDepotVO>?) {
        if (list != null) {
            // Null names are skipped; a duplicate name is added to the list twice and maps to the
            // last depot.
            for (oilDepotVO in list) {
                oilDepotVO.oilDepotName?.let { oilList.add(it) }
                oilDepotVO.oilDepotName?.let { mapOil[it] = oilDepotVO }
            }
            if (2 != type) {
                isRecommend = true
                showIntentOil(list.firstOrNull())
            }
        }
    }

    private fun showIntentOil(oilDepotVO: OilDepotVO?) {
        // Sets the depot. Without a delivery address, only the name is shown and the address is
        // hidden. Types 0 and 1 resolve the delivery address; type 2 resolves the depot's address.
        if (null != oilDepotVO) {
            this.startOilCode = oilDepotVO
            val intentAddressString = getDeliveryInfo().deliveryAddress
            if (intentAddressString.isNullOrBlank()) {
                //没有收货地址时不显示地址
                findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                return
            }
            if (type == 0 || type == 1) {
                oilIntentPickString = StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                var isFinish = false
                val nowDistrict = getDeliveryInfo().district?.takeIf { it != 0 }
                if (nowDistrict != null) {
                    getDataByID(
                        nowDistrict.toString(),
                        getDeliveryInfo().deliveryAddress,
                        findViewById(R.id.tv_self_delivery_oilCode_address),
                        2
                    )
                    isFinish = true
                }

                if (!isFinish) {
                    val nowCity = getDeliveryInfo().city?.takeIf { it != 0 }
                    if (nowCity != null) {
                        getDataByID(
                            nowCity.toString(),
                            getDeliveryInfo().deliveryAddress,
                            findViewById(R.id.tv_self_delivery_oilCode_address),
                            2
                        )
                        isFinish = true
                    }
                }
                if (!isFinish) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text =
                        StringUtil.getStringNotNull(getDeliveryInfo().deliveryAddress)
                }

            } else if (type == 2) {
                findViewById<TextView>(R.id.tv_self_delivery_oilCode).text =
                    StringUtil.getStringNotNull(oilDepotVO.oilDepotName)
                var isFinish = false
                val nowDistrict = getDeliveryInfo().district?.takeIf { it != 0 }
                if (nowDistrict != null) {
                    getDataByID(
                        nowDistrict.toString(),
                        oilDepotVO.oilDepotAddress,
                        findViewById(R.id.tv_self_delivery_oilCode_address),
                        2
                    )
                    isFinish = true
                }

                if (!isFinish) {
                    val nowCity = getDeliveryInfo().city?.takeIf { it != 0 }
                    if (nowCity != null) {
                        getDataByID(
                            nowCity.toString(),
                            oilDepotVO.oilDepotAddress,
                            findViewById(R.id.tv_self_delivery_oilCode_address),
                            2
                        )
                        isFinish = true
                    }
                }
                if (!isFinish) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text =
                        StringUtil.getStringNotNull(oilDepotVO.oilDepotAddress)
                }
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        // Error handling: A0315 and A0316 show the no-team toast; ids 1 and 88 show the message
        // and reload on A0002; id 66 opens the quantity dialog; the group error reloads the
        // record.
        super.requestError(baseException)
        if (null != baseException) {
            if ((baseException.e as ResultException).errCode == "A0315" || (baseException.e as ResultException).errCode
                == "A0316"
            ) {
                toast(getString(R.string.noTeam_toast))
            }
            if (baseException.id == 1 || baseException.id == 88) {
                if ((baseException.e as ResultException).errCode == "A0002") {
                    getOilResourceInfo()
                }
                toast(baseException.e.message.toString())
            }
            if (baseException.id == 66) {
                isJumpDetail = true
                pickOilDetail()
            }

            if (baseException.id == Constant.GROUP_BARGIAN) {
                hideLoading()
                getOilResourceInfo()
            }
        }
    }


    override fun providerVMClass(): Class<OilOrderConfirmModel>? {
        return OilOrderConfirmModel::class.java
    }

    /**
     * Requests start from initData.
     */
    override fun startHttp() {

    }

    override fun onDestroy() {
        // Releases the layout listener, pending city lookups, location and the countdown.
        super.onDestroy()
        BoardUtil.removeGlobalLayoutListener(this)
        CityData.getInstance().removeRequestByPageId("address_tag")
        LocationSDKManager.getInstance(this).stopLocation()
        CountDownTimerUtil.onDestroy()
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }


}
