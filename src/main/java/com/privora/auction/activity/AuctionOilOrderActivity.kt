/*
 * The lot arrives as an Intent extra in initData and fills the summary labels in initView. On
 * confirm, two view-model requests are chained: resourceOrder yields an order id, and getPayCost
 * turns that id into a payment cost. The company type stored in AppLocalData then picks the
 * payment page. Request errors are shown as a toast with the exception's message.
 */
package com.privora.auction.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.auction.R
import com.privora.auction.viewmodel.AuctionModel
import com.privora.base.AppLocalData
import com.privora.base.constant.RouterPath
import com.privora.base.http.BaseException
import com.privora.base.http.OrderLotList
import com.privora.base.http.PayCostReq
import com.privora.base.http.ResourceOrderReq
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil.getStringNotNull
import com.privora.base.utils.toast
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.order.activity.PurchasePayRoutingActivity

/**
 * 竞拍成交后的付款订单页：展示传入的成交批次 "orderLot"（成交价与成交量），确认后以竞价订单号
 * bidingOrderNo 下单，再去收银台付款
 */
@Route(path = RouterPath.AUCTIONOILORDERACTIVITY_ROUTER)
class AuctionOilOrderActivity : BaseViewModelActivity<AuctionModel>() {

    private var orderLot: OrderLotList? = null

    override fun getLayoutId(): Int = R.layout.ac_auction_oil_order

    override fun initData() {
        orderLot = intent.getParcelableExtra("orderLot")
    }

    override fun initView() {
        buildTitleBar().setTitleBar("确认订单")
        val lot = orderLot
        // The same unit label follows both the quantity and the unit price.
        val unit = getUnitType(lot?.unit)
        val price = getStringNotNull(lot?.price?.toString())
        findViewById<TextView>(R.id.tv_lot_code).text = getStringNotNull(lot?.bidingCode)
        findViewById<TextView>(R.id.tv_oil_name).text =
            (lot?.oilType?.let { getOilType(it) + " " } ?: "") + getStringNotNull(lot?.oilModel)
        findViewById<TextView>(R.id.tv_depot).text = getStringNotNull(lot?.oilDepotName)
        findViewById<TextView>(R.id.tv_quantity).text = NumbersUtils.getRound2(lot?.quantity) + unit
        findViewById<TextView>(R.id.tv_price).text = "￥" + NumbersUtils.getRound2(price) + "/" + unit
        // The total comes from NumbersUtils.multiply of the same price string and the lot's
        // quantity, formatted by getMoney.
        findViewById<TextView>(R.id.tv_amount).text =
            "￥" + NumbersUtils.getMoney(NumbersUtils.multiply(price, lot?.quantity))
        findViewById<TextView>(R.id.tv_pay_deadline).text = getStringNotNull(lot?.payDeadline)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v?.id == R.id.tv_confirm) resourceOrder()
    }

    /** 竞价下单：自提，成交量；价格由后台按成交价计算 */
    private fun resourceOrder() {
        // Without a lot, nothing is sent and no loading dialog appears.
        val lot = orderLot ?: return
        initLoadingDialog()
        // The quantity is parsed from the lot's text. A value that does not parse is sent as null,
        // and no price is sent. The lot's bidingCode serves as the bidding order number.
        val req = ResourceOrderReq(
            frontPickupWay = 1,
            oilCode = lot.resourceCode,
            quantity = lot.quantity?.toDoubleOrNull(),
            bidingOrderNo = lot.bidingCode
        )
        viewModel.resourceOrder(req).observe(this) {
            hideLoading()
            // The response is taken as the new order id. A null id ends the flow in payCost.
            payCost(it)
        }
    }

    /** 同采购下单：取支付费用后，企业去收银台，个体去 AllPayActivity */
    private fun payCost(orderId: String?) {
        orderId ?: return
        val bidingOrderNo = getStringNotNull(orderLot?.bidingCode)
        // The cost request carries the same bidding order number that the order used.
        viewModel.getPayCost(PayCostReq(orderId = orderId, orderType = "order", bidingOrderNo = bidingOrderNo)).observe(this) { cost ->
            cost ?: return@observe
            // Type 1 goes to PurchasePayRoutingActivity and type 2 to AllPayActivity with
            // isBalance set. Any other value, or missing company info, opens no payment page.
            when (AppLocalData.getInstance().corpInfo?.corpType) {
                1 -> startActivity(Intent(this, PurchasePayRoutingActivity::class.java).apply {
                    putExtra("payCostRsp", cost)
                    putExtra("isPartPay", false)
                    putExtra("type", 3)
                    // A null shouldReceiveAmount is passed as a null extra.
                    putExtra("unpayCost", cost.shouldReceiveAmount?.toString())
                    putExtra("orderType", "order")
                    putExtra("bidingOrderNo", bidingOrderNo)
                })
                2 -> ARouter.getInstance().build("/order/AllPayActivity")
                    .withParcelable("payCostRsp", cost)
                    .withBoolean("isPartPay", false)
                    .withBoolean("isBalance", true)
                    .withString("unpayCost", cost.shouldReceiveAmount?.toString())
                    .withInt("type", 3)
                    .withString("orderType", "order")
                    .withString("bidingOrderNo", bidingOrderNo)
                    .navigation()
            }
        }
    }

    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // toString() on a null message shows the text "null".
        exception?.let { toast(it.e.message.toString()) }
    }

    override fun providerVMClass(): Class<AuctionModel> = AuctionModel::class.java
}
