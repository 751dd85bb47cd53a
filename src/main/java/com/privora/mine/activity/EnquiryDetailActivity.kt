/*
 * Shows one purchase inquiry order and lets the buyer act on it. The order code comes from the
 * launch intent and is fetched through ConsultDetailVM. refreshUI then fills the header, the
 * delivery block and the quotation list, where EnquiryListAdapter's rows are driven by a
 * CountDownIpm ticker. The bottom buttons are relabelled by order status, and notFastClick
 * dispatches on those labels. Buying runs notFastClick, then the oil-type flags in
 * identificationType, then checkOil or checkVerifyIdentityRoute, then postDataInquiry, a city-name
 * lookup, inquiryOrder, getPayInfo, and finally a payment screen. The fields shared along the way
 * are orderVO (set by refreshUI), sellerDTO (the picked quotation) and identity/identificationType
 * (loaded in loadData).
 */
package com.privora.mine.activity

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.dialog.AuthenticationDialog
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.dialog.MapDialog
import com.privora.base.dialog.VIPCustomerServicePopup
import com.privora.base.http.AddInquiryOrderParam
import com.privora.base.http.BaseException
import com.privora.base.http.DeliveryInfoVO
import com.privora.base.http.Identification
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.InquiryOrderReq
import com.privora.base.http.OilDepotVO
import com.privora.base.http.PayCostReq
import com.privora.base.http.QuotationDTO
import com.privora.base.http.Record
import com.privora.base.http.exception.ResultException
import com.privora.base.map.widget.MyMapView
import com.privora.base.type.CertificationStatusType
import com.privora.base.type.QuotationFilterType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.CheckAuthUtil
import com.privora.base.utils.CountDownUtil
import com.privora.base.utils.CountUtil
import com.privora.base.utils.HasInstallMapUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.kipCustomerService
import com.privora.base.widget.stringToDateByMin
import com.privora.base.widget.time.CountDownIpm
import com.privora.mine.R
import com.privora.mine.adapter.EnquiryListAdapter
import com.privora.mine.dialog.PressingQuoteDialog
import com.privora.mine.viewmodel.ConsultDetailVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.ArrayList
import unnamed.DangerDialog
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Other screens open this activity through this router path. They pass either a Record under
 * "data" or a plain code under "code_id", plus optional "web_back_tag" and "unit" extras.
 */
@Route(path = "/mine/EnquiryDetailActivity")
class EnquiryDetailActivity : BaseViewModelActivity<ConsultDetailVM>() {
    /**
     * Assigned only in refreshUI when the fetched order is non-null. The purchase-now branch,
     * postDataInquiry and the two address helpers read it, so the detail must have loaded first.
     */
    private lateinit var orderVO: InquiryOrderListVO
    /**
     * Starts as the launch code and is replaced by the server's code in refreshUI. The cancel
     * request and the order request use whichever value is current.
     */
    private var inquiryOrderCode: String? = null
    /**
     * Only the value "web_back" changes the back behaviour; any other value, including null, just
     * finishes.
     */
    private var backKey: String? = null
    /**
     * The quotation the buyer has picked in the list. getSellerList sets it to the first row and
     * tapping a row's selector changes it. createInquiry takes its sellerId and postDataInquiry
     * its quotationCode; while it is null both are left unset.
     */
    private var sellerDTO: QuotationDTO? = null
    private var isFromMyQuotation: Boolean = false
    /**
     * While true, every detail delivered by getInquiry also ends the pull-to-refresh animation.
     */
    private var isRefresh = true
    /**
     * The same list instance is handed to EnquiryListAdapter, which fills it through
     * clearData/addDatas.
     */
    private var list: MutableList<QuotationDTO> = ArrayList()
    private var enquiryListAdapter: EnquiryListAdapter? = null
    /**
     * A ticker bound to the quotation RecyclerView and shared with the adapter. onDestroy removes
     * its observers.
     */
    private var countDownCenter: CountDownIpm? = null
    /**
     * Both dialog listeners reach the dialog through this field to dismiss it, so it is assigned
     * when the builder finishes.
     */
    private var baseCommonDialog: BaseCommonDialog? = null//二次确认弹框
    private var unit: Boolean? = null
    private var mile: Double = 0.0
    /**
     * Parsed from the "identification_of_identity" config. The values 1 and 2 send a purchase
     * through checkVerifyIdentity, and 2 also checks the enterprise certification status; null or
     * any other value skips the identity check.
     */
    private var identity: Int? = null
    /**
     * Each *_identification field equal to "1" marks that oil type for the checkOil path. Until
     * configList delivers, this is null, every comparison is false, and a purchase goes straight
     * to checkVerifyIdentityRoute.
     */
    private var identificationType: Identification? = null//需要实名认证的油品
    /**
     * Created on the first depot-address tap and reused afterwards. This works because the popup
     * is built with isDestroyOnDismiss(false).
     */
    private var mapDialog: MapDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_enquiry_detail_layout
    }

    override fun providerVMClass(): Class<ConsultDetailVM>? {
        return ConsultDetailVM::class.java
    }

    override fun initData() {
        // The two launch forms are exclusive. If a "data" Record is present, its code wins and
        // isFromMyQuotation is set; otherwise the "code_id" string is used, which may be null and
        // then skips the detail fetch.
        inquiryOrderCode = if (intent.hasExtra("data")) {
            val record: Record? = intent.getParcelableExtra(
                "data"
            )
            isFromMyQuotation = true
            record?.inquiryOrderCode

        } else {
            intent.getStringExtra("code_id")
        }

        backKey = intent.getStringExtra("web_back_tag")
        unit = intent.getBooleanExtra("unit", false)

        // While this screen's lifecycle is active, a "refresh_purchase_identity" event redraws
        // both company labels. It also subscribes to the oil-type config again, so a change in the
        // buyer's identity is reflected without reloading the order.
        LiveEventBus.get(
            "refresh_purchase_identity",
            String::class.java
        ).observe(this, {
            showCompany(findViewById(R.id.tv_company_name))
            showCompany(findViewById(R.id.tv_company_name2))
            getConfigByKeyDanger()

        })
    }

    override fun initView() {
        // Registers this activity as the click handler for the three bottom buttons; clicks then
        // arrive in notFastClick.
        buildTitleBar().setTitleBar(getString(R.string.inquiry_detail))
        findViewById<TextView>(R.id.tv_click_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_purchase_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_enquiry_again).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.companyRv).layoutManager =
            LinearLayoutManager(this@EnquiryDetailActivity)
        findViewById<RecyclerView>(R.id.companyRv).addItemDecoration(
            RecyclerSpace(20)
        )
        // Only the top company label is drawn here. The second one, tv_company_name2, is drawn by
        // refreshUI/getSellerList when there are no quotations to list.
        showCompany(findViewById(R.id.tv_company_name))
        // A pull-to-refresh re-runs the whole loadData, including the popup-tag and config
        // requests, not only the order detail.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            isRefresh = true
            loadData()
        }
        // The title-bar back arrow goes through handleClickBackKey, so a "web_back" launch returns
        // to the inquiry list instead of just closing.
        buildTitleBar().ivBack.setOnClickListener { view ->
            handleClickBackKey()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The list is refresh-only; no page of further quotations is ever requested.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        //用于更新列表内部item是否倒计时
        countDownCenter = CountDownIpm(1000, false)
        // The ticker must exist and be bound before the adapter is built, because the adapter
        // receives it non-null via !!.
        countDownCenter?.bindRecyclerView(findViewById(R.id.companyRv))
        enquiryListAdapter = EnquiryListAdapter(this, list, countDownCenter!!)
        // Row clicks are routed by the id of the tapped child view. The company name opens the
        // seller's store, the depot address opens the map-app chooser, and the selector marks the
        // row as chosen. Any other view does nothing.
        enquiryListAdapter?.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
            override fun onClick(view: View?, position: Int, t: Any, isType: Boolean?) {
                when (view?.id) {
                    R.id.tv_company -> {
                        if (t is QuotationDTO)
                            /** 查看店铺  */
                            ARouter.getInstance().build("/user/StoreActivity")
                                .withString("sellerID", t.sellerId)
                                .withString("sellerName", t.sellerName).navigation()
                    }

                    R.id.tv_oil_delivery_address -> //提货地址
                        if (t is QuotationDTO) {
                            // The depot object of the tapped quotation is passed through to
                            // MapDialog as-is, and may be null.
                            mapPick(t.oilDepot)
                        }

                    R.id.iv_select_img -> {
                        // The highlight and sellerDTO are taken from the same adapter position, so
                        // the row shown as selected is the quotation that will be ordered.
                        enquiryListAdapter?.setSelectPosition(position)
                        sellerDTO = enquiryListAdapter?.datas?.get(position)
                    }
                }
            }
        })
        // The adapter is attached last, after its click listener is in place, so the first rows
        // drawn already react to taps.
        findViewById<RecyclerView>(R.id.companyRv).adapter = enquiryListAdapter
    }

    /**
     * 弹出客服窗口
     */
    private fun vipCustomerServicePop() {
        // The popup's callback fetches an inquiry code and opens customer service with it. The
        // popup can only be closed from its own controls, because outside touches and auto-dismiss
        // are turned off.
        val customerServicePop = VIPCustomerServicePopup(this, "") {
            getInquiryCode()
        }
        XPopup.Builder(this@EnquiryDetailActivity)
            .autoDismiss(false)
            .dismissOnTouchOutside(false)
            .asCustom(customerServicePop)
            .show()
    }

    /**
     * 取采购询价单code
     */
    private fun getInquiryCode() {
        // An empty or missing code still opens customer service, but with an empty string instead
        // of the code.
        viewModel.getPopupInquiryCode(AppLocalData.getInstance().getUserNo())
            .observe(this, {
                if (!Utils().isEmpty(it)) {
                    kipCustomerService(this, it)
                } else {
                    kipCustomerService(this, "")
                }
            })
    }

    private fun showCompany(tv_company: TextView?) {
        // Nothing changes unless the user belongs to several enterprises. A null corpInfo then
        // hides the label.
        if (AppLocalData.getInstance().isMultipleEnterprises()) {
            val corpInfo = AppLocalData.getInstance().corpInfo
            if (corpInfo == null) {
                tv_company?.visibility = View.GONE
            } else {
                tv_company?.visibility = View.VISIBLE
                // corpType 1 shows the company name and corpType 2 shows the user's mobile, both
                // in an orange font tag inside HTML. Any other corpType leaves the label visible
                // with whatever text it already had.
                if (corpInfo.corpType == 1) {
                    val corpName = StringUtil.getStringNotNull(corpInfo.corpName)
                    tv_company?.text =
                        Html.fromHtml("采购用户：" + "<font color='#FF6600'>" + corpName + "</font>")
                } else if (corpInfo.corpType == 2) {
                    val mobile = StringUtil.getStringNotNull(AppLocalData.getInstance().getMobile())

                    tv_company?.text =
                        Html.fromHtml("采购用户：" + "<font color='#FF6600'>" + mobile + "</font>")

                }
            }
        }
    }

    override fun startHttp() {
        // The base class's network start hook simply performs the first full load.
        loadData()
    }

    /**
     * 页面数据
     */
    private fun loadData() {
        // With no order code, the detail request is skipped, but the popup-tag and config requests
        // below still run.
        inquiryOrderCode?.let {
            viewModel.getInquiry(it)
                .observe(this, Observer {
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    }
                    refreshUI(it)
                })
        }
        // A true popup tag opens the customer-service popup on top of the detail.
        viewModel.getPopupTag(AppLocalData.getInstance().getUserNo())
            .observe(this, Observer {
                if (it) {
                    //弹出采购客服弹框
                    vipCustomerServicePop()
                }
            })
        // Both config requests run on every load, so identificationType and identity are refreshed
        // along with the order. They arrive asynchronously, and a purchase tapped before they
        // arrive sees null values.
        getConfigByKeyDanger()
        getConfigByKeyIdentity()
    }

    /**
     * 获取实名认证的油品类型
     */
    private fun getConfigByKeyDanger() {
        viewModel.configList
            .observe(this, Observer {
                // A null emission is ignored, so the previously loaded flags stay in force.
                it?.let {
                    identificationType = it
                }
            })
    }

    /**
     * 获取实名认证身份判定
     */
    private fun getConfigByKeyIdentity() {
        viewModel.getConfigByKey("identification_of_identity")
            .observe(this, Observer {
                it?.let {
                    // The string value is converted to an Int; checkVerifyIdentityRoute only
                    // reacts to 1 and 2.
                    identity = it.toInt()
                }
            })
    }


    /**
     * 报价公司数据
     * @param itemList
     */

    private fun getSellerList(itemList: InquiryOrderListVO?) {
        // A null count is shown as 0. For example, quotedCount 3 produces "已有3家公司报价".
        val quotedCount = itemList?.quotedCount
        if (quotedCount != null) {
            findViewById<TextView>(R.id.company_num).text = "已有" + quotedCount.toString() + "家公司报价"
        } else {
            findViewById<TextView>(R.id.company_num).text = "已有0家公司报价"
        }
        val inquiryQuotations = itemList?.inquiryQuotations
        // A non-empty list replaces the adapter's rows and preselects the first one, keeping
        // sellerDTO in step. For example, three quotations show three rows with row 0 highlighted
        // and sellerDTO set to quotation 0.
        if (inquiryQuotations != null && inquiryQuotations.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.companyRv).visibility = View.VISIBLE
            enquiryListAdapter?.clearData()
            enquiryListAdapter?.addDatas(inquiryQuotations)
            enquiryListAdapter?.setSelectPosition(0)
            sellerDTO = inquiryQuotations[0]
        } else {
            // With no quotations, the list container and the empty view are both hidden. The
            // second company label is shown instead, over a header picked by delivery method: 1
            // uses the self-pickup image and any other value the delivery image.
            findViewById<RelativeLayout>(R.id.listCL).visibility = View.GONE
            findViewById<View>(R.id.view_empty).visibility = View.GONE
            showCompany(findViewById<TextView>(R.id.tv_company_name2))

            if (itemList?.deliveryMethod == 1) {
                findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo_self)
            } else {
                findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo_delivery)
            }
        }
    }


    /**
     * 弹框展示
     */
    private fun mapPick(
        oilDepotVO: OilDepotVO?
    ) {
        // Gathers the map apps installed on the device, for MapDialog to offer as choices.
        val list: List<String> =
            HasInstallMapUtil.mapList(this@EnquiryDetailActivity)

        // Both branches show the same kind of popup. The only difference is that the first tap
        // creates the MapDialog instance.
        if (mapDialog != null) {
            XPopup.Builder(this@EnquiryDetailActivity)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(mapDialog).show()
        } else {
            mapDialog = MapDialog(this@EnquiryDetailActivity)
            XPopup.Builder(this@EnquiryDetailActivity)
                .moveUpToKeyboard(true)
                .isDestroyOnDismiss(false)
                .asCustom(mapDialog).show()
        }
        // Data is pushed after show(). On reuse, this overwrites the apps and depot from the
        // previous tap.
        mapDialog?.setData(
            list,
            oilDepotVO
        )
    }

    private fun getStringOilBrand(intendedOilBrand: String?): String {
        // The codes "1" to "4" and "99" map to fixed brand labels. Any other code, including null,
        // gives an empty string, so the line then shows only its prefix.
        return when (intendedOilBrand) {
            "1" -> {
                "中石油"
            }
            "2" -> {
                "中石化"
            }
            "3" -> {
                "中海油"
            }
            "4" -> {
                "中化集团"
            }
            "99" -> {
                "供油优选"
            }
            else -> {
                ""
            }
        }
    }


    /**
     * 页面展示
     *
     * @param itemList
     */
    private fun refreshUI(itemList: InquiryOrderListVO?) {
        // Calls the same CountDownUtil.onDestroy hook used in onDestroy before each render, so
        // countdowns from a previous render do not carry over.
        destroyView()
        //默认先去掉再次询价按钮
        findViewById<TextView>(R.id.tv_enquiry_again).visibility = View.GONE
        if (itemList != null) {
            // The server's code replaces the launch code, so cancelling and ordering use the code
            // of the order that is actually shown.
            inquiryOrderCode = itemList.inquiryOrderCode
            orderVO = itemList
            // The order is stored as the tag of both buttons. Re-inquiry reads it from
            // tv_purchase_btn and falls back to a fresh purchase form while the tag is still null.
            findViewById<TextView>(R.id.tv_purchase_btn).tag = itemList
            findViewById<TextView>(R.id.tv_click_btn).tag = itemList
            findViewById<TextView>(R.id.tv_intended_brand)?.text = "意向品牌：" + StringUtil.getStringNotNull(
                getStringOilBrand(itemList.intendedOilBrand)
            )
            // Only one of the two depot views is visible. A non-blank depot name fills
            // tv_intended_oil; otherwise the alternative view tv_intended_oil1 is shown.
            if (itemList.intendedOilDepotName?.isNotBlank() == true) {
                findViewById<TextView>(R.id.tv_intended_oil)?.text =
                    "意向油库：" + itemList.intendedOilDepotName
                findViewById<TextView>(R.id.tv_intended_oil).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_intended_oil1).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_intended_oil1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_intended_oil)?.visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_remark_content)?.text = StringUtil.getStringNotNull(itemList.remark)
            // The button labels set here are what notFastClick compares against, so labels and
            // dispatch must stay in step. An awaiting-quote order gets urge plus cancel. A quoted
            // order gets re-inquire plus buy-now. Cancelled, invalid and paid orders only get the
            // standalone "enquiry again" button. Any other status leaves the buttons as previously
            // drawn.
            when (itemList.inquiryOrderStatus) {
                QuotationFilterType.STAY_OFFER_TOO_INT -> {
                    findViewById<TextView>(R.id.tv_purchase_btn).text =
                        getString(R.string.urge_quotation)
                    findViewById<TextView>(R.id.tv_purchase_btn).isClickable = true
                    // Restores the active orange background and clickability, which requestError
                    // may have switched off after an earlier error.
                    findViewById<TextView>(R.id.tv_purchase_btn).background =
                        ResourceUtil.getDrawable(this@EnquiryDetailActivity, R.color.color_FF6600)
                    QuotationFilterType.setIS_CANCEL_OR_RECORDS(true)
                    findViewById<TextView>(R.id.tv_click_btn).text =
                        getString(R.string.cancel_inquiry)
                    // An awaiting order never lists quotations, so this branch hides the list
                    // directly instead of going through getSellerList.
                    findViewById<RelativeLayout>(R.id.listCL).visibility = View.GONE
                    findViewById<View>(R.id.view_empty).visibility = View.GONE
                    showCompany(findViewById<TextView>(R.id.tv_company_name2))
                    if (itemList.deliveryMethod == 1) {
                        findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo_self)
                    } else {
                        findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo_delivery)
                    }

                }
                QuotationFilterType.OFFER_TOO_INT -> {
                    findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo)
                    findViewById<TextView>(R.id.tv_click_btn).text =
                        getString(R.string.inquiry_again)
                    findViewById<TextView>(R.id.tv_purchase_btn).text =
                        getString(R.string.purchase_now)
                    getSellerList(itemList)
                }
                // These three statuses hide both regular buttons, leaving tv_enquiry_again, whose
                // handler behaves like re-inquire.
                QuotationFilterType.CANCEL_TOO_INT, QuotationFilterType.INVALID_TOO_INT, QuotationFilterType.PAID_TOO_INT -> {
                    findViewById<ConstraintLayout>(R.id.top_bg).setBackgroundResource(R.drawable.enquiry_logo)
                    findViewById<TextView>(R.id.tv_click_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_purchase_btn).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_enquiry_again).visibility = View.VISIBLE
                    getSellerList(itemList)
                }
            }

            //标题
            val oilType = itemList.oilType
            val oilModel = itemList.oilModel
            // The title is written only when both the type and the model are present; otherwise
            // the previous text stays.
            if (oilType != null && oilModel != null) {
                findViewById<TextView>(R.id.tv_oilModel).text =
                    getOilType(oilType) + "_" + oilModel
            }

            val purchaseQuantity = itemList.purchaseQuantity
            // The quantity is rounded by NumbersUtils.getRound2, with "0" used if that yields
            // null, and the unit label from getUnitType is appended. With a null quantity, the
            // line is left untouched.
            if (purchaseQuantity != null) {
                val oilQualityStr = NumbersUtils.getRound2(
                    StringUtil.getString(
                        purchaseQuantity.toString()
                    )
                ) ?: "0"
                findViewById<TextView>(R.id.tv_oilQuanlity).text =
                    "采购数量：" + oilQualityStr + getUnitType(StringUtil.getStringNotNull(itemList.unit))
            }

            // 城市
            getPurchaseCityName(itemList.purchaseCity?.toString())
            // Method 1 (self-pickup) hides the delivery time and address. Method 2 (delivery)
            // shows and fills them. Any other value leaves their visibility as it was.
            when (itemList.deliveryMethod) {
                1 -> {
                    findViewById<TextView>(R.id.tv_oilPickWay).text = "提油方式：自提"
                    findViewById<TextView>(R.id.tv_oil_delivery_time).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.addressLayout).visibility = View.GONE
                }
                2 -> {
                    findViewById<TextView>(R.id.tv_oilPickWay).text = "提油方式：配送"
                    findViewById<TextView>(R.id.tv_oil_delivery_time).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.addressLayout).visibility = View.VISIBLE
                    val inquiryOrderDelivery = itemList.inquiryOrderDelivery
                    if (inquiryOrderDelivery != null) {
                        val pickupTime = inquiryOrderDelivery.pickupTime
                        // If both start and end are non-blank, the text becomes "start~end"
                        // formatted by stringToDateByMin. With only a start, the raw start string
                        // is shown. A blank start leaves the previous text.
                        if (pickupTime?.isNotBlank() == true) {
                            val pickupEndTime = inquiryOrderDelivery.pickupEndTime
                            if (pickupEndTime?.isNotBlank() == true) {
                                findViewById<TextView>(R.id.tv_oil_delivery_time).text =
                                    "配送时间：" + stringToDateByMin(pickupTime)
                                        .toString() + "~" +
                                            stringToDateByMin(pickupEndTime).toString()
                            } else {
                                findViewById<TextView>(R.id.tv_oil_delivery_time).text =
                                    "配送时间：" + StringUtil.getStringNotNull(
                                        pickupTime
                                    )
                            }

                        }

                    }
                    val district = inquiryOrderDelivery?.district
                    // A non-zero district gives a four-part address (three region names plus the
                    // street address). Otherwise the city lookup gives a three-part one. A missing
                    // delivery block ends up in the city path with a null id, which shows only the
                    // plain address.
                    if (district != null && district != 0) {
                        getDeliveryDataByAreaId(
                            district.toString(),
                            inquiryOrderDelivery.deliveryAddress
                        )
                    } else {
                        getDeliveryDataByCityId(
                            inquiryOrderDelivery?.city?.toString(),
                            inquiryOrderDelivery?.deliveryAddress
                        )
                    }
                }
            }
        }
    }


    /**
     * 获取城市名称
     * @param cityID String?
     */
    private fun getDeliveryDataByCityId(cityID: String?, deliveryAddress: String?) {
        // Without a city id there is nothing to resolve, so the plain address is shown directly.
        if (cityID == null) {
            findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                StringUtil.getStringNotNull(deliveryAddress)
            return
        }
        val request = RequestAddress()
        request.cityId = cityID
        // Tagging the request with this screen's TAG lets onDestroy cancel it through
        // removeRequestByPageId.
        request.pageId = TAG
        request.callback =
            object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // At least two region names are needed. For example, [P, C] with address "X"
                    // gives "P-C-X"; "" replaces a null address. Fewer names, or a failed lookup,
                    // leave the text unchanged.
                    if (addressData.size >= 2) {
                        findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                            addressData[0].name + "-" + addressData[1].name + "-" + (deliveryAddress
                                ?: "")
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {}
            }
        CityData.getInstance().getDataByCityId(request)
    }

    private fun getDeliveryDataByAreaId(areaID: String?, deliveryAddress: String?) {
        // Without an area id, only the plain address is shown.
        if (areaID == null) {
            findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                StringUtil.getStringNotNull(deliveryAddress)
            return
        }
        val request = RequestAddress()
        request.areaId = areaID
        request.pageId = TAG
        request.callback =
            object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Needs three names, for example [P, C, D] with "X" gives "P-C-D-X". With
                    // fewer names the label is not updated.
                    if (addressData.size >= 3) {
                        findViewById<TextView>(R.id.tv_oil_delivery_address).text =
                            addressData[0].name + "-" + addressData[1].name + "-" + addressData[2].name + "-" + (deliveryAddress
                                ?: "")
                    }
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {}
            }
        CityData.getInstance().getDataByAreaId(request)
    }

    /**
     * 获取采购城市——名称
     * @param purchaseCityId
     */
    private fun getPurchaseCityName(purchaseCityId: String?) {
        // A null id skips the lookup, leaving the purchase-city line unchanged.
        purchaseCityId?.let {
            val request = RequestAddress()
            request.cityId = it
            request.pageId = TAG
            request.callback =
                object : AddressCallback {
                    override fun getAddressSuccess(
                        requestAddress: RequestAddress,
                        vararg addressData: CustomCityData
                    ) {
                        // Only the second returned name (index 1) is shown; the first is ignored.
                        if (addressData.size >= 2) {
                            findViewById<TextView>(R.id.tv_oilCity).text =
                                "采购城市：" + addressData[1].getName()
                        }

                    }

                    override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {}
                    override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {}
                }
            CityData.getInstance().getDataByCityId(request)
        }
    }


    /**
     * 根据返回标记跳转询价列表或关闭页面
     */
    private fun handleClickBackKey() {
        // A web launch goes back to the purchase order list opened on its inquiry tab before
        // closing. Every other launch just closes.
        if (backKey == "web_back") {
            ARouter.getInstance().build("/mine/MyPurchaseOrderListAct")
                .withString(
                    "inquiry_page_list",
                    "INQUIRY_PAGE"
                )
                .navigation()
            finish()
        } else {
            finish()
        }

    }

    //只需要关注点击事件处理
    override fun notFastClick(v: View?) {
        // Handles clicks that pass the base class's fast-click filter. The action depends on the
        // button's current label rather than on stored state, so the labels written in refreshUI
        // decide what happens.
        if (v == findViewById<TextView>(R.id.tv_click_btn)) {
            val tv_click_btn_txt = findViewById<TextView>(R.id.tv_click_btn)?.text?.toString()
            // Cancel asks for confirmation first; only the confirm button starts the cancel
            // request.
            if (tv_click_btn_txt == getString(R.string.cancel_inquiry)) {
                showOrderDialog()
            } else if (tv_click_btn_txt == getString(R.string.inquiry_again)) {
                val tv_purchase_btn_tag = findViewById<TextView>(R.id.tv_purchase_btn).tag
                // If the order has not loaded yet, the tag is still null. In that case the user is
                // sent to the purchase form (position_type 6) and this screen closes. A non-order
                // tag does nothing.
                if (tv_purchase_btn_tag != null) {
                    if (tv_purchase_btn_tag is InquiryOrderListVO) {
                        requestInquiry(tv_purchase_btn_tag)
                    }
                } else {
                    ARouter.getInstance().build("/home/PurchaseOilAct")
                        .withInt("position_type", 6).navigation()
                    finish()
                }
            } //再次询价
        } else if (v == findViewById<TextView>(R.id.tv_enquiry_again)) {
            // Same re-inquiry logic as the "inquiry again" label above, used by the standalone
            // button of closed orders.
            val tv_purchase_btn_tag = findViewById<TextView>(R.id.tv_purchase_btn).tag
            if (tv_purchase_btn_tag != null) {
                if (tv_purchase_btn_tag is InquiryOrderListVO) {
                    requestInquiry(tv_purchase_btn_tag)
                }
            } else {
                ARouter.getInstance().build("/home/PurchaseOilAct")
                    .withInt("position_type", 6).navigation()
                finish()
            }
        } else if (v == findViewById<TextView>(R.id.tv_purchase_btn)) {
            // Every tap on the main button is counted for statistics before its label is examined.
            CountUtil.sendDataForStatistics(this, "inquiry_detail_btn")
            val tv_purchase_btn_txt = findViewById<TextView>(R.id.tv_purchase_btn)?.text?.toString()
            if (tv_purchase_btn_txt == getString(R.string.urge_quotation)) {
                //催促报价
                val purchaseTag = findViewById<TextView>(R.id.tv_purchase_btn).tag
                // Urging needs a loaded order, because its code comes from the button tag.
                if (purchaseTag != null && purchaseTag is InquiryOrderListVO) {
                    pressingQuote(purchaseTag.inquiryOrderCode)
                }
            } else if (tv_purchase_btn_txt == getString(R.string.purchase_now)) {
                //立即采购
                when (orderVO.oilType) {
                    1 -> { //汽油
                        if (identificationType?.gas_identification == "1") {
                            checkOil("汽油")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }
                    2 -> { //柴油
                        if (identificationType?.diesel_oil_identification == "1") {
                            checkOil("柴油")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }
                    3 -> { //润滑油
                        if (identificationType?.lube_identification == "1") {
                            checkOil("润滑油")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }
                    4 -> { //燃料油
                        if (identificationType?.fuel_identification == "1") {
                            checkOil("燃料油")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }
                    5 -> { //沥青
                        if (identificationType?.asphalt_identification == "1") {
                            checkOil("沥青")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }
                    6 -> { //乙醇汽油
                        if (identificationType?.alcogas_identification == "1") {
                            checkOil("乙醇汽油")
                        } else {
                            checkVerifyIdentityRoute()
                        }
                    }

                }
            }
        }
    }

    private fun checkOil(oil: String) {
        // The company fetched here is stored as the global corpInfo, which checkVerifyIdentity
        // later reads. A company that already holds hazardous-goods certification
        // (hasDangerousCertification) continues to the identity check.
        viewModel.relationCompany.observe(this) {
            it?.let {
                AppLocalData.getInstance().corpInfo = it
                if (it.hasDangerousCertification == true) {
                    checkVerifyIdentityRoute()
                } else {
                    // A user without that certification is told which oils need it. isEnterprise
                    // is true if any of the user's companies has corpType 1, and it is passed to
                    // the dialog.
                    viewModel.getCorpList(true).observe(this) { corpList ->
                        var isEnterprise = false
                        for (j in corpList.indices) {
                            if (corpList[j].corpType == 1) {
                                isEnterprise = true
                                break

                            }
                        }
                        // Builds a comma-separated list of every flagged oil, not just the one
                        // being bought. For example, with gasoline and diesel flagged, the list
                        // becomes "汽油,柴油" after the trailing comma is cut.
                        var oilList = ""
                        if (identificationType?.gas_identification == "1") {
                            oilList += "汽油,"
                        }
                        if (identificationType?.diesel_oil_identification == "1") {
                            oilList += "柴油,"
                        }
                        if (identificationType?.lube_identification == "1") {
                            oilList += "润滑油,"
                        }
                        if (identificationType?.fuel_identification == "1") {
                            oilList += "燃料油,"
                        }
                        if (identificationType?.asphalt_identification == "1") {
                            oilList += "沥青,"
                        }
                        if (identificationType?.alcogas_identification == "1") {
                            oilList += "乙醇汽油,"
                        }
                        // The cut only runs when something was added, because the list is empty
                        // when no flag is set.
                        if (oilList.isNotEmpty()) {
                            oilList = oilList.substring(0, oilList.length - 1)
                        }
                        // The dialog's action opens enterprise certification in creation mode 2,
                        // marked as coming from this dialog. No order is placed on this path.
                        DangerDialog(this@EnquiryDetailActivity, oil, oilList, isEnterprise) {
                            ARouter.getInstance()
                                .build("/mine/EnterpriseCertificationActivity")
                                .withInt("crate_type", 2)
                                .withString("from_tag", "tag")
                                .withString("come_from_danger_dialog_key", DangerDialog.COME_FROM_DANGER_DIALOG)
                                .navigation()
                        }.show()
                    }
                }
            }
        }
    }

    private fun checkVerifyIdentityRoute() {
        // Identity config values 1 and 2 require the company check. null or any other value goes
        // straight to ordering.
        if (identity == 1 || identity == 2) {
            checkVerifyIdentity()
        } else {
            canInquiry()
        }
    }

    /**
     * 实名判定
     */
    private fun checkVerifyIdentity() {
        val corpinfo = AppLocalData.getInstance().corpInfo
        // A null corpInfo ends the purchase silently: no dialog and no order.
        corpinfo?.let {
            // An enterprise (corpType 1) is only checked when identity is 2. A failed
            // certification gives dialog type 2, a pending one type 3, and any other status lets
            // the order go on. An individual (corpType 2) always gets dialog type 1 here. Any
            // other corpType orders directly.
            when (it.corpType) {
                1 -> {
                    //公企业身份
                    when (identity) {
                        2 -> {
                            when (it.showStatus) {
                                CertificationStatusType.CERTIFY_FAILED -> { //失败
                                    //未认证或者认证失败
                                    showIdentityDialog(2)
                                }
                                CertificationStatusType.PROCESSING -> { //审核中
                                    showIdentityDialog(3)
                                }
                                else -> {
                                    canInquiry()
                                }
                            }
                        }
                        else -> {
                            canInquiry()
                        }
                    }


                }
                2 -> {
                    //个人
                    showIdentityDialog(1)
                }
                else -> {
                    canInquiry()
                }
            }
        }
    }

    /**
     * 实名认证弹窗（个人和公司的都展示同一个）
     * @param type 1 未认证，2 认证失败，3 审核中
     */
    private fun showIdentityDialog(type: Int) {
        // The dialog's action hands over to CheckAuthUtil.checkAuthenticationForOder; nothing else
        // happens on this screen.
        val authenticationDialog =
            AuthenticationDialog(this, false, type) {
                CheckAuthUtil.checkAuthenticationForOder()
            }
        authenticationDialog.show()
    }

    private fun createInquiry(orderVO: InquiryOrderListVO): AddInquiryOrderParam {
        // Copies the shown order into a new inquiry: city, oil type, model, quantity, unit and
        // delivery method. The delivery block is copied only for method 2, and the seller is taken
        // from the selected quotation when one exists.
        val addInquiryOrderParam = AddInquiryOrderParam()

        /*先使用详情数据*/
        addInquiryOrderParam.purchaseCity = orderVO.purchaseCity
        addInquiryOrderParam.purchaseCityName = orderVO.purchaseCityName

        if (orderVO.deliveryMethod == 2) {
            addInquiryOrderParam.inquiryOrderDelivery = orderVO.inquiryOrderDelivery
        }
        addInquiryOrderParam.oilType = orderVO.oilType
        addInquiryOrderParam.deliveryMethod = orderVO.deliveryMethod
        addInquiryOrderParam.oilModel = orderVO.oilModel
        addInquiryOrderParam.purchaseQuantity = orderVO.purchaseQuantity
        if (sellerDTO != null
            && sellerDTO!!.sellerId != null
        ) {
            addInquiryOrderParam.sellerId = sellerDTO!!.sellerId
        }
        addInquiryOrderParam.unit = orderVO.unit
        return addInquiryOrderParam
    }


    /**
     * 重新询价
     */
    private fun requestInquiry(orderVO: InquiryOrderListVO) {
        // The loading dialog covers the request. On a result it is hidden, "fresh_order_cancel" is
        // broadcast so order lists can reload, and the screen closes.
        showLoadingDialog()
        viewModel.postInquiry(createInquiry(orderVO))
            .observe(this, Observer {
                hideLoadingDialog()
                LiveEventBus.get<Any>(
                    "fresh_order_cancel"
                ).post("")
                finish()

            })
    }

    /**
     * 是否可询价
     */
    private fun canInquiry() {
        // Every path that clears the checks ends here, and this step always goes on to build and
        // submit the order.
        postDataInquiry()
    }

    /**
     * 催促报价
     * @param inquiryOrderCode
     */
    private fun pressingQuote(inquiryOrderCode: String?) {
        // true means the urge was accepted and a confirmation popup opens. false shows the
        // over-limit toast.
        viewModel.pressingQuote(inquiryOrderCode)
            .observe(this@EnquiryDetailActivity, Observer {
                if (it) {
                    showDialog()
                } else {
                    toast("超过催促上限，我们会尽快处理，请耐心等待。")

                }
            })
    }

    private fun showDialog() {
        // A new popup is built for each urge and destroyed on dismiss, unlike the reused map
        // dialog.
        XPopup.Builder(this)
            .moveUpToKeyboard(false)
            .isDestroyOnDismiss(true)
            .asCustom(PressingQuoteDialog(this))
            .show()
    }

    /**
     * 下单
     */
    private fun postDataInquiry() {
        val param = InquiryOrderReq()
        // Delivery details are only sent for method 2. The city comes from the order's purchase
        // city and the rest from its delivery block. deliveryCount is fixed at 1. deliveryFee and
        // freightChargeStandard (filled from totalFee) come from orderVO.quotation, not from the
        // selected sellerDTO.
        if (orderVO.deliveryMethod == 2) {
            val deliveryInfo = DeliveryInfoVO()
            deliveryInfo.city = orderVO.purchaseCity
            val inquiryOrderDelivery = orderVO.inquiryOrderDelivery
            if (inquiryOrderDelivery != null) {
                deliveryInfo.district = inquiryOrderDelivery.district
                deliveryInfo.consigneePhone = inquiryOrderDelivery.consigneePhone
                deliveryInfo.deliveryAddress = inquiryOrderDelivery.deliveryAddress
                deliveryInfo.consignee = inquiryOrderDelivery.consignee
                deliveryInfo.latitude = inquiryOrderDelivery.latitude
                deliveryInfo.longitude = inquiryOrderDelivery.longitude
                deliveryInfo.province = inquiryOrderDelivery.province
                deliveryInfo.pickupTime = inquiryOrderDelivery.pickupTime
                deliveryInfo.pickupEndTime = inquiryOrderDelivery.pickupEndTime
            }
            deliveryInfo.deliveryCount = 1
            val quotation = orderVO.quotation
            if (quotation != null) {
                deliveryInfo.deliveryFee = quotation.deliveryFee
                deliveryInfo.freightChargeStandard = quotation.totalFee
            }
            param.deliveryInfo = deliveryInfo
        }
        // The order is placed against the current inquiry code and, when a quotation is selected,
        // its quotationCode.
        param.inquiryOrderCode = inquiryOrderCode
        param.userNo = UserUtil.get().getUserNo()
        if (sellerDTO != null && sellerDTO!!.quotationCode != null) {
            param.quotationCode = sellerDTO!!.quotationCode
        }

        // The order is not sent yet. The purchase city's name is resolved first, and
        // param.deliveryInfo is the same object the callback writes cityName into.
        getCityNameAndPostInquiry(orderVO.purchaseCity.toString(), param.deliveryInfo, param)

    }


    /**
     * 获取城市——名称
     *
     * @param purchaseCityId
     */
    private fun getCityNameAndPostInquiry(
        purchaseCityId: String?,
        deliveryInfo: DeliveryInfoVO?,
        param: InquiryOrderReq
    ) {
        val activity = this@EnquiryDetailActivity
        // A null city id sends nothing.
        purchaseCityId?.let {
            val request = RequestAddress()
            request.cityId = it
            request.pageId = TAG
            request.callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    // Only with at least two region names does the order go out. The name at index
                    // 1 becomes deliveryInfo's cityName, which is only set for delivery orders.
                    // The created order id is then passed to getPayInfo. With fewer names, nothing
                    // is submitted.
                    if (addressData.size >= 2) {
                        deliveryInfo?.cityName = addressData[1].name
                        activity.initLoadingDialog()
                        activity.viewModel.inquiryOrder(param).observe(activity, Observer {
                            activity.hideLoading()
                            activity.getPayInfo(it)
                        })
                    }

                }

                // A failed city lookup aborts the order with a toast, so no order goes out without
                // a city name.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    activity.hideLoading()
                    toast("获取城市失败")
                }

                override fun getAllAddressList(addressDatas: java.util.ArrayList<CustomCityData>) {}
            }
            CityData.getInstance().getDataByCityId(request)
        }
    }

    override fun requestError(e: BaseException?) {
        // Runs the base error handling first, then always clears any loading indicator.
        super.requestError(e)
        hideLoading()
        if (e != null && e.e is ResultException
        ) {
            val errCode = e.e.getErrCode()
            // Error codes A0316 and A0315 are handled the same way. The buy button is greyed out
            // and made unclickable, which stays until a refresh redraws an awaiting-quote order.
            // Other result errors just show their message.
            if ("A0316" == errCode) {
                findViewById<TextView>(R.id.tv_purchase_btn).background =
                    ResourceUtil.getDrawable(this@EnquiryDetailActivity, R.color.color_CCCCCC)
                findViewById<TextView>(R.id.tv_purchase_btn).isClickable = false
                toast(getString(R.string.noTeam_toast))
            } else if ("A0315" == errCode) {
                findViewById<TextView>(R.id.tv_purchase_btn).background =
                    ResourceUtil.getDrawable(this@EnquiryDetailActivity, R.color.color_CCCCCC)
                findViewById<TextView>(R.id.tv_purchase_btn).isClickable = false
                toast(getString(R.string.noTeam_toast))
            } else {
                toast(e.e.message)
            }
        }
    }

    /**
     * 查询支付金额
     */
    fun getPayInfo(record: String?) {
        // A null order id ends the flow with the loading indicator hidden.
        if (record == null) {
            hideLoading()
            return
        }
        // Asks the total for the whole order: no partial payment, no coupon, no corporate account,
        // order type "order".
        val param = PayCostReq(
            orderId = record,
            canJoin = false,
            corporateAccountId = null,
            couponId = null,
            isPartPay = false,
            partPayAmount = null,
            isSelectCoupon = false,
            orderType = "order"
        )
        val activity = this@EnquiryDetailActivity
        viewModel.getPayCost(param)
            .observe(activity, Observer {
                activity.hideLoading()
                it?.let {
                    // The next screen opens only when the amount and corpInfo are present.
                    // corpType 1 goes to the purchase payment-routing screen and corpType 2 to the
                    // full payment screen with balance enabled. Both receive the cost response and
                    // type 4, and this screen closes. Any other corpType stays here.
                    it.shouldReceiveAmount?.let { shouldReceiveAmount ->
                        val info = AppLocalData.getInstance().corpInfo
                        info?.let { companyInfo ->
                            if (companyInfo.corpType == 1) {
                                ARouter.getInstance().build("/order/PurchasePayRoutingActivity")
                                    .withParcelable(
                                        "payCostRsp",
                                        it
                                    )
                                    .withBoolean("isPartPay", false)
                                    .withString("unpayCost", shouldReceiveAmount.toString())
                                    .withInt("type", 4)
                                    .withString("orderType", "order")
                                    .navigation()
                                finish()
                            } else if (companyInfo.corpType == 2) {
                                ARouter.getInstance().build("/order/AllPayActivity")
                                    .withParcelable("payCostRsp", it)
                                    .withBoolean("isPartPay", false)
                                    .withBoolean("isBalance", true)
                                    .withString("unpayCost", shouldReceiveAmount.toString())
                                    .withInt("type", 4)
                                    .withString("orderType", "order")
                                    .navigation()
                                finish()
                            }
                        }


                    }
                }
            }
            )
    }

    
    private fun goRequest() {
        // Cancels the current inquiry code. On any delivered result, "fresh_order_cancel" is
        // broadcast so order lists can refresh, and the screen closes.
        initLoadingDialog()
        inquiryOrderCode?.let {
            viewModel.cancelInquiry(it)
                .observe(this, Observer { result: Any? ->
                    hideLoading()
                    LiveEventBus.get<Any>(
                        "fresh_order_cancel"
                    ).post("")
                    finish()
                })
        }


    }

    //定义一般提示信息弹框
    private fun showOrderDialog() {
        // Builds the yes/no confirmation for cancelling. Confirm starts goRequest before
        // dismissing; cancel only dismisses. Both clicks are reported to click tracking.
        baseCommonDialog =
            BaseCommonDialog.Builder(this)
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
                .build()
    }


    override fun onResume() {
        super.onResume()
        // Forwards the lifecycle to the map view. The safe call skips layouts that have no myMap.
        findViewById<MyMapView>(R.id.myMap)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MyMapView>(R.id.myMap)?.onPause()

    }

    override fun onDestroy() {
        // Order matters little, but all three steps are needed. Countdowns are reset, address
        // lookups still pending under this page's TAG are dropped so their callbacks do not touch
        // the destroyed views, and the list ticker loses its observers.
        super.onDestroy()
        destroyView()
        CityData.getInstance().removeRequestByPageId(TAG)
        countDownCenter?.deleteObservers()
    }

    private fun destroyView() {
        // Shared by refreshUI and onDestroy, so both reset CountDownUtil in exactly the same way.
        CountDownUtil.onDestroy()
    }
}
