/*
 * Shows the cost breakdown of one pending purchase or group order and sends the buyer on to pay
 * it. Cost data comes from the view model's getPayCost and is kept in payCostRsp, which whitePay
 * and orderPay both read later. The isUpdateThis flag decides what a cost response does: while it
 * is true the response redraws the page, and once the next button clears it the response goes to
 * orderPay instead. The whitelist result from creditWhite decides whether delay_pay pays from own
 * funds or opens the purchase order list. orderPay checks any part-payment amount and then routes
 * by company type to one of two payment screens.
 */
package com.privora.order.activity

import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.OrderPayReq
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.base.utils.UserUtil
import com.privora.base.utils.Utils
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderPayModel
import com.alibaba.android.arouter.facade.annotation.Route

//待支付
@Route(path = "/order/OrderPayAct")
class OrderPayAct: BaseViewModelActivity<OilOrderPayModel>() {
    /**
     * Set only by the creditWhite response. It picks both the label and the action of the
     * delay_pay button.
     */
    private var isWhiteCustomer: Boolean = false
    /**
     * Mirrors the radio group: true only while part_rb is checked. orderPay uses it to decide
     * whether to check the typed amount and which amount to forward.
     */
    var isPartPay: Boolean = false//订金
    private var orderID: String? = null
    /**
     * getIntExtra falls back to 0, so after initData this is never null. It is forwarded as a
     * string, for example "0".
     */
    private var couponID: Int? = null
    /**
     * Holds the latest getPayCost response and stays null until the first one arrives. whitePay
     * and orderPay read it, and orderPay passes it unchanged to the next screen.
     */
    private var payCostRsp: PayCostRsp? = null
    /**
     * Read with a default of 0. Only the value 1 shows the service-fee rows, and orderPay forwards
     * it as an Int.
     */
    private var supportTodayArrive: Int? = null//是否支持当日到货
    /**
     * Only the next button ever sets this to false, and nothing here sets it back. From then on
     * every cost response runs orderPay instead of redrawing the page.
     */
    private var isUpdateThis: Boolean = true//是否更新当前页面 true是 false否  主要是下一步时 释放
    private var orderType: String = "order"//order:采购单；groupOrder_downPay/groupOrder_finalPay:拼团单
    private var bidingOrderNo:String=""

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay_layout
    }

    /**
     * Reads the launch extras first, because payCost builds its request from orderID, orderType
     * and bidingOrderNo.
     */
    override fun initData() {
        orderID = intent.getStringExtra("orderID")
        couponID = intent.getIntExtra("couponId", 0)
        // A missing extra keeps the field's default: an empty bidingOrderNo and the "order" type.
        // These values are sent in PayCostReq.
        bidingOrderNo = intent.getStringExtra("bidingOrderNo") ?: ""
        orderType = intent.getStringExtra("orderType") ?: "order"
        supportTodayArrive = intent.getIntExtra("supportTodayArrive", 0)
        // isUpdateThis is still true here, so this first response fills the page.
        payCost()
    }

    override fun initView() {
        buildTitleBar().setTitleBar("订单支付")
        // Both buttons use this activity as their listener, so clicks arrive in notFastClick.
        findViewById<TextView>(R.id.delay_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.next).setOnClickListener(this)

        // The current-company row is handled only for multi-enterprise accounts. Otherwise its
        // visibility stays as the layout defines it.
        if (AppLocalData.getInstance().isMultipleEnterprises()){
                var corp=AppLocalData.getInstance().getCorpInfo()
                if(corp!=null){
                    findViewById<LinearLayout>(R.id.ll_current_company)?.visibility = View.VISIBLE
                    // Type 1 shows the company name and type 2 shows the user's mobile number. Any
                    // other type leaves the row visible with its layout text.
                    when(corp.corpType){
                        //企业账户
                        1->findViewById<TextView>(R.id.tv_e_name)?.setText(StringUtil.getStringNotNull(corp.corpName))
                        //个体账户
                        2->findViewById<TextView>(R.id.tv_e_name)?.text = UserUtil.get().userAccount?.mobile

                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_current_company)?.visibility = View.GONE
                }
        }

        // Switching between full and part payment shows or hides the part-amount input part_LL and
        // keeps isPartPay in step.
        findViewById<RadioGroup>(R.id.gender_rg).setOnCheckedChangeListener { radioGroup, checkId ->
            if (checkId == R.id.all_rb) {
                isPartPay = false
                findViewById<RelativeLayout>(R.id.part_LL).visibility = View.GONE
            } else if (checkId == R.id.part_rb) {
                isPartPay = true
                findViewById<RelativeLayout>(R.id.part_LL).visibility = View.VISIBLE
            }
        }
        // The page starts in full-payment mode.
        findViewById<RadioGroup>(R.id.gender_rg).check(R.id.all_rb)

        // Both group-order types show the group price block and hide the payment-mode radio group,
        // so no part payment can be chosen. "order" and any unknown type do the opposite.
        when(orderType){
            "order"->{
                findViewById<TextView>(R.id.group_price).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_group_bargaining).visibility = View.GONE
                findViewById<RadioGroup>(R.id.gender_rg).visibility = View.VISIBLE
            }
            "groupOrder_finalPay","groupOrder_downPay" ->{
                findViewById<TextView>(R.id.group_price).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.cl_group_bargaining).visibility = View.VISIBLE
                findViewById<RadioGroup>(R.id.gender_rg).visibility = View.GONE
            }
            else->{
                findViewById<TextView>(R.id.group_price).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_group_bargaining).visibility = View.GONE
                findViewById<RadioGroup>(R.id.gender_rg).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Asks whether the buyer is whitelisted with this seller. A null result is ignored, so the
     * flag and the button label keep their previous state.
     */
    private fun creditWhite(sellerId: String) {
        viewModel.creditWhite(sellerId).observe(this, Observer {
            it?.let {
                isWhiteCustomer = it
                if (isWhiteCustomer) {
                    findViewById<TextView>(R.id.delay_pay)
                        .setText(getString(R.string.own_money))
                } else {
                    findViewById<TextView>(R.id.delay_pay)
                        .setText(getString(R.string.later_pay))
                }
            }
        })
    }

    /**
     * Each view is matched by identity against the result of findViewById, so only the two buttons
     * registered in initView do anything.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            // Whitelisted buyers pay the full amount at once. Everyone else is sent to the
            // purchase order list with isOrder set to "orderPay".
            findViewById<TextView>(R.id.delay_pay) -> {//账期/自有资金
                if (isWhiteCustomer) {//如果是白名单 自有资金支付
                    whitePay()
                } else {//不是白名单  等于延期支付
                    ARouter.getInstance().build("/mine/MyPurchaseOrderListAct").withString("isOrder","orderPay").navigation()
                }
            }
            findViewById<TextView>(R.id.next) -> { //下一步
                // The flag is cleared before the request, so the fresh response goes to orderPay
                // with up-to-date amounts instead of redrawing the page.
                isUpdateThis = false
                payCost()
            }
        }
    }

    /**
     * Pays from own funds with the last cost response. Any null field in that response is simply
     * left unset on the request.
     */
    private fun whitePay() {
        val req = OrderPayReq()
        payCostRsp?.calcSnapshotId?.let {
            req.calcSnapshotId = it
        }
        payCostRsp?.orderId?.let {
            req.orderId = it
        }
        // This is always a full payment: the amount sent below is the whole shouldReceiveAmount,
        // even though it goes in partPayAmount.
        req.isPartPay = false
        payCostRsp?.shouldReceiveAmount?.let {
            req.partPayAmount = it.toString()
        }
        // The payment mode is fixed to "5" for own-fund payment.
        req.payMode = "5"
        // Any emission navigates to the purchase order list; the response content is not
        // inspected.
        viewModel.orderPay(req).observe(this, Observer {
            ARouter.getInstance().build("/mine/MyPurchaseOrderListAct").withString("isOrder","orderPay").navigation()
        })
    }

    /**
     * Does nothing while orderID is null. Only orderID, orderType and bidingOrderNo vary in the
     * request; the other arguments are fixed false or null.
     */
    private fun payCost() {
        orderID?.let {
            val req = PayCostReq(it,false,null,null,false,null,false, orderType,null,bidingOrderNo)
            viewModel.getPayCost(req).observe(this, Observer {
                // The response is stored before branching, so both the render path and orderPay
                // see the same data.
                payCostRsp = it
                if (isUpdateThis) {
                    //1.采购商品信息
                    (findViewById<TextView>(R.id.oilTypeTV)).text = Html.fromHtml("油品品类：<font color='#222222'>${it.oilType?.let { it1 -> getOilType(it1) }}</font>")
                    (findViewById<TextView>(R.id.oilModelTV)).text = Html.fromHtml("油品规格：<font color='#222222'>${it.oilModel}</font>")
                    (findViewById<TextView>(R.id.sale_num)).text =
                        Html.fromHtml("采购数量：<font color='#FF6600'>${NumbersUtils.getRound2(StringUtil.getString((it.quantity ?: 0).toString())) ?: "0"}</font><font color='#222222'>${getUnitType(it.unit)}</font>")
                    //2.价格信息
                    val unitPriceText = if (it.unitPrice == null) null else StringUtil.getString(
                        twoDigst(
                            it
                                .unitPrice.toString()
                        )
                    )
                    // The unit suffix for price lines is built once here and reused by the group
                    // price further down.
                    var priceUnitText =getString(R.string.price_text2, getUnitType(it.unit))
                    var oilFixedPrice=StringUtil.getStringNotNull(it.oilFixedPrice?.toString())
                    // Quote type 2 shows the fixed oil cost. Type 1 and any other value show the
                    // unit price with its unit.
                    when(it.quoteType){
                        1->{
                            (findViewById<TextView>(R.id.oil_price)).text = Html.fromHtml("油品单价：￥<font color='#FF6600'>${unitPriceText}</font><font color='#222222'>${priceUnitText}</font>")
                        }
                        2->{
                            (findViewById<TextView>(R.id.oil_price)).text = Html.fromHtml("油品费用：￥<font color='#FF6600'>${oilFixedPrice}</font>")
                        }
                        else->{
                            (findViewById<TextView>(R.id.oil_price)).text = Html.fromHtml("油品单价：￥<font color='#FF6600'>${unitPriceText}</font><font color='#222222'>${priceUnitText}</font>")
                        }
                    }


                    (findViewById<TextView>(R.id.oil_free)).text =
                        getString(R.string.money_text2, ((if (it.resourceCost == null) null else StringUtil.getString(
                            twoDigst(it.resourceCost.toString()))) ?: "0"))
                    (findViewById<TextView>(R.id.stock_free)).text =
                        getString(R.string.money_text2, ((if (it.otStoreCost == null) null else StringUtil.getString(
                            NumbersUtils.getMoney(it.otStoreCost.toString()))) ?: "0"))
                    (findViewById<TextView>(R.id.delivery_free)).text =
                        getString(R.string.money_text2, ((if (it.logiCost == null) null else StringUtil.getString(
                            NumbersUtils.getMoney(it.logiCost.toString()))) ?: "0"))
                    Log.e("====================", "MMMMMMMMMMMMMMMMMM" + supportTodayArrive)
                    (findViewById<TextView>(R.id.totalFreeTV)).text =
                        getString(R.string.money_text2, ((if (it.shouldReceiveAmount == null) null else StringUtil.getString(
                            twoDigst(it.shouldReceiveAmount.toString()))) ?: "0"))
                    //最小支付金额
                    (findViewById<TextView>(R.id.pay_no_less)).text = getString(R.string.money_order_less, it.minPayAmount?.let { it1 -> StringUtil.getString(twoDigst(it1.toString())) })
                    //服务费
                    if (supportTodayArrive != null && supportTodayArrive!!.toInt() == 1) {//支持当日到货
                        // Reached only when supportTodayArrive is 1. The fee shows its amount only
                        // when feeType is 2; a null or other feeType shows "0".
                        findViewById<TextView>(R.id.service).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.service_Free).visibility = View.VISIBLE
                        if (it.feeType == null || it.feeType!!.toInt() != 2)
                            findViewById<TextView>(
                                R.id.service_Free
                            ).setText(getString(R.string.money_text2, "0")) else {
                            (findViewById<TextView>(R.id.service_Free)).text =
                                getString(R.string.money_text2, (if (it.feeAmount == null) null else StringUtil.getString(NumbersUtils.getMoney(it.feeAmount.toString()))) ?: "0")
                        }
                    }
                    // The part-payment option appears only when supportPartPay is 1. A null value
                    // hides it as well.
                    if (it.supportPartPay != null && it.supportPartPay!!.toInt() == 1) {//0是不支持部分支付 1是支持部分支付
                        findViewById<RadioButton>(R.id.part_rb).visibility =
                            View.VISIBLE
                    } else findViewById<RadioButton>(R.id.part_rb).visibility = View.GONE
                    //订单编号
                    if(orderType =="groupOrder_finalPay"|| orderType =="groupOrder_downPay"){
                        (findViewById<TextView>(R.id.sale_order_num)).text = ("拼团单号：" +  StringUtil.getStringNotNull(it.orderId))
                        // The group price is written only when groupOrderDO is present; otherwise
                        // group_price keeps its previous text.
                        it.groupOrderDO?.let {groupOrderDO ->
                            (findViewById<TextView>(R.id.group_price)).text = Html.fromHtml("拼团单价：<font color='#FF6600'>${(if (groupOrderDO.groupPrice == null) null else
                                    NumbersUtils.getRound2(StringUtil.getString(groupOrderDO.groupPrice.toString()))) ?: "0"}</font><font color='#222222'>${priceUnitText}</font>")
                        }
                        (findViewById<TextView>(R.id.group_pay_price)).text =  (if (it.unpayAmount == null) null else NumbersUtils.getRound2
                            (StringUtil.getString(it.unpayAmount.toString()))) ?: "0"
                        // The deposit notice is filled only when depositPercent is present. It
                        // shows the rounded percentage, so a value of 20 would read as 20% of the
                        // order total.
                        it.groupOrderDO?.let {groupOrderDO->
                            groupOrderDO.depositPercent?.let {
                                val depositPercent = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                                (findViewById<TextView>(R.id.group_detail)).text = "因油品团购集采的特殊性，请支付订单总金额的$depositPercent%作为定金，拼团失败（流团）定金将退回原支付账户，截团后请在支付有效期内尽快补足尾款，否则将作为弃团处理，定金不予退还。"
                            }
                        }

                    }else{
                        (findViewById<TextView>(R.id.sale_order_num)).text = ("采购单号：" +  StringUtil.getStringNotNull(it.orderId))
                    }
                    // Every render whose response has a seller id starts a new whitelist check.
                    it.order?.sellerId?.let { it1 -> creditWhite(it1) }
                } else {
                    // This branch runs after the next button: the same response, now fresh, moves
                    // on to payment.
                    orderPay()
                }
            })
        }
    }

    /**
     * In part-payment mode the typed amount must be numeric and lie between minPayAmount and
     * shouldReceiveAmount; both limits count as allowed. With a minimum of 100 and a total of
     * 1000, an entry of 50 or 1500 stops with a toast, while 100, 500 or 1000 pass. A limit
     * missing from the response is not checked.
     */
    private fun orderPay() {
        if (isPartPay) {
            val pay = findViewById<EditText>(R.id.pay_tv)
                .text.toString()
            if (Utils().isEmpty(pay)) {
                toast("请输入支付金额")
                return
            }
            if (pay.toDoubleOrNull() == null) {
                toast("请输入支付金额")
                return
            }
            if (!Utils().isEmpty(payCostRsp?.minPayAmount?.toString())) {
                if (!Utils().isEmpty(pay)) {
                    if (pay.toDouble() < payCostRsp?.minPayAmount!!.toDouble()) {
                        toast("不能少于最小支付金额")
                        return
                    }
                }
            }
            if (!Utils().isEmpty(payCostRsp?.shouldReceiveAmount?.toString())) {
                if (!Utils().isEmpty(pay)) {
                    if (pay.toDouble() > payCostRsp?.shouldReceiveAmount!!.toDouble()) {
                        toast("不能大于总支付金额")
                        return
                    }
                }
            }
        }
        // Part payment forwards the typed amount; full payment forwards shouldReceiveAmount. Both
        // go through getRoundTwo, and a null total reaches it as the text "null".
        var pay = if (isPartPay) if (findViewById<EditText>(R.id.pay_tv)?.getText() == null) null else NumbersUtils.getRoundTwo(
            findViewById<EditText>(R.id.pay_tv).getText().toString()
        ) else NumbersUtils.getRoundTwo(
            (if (payCostRsp == null) null else payCostRsp?.shouldReceiveAmount).toString()
        )

        // Without company info nothing happens. Type 1 opens PurchasePayRoutingActivity and type 2
        // opens AllPayActivity with isBalance set; any other type does nothing.
        AppLocalData.getInstance().getCorpInfo()?.let {
            when(it.corpType){
                1-> {
                    (Intent(this, PurchasePayRoutingActivity::class.java)).apply {
                        putExtra("payCostRsp", payCostRsp)
                        putExtra("isPartPay", isPartPay)
                        // Type 2 marks a purchase order, matching the meaning noted on the
                        // AllPayActivity route below.
                        putExtra("type", 2)
                        putExtra("couponId", couponID.toString())
                        // This reads supportTodayArrive with !!, so it relies on initData having
                        // already set it.
                        putExtra("supportTodayArrive", supportTodayArrive!!.toInt())
                        putExtra("bidingOrderNo", bidingOrderNo)
                        putExtra("unpayCost", pay)
                        putExtra("orderType", orderType)
                        startActivity(this)
                    }
                }
                2->{
                    ARouter.getInstance()
                        .build("/order/AllPayActivity")
                        .withParcelable("payCostRsp", payCostRsp)
                        .withString("couponId", couponID.toString())
                        .withInt("supportTodayArrive", supportTodayArrive!!)
                        .withBoolean("isBalance", true)
                        .withBoolean("isPartPay",isPartPay)
                        .withString("bidingOrderNo",bidingOrderNo)
                        .withString("unpayCost",pay)
                        .withInt("type",2)//1.合约订单  2.采购订单
                        .withString("orderType",orderType)
                        .navigation()
                }
                else -> {}
            }
        }
    }

    /**
     * Empty, because the first request is started by initData through payCost.
     */
    override fun startHttp() {
    }

    /**
     * Tells the base activity which view model class to create for this page.
     */
    override fun providerVMClass(): Class<OilOrderPayModel>? {
        return OilOrderPayModel::class.java
    }
}
