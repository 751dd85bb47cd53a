/*
 * Shows a fare breakdown passed in through the launching intent, lets the user enter an expected
 * freight amount, and submits it as a resource order. initData must fill the fields before
 * initView renders the cost, storage, freight and discount lines from them. A click on the
 * purchase view runs resourceOrder, whose returned order id flows into payCost. payCost fetches
 * the payable amount and opens the payment routing screen. Request failures surface as a toast
 * through requestError.
 */
package com.privora.order.activity

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privora.base.http.BaseException
import com.privora.base.http.CalcCostRsp
import com.privora.base.http.DeliveryInfo_1 as DeliveryInfo
import com.privora.base.http.OilShopRecord
import com.privora.base.http.PayCostReq
import com.privora.base.http.PayCostRsp
import com.privora.base.http.ResourceOrderReq
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.toast
import com.privora.order.R
import com.privora.order.viewmodel.ModifyModel

class ModifyTransportationAct : BaseViewModelActivity<ModifyModel>() {

    private var calcCostRsp: CalcCostRsp? = null
    private var deliveryInfo: DeliveryInfo? = null
    private var oilShopRecord: OilShopRecord? = null
    private var frontPickupWay: Int? = null
    private var purchaseQuantity: Number? = null
    private var discountAmount: Number? = null
    /**
     * Forwarded to the payment routing screen as the order type extra.
     */
    private var orderType: String = "order"

    override fun getLayoutId(): Int {
        return R.layout.act_change_transportation_layout
    }

    override fun initData() {
        calcCostRsp = intent.getParcelableExtra("calcCostRsp")
        oilShopRecord = intent.getParcelableExtra("oilShopRecord")
        // Missing extras fall back to 0 or 0.0, so frontPickupWay, purchaseQuantity and
        // discountAmount are never null after this.
        frontPickupWay = intent.getIntExtra("frontPickupWay", 0)
        purchaseQuantity = intent.getDoubleExtra("purchaseQuantity", 0.0)
        discountAmount = intent.getDoubleExtra("discountAmount", 0.0)
        deliveryInfo = intent.getParcelableExtra("deliveryInfo")
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.expert_modify_fare))
        findViewById<TextView>(R.id.purchaseTV).setOnClickListener(this)

        // Falls back to "0" when either the response or its total cost is absent.
        findViewById<TextView>(R.id.total_free).text =
            calcCostRsp?.totalCost?.let { StringUtil.getString(NumbersUtils.getMoney(it)) } ?: "0"

        findViewById<TextView>(R.id.fare_TV).text = Html.fromHtml(
            "油品金额 <font color='#222222'>¥" +
                    (calcCostRsp?.resourceCostInfo?.totalCost?.let { StringUtil.getString(NumbersUtils.getMoney(it)) }
                        ?: "0") + "</font>"
        )

        findViewById<TextView>(R.id.mileFree_TV).text = Html.fromHtml(
            "运费金额 <font color='#222222'>¥" +
                    (calcCostRsp?.logiCostInfo?.totalCost?.let { StringUtil.getString(NumbersUtils.getMoney(it)) }
                        ?: "0") + "</font>"
        )

        findViewById<TextView>(R.id.discountAmount_TV).text = Html.fromHtml(
            "优惠金额 <font color='#222222'>¥" +
                    (discountAmount?.let { StringUtil.getString(NumbersUtils.getMoney(it.toString())) }
                        ?: "0") + "</font>"
        )

        findViewById<TextView>(R.id.storage_tv).text =
            Html.fromHtml(
                "仓储费用 <font color='#222222'>¥" +
                        (calcCostRsp?.otStoreCostInfo?.totalCost?.let {
                            StringUtil.getString(NumbersUtils.getMoney(it))
                        }
                            ?: "0") + "</font>"
            )
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            // Matches the clicked view by identity against the purchase view found in the layout.
            findViewById<TextView>(R.id.purchaseTV) -> {
                //提交订单
                resourceOrder()
            }
        }
    }


    /**
     * 提交订单
     */
    private fun resourceOrder() {
        val fare = findViewById<EditText>(R.id.et_expert)?.text?.toString()
        // Null, empty or whitespace-only input stops here with a prompt for the expected freight
        // amount, and no request is sent.
        if (fare.isNullOrBlank()) {
            toast("请输入期望运费金额")
            return
        }

        //填写的期望运费金额
        deliveryInfo?.expectedLogiCost =
            findViewById<EditText>(R.id.et_expert)?.text?.toString()

        // The typed fare has already been stored on deliveryInfo; if deliveryInfo is null that
        // assignment is skipped and the request carries null. Because of the intent defaults, only
        // a missing oilShopRecord can prevent the request in this nested chain.
        frontPickupWay?.let {
            oilShopRecord?.let {
                purchaseQuantity?.let {
                    val resourceOrderReq = ResourceOrderReq(
                        deliveryInfo = deliveryInfo,
                        frontPickupWay = frontPickupWay,
                        oilCode = oilShopRecord?.code,
                        quantity = purchaseQuantity,
                        couponId = oilShopRecord?.couponId,
                        referrer = oilShopRecord?.referrer.toString(),
                        supportTodayArrive = oilShopRecord?.supportTodayArrive
                    )
                    // The value emitted by the order call is treated as the new order id and
                    // handed to payCost.
                    viewModel.resourceOrder(resourceOrderReq).observe(this) {
                        payCost(it)
                    }
                }
            }
        }
    }


    /**
     * Receives the order id; a null id ends the flow without a payment request or navigation.
     */
    private fun payCost(it: String?) {
        it?.let {
            val payCostReq =
                PayCostReq(
                    orderId = it,
                    orderType = "order"
                )
            // Navigation happens only when a non-null PayCostRsp is emitted.
            viewModel.getPayCost(payCostReq).observe(this) { rsp: PayCostRsp? ->
                rsp?.let {
                    startActivity(
                        Intent(this, PurchasePayRoutingActivity::class.java).apply {
                            putExtra("payCostRsp", it)
                            putExtra("isPartPay", false)
                            // The payment screen is opened for a full payment of the whole order.
                            putExtra("type", 3)
                            putExtra("couponId", oilShopRecord?.couponId.toString())
                            // The amount still owed is taken from shouldReceiveAmount and passed
                            // as text, or null if absent.
                            putExtra("unpayCost", it.shouldReceiveAmount?.toString())
                            putExtra("orderType", orderType)
                        }
                    )
                }
            }
        }
    }

    /**
     * The base handling runs first, then the wrapped exception's message is shown to the user.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }

    /**
     * Tells the base activity which ViewModel class to create for the viewModel property.
     */
    override fun providerVMClass(): Class<ModifyModel> {
        return ModifyModel::class.java
    }
}
