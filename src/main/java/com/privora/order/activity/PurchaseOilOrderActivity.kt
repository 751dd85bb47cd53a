package com.privora.order.activity

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.privora.base.bean.PurchaseNumEvent
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.SelfOrDeliveryDialog
import com.privora.base.dialog.ShareDialog
import com.privora.base.http.AddressItem
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.CorpInfo
import com.privora.base.http.Coupon
import com.privora.base.http.DeliveryInfo
import com.privora.base.http.GroupActivityDetailRsp
import com.privora.base.http.Identification
import com.privora.base.http.LoginUserVO
import com.privora.base.http.MyCouponResp
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.order.R
import com.privora.order.adapter.WorkAdapter
import com.privora.order.dialog.FareDetailDialog
import com.privora.order.dialog.OilDetailDialog
import com.privora.order.dialog.StepOilDetailDialog
import com.privora.order.viewmodel.OilOrderConfirmModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/order/PurchaseOilOrderActivity")
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    private val workAdapter by lazy { WorkAdapter() }

    private var activityId: String? = null
    private var type: Int = 0

    private var switchSpecialTag = false
    private var couponAvailableNum = 0
    private var isHaveCoupon = false
    private var isRequestCoupon = false
    /** 当前所选券ID **/
    private var couponID: Int? = null
    private var isHaveCouponText = false
    private var deliveryCount: Int = -1

    /** 商品数量 **/
    private var purchaseQuantity: Number = -1

    /** 商品id **/
    private var oilCode: String = ""
    private var startOilCode: OilDepotVO? = null
    private var saleableQuantity: Double = 0.00
    private var maxQuantity: Double = 0.00
    private var minQuantity: Double = 0.00

    private var shareDialog: ShareDialog? = null

    private var identity: Int? = null

    /** 页面传递的数量 **/
    private var purchaseQuantityParam: String = ""

    var deliveryInfo: DeliveryInfo = DeliveryInfo()

    private var supportTodayType: Int? = 0

    private var sellerID: String = ""

    private var oilList: List<String> = ArrayList()

    private var mapOil: MutableMap<String, OilDepotVO> = mutableMapOf()

    /** 企业列表 **/
    private var corpList: MutableMap<String, CorpInfo?> = mutableMapOf()
    private var corpInfoList:ArrayList<CorpInfo>?= null

    var couponResp: MyCouponResp = MyCouponResp()

    private var deliveryCity = ""

    private var referrer = ""
    private var referrerCode = ""
    private var sendTime = ""
    private var latitude = ""
    private var longitude = ""

    private var orderType = "order"

    /** 页面数据 **/
    private var currentOilShopRecord: OilShopRecord? = null

    private var mTitles: ArrayList<String>? = arrayListOf("商品详情", "最近采购记录", "相似油品")
    var mFragments: List<BaseFragment> = ArrayList()

    private var iSsave = false
    private var isCountNum = false

    private var groupDetailResp: GroupActivityDetailRsp? = null

    private var discountAmountOrQuantity = ""

    private var isConvention = false

    private var lockinPricePayRatio = 0

    private var mAdapter: FragmentPagerAdapter? = null
    private var isJumpDetail = false

    private var isShowFreeHintDialog = true
    private var lastDiscountAmount = 0.00
    private var selfOrDeliveryDialog: SelfOrDeliveryDialog? = null
    private var identificationType :Identification?=null
    private var costRsp: CalcCostRsp?=null


    private var mapDialog: MapDialog? = null
    private var isRecommend  : Boolean= false
    /** 当前时间 **/
    private var currentTimeXX = 0
    private var currentTimeYY = 0
    private var hour =0
    private var fareDetailDialog: FareDetailDialog? = null
    private var oilDetailDialog: OilDetailDialog? = null
    private var stepOilDetailDialog: StepOilDetailDialog? = null

    private var oilDepotAddress :String? = null

    private var priceDiffTag: Int? =null
    private var oilIntentPick: OilDepotVO?=null
    private var oilIntentPickString:String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_oil_layout
    }

    override fun initData() {

        // A missing string extra becomes the text "null" through toString(), not an empty string,
        // here and for oilCode, latitude and longitude.
        purchaseQuantityParam = intent.getStringExtra("purchaseQuantity").toString()
        oilCode = intent.getStringExtra("oilCode").toString()
        type = intent.getIntExtra("type", 0)
        oilDepotAddress = intent.getStringExtra("oilDepotAddress")
        latitude = intent.getStringExtra("latitude").toString()
        longitude = intent.getStringExtra("longitude").toString()
        activityId = intent.getStringExtra("activityId")

        initDelivery()

        getConfigByKeyDanger()
        getConfigByGuide()
        getConfigByKeyIdentity()
        getActConfig()

        // The company list is fetched only for a logged-in user.
        if (isLogin()) {
            getCorpList()
        }

        // A non-blank activityId loads group-activity detail. Otherwise the plain oil resource is
        // loaded.
        if (activityId.isNullOrBlank().not()) {
            getGroupDetailById()
        } else {
            getOilResourceInfo()
        }

        getPromoter()

        refreshCompany()

        LiveEventBus.get<PurchaseNumEvent>("refresh_purchase_num", PurchaseNumEvent::class.java)
                .observe(this,
                        Observer { purchaseNumEvent: PurchaseNumEvent? ->
                            if (purchaseNumEvent != null) {
                                currentOilShopRecord?.let {
                                    if(it.unit != null) { findViewById<TextView>(R.id.tv_purchase_quantity).text = NumbersUtils.getRound2(StringUtil.getString(purchaseNumEvent.purchaseNum.toString())) + it.unit?.getUnitType() }
                                }

                                getCalCost()

                                purchaseQuantity = purchaseNumEvent.purchaseNum
                                lockinPricePayRatio = purchaseNumEvent.lockinPricePayRatio

                                // A quantity change drops the available-coupon count and marks
                                // coupons for a fresh request.
                                couponAvailableNum = 0
                                isRequestCoupon = true
                                // Ladder prices are re-evaluated only when both specialTag and
                                // ladderPriceFlag are 1. Otherwise the price stays as it was.
                                if(currentOilShopRecord?.specialTag == 1 && currentOilShopRecord?.ladderPriceFlag == 1){
                                    switchSpecialTag = true
                                    getQuantityPriceChanges()
                                }
                            }
                        })

        LiveEventBus.get<Int>("on_click_coupon", Int::class.java).observe(this, Observer {
            if (currentOilShopRecord?.useCouponFlag == 1) {
                // Shows the available count, e.g. 3 gives "3张可用". Nothing changes unless the
                // current record has useCouponFlag 1.
                findViewById<TextView>(R.id.tv_coupon).text = it.toString() + "张可用"

                couponAvailableNum = it
                isRequestCoupon = true
                isCountNum = true
                // Clears the selected coupon and its last discount so the next cost calculation
                // runs without one.
                couponID = 0
                lastDiscountAmount = 0.00

                switchSpecialTag = false
                isHaveCouponText = false
                getCalCost()

                findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)
                findViewById<TextView>(R.id.tv_coupon).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                findViewById<TextView>(R.id.tv_coupon).setTextColor(ResourceUtil.getColor(this, R.color.color_222222))
            }

        })

        LiveEventBus.get<Coupon>("on_order_refresh_coupon", Coupon::class.java).observe(this, Observer { coupon ->
            currentOilShopRecord?.let {
                if (it.useCouponFlag == 1) {
                    couponAvailableNum = 0
                    couponID = coupon.couponId

                    // The shared couponResp is overwritten field by field with the chosen coupon
                    // before availableCoupons reads it.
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

        LiveEventBus.get<AddressItem>("address_key", AddressItem::class.java).observe(this, Observer { addressItem: AddressItem? ->
            if (addressItem != null) {
                getDeliveryInfo(addressItem)
                selfOrDeliveryDialog?.initAddress(deliveryInfo)
            }
        })


        LiveEventBus.get<String>("refresh_purchase_identity", String::class.java).observe(this, Observer {
            refreshPurchaseAuth()
            getOilResourceInfo()
            getConfigByKeyDanger()
            // After an identity refresh the cost is recalculated without requesting coupons.
            isRequestCoupon = false
            getCalCost()
        })

        LiveEventBus.get<DeliveryInfo>("refresh_deliveryInfo", DeliveryInfo::class.java).observe(this, Observer { deliveryInfo: DeliveryInfo? ->
            if (deliveryInfo != null) {
                // Keeps the pickup window already chosen when a new DeliveryInfo arrives. The
                // incoming object is itself changed, since this.deliveryInfo refers to it after
                // the assignment.
                if (this.deliveryInfo.pickupTime != null) {
                    val time = this.deliveryInfo.pickupTime
                    val pickupEndTime = this.deliveryInfo.pickupEndTime

                    this.deliveryInfo = deliveryInfo

                    this.deliveryInfo.pickupTime = time
                    this.deliveryInfo.pickupEndTime = pickupEndTime
                } else {
                    this.deliveryInfo = deliveryInfo
                }
                // A null city is stored as the text "null".
                deliveryCity = deliveryInfo.city.toString()

                    getConfigTime()
                    getRecommend()

            }
        })

        LiveEventBus.get<Int>("refresh_mode", Int::class.java).observe(this, Observer { type ->
            this.type = type
            layoutShowByType()
        })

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

                // Set before the reload starts, so the reload can see it.
                iSsave = true
                getOilResourceInfo()
            }
        })

        LiveEventBus.get<String>("switch_company", String::class.java).observe(this, Observer { companyCode ->
            if (companyCode != null) {
                getOrderExistInfo()
            }
        })

        LiveEventBus.get<LoginUserVO>("login_result_key", LoginUserVO::class.java).observe(this, Observer { loginUserVO: LoginUserVO? ->
            if (loginUserVO != null) {
                refreshPurchaseAuth(loginUserVO.mobile)
            }
        })

        LiveEventBus.get<OilDepotVO>("refresh_oil_intent", OilDepotVO::class.java).observe(this, Observer { oilIntent ->
            if(oilIntent != null){
                // Only stored here. No reload is triggered.
                oilIntentPick = oilIntent
            }
        })

        LiveEventBus.get<String>("finish_timer", String::class.java).observe(this, Observer { clockResult ->
            if(clockResult != null && clockResult.isBlank().not()){
                groupCloseUI()
            }
        })
    }

    /**
     * Same coupon text style that the on_click_coupon handler applies.
     */
    private fun drawDefaultStatus() {
        findViewById<TextView>(R.id.tv_coupon).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        findViewById<TextView>(R.id.tv_coupon).setTextColor(ResourceUtil.getColor(this, R.color.color_222222))
        findViewById<TextView>(R.id.tv_coupon).setBackgroundResource(0)
    }

    // Picks the ladder price tier that matches the current purchase quantity.
    private fun getQuantityPriceChanges() {
        // Picks the tier by quantity. With two tiers and it[0].maxQuantity = 10, a quantity of 9.5
        // takes tier 0's price and 10 takes tier 1's. With three tiers (maxQuantity 10 and 20,
        // it[2].minQuantity 20), 15 takes tier 1 and 25 takes tier 2. A quantity at or above
        // it[1].maxQuantity but below it[2].minQuantity keeps the current price, as does any list
        // whose size is not 2 or 3. maxQuantity must be non-null on tier 0, and on tier 1 for
        // three tiers, or the !! throws.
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

}
