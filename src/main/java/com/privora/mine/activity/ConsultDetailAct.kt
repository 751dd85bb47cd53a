/*
 * Shows the detail page for one inquiry order and lets the user act on it. initData takes the
 * order code from the intent. startHttp and pull-to-refresh call loadData, which fetches the order
 * through ConsultDetailVM and passes it to refreshUI. refreshUI rebuilds the page for the order's
 * status and delivery method. For a quoted delivery order, setMapData asks for the driving
 * distance, and setMapDataDistance then calls calcCost to fill in the fees. The purchase button's
 * label selects its action in notFastClick. View tags carry the order between steps, and every
 * address lookup is registered under TAG so that onDestroy can drop it.
 */
package com.privora.mine.activity

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.DeliveryDrivingParam
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.BaseException
import com.privora.base.http.DeliveryInfoVO
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.InquiryOrderReq
import com.privora.base.http.MapBean
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.Record
import com.privora.base.http.exception.ResultException
import com.privora.base.map.widget.MyMapView
import com.privora.base.type.QuotationFilterType
import com.privora.base.type.RoleType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CountDownUtil
import com.privora.base.utils.CountUtil
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.TextSpanUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.start
import com.privora.base.utils.toast
import com.privora.base.widget.getOilType
import com.privora.base.widget.stringToDateByMin
import com.privora.mine.R
import com.privora.mine.dialog.PressingQuoteDialog
import com.privora.mine.viewmodel.ConsultDetailVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.act_consult_detail_layout_fit.*
import kotlinx.android.synthetic.main.consult_detail_map.*
import kotlinx.android.synthetic.main.consult_detail_self_map_item.tv_self_remark
import kotlinx.android.synthetic.main.consult_detail_self_map_item.tv_total_price_self_money

/**
 * Activity bound to ConsultDetailVM. Each server call returns an observable that is watched with
 * this activity as the lifecycle owner, and its result updates the views directly.
 */
class ConsultDetailAct : BaseViewModelActivity<ConsultDetailVM>() {
    /**
     * Starts as the intent's code and is replaced in refreshUI with the code the server returns.
     * loadData, calcCost, goRequest and postDataInquiry all read it. While it is null, loadData
     * only stops the refresh spinner.
     */
    private var inquiryOrderCode: String? = null
    /**
     * Assigned at the end of showOrderDialog. Both dialog listeners dismiss through this field
     * with !!, so it must be set before either button can be pressed.
     */
    private var baseCommonDialog: BaseCommonDialog? = null
    /**
     * Filled in initData with a default of false, so it always holds a value before refreshUI
     * reads it with !!. It picks the litre or ton label shown after the quantity.
     */
    private var unit:Boolean? = null // true表示单位是‘升’

    /**
     * Set to true only when the activity is opened with a Record parcel under "data".
     */
    private var isFromMyQuotation: Boolean = false
    /**
     * Assigned only in refreshUI when a non-null order arrives. postDataInquiry reads it, so the
     * purchase flow depends on at least one successful load. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderVO: InquiryOrderListVO

    override fun getLayoutId(): Int {
        return R.layout.act_consult_detail_layout_fit
    }

    /**
     * The intent comes in one of two shapes: a Record parcel under "data", or a plain code string
     * under "code_id". The parcel takes precedence when both are present.
     */
    override fun initData() {
        inquiryOrderCode = if (intent.hasExtra("data")) {
            val record = intent.getParcelableExtra<Record>("data")
            isFromMyQuotation = true
            // A Record without a code leaves inquiryOrderCode null, and loadData then makes no
            // request.
            record?.inquiryOrderCode
        } else {
            intent.getStringExtra("code_id")
        }
        unit = intent.getBooleanExtra("unit",false)
    }

    /**
     * Wires the three buttons to this activity's click handling and sets up pull-to-refresh with
     * load-more turned off.
     */
    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.inquiry_detail))
        tv_click_btn.setOnClickListener(this)
        tv_purchase_btn.setOnClickListener(this)
        tv_cancel_purchase.setOnClickListener(this)

        refresh_layout.setEnableLoadMore(false)
        // The purchase button stays disabled until refreshUI or setMapDataDistance enables it for
        // the current state.
        tv_purchase_btn.isClickable = false
        // Each pull reloads the same order through loadData and redraws the whole page in
        // refreshUI.
        refresh_layout.setOnRefreshListener {
            loadData()
        }

        // The company line is only touched for users with more than one enterprise. It is shown
        // with the corp name when corp info exists and hidden when it does not. Otherwise both
        // views keep their layout visibility.
        if (AppLocalData.getInstance().isMultipleEnterprises()) { // 是否多企业
            val corpInfo = AppLocalData.getInstance().getCorpInfo()
            corpInfo?.let {
                tip?.visibility = View.VISIBLE
                tv_company_name?.visibility = View.VISIBLE
                tv_company_name?.text = StringUtil.getStringNotNull(it.corpName)
            }
            if (corpInfo == null) {
                tip?.visibility = View.GONE
                tv_company_name?.visibility = View.GONE
            }
        }
    }

    /**
     * Builds a cost request from the loaded order plus the driving distance from
     * setMapDataDistance, then fills the storage fee, delivery fee and total price labels from the
     * response. It is only reached after a distance result, and only for delivery orders, because
     * only then is rl_dis_information tagged.
     */
    private fun calcCost(inquiryOrderParam: InquiryOrderListVO, mileageCount: Number) {
        //计算价格
        val req = InquiryOrderReq()
        // Delivery details come from the order's delivery block. The city name and the fees come
        // from the selected quotation.
        val vo = DeliveryInfoVO()
        vo.city = inquiryOrderParam.inquiryOrderDelivery?.city
        vo.cityName = inquiryOrderParam.quotation?.oilDepotCityName
        vo.consignee = inquiryOrderParam.inquiryOrderDelivery?.consignee
        vo.consigneePhone = inquiryOrderParam.inquiryOrderDelivery?.consigneePhone
        vo.deliveryAddress = inquiryOrderParam.inquiryOrderDelivery?.deliveryAddress
        // The delivery count is fixed at one, and the quotation's totalFee is sent as the freight
        // standard.
        vo.deliveryCount = 1
        vo.deliveryFee = inquiryOrderParam.quotation?.deliveryFee
        vo.district = inquiryOrderParam.inquiryOrderDelivery?.district
        vo.freightChargeStandard = inquiryOrderParam.quotation?.totalFee
        vo.latitude = inquiryOrderParam.inquiryOrderDelivery?.latitude
        vo.longitude = inquiryOrderParam.inquiryOrderDelivery?.longitude
        vo.province = inquiryOrderParam.inquiryOrderDelivery?.province
        vo.pickupTime = inquiryOrderParam.inquiryOrderDelivery?.pickupTime
        vo.mileage = mileageCount
        req.deliveryInfo = vo
        req.inquiryOrderCode = inquiryOrderCode
        req.userNo = UserUtil.get().getUserNo()
        // Hides the loading dialog as soon as the cost response arrives, before any label is
        // filled.
        getViewModel().consultCalcCost(req).observe(this, { costRsp ->
            hideLoadingDialog()

            // A missing storage cost block is shown as "0.00" rather than left blank.
            val storageTotalCost = costRsp.otStoreCostInfo?.totalCost ?: "0.00"

            //仓储费
            tv_storage_money_cost?.text = "￥${storageTotalCost}"
            tv_storage_cost?.let { storageTv ->
                val totalMoney = NumbersUtils.getMoney(storageTotalCost)
                storageTv.text = TextSpanUtil.setSourceColor(
                    totalMoney,
                    " ${getString(R.string.element)}",
                    ContextCompat.getColor(this, R.color.color_FE7901)
                )
            }

            // The logistics total goes to tv_money_cost at once. It goes to tv_delivery_cost too,
            // unless the quote type below switches that label to the fixed fee.
            val totalCost = costRsp.logiCostInfo?.totalCost ?: "0.00"

            //配送费
            tv_money_cost?.text = "￥$totalCost"

            // The grand total is formatted by getMoney, and the part from the decimal point to the
            // end is set to 14sp. For example, "1280.50" gets a smaller ".50".
            val money = NumbersUtils.getMoney(costRsp.totalCost)
            tv_total_price_money?.text =
                TextSpanUtil.setTextSize(money, money.indexOf("."), money.length, DensityUtil.sp2px(this, 14f))

            // refreshUI tags tv_delivery_cost with the order whenever a quotation exists. The tag
            // lets this callback read quoteType without holding extra state.
            val saveTag = tv_delivery_cost?.tag
            if (saveTag != null) {
                if (saveTag is InquiryOrderListVO) {
                    val inquiryOrderListVO = saveTag
                    // Quote type 1 shows the calculated logistics cost. Quote type 2 shows the
                    // quotation's fixed fee instead. Any other value leaves the text refreshUI
                    // already set.
                    when (inquiryOrderListVO.quotation?.quoteType) {
                        1 -> { //按吨收取运费
                            tv_delivery_cost?.let { deliveryTv ->
                                val totalMoney = NumbersUtils.getMoney(totalCost)
                                deliveryTv.text = TextSpanUtil.setSourceColor(
                                    totalMoney,
                                    " ${getString(R.string.element)}",
                                    ContextCompat.getColor(this, R.color.color_FE7901)
                                )
                            }
                        }
                        2 -> { //固定运费
                            // A missing fixed fee falls back to "0.00" in both labels below.
                            val deliveryFixedFee =
                                inquiryOrderListVO.quotation?.deliveryFixedFee?.toString() ?: "0.00"

                            tv_delivery_cost?.let { deliveryTv ->
                                val totalMoney = NumbersUtils.getMoney(deliveryFixedFee)
                                deliveryTv.text = TextSpanUtil.setSourceColor(
                                    totalMoney,
                                    " ${getString(R.string.element)}",
                                    ContextCompat.getColor(this, R.color.color_FE7901)
                                )
                            }

                            // Overwrites the logistics total written above, so both delivery
                            // labels show the same fixed amount.
                            tv_money_cost?.text = "￥${deliveryFixedFee}"
                        }
                    }
                }
            } else {
                // With no tagged order, the calculated logistics cost is shown as-is.
                tv_delivery_cost?.let { deliveryTv ->
                    val totalMoney = NumbersUtils.getMoney(totalCost)
                    deliveryTv.text = TextSpanUtil.setSourceColor(
                        totalMoney,
                        " ${getString(R.string.element)}",
                        ContextCompat.getColor(this, R.color.color_FE7901)
                    )
                }
            }
        })
    }

    /**
     * Starts the refresh animation and also calls loadData directly for the first load.
     */
    override fun startHttp() {
        refresh_layout.autoRefresh()
        loadData()
    }

    /**
     * With a code, it observes the fetch, ends the refresh and passes the order (possibly null) to
     * refreshUI. Without a code, it only ends the refresh so the spinner does not hang.
     */
    private fun loadData() {
        inquiryOrderCode?.let {
            getViewModel().getInquiry(inquiryOrderCode!!).observe(this, {
                refresh_layout?.finishRefresh()
                refreshUI(it)
            })
        } ?: run {
            refresh_layout?.finishRefresh()
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshUI(inquiryOrderParam: InquiryOrderListVO?) {
        // Runs first so that each refresh starts clean. It stops the countdown, clears the map and
        // removes any previously inflated map layout. Without it, every pull-to-refresh would add
        // another copy to ll_content_map.
        destroyView()
        // No branch below shows this button again, so it stays hidden after every refresh.
        tv_cancel_purchase.visibility = View.GONE
        if (inquiryOrderParam != null) {
            // Adopts the code from the response so that later cancel and purchase calls use the
            // server's value.
            inquiryOrderCode = inquiryOrderParam.inquiryOrderCode
            orderVO = inquiryOrderParam

            //订单编号
            tv_order_code?.text = getString(R.string.inquiry_order) + inquiryOrderParam.inquiryOrderCode

            //询价状态
            tv_purchase_btn.tag = inquiryOrderParam

            // Each status branch sets the visibility of the sections and the purchase button. The
            // text it gives that button is what notFastClick later compares to choose an action. A
            // status not listed leaves the views as they were.
            when (inquiryOrderParam.inquiryOrderStatus) {
                // Waiting for a quote. The purchase button becomes "urge quotation". tv_click_btn
                // gets the cancel-inquiry text, which is the only text that makes it open the
                // cancel dialog. The shared QuotationFilterType flag is set to true only here.
                QuotationFilterType.STAY_OFFER_TOO_INT -> {
                    //待报价
                    tv_order_state?.text = getString(R.string.stay_offer_price)
                    tv_order_state?.setTextColor(ContextCompat.getColor(this, R.color.quo_red))
                    linear_total_price?.visibility = View.GONE
                    linear_quoted?.visibility = View.VISIBLE
                    view2?.visibility = View.GONE
                    tv_order_time?.visibility = View.GONE
                    view_top_bg?.visibility = View.VISIBLE
                    linear_delivery?.visibility = View.GONE
                    linearlayout?.visibility = View.GONE
                    view?.visibility = View.GONE
                    tv_purchase_btn?.text = getString(R.string.urge_quotation)
                    tv_purchase_btn?.isClickable = true
                    tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)
                    QuotationFilterType.setIS_CANCEL_OR_RECORDS(true)
                    tv_click_btn?.text = getString(R.string.cancel_inquiry)
                    // The delivery section and its divider are shown only when the order has a
                    // delivery block.
                    inquiryOrderParam.inquiryOrderDelivery?.let {
                        linear_delivery?.visibility = View.VISIBLE
                        view_line?.visibility = View.VISIBLE
                    } ?: run {
                        linear_delivery?.visibility = View.GONE
                        view_line?.visibility = View.GONE
                    }
                }
                // Quoted. This branch inflates a map layout that depends on the delivery method,
                // fills the remark and total, draws the map, and then applies the shared
                // quoted-state visibility.
                QuotationFilterType.OFFER_TOO_INT -> {
                    //已报价
                    tv_order_state?.text = getString(R.string.offer_price)
                    tv_order_state?.setTextColor(ContextCompat.getColor(this, R.color.color_5191FF))
                    inquiryOrderParam.quotation?.totalFee?.let {
                        tv_total_price?.text = NumbersUtils.getMoney(it.toString()) + getString(R.string.element)
                    }
                    tv_purchase_btn?.visibility = View.VISIBLE
                    // Only deliveryMethod 2 takes the delivery branch. Null or any other value is
                    // treated as self-pickup here.
                    if (null != inquiryOrderParam.deliveryMethod && 2 == inquiryOrderParam.deliveryMethod) {
                        //配送
                        initLoadingDialog()
                        linear_total_price?.visibility = View.GONE

                        // Stays disabled until the distance comes back. postDataInquiry reads the
                        // mileage from tv_mileage, which is only filled by setMapDataDistance.
                        tv_purchase_btn?.isClickable = false
                        tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)

                        // The storage, remark and total views filled next belong to this inflated
                        // layout. It has to be added to the page before they are written.
                        addMap(layoutInflater.inflate(R.layout.consult_detail_map, null))

                        inquiryOrderParam.quotation?.let {
                            it.storageFee?.let { money ->
                                tv_storage_money_cost?.text = "￥${it.storageFee}"
                            }
                            // A blank remark is turned into null so the fallback text is shown
                            // instead of an empty line.
                            var storageRemark = it.remark
                            if (storageRemark.isNullOrBlank()) {
                                storageRemark = null
                            }
                            storageRemark?.let {
                                tv_remark?.text = StringUtil.getStringNotNull(storageRemark)
                            } ?: run {
                                tv_remark?.text = "无"
                            }

                            // Formats the quoted total with the decimals set to 14sp, as calcCost
                            // does later with the calculated total.
                            it.totalFee?.let { money ->
                                val formattedMoney = NumbersUtils.getMoney(money.toString())
                                tv_total_price_money?.let {
                                    it.text =
                                        TextSpanUtil.setTextSize(
                                            formattedMoney,
                                            formattedMoney.indexOf("."),
                                            formattedMoney.length,
                                            DensityUtil.sp2px(this, 14f)
                                        )
                                }
                            }
                        }

                        // This tag is the only thing that lets setMapDataDistance trigger
                        // calcCost. The self-pickup branch never sets it.
                        rl_dis_information.tag = inquiryOrderParam

                        // The map is reset and created before setMapData adds markers.
                        initMap()
                        setMapData(inquiryOrderParam)
                    } else {
                        //自提
                        linear_total_price?.visibility = View.GONE

                        tv_purchase_btn?.isClickable = true
                        tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)

                        // Inflates the self-pickup layout, which supplies tv_self_remark and
                        // tv_total_price_self_money.
                        addMap(layoutInflater.inflate(R.layout.consult_detail_self_map_item, null))

                        inquiryOrderParam.quotation?.let {
                            var remark = it.remark
                            if (remark.isNullOrBlank()) {
                                remark = null
                            }
                            remark?.let {
                                tv_self_remark?.text = StringUtil.getStringNotNull(remark)
                            } ?: run {
                                tv_self_remark?.text = "无"
                            }

                            it.totalFee?.let { money ->
                                val formattedMoney = NumbersUtils.getMoney(money.toString())
                                tv_total_price_self_money?.let {
                                    it.text =
                                        TextSpanUtil.setTextSize(
                                            formattedMoney,
                                            formattedMoney.indexOf("."),
                                            formattedMoney.length,
                                            DensityUtil.sp2px(this, 14f)
                                        )
                                }
                            }
                        }

                        // 获取当前地址的坐标
                        initMap(true)
                        // With a non-delivery method, setMapData only places the oil depot marker.
                        setMapData(inquiryOrderParam)
                    }
                    // The rest of this branch applies to both delivery methods.
                    linear_quoted?.visibility = View.VISIBLE
                    view2?.visibility = View.VISIBLE
                    tv_order_time?.visibility = View.VISIBLE
                    view_top_bg?.visibility = View.GONE
                    // The shared flag is cleared when an order is quoted. The cancelled branch
                    // clears it too, while the invalid and paid branches leave it as it was.
                    QuotationFilterType.setIS_CANCEL_OR_RECORDS(false)
                    linearlayout?.visibility = View.VISIBLE
                    inquiryOrderParam.inquiryOrderDelivery?.let {
                        linear_delivery?.visibility = View.VISIBLE
                        view?.visibility = View.VISIBLE
                    } ?: run {
                        linear_delivery?.visibility = View.GONE
                        view?.visibility = View.GONE
                    }

                    // Cancelling is not offered once a quote exists.
                    tv_click_btn?.visibility = View.GONE
                    tv_purchase_btn?.text = getString(R.string.purchase)
                    // The countdown writes into tv_order_time. destroyView stops it before the
                    // next refresh or when the page closes.
                    inquiryOrderParam.invalidTime?.let {
                        CountDownUtil.startInvalid(it, tv_order_time)
                    }
                }
                // Cancelled. The purchase button becomes "inquire again", which resubmits the same
                // details as a new inquiry.
                QuotationFilterType.CANCEL_TOO_INT -> {
                    //已撤销
                    tv_order_state?.text = getString(R.string.cancel_too)
                    tv_order_state?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.bw_color_555555
                        )
                    )
                    inquiryOrderParam.inquiryOrderDelivery?.let {
                        linear_delivery?.visibility = View.VISIBLE
                        view?.visibility = View.VISIBLE
                        view_line?.visibility = View.VISIBLE
                    } ?: run {
                        linear_delivery?.visibility = View.GONE
                        view?.visibility = View.GONE
                        view_line?.visibility = View.GONE
                    }
                    linear_total_price?.visibility = View.GONE
                    view2?.visibility = View.GONE
                    linearlayout?.visibility = View.GONE
                    view?.visibility = View.GONE
                    tv_order_time?.visibility = View.GONE
                    view_top_bg?.visibility = View.VISIBLE
                    linear_quoted?.visibility = View.VISIBLE
                    tv_purchase_btn?.text = getString(R.string.inquiry_again)
                    tv_purchase_btn?.isClickable = true
                    tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)
                    tv_click_btn?.visibility = View.GONE
                    QuotationFilterType.setIS_CANCEL_OR_RECORDS(false)
                }
                // Expired. The quoted total stays visible, and the button offers "inquire again"
                // as in the cancelled state.
                QuotationFilterType.INVALID_TOO_INT -> {
                    //已失效
                    tv_order_state?.text = getString(R.string.invalid_too)
                    tv_order_state?.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.bw_color_555555
                        )
                    )
                    inquiryOrderParam.inquiryOrderDelivery?.let {
                        linear_delivery?.visibility = View.VISIBLE
                        view?.visibility = View.VISIBLE
                    } ?: run {
                        linear_delivery?.visibility = View.GONE
                        view?.visibility = View.GONE
                    }
                    inquiryOrderParam.quotation?.totalFee?.let {
                        tv_total_price?.text = NumbersUtils.getMoney(it.toString()) + getString(R.string.element)
                    }
                    linear_total_price?.visibility = View.VISIBLE
                    linear_quoted?.visibility = View.VISIBLE
                    tv_purchase_btn?.text = getString(R.string.inquiry_again)
                    tv_purchase_btn?.isClickable = true
                    tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)
                    tv_click_btn?.visibility = View.GONE
                    linearlayout?.visibility = View.VISIBLE
                    view2?.visibility = View.VISIBLE
                    tv_order_time?.visibility = View.GONE
                    view_top_bg?.visibility = View.VISIBLE
                }
                // Paid. Most sections are hidden. The purchase button's text and clickability are
                // not changed in this branch.
                QuotationFilterType.PAID_TOO_INT -> {
                    //已支付
                    tv_order_state?.text = getString(R.string.paid_too)
                    tv_order_state.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.color_5191FF
                        )
                    )
                    inquiryOrderParam.inquiryOrderDelivery?.let {
                        linear_delivery?.visibility = View.VISIBLE
                        view?.visibility = View.VISIBLE
                        view_line?.visibility = View.VISIBLE
                    } ?: run {
                        linear_delivery?.visibility = View.GONE
                        view?.visibility = View.GONE
                        view_line?.visibility = View.GONE
                    }
                    linear_total_price?.visibility = View.GONE
                    linear_quoted?.visibility = View.GONE
                    view2?.visibility = View.GONE
                    linearlayout?.visibility = View.GONE
                    view?.visibility = View.GONE
                    tv_order_time?.visibility = View.GONE
                    view_top_bg?.visibility = View.VISIBLE
                }
            }
            // Fills the oil type, delivery label and quantity in every status.
            inquiryOrderParam.oilType?.let {
                tv_price_oil?.text = getOilType(it)
            }

            // Only value 1 is labelled self-pickup. Null and every other value get the delivery
            // label.
            when (inquiryOrderParam.deliveryMethod) {
                1-> tv_oil_extraction?.text="自提"
                else->tv_oil_extraction?.text="配送"
            }

            //获取购买油品的数量
            val purchaseQuantity = inquiryOrderParam.purchaseQuantity ?: "0"
            /**
             * 计算购买的数据保留两位
             */
            val count = NumbersUtils.getRound2(StringUtil.getString(purchaseQuantity.toString())) ?: "0"
            // A missing quantity becomes "0" before rounding. The unit suffix is the litre string
            // when unit is true and the ton string otherwise.
            tv_oil_num.text = TextSpanUtil.setSourceColor(
                count,
                " ${getString(if (unit!!) R.string.rise else R.string.ton)}",
                ContextCompat.getColor(
                    this,
                    R.color.color_FE7901
                )
            )

            //询价失效时间
            tv_xun_time?.text = "${getString(R.string.invalid_time)}: " + inquiryOrderParam.inquiryTime
            //价格单位
            if (null != inquiryOrderParam.intentionPrice) {
                // An intention price of null or zero hides both the price label and its value. A
                // non-zero price is shown with the per-litre-or-ton suffix.
                if (0 != inquiryOrderParam.intentionPrice) {
                    tv_unit?.text =
                        inquiryOrderParam.intentionPrice.toString() + getString(R.string.rise_or_ton)
                    tv_unit.text = TextSpanUtil.setSourceColor(
                        StringUtil.getString(inquiryOrderParam.intentionPrice?.toString() ?: "0"),
                        getString(R.string.rise_or_ton),
                        ContextCompat.getColor(
                            this,
                            R.color.color_FE7901
                        )
                    )
                } else {
                    tv_price_unit?.visibility = View.GONE
                    tv_unit?.visibility = View.GONE
                }
            } else {
                tv_price_unit?.visibility = View.GONE
                tv_unit?.visibility = View.GONE
            }

            //从接口获取采购的城市名称
            getPurchaseCityName(inquiryOrderParam.purchaseCity?.toString())

            //采购油品
            tv_oil_type?.text = inquiryOrderParam.oilModel

            //配送信息
            inquiryOrderParam.inquiryOrderDelivery?.let { delivery ->
                //配送或者自提时间
                delivery.pickupEndTime?.takeIf { it.isNotBlank() }?.let {
                    // With a non-blank end time, the range is both times formatted to minutes and
                    // joined with "~". Otherwise the raw pickupTime is shown.
                    tv_oil_extraction_time?.text =
                        stringToDateByMin(delivery.pickupTime) + "~" + stringToDateByMin(delivery.pickupEndTime)
                } ?: run {
                    tv_oil_extraction_time?.text = StringUtil.getStringNotNull(delivery.pickupTime)
                }

                //自提 or 配送
                tv_oil_pick_type?.text = "配送时间: "
                // A district of 0 counts as missing, so the lookup falls back to the city id.
                delivery.district?.takeIf { it != 0 }?.let {
                    //获取配送区域信息
                    getDeliveryDataByAreaId(delivery.district?.toString(), delivery.deliveryAddress)
                } ?: run {
                    getDeliveryDataByCityId(delivery.city?.toString(), delivery.deliveryAddress)
                }
            }

            //获取直接获取oilDepot中的数据
            inquiryOrderParam.oilDepot?.let {
                // The depot address is resolved by district, then by city, and otherwise shown
                // raw. A value of 0 is treated as absent at each level.
                it.district?.takeIf { i -> i != 0 }?.let { districtId ->
                    //根据区id获取地址
                    getDataByID(districtId.toString(), it.oilDepotAddress)
                } ?: run {
                    it.city?.takeIf { i -> i != 0 }?.let { cityId ->
                        //根据城市id获取地址
                        getDataByID(cityId.toString(), it.oilDepotAddress)
                    } ?: run {
                        //直接显示地址
                        tv_oil_depot_area?.text = StringUtil.getStringNotNull(it.oilDepotAddress)
                    }
                }
            }

            //选中的报价信息
            inquiryOrderParam.quotation?.let {
                //报价时间
                tv_oil_offer_time?.text = it.quotesTime
                //报价
                tv_oil_price?.text =
                    TextSpanUtil.setSourceColor(
                        NumbersUtils.getMoney(StringUtil.getString(it.oilFee?.toString() ?: "0")),
                        " 元",
                        ContextCompat.getColor(
                            this,
                            R.color.color_FE7901
                        )
                    )
                //仓储费
                tv_storage_cost?.text = TextSpanUtil.setSourceColor(
                    NumbersUtils.getMoney(StringUtil.getString(it.storageFee?.toString() ?: "0")),
                    " ${getString(R.string.element)}",
                    ContextCompat.getColor(this, R.color.color_FE7901)
                )

                // calcCost reads this tag to decide which delivery fee to show after the distance
                // result.
                tv_delivery_cost?.tag = inquiryOrderParam

                // Sets the initial delivery fee by quote type: the per-unit fee for 1 and the
                // fixed fee for 2. Other values leave the label unchanged.
                when(it.quoteType){
                    1->tv_delivery_cost?.text = TextSpanUtil.setSourceColor(
                        NumbersUtils.getMoney(StringUtil.getString(it.deliveryFee?.toString() ?: "0")),
                        " ${getString(R.string.element)}",
                        ContextCompat.getColor(this, R.color.color_FE7901)
                    )
                    2->tv_delivery_cost?.text = TextSpanUtil.setSourceColor(
                        NumbersUtils.getMoney(StringUtil.getString(it.deliveryFixedFee?.toString() ?: "0")),
                        " ${getString(R.string.element)}",
                        ContextCompat.getColor(this, R.color.color_FE7901)
                    )
                }
            }
        }
    }

    /**
     * Appends to the map container. destroyView empties the container again before each refresh.
     */
    private fun addMap(view: View) {
        ll_content_map?.apply {
            addView(view)
        }
    }

    /**
     * Looks up the purchase city by id through CityData and shows the second returned level's
     * name. Failures and shorter results leave the label unchanged, and a null id sends nothing.
     */
    private fun getPurchaseCityName(purchaseCityId: String?) {
        //从接口获取采购的城市名称
        purchaseCityId?.let {
            val request = RequestAddress()
            request.cityId = purchaseCityId
            request.pageId = TAG

            request.callback = object : AddressCallback {
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }

                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    if (addressData.size >= 2) {
                        tv_purchase_city?.text = addressData[1].name
                    }
                }

                override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                }
            }

            CityData.getInstance().getDataByCityId(request)
        }
    }

    /**
     * Resolves the depot's region names from a district or city id and joins them with the street
     * address. A null id skips the lookup and shows the raw address.
     */
    private fun getDataByID(id: String?, oilDepotAddress: String?) {
        val request = id?.let {
            RequestAddress().apply {
                this.id = id
                // This request uses pageId TAG, so
                // removeRequestByPageId(TAG) in onDestroy covers it.
                pageId = TAG

                callback = object : AddressCallback {
                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                        // On failure the raw depot address is shown, so the label is never left
                        // empty.
                        tv_oil_depot_area?.text = StringUtil.getStringNotNull(oilDepotAddress)
                    }

                    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                        // With three or more levels, for example names P, C and D with address
                        // "Road 5", the text becomes "P-C-D-Road 5". A null address leaves a
                        // trailing dash.
                        if (addressData.size >= 3) {
                            tv_oil_depot_area?.text =
                                "${addressData[0].name}-${addressData[1].name}-${addressData[2].name}-${oilDepotAddress
                                    ?: ""}"

                        } else {
                            tv_oil_depot_area?.text =
                                "${addressData[0].name}-${addressData[1].name}-${oilDepotAddress
                                    ?: ""}"
                        }
                    }

                    override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                    }
                }
            }
        }
        request?.let {
            CityData.getInstance().getDataById(request)
        } ?: run {
            tv_oil_depot_area?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }
    }

    /**
     * Resolves the delivery region by area id. Only a result with at least three levels updates
     * tv_pei_area, and a failure leaves it unchanged. A null id shows the raw delivery address
     * instead.
     */
    private fun getDeliveryDataByAreaId(areaID: String?, deliveryAddress: String?) {
        val request = areaID?.let {
            RequestAddress().apply {
                this.areaId = areaID
                pageId = TAG

                callback = object : AddressCallback {
                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    }

                    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                        if (addressData.size >= 3) {
                            tv_pei_area?.text =
                                "${addressData[0].name}-${addressData[1].name}-${addressData[2].name}-${deliveryAddress
                                    ?: ""}"
                        }
                    }

                    override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                    }
                }
            }
        }
        request?.let {
            CityData.getInstance().getDataByAreaId(request)
        } ?: run {
            tv_pei_area?.text = StringUtil.getStringNotNull(deliveryAddress)
        }
    }

    /**
     * Same as the area lookup, but by city id, so two levels are enough. With names P and C and
     * address "Gate 2", the text is "P-C-Gate 2".
     */
    private fun getDeliveryDataByCityId(cityID: String?, deliveryAddress: String?) {
        val request = cityID?.let {
            RequestAddress().apply {
                this.cityId = cityID
                pageId = TAG

                callback = object : AddressCallback {
                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    }

                    override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                        if (addressData.size >= 2) {
                            tv_pei_area?.text =
                                "${addressData[0].name}-${addressData[1].name}-${deliveryAddress
                                    ?: ""}"
                        }
                    }

                    override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {
                    }
                }
            }
        }
        request?.let {
            CityData.getInstance().getDataByCityId(request)
        } ?: run {
            tv_pei_area?.text = StringUtil.getStringNotNull(deliveryAddress)
        }
    }

    /**
     * Handles clicks for the three buttons registered in initView. Each button's action depends on
     * the text refreshUI gave it.
     */
    override fun notFastClick(v: View?) {
        when (v) {
            tv_click_btn -> {
                //询价详情不同状态取消按钮功能
                if (tv_click_btn?.text?.toString() == getString(R.string.cancel_inquiry)) {
                    //询价失效 取消询价
                    showOrderDialog()
                }
            }

            // This button is hidden on every refresh, so this path is only reachable if it is
            // shown elsewhere.
            tv_cancel_purchase -> {
                //询价不同状态取消按钮功能
                showOrderDialog()
            }

            tv_purchase_btn -> {
                // The statistics event is sent on every purchase-button click, before the label is
                // checked.
                CountUtil.sendDataForStatistics(this, "inquiry_detail_btn")

                // The action depends on the label refreshUI set for the current status.
                val purchaseText = tv_purchase_btn?.text?.toString()
                if (purchaseText == getString(R.string.urge_quotation)) {
                    //催报价
                    (tv_purchase_btn?.tag as? InquiryOrderListVO)?.let { order ->
                        pressingQuote(order.inquiryOrderCode)
                    }
                } else if (purchaseText == getString(R.string.inquiry_again)) {
                    //再次询价
                    tv_purchase_btn.tag?.also {
                        (it as? InquiryOrderListVO)?.let { order ->
                            requestInquiry(order)
                        }
                    } ?: run {
                        // `also` returns the tag itself, so this block runs only when the tag is
                        // null. A tag of another type does nothing. With no tag, the purchase
                        // screen opens with position_type 6 and this page closes.
                        ARouter.getInstance().build("/home/PurchaseOilAct")
                            .withInt("position_type", 6)
                            .navigation()
                        finish()
                        return
                    }
                } else if (purchaseText == getString(R.string.purchase)) {
                    //是否显示限制提示
                    val role: String? = AppLocalData.getInstance().getRole()
                    // Any non-blank role proceeds to canInquiry. A null or blank role shows a
                    // prompt whose confirm button opens MineActivity.
                    if (role.isNullOrBlank() == false) {
                        if (role == RoleType.ENTERPRISE.first) {
                            canInquiry()
                        } else {
                            //个人
                            canInquiry()
                        }
                    } else {
                        // Sets the popup library's global primary color before building the
                        // confirm popup.
                        XPopup.setPrimaryColor(ResourceUtil.getColor(this, R.color.color_FF6600))
                        // 全部使用链式风格调用
                        XPopup.Builder(this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .isTouchThrough(false)
                            .dismissOnBackPressed(false)//按返回键是否关闭弹窗，默认为true
                            .dismissOnTouchOutside(false)
                            .autoDismiss(true)
                            .asConfirm("提示", "您还未加入企业，请先加入企业再购油。",
                                "取消",
                                "加入企业", {
                                    start(MineActivity::class.java, this@ConsultDetailAct)
                                }, null, false)
                            .apply {
                                // asConfirm returns the popup, so its text views are styled inside
                                // apply before show is called.
                                titleTextView.textSize = 18f
                                contentTextView.textSize = 14f
                                contentTextView.setTextColor(
                                    ResourceUtil.getColor(
                                        this@ConsultDetailAct,
                                        R.color.color_888888
                                    )
                                )
                                cancelTextView.textSize = 16f
                                cancelTextView.setTextColor(
                                    ResourceUtil.getColor(
                                        this@ConsultDetailAct,
                                        R.color.color_888888
                                    )
                                )
                                confirmTextView.textSize = 16f
                                confirmTextView.setTextColor(
                                    ResourceUtil.getColor(
                                        this@ConsultDetailAct,
                                        R.color.color_FF6600
                                    )
                                )
                                show()
                            }
                    }
                }
            }
        }
    }

    /**
     * Copies the old inquiry's city, oil, method, quantity and unit into a new inquiry request.
     * Delivery details are copied only when deliveryMethod is 2.
     */
    private fun createInquiry(inquiryOrderParam: InquiryOrderListVO): AddInquiryOrderParam {
        val inquiry = AddInquiryOrderParam()
        inquiry.purchaseCity = inquiryOrderParam.purchaseCity
        inquiry.purchaseCityName = inquiryOrderParam.purchaseCityName
        //自提or配送
        inquiryOrderParam.deliveryMethod?.takeIf {
            it == 2
        }?.let {
            inquiry.inquiryOrderDelivery = inquiryOrderParam.inquiryOrderDelivery
        }

        inquiry.oilType = inquiryOrderParam.oilType
        inquiry.deliveryMethod = inquiryOrderParam.deliveryMethod
        inquiry.oilModel = inquiryOrderParam.oilModel
        inquiry.purchaseQuantity = inquiryOrderParam.purchaseQuantity
        inquiry.unit = inquiryOrderParam.unit
        return inquiry
    }

    /**
     * After the new inquiry is posted, it posts "fresh_order_cancel" with an empty payload so
     * other pages can refresh, then closes this page.
     */
    private fun requestInquiry(inquiryOrderList: InquiryOrderListVO) {
        showLoadingDialog()

        getViewModel().postInquiry(createInquiry(inquiryOrderList)).observe(this, {
            hideLoadingDialog()
            LiveEventBus.get<Any>("fresh_order_cancel").post("")
            finish()
        })
    }

    /**
     * 是否可以进行询价
     */
    private fun canInquiry() {
        // Both role branches in notFastClick end up here and go straight to postDataInquiry.
        postDataInquiry()
    }

    /**
     * A true result shows the urge dialog. A false result means the urge was refused, and a limit
     * message is shown instead.
     */
    private fun pressingQuote(inquiryOrderCode: String?){
        getViewModel().pressingQuote(inquiryOrderCode).observe(this,{
            if (it){
                showDialog()
            }else{
                toast("超过催促上限，我们会尽快处理，请耐心等待。")
            }
        })
    }

    private fun showDialog(){
        XPopup.Builder(this).moveUpToKeyboard(false).isDestroyOnDismiss(true)
            .asCustom(PressingQuoteDialog(this))
            .show()
    }

    /**
     * Builds the purchase request from orderVO. Delivery orders add a DeliveryInfoVO with the
     * consignee details, quotation fees and the displayed mileage. Self-pickup orders send only
     * the order code.
     */
    private fun postDataInquiry() {
        initLoadingDialog()
        val req = InquiryOrderReq()
        if (2 == orderVO.deliveryMethod) {
            //配送
            val deliveryInfo = DeliveryInfoVO()

            // The delivery city comes from the order's purchase city, not from the delivery block.
            deliveryInfo.city = orderVO.purchaseCity
            orderVO.inquiryOrderDelivery?.let {
                deliveryInfo.district = it.district
                deliveryInfo.consigneePhone = it.consigneePhone
                deliveryInfo.deliveryAddress = it.deliveryAddress
                deliveryInfo.consignee = it.consignee
                deliveryInfo.latitude = it.latitude
                deliveryInfo.longitude = it.longitude
                deliveryInfo.province = it.province
                deliveryInfo.pickupTime = it.pickupTime
                deliveryInfo.pickupEndTime = it.pickupEndTime
            }

            deliveryInfo.deliveryCount = 1
            orderVO.quotation?.let {
                deliveryInfo.deliveryFee = it.deliveryFee
                deliveryInfo.freightChargeStandard = it.totalFee
            }

            // Mileage is parsed from the text setMapDataDistance wrote. For example, "12.6"
            // becomes 12.6, and non-numeric text leaves the mileage null.
            if (!TextUtils.isEmpty(tv_mileage?.text?.toString())) {
                deliveryInfo.mileage = tv_mileage!!.text!!.toString().toDoubleOrNull()
            }
            req.deliveryInfo = deliveryInfo
        }

        req.inquiryOrderCode = inquiryOrderCode

        // toString() on a null purchaseCity yields the string "null", so the city lookup is always
        // started. The request is finished in ConsultDetailAddressCallback once that lookup returns.
        getCityNameAndPostInquiry(orderVO.purchaseCity.toString(), req.deliveryInfo, req)
    }

    /**
     * 获取采购油品的城市名称
     */
    private fun getCityNameAndPostInquiry(
        purchaseCityId: String?,
        deliveryVO: DeliveryInfoVO?,
        req: InquiryOrderReq
    ) {
        purchaseCityId?.let {
            val address = RequestAddress()
            address.cityId = purchaseCityId
            address.pageId = TAG

            // The callback receives the delivery info, this activity and the request, so that it
            // can finish the submission once the city name is known.
            address.callback = ConsultDetailAddressCallback(deliveryVO, this, req)

            CityData.getInstance().getDataByCityId(address)
        }
    }

    /**
     * Ends the refresh and hides loading on any error. Error codes A0316 and A0315 both grey out
     * and disable the purchase button and show the same toast. Any other ResultException shows its
     * message, and other exceptions get no toast here.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        refresh_layout?.finishRefresh()
        hideLoading()
        exception?.let {
            if (exception.e is ResultException) {
                val errCode = exception.e.errCode
                if (errCode == "A0316") {
                    tv_purchase_btn?.background =
                        ResourceUtil.getDrawable(this, R.color.color_CCCCCC)
                    tv_purchase_btn?.isClickable = false
                    toast(getString(R.string.noTeam_toast))
                } else if (errCode == "A0315") {
                    tv_purchase_btn?.background =
                        ResourceUtil.getDrawable(this, R.color.color_CCCCCC)
                    tv_purchase_btn?.isClickable = false
                    toast(getString(R.string.noTeam_toast))
                } else {
                    toast(it.e.message)
                }
            }
        }
    }

    /**
     * 初始化支付参数
     */
    fun getPayInfo(orderId: String?) {
        // A null order id only hides loading. Otherwise the cost request is built with fixed flags
        // and the "order" type.
        val req = orderId?.let {
            PayCostReq(it, false, null, null, false, null, false, "order")
        }
        req?.let {
            getViewModel().getPayCost(req).observe(this, { payCostRsp: PayCostRsp? ->
                hideLoading()
                // Opens the payment routing screen and closes this page only when the response
                // includes a receivable amount. Otherwise the page stays open.
                payCostRsp?.let { rsp ->
                    rsp.shouldReceiveAmount?.let { amount ->
                        ARouter.getInstance().build("/order/PurchasePayRoutingActivity")
                            .withParcelable("payCostRsp", rsp)
                            .withBoolean("isPartPay", false)
                            .withString("unpayCost", amount.toString())
                            .withInt("type", 4)
                            .withString("orderType", "order")
                            .navigation()
                        finish()
                    }
                }
            })
        } ?: run {
            hideLoading()
        }
    }

    /**
     * Cancels the inquiry, asks other pages to refresh through "fresh_order_cancel", and closes
     * this page. A null code sends nothing.
     */
    private fun goRequest() {
        initLoadingDialog()
        inquiryOrderCode?.let {
            getViewModel().cancelInquiry(inquiryOrderCode!!).observe(this, {
                hideLoading()
                LiveEventBus.get<Any>("fresh_order_cancel").post("")
                finish()
            })
        }
    }

    /**
     * 点击撤销询价弹窗
     */
    private fun showOrderDialog() {
        // Builds the yes/no cancel dialog. Confirm runs goRequest before dismissing, and both
        // listeners report the click to the tracking helper after dismissing.
        val builder: BaseCommonDialog.Builder = BaseCommonDialog.Builder(this)
            .setCancelText(getString(R.string.no))
            .setCancelTextColor(ResourceUtil.getColor(this, R.color.color_888888))
            .setCancelTextSize(16)
            .addCancelListener { view ->
                baseCommonDialog!!.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            .setConfirmText(resources.getString(R.string.yes))
            .setConfirmTextSize(16)
            .setConfirmColor(ResourceUtil.getColor(this, R.color.color_888888))
            .addConfirmListener { view ->
                goRequest()
                baseCommonDialog!!.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            .setTitleText(resources.getString(R.string.tip))
            .setTitleTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setTitleTextSize(18)
            .setContentText(resources.getString(R.string.is_cancel_order))
            .setContentTextColor(ResourceUtil.getColor(this, R.color.color_131313))
            .setContentTextSize(14)
            .setBackground(ResourceUtil.getDrawable(this, R.drawable.two_dialog_btn_bg))
            .setHideContainerView(false)
            .setHideCloseView(true)
            .setPadding(0, 10, 0, 60)

        baseCommonDialog = builder.build()
    }

    /**
     * Clears the map and creates it again with no saved state. It then adds a scroll listener so
     * that a drag on the map is not taken over by the surrounding scroll view.
     */
    private fun initMap(isSelf: Boolean = false) {
        myMap.clearMap()
        myMap.onCreate(null)
        myMap.setOnScrollListener(object : MyMapView.OnScrollListener {
            override fun onScroll(action: Int) {
                // ACTION_UP hands the touch back to nestedScrollView. Any other action stops the
                // scroll view from intercepting, so a drag moves the map instead of the page.
                if (action == MotionEvent.ACTION_UP) {
                    nestedScrollView.requestDisallowInterceptTouchEvent(false)
                } else {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true)
                }
            }
        })
    }

    /**
     * Passes resume and pause on to the map view so it follows the activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        myMap?.onResume()
    }

    override fun onPause() {
        super.onPause()
        myMap?.onPause()
    }

    /**
     * The start point is the quoted depot's coordinates. Unparsable or missing values become 0.0.
     * The label joins the city name and depot address with no separator, so "CityA" and "Road 1"
     * become "CityARoad 1".
     */
    private fun setMapData(inquiry: InquiryOrderListVO) {
        val startLatitude = inquiry.quotation?.latitude?.toDoubleOrNull() ?: 0.0
        val startLongitude = inquiry.quotation?.longitude?.toDoubleOrNull() ?: 0.0
        val cityName = inquiry.quotation?.oilDepotCityName ?: ""
        val address = inquiry.oilDepot?.oilDepotAddress ?: ""
        val startAddress = cityName + address

        val startMapBean = MapBean(
            latitude = startLatitude,
            longitude = startLongitude,
            oilDepotAddress = startAddress
        )

        // Delivery orders draw a route from the depot to the consignee and request the distance.
        // Other orders only mark the depot.
        if (inquiry.deliveryMethod == 2) {
            // The let block ends in an assignment, which is Unit and not null, so the run block
            // only executes when there is no delivery.
            var targetLatitude = 0.0
            var targetLongitude = 0.0
            var targetAddress = ""
            //开始坐标为油源 目标坐标为收货地
            inquiry.inquiryOrderDelivery?.let { deliveryVO ->
                targetLatitude = deliveryVO.latitude?.toDoubleOrNull() ?: 0.0
                targetLongitude = deliveryVO.longitude?.toDoubleOrNull() ?: 0.0
                targetAddress = deliveryVO.deliveryAddress ?: ""
            } ?: kotlin.run {
                targetLatitude = 0.0
                targetLongitude = 0.0
                targetAddress = ""
            }

            // A missing delivery block gives a target of 0.0, 0.0 with an empty address, and the
            // line is still drawn to it.
            val targetMapBean = MapBean(
                latitude = targetLatitude,
                longitude = targetLongitude,
                oilDepotAddress = targetAddress
            )

            //绘制路径
            myMap?.addMarker(startMapBean, "delivery")
            myMap?.addLine(startMapBean, targetMapBean)

            // 获取距离
            val param = DeliveryDrivingParam()
            // The target coordinates are passed through getRoundFive as strings, and the depot
            // code identifies the start of the distance request.
            param.latitude = NumbersUtils.getRoundFive(targetMapBean.latitude.toString())
            param.longitude = NumbersUtils.getRoundFive(targetMapBean.longitude.toString())
            param.oilDepotCode = inquiry.oilDepot?.oilDepotCode
            // Each distance result goes to setMapDataDistance, which enables purchasing and starts
            // the cost calculation.
            getViewModel().getDistance(param).observe(this, {
                setMapDataDistance(it)
            })
        } else {
            //显示地址位置
            myMap?.addMarker(startMapBean, "self")
        }
    }

    /**
     * Enables the purchase button and writes the distance into tv_mileage, which postDataInquiry
     * reads. calcCost runs only when the delivery branch of refreshUI has tagged
     * rl_dis_information.
     */
    private fun setMapDataDistance(distance: Number) {
        tv_purchase_btn?.isClickable = true
        tv_purchase_btn?.background = ResourceUtil.getDrawable(this, R.color.color_FF6600)
        tv_mileage?.text = distance.toString()

        val tag = rl_dis_information?.tag
        tag?.let {
            calcCost(tag as InquiryOrderListVO, distance)
        }
    }

    /**
     * Tears down the views as a refresh does, then drops every address lookup registered under
     * TAG, which all lookups in this activity use.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyView()
        CityData.getInstance().removeRequestByPageId(TAG)
    }

    /**
     * Shared by refreshUI and onDestroy. It stops the countdown, detaches the map's result
     * listener, clears and destroys the map, and removes the inflated map layouts.
     */
    private fun destroyView() {
        CountDownUtil.onDestroy()

        myMap?.apply {
            this.setOnResultBackListener(null)
            this.clearMap()
            this.onDestroy()
        }
        ll_content_map?.removeAllViews()
    }

    /**
     * Tells the base activity which view model class to create for getViewModel.
     */
    override fun providerVMClass(): Class<ConsultDetailVM> = ConsultDetailVM::class.java
}
