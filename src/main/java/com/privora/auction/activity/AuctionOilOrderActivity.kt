package com.privora.auction.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.privora.auction.R
import com.privora.base.constant.RouterPath
import com.privora.base.http.OrderLotList
import com.privora.base.ui.BaseActivity
import com.privora.base.utils.StringUtil.getStringNotNull

/**
 * 竞拍成交后的付款订单页：展示传入的成交批次 "orderLot"
 */
@Route(path = RouterPath.AUCTIONOILORDERACTIVITY_ROUTER)
class AuctionOilOrderActivity : BaseActivity() {

    private var orderLot: OrderLotList? = null

    override fun getLayoutId(): Int = R.layout.ac_auction_oil_order

    override fun initData() {
        orderLot = intent.getParcelableExtra("orderLot")
    }

    override fun initView() {
        buildTitleBar().setTitleBar("确认订单")
        findViewById<TextView>(R.id.tv_lot_code).text = "竞拍单号" + getStringNotNull(orderLot?.bidingCode)
        findViewById<TextView>(R.id.tv_oil_name).text = getStringNotNull(orderLot?.oilModel)
        findViewById<TextView>(R.id.tv_pay_deadline).text = getStringNotNull(orderLot?.payDeadline)
    }
}
