/*
 * Runs the smart purchase screen: the user picks an oil category, a spec, a quantity with a ton or
 * litre unit, a pickup or delivery mode and an address, and gets a recommended product list.
 * Picking a category in oilTypeAdapter calls getOilType, which loads that category's specs into
 * selectionRuleAdapter and may pre-select one. On confirm, postDataFinish builds an
 * InquiryOrderDelivery from whichever address source is active and resolves the city through
 * CityData. That lookup then calls doPost, which asks the view model for recommendations and swaps
 * the form for the result list or the no-data view. Intent extras (an OilShopRecord or an
 * InquiryOrderListVO) prefill the form, and LiveEventBus events replace the delivery address.
 */
package com.privora.home.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.bean.CustomCityData
import com.privora.base.bean.NoItemEvent
import com.privora.base.board.BoardListener
import com.privora.base.board.BoardUtil
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AddressItem
import com.privora.base.http.BaseException
import com.privora.base.http.CorpInfoResp
import com.privora.base.http.InquiryOrderDelivery
import com.privora.base.http.InquiryOrderListVO
import com.privora.base.http.OilShopRecord
import com.privora.base.http.RecommendModelResItem
import com.privora.base.type.OilType
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DialogUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.QMUIStatusBarHelper
import com.privora.base.utils.SelectItemUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.toast
import com.privora.base.widget.CustomCityPicker
import com.privora.base.widget.EditInputFilter
import com.privora.base.widget.RecyclerSpace
import com.privora.base.widget.SwitchView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.home.R
import com.privora.home.adapter.OilTypeAdapter
import com.privora.home.adapter.RecommendListAdapter
import com.privora.home.adapter.SelectionRuleAdapter
import com.privora.home.viewmodel.PurchaseOilVM
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Reached through the router path below. The view model class comes from providerVMClass, and
 * requests run through it as LiveData observed with this activity as lifecycle owner.
 */
@Route(path = "/home/IntelligencePurchaseActivity")
class IntelligencePurchaseActivity : BaseViewModelActivity<PurchaseOilVM>() {
    /**
     * onActivityResult compares against this code and only then reloads the user address.
     */
    private val requstCode = 10
    private var mCity: String = ""
    /**
     * Created fresh by postDataFinish on each confirm. isInit, getPurchaseCityName and doPost all
     * write to it and are only reached from that method, so it is initialised before they touch
     * it.
     */
    lateinit var param: InquiryOrderDelivery
    /**
     * True while the recommendation result or no-data view is shown; handleClickBackKey uses it to
     * decide between returning to the form and finishing the activity.
     */
    private var backKey: Boolean = false
    /**
     * "commit" when login was started from the confirm button, "address" when it was started from
     * the address row; getRelationCompany picks its dialog rule from this value.
     */
    private var isType: String = "commit"
    /**
     * Index into textsTitle and oilTypeAdapter. It is read from the "position_type" extra, then
     * overwritten from the inquiry or shop record when one is present.
     */
    private var positionType: Int = 0
    /**
     * 1 for self-pickup and 2 for delivery, set by the switch listener and sent as
     * param.deliveryMethod.
     */
    private var deliveryMethod: Int = 1
    private var oilShopRecord: OilShopRecord? = null
    private var inquiry: InquiryOrderListVO? = null
    private var unit = false
    private var isChecked = false   //true 配送
    private lateinit var oilSpecieRecyclerView: RecyclerView
    private var options1Items: MutableList<String> = mutableListOf()
    private var customCityPicker: CustomCityPicker? = null
    private val oilList: ArrayList<String> = ArrayList()
    /**
     * Adapter positions are fixed by this order: 0 and 1 fall to the generic branch of the item
     * click handler, while 2 to 5 each map to an OilType constant and a separate spec request id.
     */
    private val textsTitle = arrayListOf("汽油", "柴油", "乙醇汽油", "润滑油 ", "燃料油", "沥青")
    private val oilTypeAdapter: OilTypeAdapter by lazy {
        OilTypeAdapter()
    }
    private lateinit var oilTypeRecyclerView: RecyclerView
    private var addressItem: AddressItem? = null
    private var noItemParam: NoItemEvent? = null
    private var isAddressItem = false  //是否有收货地址
    /**
     * Also toggled by getRelationCompany, where it decides whether the address-selection dialog is
     * shown for non-default addresses.
     */
    private var isStopCurrent = false // 已经弹出来了
    /**
     * Empty until postDataFinish copies coordinates from the chosen address. They are passed to
     * the mall list and to the recommendation adapter.
     */
    var latitude = ""
    var longitude = ""
    private val selectionRuleAdapter: SelectionRuleAdapter by lazy {
        SelectionRuleAdapter()
    }
    private lateinit var recommendAdapter: RecommendListAdapter
    private var selectedOilModel: String = ""  //选中的规格
    private var positionRule: Int = -1   //选中的油品类型，-1 未选择
    /**
     * Only the TextWatcher assigns this, so clearing the field leaves the last parsed value in
     * place. The confirm button therefore also checks that the text itself is non-empty.
     */
    private var purchaseNum: Number = -1 //采购数量
    /**
     * Once set to 1 it is never reset to -1 in this class.
     */
    private var defaultUncheckedModel: Int = -1 // 1 已填写采购数量，-1 未填写

    override fun getLayoutId(): Int {
        return R.layout.act_intelligence_purchase_layout
    }

    /**
     * Reads the launch extras and subscribes to the address sources. It clears the address text
     * first, so getUserAddress later treats the field as blank.
     */
    override fun initData() {
        positionType = intent.getIntExtra("position_type", 0)
        oilShopRecord = intent.getParcelableExtra("oilShopRecord")
        inquiry = intent.getParcelableExtra("InquiryOrderListVO")
        findViewById<TextView>(R.id.et_delivery_address).text = ""
        // For a logged-in user with a company number, fetches that company's addresses and caches
        // them on the stored corpInfo.
        if (isLogin()) {
            AppLocalData.getInstance().corpNo?.takeIf {
                it?.isNotBlank()== true
            }?.let { corpNo ->
                viewModel.getAddress(corpNo).observe(this) { address ->
                    if (address.isNotEmpty()) {
                        AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = address
                        // Assigning corpInfo back to itself goes through AppLocalData's setter
                        // again after its address list was replaced in place.
                        AppLocalData.getInstance().corpInfo = AppLocalData.getInstance().corpInfo
                        // initDefaultAddress runs once for each entry flagged as default, and it
                        // always displays the first cached address, not the flagged one.
                        for (i in 0 until address.size) {
                            if (address[i].defaultAddress == 1) {
                                initDefaultAddress()
                            }
                        }
                    }
                }
            }
        }

        // A picked saved address: it is kept in addressItem and isAddressItem becomes true, so
        // postDataFinish builds the request from it. The readable text is then resolved from the
        // most specific non-zero region id, in the order district, city, province.
        LiveEventBus.get("address_key", AddressItem::class.java)
            .observe(this) {
                this.addressItem = it
                Log.d("addressItem", "------------${it.city}")
                findViewById<TextView>(R.id.et_delivery_address).text = it.detailAddress
                isAddressItem = true
                when {
                    it.district != 0 -> getAddressById(it.district?.toString(),it.detailAddress)
                    it.city != 0 -> getAddressById(it.city?.toString(),it.detailAddress)
                    it.province != 0 -> getAddressById(it.province?.toString(),it.detailAddress)
                }

            }

        // A free-form address: isAddressItem becomes false, so postDataFinish prefers noItemParam
        // and resolves the city by name instead of by id. Whichever of the two events arrives last
        // decides the address source.
        LiveEventBus.get("noItemParam", NoItemEvent::class.java)
            .observe(this) {
                this.noItemParam = it
                Log.d("noItemParam", "------------${it.city}")
                findViewById<TextView>(R.id.et_delivery_address).text = it.address
                isAddressItem = false
            }

        // After a company switch, getUserAddress reloads the relation company only when the
        // address field is still blank.
        LiveEventBus.get("switch_company", String::class.java)
            .observe(this) {
                it?.let { getUserAddress() }
            }
    }

    /**
     * Shows the first cached delivery address. The region id it resolves is the first non-zero one
     * among district, city and province, and nothing happens when the list is empty or missing.
     */
    private fun initDefaultAddress() {
        AppLocalData.getInstance().corpInfo?.takeDeliveryAddr?.takeIf { it.isNotEmpty() }?.let {
            when {
                it[0].district != 0 -> getAddressById(it[0].district?.toString(), it[0].detailAddress)
                it[0].city != 0 -> getAddressById(it[0].city?.toString(), it[0].detailAddress)
                it[0].province != 0 -> getAddressById(it[0].province?.toString(), it[0].detailAddress)
            }
        }
    }

    /**
     * Wires click targets, the keyboard listener, both grids and the text and switch listeners
     * before prefilling from the intent. Because the listeners are registered first, the later
     * setText for an inquiry fires the TextWatcher and fills purchaseNum.
     */
    override fun initView() {
        immerse()
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        findViewById<RelativeLayout>(R.id.re_top_title).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_delivery_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquiry_order).setOnClickListener(this)
        findViewById<TextView>(R.id.go_shop_oil).setOnClickListener(this)
        findViewById<ImageView>(R.id.tv_unit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_unit1).setOnClickListener(this)

        // Logs the initial pickup mode; deliveryMethod is still its default of 1 at this point.
        AppUtils.saveUserActionLog(
            0, "click", "intelligent_purchase_pickup_way",
            "云供油APP-智能采购-提油方式-${if (deliveryMethod == 1) "自提" else "配送"}",
            "智能推荐", "首页"
        )

       val num= findViewById<EditText>(R.id.edit_purchase_small).text
        AppUtils.saveUserActionLog(
            0, "click", "intelligent_purchase_quantity",
            "云供油APP-智能采购-采购数量-$num",
            "智能推荐", "首页"
        )

        // The confirm button is hidden while the soft keyboard is up.
        BoardUtil.getBoardHeight(this, object :
            BoardListener {
            override fun onKeyboardShown(height: Int) {
               findViewById<TextView>(R.id.tv_inquiry_order)
                    .visibility = View.INVISIBLE
            }

            override fun onKeyboardHidden(height: Int) {
                findViewById<TextView>(R.id.tv_inquiry_order)
                    .visibility = View.VISIBLE
                // When the keyboard closes, a non-blank quantity is rewritten through
                // NumbersUtils.getMoney. This fires the TextWatcher again, which re-parses the
                // rewritten text.
                findViewById<EditText>(R.id.edit_purchase_small)?.let {
                    it.text?.toString()?.takeIf { text ->text.isNotBlank() }
                        ?.let {
                            findViewById<EditText>(R.id.edit_purchase_small)
                               .setText(NumbersUtils.getMoney(it))
                        }
                }
            }
        })

        // The default unit is tons. showPickerView swaps the input type and filter when the unit
        // changes.
        findViewById<EditText>(R.id.edit_purchase_small)
            .inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<EditText>(R.id.edit_purchase_small)
            .filters = arrayOf<InputFilter>(EditInputFilter(15))
        // Position 0 is the ton label and position 1 the litre label; showPickerView compares the
        // picked text with the ton string to set unit.
        options1Items = ArrayList()
        options1Items.add(this.getString(R.string.ton))
        options1Items.add(this.getString(R.string.rise))
        // Created here but not otherwise used in this class.
        customCityPicker = CustomCityPicker(this)

        oilTypeRecyclerView =  findViewById(R.id.oil_rv)
        oilTypeRecyclerView.layoutManager = GridLayoutManager(this,4)
        oilTypeRecyclerView.addItemDecoration(RecyclerSpace(12))
        oilTypeRecyclerView.adapter=oilTypeAdapter
        oilTypeRecyclerView.isNestedScrollingEnabled=false

        //推荐的油品列表
        findViewById<RecyclerView>(R.id.recommend_rv_oil).layoutManager = GridLayoutManager(this,1)
        findViewById<RecyclerView>(R.id.recommend_rv_oil).addItemDecoration(RecyclerSpace(0))
        recommendAdapter = RecommendListAdapter()
        // Opens the order screen for the tapped recommendation. res.type must be non-null because
        // of the non-null assertion.
        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            val res: RecommendModelResItem = adapter.data[position] as RecommendModelResItem
            AppUtils.saveUserActionLog(
                0, "click", "intelligent_purchase_result_page_btn_buying",
                "云供油APP-智能采购推荐商品结果页-功能按钮${position + 1}-立即抢购",
                "智能采购推荐商品结果页", "智能采购填写信息页"
            )
            ARouter.getInstance().build("/order/PurchaseOilOrderActivity").withString("purchaseQuantity",res.purchaseQuantity.toString())
                .withInt("type",res.type!!).withString("oilDepotAddress",res.oilDepotAddress)
                .withString("latitude",res.latitude)
                .withString("longitude",res.longitude)
                .withString("oilCode",res.code)
                .navigation()
        }
        findViewById<RecyclerView>(R.id.recommend_rv_oil).adapter =recommendAdapter


        oilList.addAll(textsTitle)
        oilTypeAdapter.setList(oilList)
        // Sets positionRule, which is sent as param.oilType, and requests that category's specs.
        // The request id is position + 1 of the value passed to getOilType. Ethanol gasoline (2)
        // requests "6", lubricating oil (3) requests "3", fuel oil (4) requests "4", asphalt (5)
        // requests "5", and positions 0 and 1 request "1" and "2".
        oilTypeAdapter.setOnItemClickListener { adapter, view, position ->
                oilTypeAdapter.setCheckIndex(position, false)
                when (position) {
                    2 -> {   //乙醇汽油
                        positionRule = OilType.ETHANOL_YPE
                        getOilType(5)
                    }
                    3 -> {   //润滑油
                        positionRule = OilType.LUBRICATING_OIL_TYPE
                        getOilType(2)
                    }
                    4 -> {   //燃料油
                        positionRule = OilType.FUEL_OIL_TYPE
                        getOilType(3)
                    }
                    5 -> {   //沥青
                        positionRule = OilType.ASPHALT_TYPE
                        getOilType(4)
                    }
                    else->{
                        // Positions 0 and 1 give positionRule 1 and 2.
                        positionRule = position + 1
                        getOilType(position)
                    }
                }
                Log.v("==================", "positionRule=" + positionRule + " ==" + position)

                AppUtils.saveUserActionLog(
                    0, "click", "intelligent_purchase_oil_type",
                    "云供油APP-智能采购-油品-" + com.privora.base.widget.getOilType(positionRule),
                    "智能推荐", "首页"
                )

            }

        // Parses the trimmed quantity as a Double whenever the field is non-blank. Blank text
        // leaves purchaseNum and defaultUncheckedModel unchanged.
        findViewById<EditText>(R.id.edit_purchase_small).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text: String = findViewById<EditText>(R.id.edit_purchase_small).text.toString()
                if (!TextUtils.isEmpty(text.trim())) {        //采购数量
                    defaultUncheckedModel = 1
                    purchaseNum = java.lang.Double.parseDouble(findViewById<EditText>(R.id.edit_purchase_small).text.toString().trim())
                }
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { }
        })

        // Both branches keep the address row visible, so an address is required for pickup as well
        // as for delivery. Only deliveryMethod and the isChecked field differ.
        findViewById<SwitchView>(R.id.cb_check).setOnCheckedChangeListener{checkbox, isChecked ->
            if (isChecked) {//true 自提  false 配送
                this@IntelligencePurchaseActivity.isChecked = false
                deliveryMethod = 1
                findViewById<ConstraintLayout>(R.id.layout_delivery_address)
                        .visibility = View.VISIBLE
            } else {
                this@IntelligencePurchaseActivity.isChecked = true
                deliveryMethod = 2
                findViewById<ConstraintLayout>(R.id.layout_delivery_address)
                    .visibility = View.VISIBLE // 显示收货地址
            }

            AppUtils.saveUserActionLog(
                0, "click", "intelligent_purchase_pickup_way",
                "云供油APP-智能采购-提油方式-${if (deliveryMethod== 1) "自提" else "配送"}",
                "智能推荐", "首页"
            )
        }


        // Prefill from an existing inquiry: unit, category, spec (matched later in getOilType),
        // delivery mode, address and quantity.
        if (inquiry != null) {
            unit = (inquiry!!.unit == "l" || inquiry!!.unit == "L")
            findViewById<TextView>(R.id.tv_unit1).text = getUnitType(inquiry!!.unit)
            // The inquiry's oilType is 1-based. For example oilType 2 gives adapter index 1,
            // positionRule 2 and a spec request for "2". A null oilType gives index -1,
            // positionRule 0 and a request for "0".
            positionType = inquiry!!.oilType?.minus(1) ?: -1
            oilTypeAdapter.setCheckIndex(positionType, false)
            positionRule = positionType +1
            getOilType(positionType)
            deliveryMethod = inquiry!!.deliveryMethod ?: 0
            if(inquiry!!.deliveryMethod!=2){
                findViewById<TextView>(R.id.et_delivery_address).text = StringUtil.getStringNotNull(inquiry!!.inquiryOrderDelivery?.deliveryAddress)
                findViewById<SwitchView>(R.id.cb_check).setToggle(false)
            }else{
                findViewById<SwitchView>(R.id.cb_check).setToggle(true)
                findViewById<TextView>(R.id.et_delivery_address).text = StringUtil.getStringNotNull(inquiry!!.inquiryOrderDelivery?.deliveryAddress)
            }
            // The quantity is truncated to an Int before formatting; for example 12.7 becomes
            // "12". The "1" fallback is used only when getMoney returns null.
            findViewById<EditText>(R.id.edit_purchase_small).setText( NumbersUtils.getMoney("${inquiry!!.purchaseQuantity?.toInt()}")
                    ?: NumbersUtils.getMoney("1"))
        }else{
            // A position_type of 5 falls back to the first category, gasoline, with the OilType
            // gasoline constant as positionRule.
            if (positionType==5){//沥青
                oilTypeAdapter.setCheckIndex(0, false)
                positionRule = OilType.GASOLINE_OIL_TYPE
                getOilType(0)
            }else{
                // A shop record with oilType 1 to 5 overrides positionType. For example oilType 3
                // gives index 2 and a spec request for "3".
                if (null != oilShopRecord) {//跳转过来的智能采购
                    if (oilShopRecord!!.oilType != null && oilShopRecord!!.oilType in 1..5) {
                        positionType = oilShopRecord!!.oilType!! - 1
                        positionRule = oilShopRecord!!.oilType!!
                    }
                }
                // This line overwrites positionRule unconditionally, so it always ends up as
                // positionType + 1.
                positionRule = positionType +1
                oilTypeAdapter.setCheckIndex(positionType, false)
                getOilType(positionType)
            }
        }
    }

    /**
     * Returns the first rule whose text contains targetStr, or -1 when none does.
     */
    private fun getListIndex(ruleList: ArrayList<String>, targetStr: String): Int {
        return ruleList.indexOfFirst { it.contains(targetStr) }
    }

    /**
     * Maps the shop record's oilModel to an index in the loaded spec list. Only oilType 1
     * (gasoline by 92, 95 or 98) and 2 (diesel) are handled; any other type, a missing record or
     * an empty list gives -1.
     */
    private fun getIndex(ruleList: ArrayList<String>):Int {
        if (ruleList.isEmpty()) return -1
        oilShopRecord?.let {
            when(it.oilType){
                1->{//汽油
                    return when {
                        it.oilModel!=null&&it.oilModel?.contains("92")!! -> getListIndex(ruleList,"92")
                        it.oilModel!=null&&it.oilModel?.contains("95")!! -> getListIndex(ruleList,"95")
                        it.oilModel!=null&&it.oilModel?.contains("98")!! -> getListIndex(ruleList,"98")
                        else -> -1
                    }
                }
                // "0#" is tested last because "10#" and "20#" also contain "0#". Tested first, it
                // would turn, for example, "20#" into a search for "0#".
                2->{//柴油
                    return when {
                        it.oilModel!=null&&it.oilModel?.contains("10#")!! -> getListIndex(ruleList,"10#")
                        it.oilModel!=null&&it.oilModel?.contains("20#")!! -> getListIndex(ruleList,"20#")
                        it.oilModel!=null&&it.oilModel?.contains("35#")!! -> getListIndex(ruleList,"35#")
                        it.oilModel!=null&&it.oilModel?.contains("0#")!! -> getListIndex(ruleList,"0#")
                        else -> -1
                    }
                }
                else->return -1
            }
        }
        return -1
    }

    /**
     * Shows the loading dialog, fetches specs for type position + 1 and rebuilds the spec grid on
     * each result. The spec click listener is attached inside the observer, so it reads the list
     * from the latest response.
     */
    private fun getOilType(position: Int) {
        initLoadingDialog()
        viewModel.getOilSpecieByType((position + 1).toString()).observe(this) {
            hideLoading()
            // Pre-selection order: oilShopRecord via getIndex, then an exact oilModel match from
            // the inquiry, otherwise nothing. When nothing matches, selectedOilModel stays empty, and
            // the confirm button then reports that no spec is chosen.
            if (null != oilShopRecord) {
                // getIndex can return -1, which clears the selection in the adapter and leaves
                // selectedOilModel empty.
                val index = getIndex(it)
                selectionRuleAdapter.setCheckIndex(index, false)
                selectedOilModel = if (index!=-1) it[index] else ""
            }else if (null != inquiry){
                // The inquiry's oilModel must equal a list entry exactly; there is no substring
                // match here.
                val index = it.indexOf(inquiry?.oilModel)
                selectionRuleAdapter.setCheckIndex(index, false)
                selectedOilModel = if (index!=-1) it[index] else ""
            }else{
                selectionRuleAdapter.setCheckIndex(-1, false)
                selectedOilModel = ""
            }

            // The spec grid is configured again every time specs arrive, and selectionRuleAdapter
            // is reused across categories.
            oilSpecieRecyclerView  =  findViewById(R.id.specie_rv)
            oilSpecieRecyclerView.layoutManager = GridLayoutManager(this@IntelligencePurchaseActivity,4)
            oilSpecieRecyclerView.adapter = selectionRuleAdapter
            oilSpecieRecyclerView.isNestedScrollingEnabled=false
            selectionRuleAdapter.setList(it)
            findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
            BoardUtil.hideInput(this)
            // Tapping a spec stores its text as selectedOilModel, which doPost sends as
            // param.oilModel.
            selectionRuleAdapter.setOnItemClickListener { adapter, view, position ->
                    selectionRuleAdapter.setCheckIndex(position, false)
                    selectedOilModel = it[position]
                    AppUtils.saveUserActionLog(
                        0, "click", "intelligent_purchase_model",
                        "云供油APP-智能采购-规格-$selectedOilModel",
                        "智能推荐", "首页"
                    )

                    findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
                    BoardUtil.hideInput(this)
                }
        }
    }

    /**
     * The back key never falls through to the default handling; handleClickBackKey decides and
     * always consumes it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleClickBackKey()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With results showing, back restores the form and hides both result views instead of
     * finishing. The top title bar click uses the same path.
     */
    private fun handleClickBackKey(): Boolean {
        if (backKey) {
            findViewById<RecyclerView>(R.id.recommend_rv_oil)
                    .visibility = View.GONE
            findViewById<View>(R.id.purchase_layout)
                    .visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_avatar)
                    .visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_purchase_doc)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_no_data)
                    .visibility = View.GONE
            backKey = false
        } else {
            finish()
        }
        return true
    }

    /**
     * Clicks are routed through notFastClick from the base activity and matched by view identity,
     * with a findViewById lookup for each branch.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<RelativeLayout>(R.id.re_top_title) -> handleClickBackKey()
            // Logged-out users are sent to login, and isType "address" makes getRelationCompany
            // show the address dialog once after login.
            findViewById<ConstraintLayout>(R.id.layout_delivery_address) -> {
                if (!LoginUtils.isLogin()) {
                    isType = "address"
                    AuthLoginSdk.getInstance().login()
                    return
                }

                // The address-selection screen opens only through the dialog's callback; the
                // chosen address comes back through the "address_key" or "noItemParam" event.
                DialogUtil.showDialog(this){
                    ARouter.getInstance()
                        .build("/address/SelectDeliveryAddressActivity")
                        .navigation()
                }


                val text = findViewById<TextView>(R.id.et_delivery_address).text
                AppUtils.saveUserActionLog(
                    0, "click", "intelligent_purchase_add_address",
                    "云供油APP-智能采购-收货地址-新增/编辑地址${text}",
                    "智能推荐", "首页"
                )
            }

            // mCity, latitude and longitude are filled only by a confirm run, so before the first
            // one this screen receives empty strings.
            findViewById<TextView>(R.id.go_shop_oil) -> {
                ARouter.getInstance()
                    .build("/home/OilMallListActivity")
                    .withString("cityName",mCity)
                    .withString("latitude",latitude)
                    .withString("longitude",longitude)
                    .withBoolean("isShowDistance",true)
                    .navigation()
            }

            // The unit text and its icon open the same picker.
            findViewById<TextView>(R.id.tv_unit1) -> {
                showPickerView()
                findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
                BoardUtil.hideInput(this)
            }
            findViewById<ImageView>(R.id.tv_unit) -> {
                showPickerView()
                findViewById<EditText>(R.id.edit_purchase_small)?.clearFocus()
                BoardUtil.hideInput(this)
            }

            findViewById<TextView>(R.id.tv_inquiry_order) -> {
                AppUtils.saveUserActionLog(
                    0, "click", "intelligent_purchase_info_page_btn_confirm",
                    "云供油APP-智能采购填写信息页-功能按钮-确认",
                    "智能采购填写信息页", "首页"
                )

                // isStopCurrent is set true so that getRelationCompany, in "commit" mode, shows
                // the address dialog once for a non-default address.
                if (!LoginUtils.isLogin()) {
                    isStopCurrent = true
                    isType = "commit"
                    AuthLoginSdk.getInstance().login()
                    return
                }
                // Checks run in this order: spec, then quantity, then address. Only the first
                // failing check shows a toast.
                if (positionRule != -1 && !TextUtils.isEmpty(selectedOilModel)) {      //规格是否选中
                    // Both the flag and the current text are tested, because the flag stays 1
                    // after the field is cleared.
                    if (defaultUncheckedModel != -1 && !Utils().isEmpty(findViewById<EditText>(R.id.edit_purchase_small).text.toString().trim())) {  //采购数量
                        val deliveryAddress= findViewById<TextView>(R.id.et_delivery_address).text.toString()
                        if (TextUtils.isEmpty(deliveryAddress.trim())) {       //收货地址是否为空
                            toast("请选收货送地址")
                            return
                        }
                        postDataFinish()
                    } else {
                        toast("采购数量不能为空")
                    }
                } else {
                    toast("请选择规格")
                }
            }
        }
    }

    /**
     * Address source priority: addressItem when the last event was "address_key", otherwise
     * noItemParam, otherwise the first cached company address for a logged-in user. The first two
     * resolve by city id and the third by city name. When no source is available the method
     * returns early.
     */
    private fun postDataFinish() {
        initLoadingDialog()
        var postId: Int? = null
        var cityName: String? = null
        param = InquiryOrderDelivery()
        if (isAddressItem) {
            if (null == addressItem) return
            param.district = addressItem?.district
            param.city = addressItem?.city
            param.deliveryAddress = addressItem?.detailAddress
            param.latitude = addressItem?.latitude
            param.longitude = addressItem?.longitude
            param.province = addressItem?.province
            latitude= addressItem?.latitude.toString()
            longitude= addressItem?.longitude.toString()
            postId = addressItem?.city
        } else {
            if (null == noItemParam) {
                // Only the first cached company address is used, whether or not it is flagged as
                // default.
                val item  = if (isLogin()) AppLocalData.getInstance().corpInfo?.takeDeliveryAddr?.firstOrNull() else null
                if (null == item) return
                param.deliveryAddress = item.detailAddress
                param.city = item.city
                param.latitude = item.latitude
                param.district = item.district
                param.longitude = item.longitude
                param.province = item.province
                latitude= item.latitude.toString()
                longitude= item.longitude.toString()
                postId = param.city
            } else {
                // This branch has no city id, so cityName is set and getAddress later resolves
                // province and city from the name.
                param.deliveryAddress = noItemParam?.address
                cityName = noItemParam?.city
                param.latitude = noItemParam?.latitude
                param.longitude = noItemParam?.longitude
                latitude= noItemParam?.latitude.toString()
                longitude= noItemParam?.longitude.toString()
            }
        }
        // Both lookups reach doPost only through their success callbacks.
        if (cityName != null) {
            getAddress(cityName)
        } else {
            getPurchaseCityName(postId?.toString())
        }
    }

    /**
     * Resolves the city id through CityData. With two or more entries, index 0 is taken as
     * province and index 1 as city. A null id does nothing, so the loading dialog stays up.
     */
    private fun getPurchaseCityName(purchaseCityId: String?) {
        if (purchaseCityId != null) {
            val address = RequestAddress()
            address.setId(purchaseCityId)
            address.setPageId(getTAG())
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                    if (addressData.size >= 2) {
                        mCity = addressData[1].name
                        param.city = addressData[1].id.toInt()
                        param.province = addressData[0].id.toInt()
                        doPost()
                    } else if (addressData.isNotEmpty()) {
                        // With a single entry, that one id is written to both city and province.
                        param.city = addressData[0].id.toInt()
                        param.province =  addressData[0].id.toInt()
                        mCity = addressData[0].name
                        doPost()
                    }
                }
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    hideLoadingDialog()
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
            CityData.getInstance().getDataById(address)
        }
    }

    /**
     * Resolves a region id to its name chain and shows it joined with the detail address by
     * StringUtil.getAddress. A failed lookup leaves the field as it was.
     */
    private fun getAddressById(purchaseCityId: String?,detailAddress: String?) {
        if (purchaseCityId != null) {
            val address = RequestAddress()
            address.setId(purchaseCityId)
            address.setPageId(getTAG())
            address.callback = object : AddressCallback {
                override fun getAddressSuccess(
                    requestAddress: RequestAddress,
                    vararg addressData: CustomCityData
                ) {
                  findViewById<TextView>(R.id.et_delivery_address)?.text = StringUtil.getAddress(detailAddress,*addressData)
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {

                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
            CityData.getInstance().getDataById(address)
        }
    }

    /**
     * Name-based lookup for the free-form address; doPost is reached only when at least a province
     * and a city come back.
     */
    private fun getAddress(selectCity: String) {
        val address = RequestAddress()
        address.setCityName(selectCity)
        address.setPageId(getTAG())
        address.callback = object : AddressCallback {
            override fun getAddressSuccess(
                requestAddress: RequestAddress,
                vararg addressData: CustomCityData
            ) {
                if (addressData.size >= 2) {
                    isInit(addressData[0], addressData[1])
                    doPost()
                }
            }

            override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
            }

            override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
            }
        }
        CityData.getInstance().getDataByCityName(address)
    }


    /**
     * Copies the city id and name plus the province id from a resolved pair into param and mCity.
     */
    private fun isInit(addressDataProvice: CustomCityData, addressData: CustomCityData) {
        param.city = addressData.id?.toInt()
        mCity = addressData.name
        param.province = addressDataProvice.id?.toInt()
        if (::param.isInitialized)
            param.city = addressData.id?.toInt()
    }

    /**
     * Validates the quantity against the unit, fills the remaining request fields and requests
     * recommendations.
     */
    private fun doPost() {
        // In litres, any amount under 1000 is rejected; for example 800 fails here, while 800 tons
        // passes.
        if (unit && purchaseNum.toDouble() < 1000) {
            hideLoading()
            toast("最小采购1000升")
            return
        }
        // Zero is rejected in either unit.
        if (purchaseNum.toDouble() == 0.0) {
            hideLoading()
            toast(R.string.min_purchase_1_ton)
            return
        } else {
            defaultUncheckedModel = 1
            param.oilType = positionRule
            param.deliveryMethod = deliveryMethod
            param.oilModel = selectedOilModel
            param.purchaseQuantity = purchaseNum
            param.unit = if (unit) "l" else "t"
            // backKey becomes true for both outcomes, so back returns to the form from the result
            // list and from the no-data view.
            viewModel.recommendRes(param).observe(this) {
                hideLoading()
                backKey = true
                if (it.size != 0 && it.isNotEmpty()) {
                    if (it.size > 0) {
                        findViewById<View>(R.id.purchase_layout)
                                .visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recommend_rv_oil)
                                .visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_avatar)
                                .visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_no_data)
                                .visibility = View.GONE
                        findViewById<TextView>(R.id.tv_purchase_doc)
                                .visibility = View.GONE
                    }
                } else {
                    // An empty result hides the form as well and shows the no-data layout.
                    findViewById<RecyclerView>(R.id.recommend_rv_oil)
                            .visibility = View.GONE
                    findViewById<View>(R.id.purchase_layout)
                            .visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_no_data)
                            .visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_avatar)
                            .visibility = View.GONE
                    findViewById<TextView>(R.id.tv_purchase_doc)
                            .visibility = View.GONE
                }

                // The adapter gets the context it needs for each row (spec, city, coordinates,
                // delivery mode and the displayed address) before the list is set.
                recommendAdapter.setParamData(selectedOilModel,mCity,latitude,longitude,deliveryMethod,findViewById<TextView>(R.id.et_delivery_address).text.toString())
                Log.e("===============",findViewById<TextView>(R.id.et_delivery_address).text.toString())
                recommendAdapter.setList(it)
            }
        }
    }

    /**
     * Failed requests also close the loading dialog. Errors from the relation-company request are
     * hidden; all others are shown as a toast.
     */
    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        hideLoading()
        if (exception != null && exception.id != HttpRequestID.GET_RELATION_COMPANY) toast(exception.e.message.toString())
    }

    override fun startHttp() {
    }

    /**
     * Changing the unit empties the quantity field. The TextWatcher ignores empty text, so
     * purchaseNum keeps its old value until a new number is typed.
     */
    private fun showPickerView() {
        val picker = SelectItemUtil()
        picker.showPickerItem(this@IntelligencePurchaseActivity, options1Items,
            object : SelectItemUtil.OnSelectNumClickListener {
                override fun onSelectNumClick(pick: String) {
                    // Tons take decimals and EditInputFilter(15).
                    if (pick == this@IntelligencePurchaseActivity.getString(R.string.ton)) {
                        unit = false
                        findViewById<EditText>(R.id.edit_purchase_small).hint = "请输入采购数量，"+ getString(R.string.min_purchase_1)
                        findViewById<TextView>(R.id.tv_unit1).text = pick
                        findViewById<EditText>(R.id.edit_purchase_small).setText("")
                        findViewById<EditText>(R.id.edit_purchase_small).inputType =
                            InputType.TYPE_NUMBER_FLAG_DECIMAL
                        findViewById<EditText>(R.id.edit_purchase_small).filters = arrayOf<InputFilter>(EditInputFilter(15))
                    } else {
                        // Litres take whole numbers only, up to 15 characters.
                        unit = true
                        findViewById<EditText>(R.id.edit_purchase_small).hint = "请输入采购数量，"+ getString(R.string.min_purchase_1000)
                        findViewById<TextView>(R.id.tv_unit1).text = pick
                        findViewById<EditText>(R.id.edit_purchase_small).setText("")
                        findViewById<EditText>(R.id.edit_purchase_small).inputType = InputType.TYPE_CLASS_NUMBER
                        //输入字符不超过15个
                        findViewById<EditText>(R.id.edit_purchase_small).filters= arrayOf<InputFilter>(InputFilter.LengthFilter(15))
                    }

                    val text= findViewById<TextView>(R.id.tv_unit1).text
                    AppUtils.saveUserActionLog(
                        0, "click", "intelligent_purchase_unit",
                        "云供油APP-智能采购-油品单位-${text}",
                        "智能推荐", "首页"
                    )
                }
            })
    }

    /**
     * Reloads the address only for requstCode with RESULT_OK, and getUserAddress still skips the
     * reload when the field has text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requstCode && resultCode == Activity.RESULT_OK) {
            getUserAddress()
        }
    }

    override fun providerVMClass(): Class<PurchaseOilVM> {
        return PurchaseOilVM::class.java
    }

    /**
     * Refreshes company data only when no address is displayed yet.
     */
    private fun getUserAddress() {
         val deliveryAddress= findViewById<TextView>(R.id.et_delivery_address)?.text
        if (deliveryAddress.isNullOrBlank()) {
            getRelationCompany()
        }

    }

    /**
     * Fetches the relation company, stores it and loads its addresses. It either shows the default
     * address or opens the address-selection dialog.
     */
    private fun getRelationCompany() {
        viewModel.getRelationCompany().observe(this@IntelligencePurchaseActivity, Observer {
            it?.let { corpInfo ->
                AppLocalData.getInstance().corpInfo = corpInfo
                AppLocalData.getInstance().corpNo?.takeIf { i->i.isNotBlank() }?.let { corpNo ->
                    viewModel.getAddress(corpNo).observe(this) { address ->

                        if (address.isNotEmpty()) {
                            // Items are walked in order. Reaching the first default item shows it
                            // and ends this callback, but non-default items before it may already
                            // have opened the dialog.
                            address.forEach { item ->
                                if (item.defaultAddress == 1) {
                                    setDefaultAddress(corpInfo)
                                    return@observe
                                } else {
                                    // In "address" mode the dialog opens only while isStopCurrent
                                    // is false and then sets it true. In "commit" mode it opens
                                    // only while isStopCurrent is true and then sets it false.
                                    // Either way one dialog is shown per flag change.
                                    if (isType == "address") {
                                        if (!isStopCurrent) {
                                            isStopCurrent = true
                                            DialogUtil.showDialog(this){
                                                ARouter.getInstance()
                                                    .build("/address/SelectDeliveryAddressActivity")
                                                    .navigation()
                                            }
                                        }
                                    } else {
                                        if (isStopCurrent) {
                                            isStopCurrent = false
                                            DialogUtil.showDialog(this){
                                                ARouter.getInstance()
                                                    .build("/address/SelectDeliveryAddressActivity")
                                                    .navigation()
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no saved addresses, both branches open the address dialog.
                            if (!isStopCurrent) {
                                DialogUtil.showDialog(this){
                                    ARouter.getInstance()
                                        .build("/address/SelectDeliveryAddressActivity")
                                        .navigation()
                                }
                            }else{
                                DialogUtil.showDialog(this){
                                    ARouter.getInstance()
                                        .build("/address/SelectDeliveryAddressActivity")
                                        .navigation()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Resolves the first address of the given company, taking the first non-zero id among
     * district, city and province.
     */
    private fun setDefaultAddress(corp: CorpInfoResp) {
        corp.takeDeliveryAddr.takeIf { it?.isNotEmpty() == true }?.let {
            it.get(0).let {
                when {
                    it.district != 0 -> getAddressById(it.district?.toString(), it.detailAddress)
                    it.city != 0 -> getAddressById(it.city?.toString(), it.detailAddress)
                    it.province != 0 -> getAddressById(it.province?.toString(), it.detailAddress)
                }
            }
        }
    }


    /**
     * Removes the keyboard listener and the CityData requests and listeners registered under this
     * page's tag, so pending lookups cannot call back into this activity. It also cancels the
     * recommendation adapter's animators.
     */
    override fun onDestroy() {
        super.onDestroy()
        BoardUtil.removeGlobalLayoutListener(this)
        CityData.getInstance().removeRequestByPageId(getTAG())
        CityData.getInstance().removeAddressListener(getTAG())
        val recyclerView = findViewById<RecyclerView>(R.id.recommend_rv_oil)
        recyclerView?.apply {
            val adapter = adapter
            if (adapter != null && adapter is RecommendListAdapter) {
                val objectAnimators = adapter.getObjectAnimators()
                objectAnimators.forEach {
                    it.cancel()
                }
                objectAnimators.clear()
            }
        }

    }

    /**
     * The layout has its own top bar (re_top_title), so the base title bar is hidden.
     */
    override fun isGoneTitleBar(): Boolean {
        return true
    }

}
