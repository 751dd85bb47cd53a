package com.privora.mine.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.CostRecords
import com.privora.base.http.PurchaseOrderDetailVO
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.DownUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.TextSpanUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getTextViewWhite
import com.privora.base.widget.getUnitType
import com.privora.base.widget.stringToDateByRemoveSeconds
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.RecyclerSpace
import com.privora.mine.R
import com.privora.mine.adapter.UploadTransferVouvherAdapter
import com.privora.mine.viewmodel.PurchaseOrderDetailVM
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import pub.devrel.easypermissions.EasyPermissions

/**
 * Purchase order detail screen. It also receives EasyPermissions callbacks.
 */
class PurchaseOrderDetailAct : BaseViewModelActivity<PurchaseOrderDetailVM>(), EasyPermissions.PermissionCallbacks {
    private var costRecords: CostRecords? = null

    private lateinit var detailVO: PurchaseOrderDetailVO

    private var id: String?= null

    /**
     * True when list 1 holds only the upload entry and no stored voucher.
     */
    private var isHideDelete1 = false

    /**
     * True when list 2 was created here holding only the upload entry.
     */
    private var isHideDelete2 = false

    /**
     * Filled with one entry per distinct payOrderId found in costRecords.
     */
    private var payIds: ArrayList<String>? = null

    /**
     * Receipt ids used by the one or two receipt download buttons.
     */
    private var payOrderId: String? = null

    private var payOrderId2: String? = null

    private var ptType: String? = null

    /**
     * First voucher string of each distinct payOrderId, in record order.
     */
    private var recordLists: ArrayList<String>? = null

    /**
     * Upper bound passed to both voucher adapters.
     */
    var vourcherMaxNum = 30


    /**
     * Fills the screen from one order detail. It ends the loading state, keeps the detail and its
     * orderId, and requests seller properties when sellerId is present.
     */
    private fun bindDetail(detailVO: PurchaseOrderDetailVO) {
        hideLoading()
        this.detailVO = detailVO
        this.id = detailVO.orderId
        // Missing quantities render as "0" followed by the unit.
        var msg = "0"
        detailVO.sellerId?.let { purchaseGetProperty(it) }
        // Flag 1 splits the order into discounted and platform rows. Here quantity and
        // discountQuantity must both be present, or the !! throws.
        if (detailVO!!.useDiscountFlag==1){
            //新客价
            findViewById<MultiTextView>(R.id.tv_discountQuantity).setLeftText("新客价采   \n购数量: ")
            findViewById<MultiTextView>(R.id.tv_discountPrice).setLeftText("新客价油   \n品单价: ")

            findViewById<MultiTextView>(R.id.tv_discountPrice).visibility = View.VISIBLE
            findViewById<MultiTextView>(R.id.tv_discountQuantity).visibility = View.VISIBLE
            //平台价
            findViewById<MultiTextView>(R.id.tv_oil_number).setLeftText("平台价采   \n购数量: ")
            findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("平台价油   \n品单价: ")

            val detailVO_quantity = detailVO!!.quantity!!.toDouble()
            val quantity = detailVO!!.discountQuantity!!.toDouble()
            // Platform rows show only when the total exceeds the discounted part. For example,
            // quantity 12 with discountQuantity 10 shows them, while 10 and 10 hides them.
            if (detailVO_quantity > quantity) {
                findViewById<MultiTextView>(R.id.tv_oil_price).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_number).visibility = View.VISIBLE
            } else {
                findViewById<MultiTextView>(R.id.tv_oil_price).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_oil_number).visibility = View.GONE
            }
            //购买数量
            findViewById<MultiTextView>(R.id.tv_discountQuantity).text = detailVO!!.discountQuantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (msg + getUnitType(detailVO!!.unit))
            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number).text = detailVO!!.platformQuantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (msg + getUnitType(detailVO!!.unit))

            //购买单价
            findViewById<MultiTextView>(R.id.tv_discountPrice).text = detailVO!!.discountPrice?.let {
                "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
            } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            //平台单价
            findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.platformPrice?.let {
                "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
            } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))

        }else{
            findViewById<MultiTextView>(R.id.tv_discountPrice).visibility = View.GONE
            findViewById<MultiTextView>(R.id.tv_discountQuantity).visibility = View.GONE
            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number).text = detailVO!!.quantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (msg + getUnitType(detailVO!!.unit))

            //平台采购数量
            findViewById<MultiTextView>(R.id.tv_oil_number1).text = detailVO!!.quantity?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString())) + "" + getUnitType(detailVO!!.unit)
            } ?: (msg + getUnitType(detailVO!!.unit))
            //购买单价
            if (!detailVO?.groupOrderId.isNullOrBlank()){
                findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("拼团单价：")
                findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.groupPrice?.let {
                    "¥" + NumbersUtils.getRound2(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
                } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            }else{
                findViewById<MultiTextView>(R.id.tv_oil_price).setLeftText("油品单价：")
                //平台单价
                findViewById<MultiTextView>(R.id.tv_oil_price).text = detailVO!!.unitPrice?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString())) + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit))
                } ?: ("¥0.00" + String.format(getString(R.string.rise_ton), getUnitType(detailVO!!.unit)))
            }
        }
        //供应商
        findViewById<TextView>(R.id.tv_company_name).text = StringUtil.getStringNotNull(detailVO!!.sellerName)
        // Keeps sellerId on the company name view.
        findViewById<TextView>(R.id.tv_company_name).tag = detailVO!!.sellerId
        //申请提油总数量
        findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).setLeftText("申请提油   \n总数：")
        //实际出库总数量
        findViewById<MultiTextView>(R.id.tv_outbound_number).setLeftText("实际出库   \n总数：")
        //转预付款数量
        findViewById<MultiTextView>(R.id.tv_transfer_oil).setLeftText("转预付款   \n总数：")
        //提油差额
        findViewById<MultiTextView>(R.id.tv_oil_difference_number).setLeftText("提油差额   \n转预付款：")

        // This row is shown only for finished orders.
        findViewById<MultiTextView>(R.id.tv_order_amount).setLeftText("订单结算   \n金额：")
        //未提油商品数量

        findViewById<MultiTextView>(R.id.tv_not_pickOil).text = detailVO!!.untreatedOilQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("0 " + getUnitType(detailVO!!.unit))
        //申请提油总数量
        findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).text = detailVO!!.pickupCount?.let {
            NumbersUtils.getRound2(StringUtil.getString(it!!.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("-")
        //实际出库数量
        findViewById<MultiTextView>(R.id.tv_outbound_number).text = detailVO!!.actualOutboundQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("-")
        //转预付款数量
        findViewById<MultiTextView>(R.id.tv_transfer_oil).text = detailVO!!.convertPrepaymentQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString())) + " " + getUnitType(detailVO!!.unit)
        } ?: ("0 " + getUnitType(detailVO!!.unit))
        //提油差额转预付款
        findViewById<MultiTextView>(R.id.tv_oil_difference_number).text = detailVO!!.convertPrepaymentAmount?.let {
            "¥" + NumbersUtils.getRound2(it.toString())
        } ?: ("¥0.00")
        //订单结算金额
        findViewById<MultiTextView>(R.id.tv_order_amount).text = detailVO!!.settlementAmount?.let {
            "¥" + NumbersUtils.getRound2(it.toString())
        } ?: ("¥0.00")
        //油品成本
        findViewById<MultiTextView>(R.id.tv_oil_cost).text = detailVO!!.resourceCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
        } ?: ("¥0.00")
        //油品配送费
        findViewById<MultiTextView>(R.id.tv_oil_distribution_cost).text = detailVO!!.logiCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
        } ?: ("¥0.00")
        //极速服务费
        if (detailVO!!.supportTodayArrive == 1) {
            if (detailVO!!.feeType == 2) {
                findViewById<MultiTextView>(R.id.tv_serviceFree).text = detailVO!!.ladderFeeAmount?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
                } ?: ("¥" + NumbersUtils.getMoney(StringUtil.getString(detailVO!!.feeAmount.toString())))
            } else {
                findViewById<MultiTextView>(R.id.tv_serviceFree).text = "¥0.00"
            }
        } else {
            findViewById<MultiTextView>(R.id.tv_serviceFree).visibility = View.GONE
        }
        //总服务费
        findViewById<MultiTextView>(R.id.tv_total_fee).text = detailVO!!.otStoreCost?.let {
            "¥" + NumbersUtils.getMoney(StringUtil.getString(it))
        } ?: ("¥0.00")

        //油品抵扣券
        findViewById<MultiTextView>(R.id.tv_oil_coupon_cost).text = detailVO.orderActivitys?.takeIf { it.isNotEmpty() }?.let { activities ->
            activities.filter { it.activityType == "couponActivity" }.takeIf { it.isNotEmpty() }?.let { coupons ->
                coupons[0].couponAmount?.let {
                    "¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString()))
                } ?: ("¥0.00")
            } ?: ("¥0.00")
        } ?: NumbersUtils.getMoney(StringUtil.getString(detailVO.couponDiscountAmount.toString()))

        //油品返佣
        findViewById<MultiTextView>(R.id.tv_oil_discount).text = if (detailVO!!.orderActivitys?.filter { it.activityType == "bcmActivity" }.isNullOrEmpty()) {
            "¥0.00"
        } else {
            // get(0) cannot fail here because the emptiness check above already holds.
            detailVO?.orderActivitys?.filter { it.activityType == "bcmActivity" }?.get(0)
                ?.let { activity ->
                    activity.couponAmount?.let {
                        activity.couponDiscountAmount?.let { discount ->
                            "¥" + NumbersUtils.getMoney(
                                StringUtil.getString(
                                    NumbersUtils.add(
                                        it.toString(),
                                        discount.toString()
                                    ).toString()
                                )
                            )
                        } ?: ("¥" + NumbersUtils.getMoney(StringUtil.getString(it.toString())))
                    }
                } ?: ("¥0.00")
        }
        refreshUPayStatusUi(detailVO)
        //需支付总金额，
        String.format(getString(R.string.amount_money), NumbersUtils.getRoundTwo(StringUtil.getString(detailVO!!.actualReceiveAmount?.toString()
                ?: msg)))
                .takeIf { it.isNotBlank() }?.apply {
                    // The 13sp size covers the whole formatted string, from 0 to length.
                    findViewById<TextView>(R.id.tv_pay_amount).text =
                        TextSpanUtil.setTextSize(this, 0, length, DensityUtil.sp2px(this@PurchaseOrderDetailAct, 13f))
                }

        //当前已交定金金额，
        String.format(getString(R.string.amount_money), detailVO!!.diffAmount?.let { NumbersUtils.getRoundTwo(it.toString()) }
                ?: "").takeIf { it.isNotBlank() }?.apply {
            findViewById<TextView>(R.id.tv_stay_amount).text = TextSpanUtil.setTextSize(
                this,
                0,
                length,
                DensityUtil.sp2px(this@PurchaseOrderDetailAct, 13f)
            )
        }

        detailVO.groupOrderId
        //待支付总金额
        findViewById<TextView>(R.id.tv_stay_total_amount).text = "¥" + NumbersUtils.getMoney(detailVO!!.shouldReceiveAmount?.toString())
        // The same diffAmount is written into both total_free and total_free1.
        detailVO.diffAmount?.toString()?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(StringUtil.getStringNotNull(it))
        }
                ?.let { getTextViewWhite(it, this, findViewById(R.id.total_free)) }
        detailVO.diffAmount?.toString()?.takeIf { it.isNotBlank() }?.let {
            NumbersUtils.getRound2(StringUtil.getStringNotNull(it))
        }
                ?.let { getTextViewWhite(it, this, findViewById(R.id.total_free1)) }

         //订单号
         if ("pt_type"==ptType) {
            findViewById<TextView>(R.id.tv_purchase_order_code).text="拼团单号："
             detailVO?.groupOrderId?.let { findViewById<TextView>(R.id.tv_purchase_or).text=it }
        }else{
             detailVO?.orderId?.let { findViewById<TextView>(R.id.tv_purchase_or).text = it }
             findViewById<TextView>(R.id.tv_purchase_order_code).text="采购单号："
        }

        //状态
        detailVO.frontStatus?.let {
            when (it) {
                "processing" -> {
                    // In processing, payButtonFlag true shows payRL2. False hides the
                    // linear_quoted bar instead.
                    if(detailVO.payButtonFlag==true){
                        findViewById<RelativeLayout>(R.id.payRL2).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_for_pay)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))

                }
                "purchase_order_confirm" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.merchant_processing)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "wait_for_comfirm" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.merchant_processing)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "buyed" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.buyed)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                }
                "finished" -> {
                    findViewById<MultiTextView>(R.id.tv_order_amount).visibility = View.VISIBLE
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.finished)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))

                }
                "rejected" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.rejected)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    findViewById<MultiTextView>(R.id.tv_delivery_result_remark).visibility = View.VISIBLE
                    findViewById<MultiTextView>(R.id.tv_result_remark).visibility = View.VISIBLE
                }
                "part_pay" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_supplemented)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    if(detailVO.payButtonFlag==true){
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_go_pay).text="去补款"
                    findViewById<RelativeLayout>(R.id.payRL2).visibility = View.GONE
                }
                "wait_for_effective" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.wait_for_pay)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat.getColor(this, R.color.color_222222))
                    findViewById<LinearLayout>(R.id.container).visibility = View.VISIBLE
                    if(detailVO.payButtonFlag==true){
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                    }

                }
                "canceled" -> {
                    findViewById<MultiTextView>(R.id.tv_order_state).text = getString(R.string.canceled)
                    findViewById<MultiTextView>(R.id.tv_order_state).setRightTextColor(ContextCompat

.getColor(this, R.color.color_222222))
                }
            }
        }

        //支付状态
        detailVO.payStatus?.takeIf { it.isNotBlank() }?.let {
            findViewById<TextView>(R.id.tv_purchase_order_state).visibility = View.GONE
            findViewById<TextView>(R.id.tv_purchase_order_state).setTextColor(ContextCompat.getColor(this, R.color.quo_red))
            when (it) {
                "payed" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.payed)
                    findViewById<TextView>(R.id.tv_purchase_order_state).setTextColor(ContextCompat.getColor(this, R.color.color_427CFF))
                }
                "wait_repay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.wait_repay)
                }
                "part_pay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.purchase_partial_payment)
                    // A partly paid order in buyed state offers "去支付" only when payButtonFlag is
                    // true, and hides cancel and payRL2.
                    if("buyed"==detailVO.frontStatus){
                        if(detailVO.payButtonFlag==true){
                            findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_go_pay).text="去支付"
                            findViewById<RelativeLayout>(R.id.payRL2).visibility = View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.linear_quoted).visibility = View.GONE
                        }
                    }
                }
                "wait_for_pay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.wait_for_pay)
                }
                "paying" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.paying)
                }
                "timeout_unpay" -> {
                    findViewById<TextView>(R.id.tv_purchase_order_state).text = getString(R.string.timeout_unpay)
                }
            }
        } ?: let { findViewById<TextView>(R.id.tv_purchase_order_state).visibility = View.GONE }
        detailVO.costRecords?.takeIf { it.isNotEmpty() }?.apply {

            // These count distinct payOrderIds per payMode, "2" in the first pair and "3" in the
            // second. A repeated id, or a null id, is not counted again. For example, ids A, A, B
            // in mode "2" give payCount 2.
            var payCount = 0
            var payCount2 = 0
            val payList = mutableListOf<String>()
            val payList2 = mutableListOf<String>()
            for (i in this) {
                if ("2" == i?.payMode){
                    i?.payOrderId?.let {
                        if (!payList.contains(it)) {
                            payCount++
                            payList.add(it)
                        }
                    }

                }
                i?.apply {
                    if ("3" == payMode) {
                        payOrderId?.let {
                            if (!payList2.contains(it)) {
                                payCount2++
                                payList2.add(it)
                            }
                        }
                    }
                }

            }
            // Receipt download buttons appear only for buyed or finished orders. The branches are
            // tested in order. Both pay modes present gives one receipt from each. Otherwise mode
            // "2" is checked before mode "3", and two or more distinct ids give the first two of
            // that mode.
            if ("buyed" == detailVO.frontStatus||"finished" == detailVO.frontStatus) {
                when {
                    payCount > 0 && payCount2 > 0 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList[0]
                        payOrderId2=payList2[0]
                    }
                    payCount == 1 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.GONE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单下载"
                        payOrderId=payList[0]
                        //单张回单时不再处理凭证
                        return@apply
                    }
                    payCount >= 2 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList[0]
                        payOrderId2=payList[1]
                    }
                    payCount2 == 1 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.GONE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单下载"
                        payOrderId=payList2[0]
                        //单张回单时不再处理凭证
                        return@apply
                    }
                    payCount2 >= 2 -> {
                        findViewById<TextView>(R.id.serviceTV4).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.serviceTV3).text="回单1下载"
                        findViewById<TextView>(R.id.serviceTV4).text="回单2下载"
                        payOrderId=payList2[0]
                        payOrderId2=payList2[1]
                    }
                }
            }
            // groupBy keeps the order in which each payOrderId first appears, so voucher 1 and
            // voucher 2 follow record order. Only the first record of each group supplies a
            // voucher and an id. A group whose id is null or blank still adds its voucher, so
            // recordLists and payIds need not have the same length.
            groupBy { it?.payOrderId }.apply {
                recordLists = ArrayList()
                payIds = ArrayList()
                for (list in values) {
                    if (list.isEmpty()) continue
                    list[0]?.voucher?.takeIf { it.isNotBlank() }?.let { recordLists?.add(it) }
                    list[0]?.payOrderId?.takeIf { it.isNotBlank() }?.let { payIds?.add(it) }
                }
            }

            //详情图片显示
            costRecords = CostRecords()
            // With no stored vouchers, an uploadable order gets a single "add" entry in list 1.
            // isHideDelete1 is set to true, and the first upload area is shown.
            recordLists?.takeIf { list -> list.isEmpty() }?.run {
                if(detailVO.uploadVoucherFlag==true){
                    costRecords?.upload_itransfer_voucher1?.apply{ add("add")} ?:let{
                        costRecords?.upload_itransfer_voucher1= arrayListOf()
                        costRecords?.upload_itransfer_voucher1?.add("add")
                    }
                    findViewById<TextView>(R.id.tv_pic)?.visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.VISIBLE
                    findViewById<View>(R.id.view_transfer_voucher1).visibility=View.VISIBLE
                    isHideDelete1=true
                }
            } ?: recordLists?.takeIf { list -> list.isNotEmpty() }?.apply {
                when {
                    isNotEmpty() && this[0].isNotEmpty() -> {
                        //第1张
                        isHideDelete1 = false
                        costRecords?.upload_itransfer_voucher1 = arrayListOf()
                        costRecords?.upload_itransfer_voucher1?.addAll(getUrlPicsPt(this[0]
                                ?: ""))
                        if(detailVO.uploadVoucherFlag==true){
                            // If list 2 already exists, "add" is only appended. The second upload
                            // area is shown only when the list is created here.
                            costRecords?.upload_itransfer_voucher2?.apply { add("add") }?:let {
                                costRecords?.upload_itransfer_voucher2= arrayListOf()
                                costRecords?.upload_itransfer_voucher2?.add("add")
                                findViewById<TextView>(R.id.tv_pic2)?.visibility=View.VISIBLE
                                findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.VISIBLE
                                findViewById<View>(R.id.view_transfer_voucher2).visibility=View.VISIBLE
                                findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.VISIBLE
                                isHideDelete2=true
                            }
                        }else{
                            findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                        }

                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_pic)?.visibility=View.GONE
                        findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.GONE
                        findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                        findViewById<View>(R.id.view_transfer_voucher1).visibility=View.GONE
                    }
                }

                // A second stored voucher replaces list 2 outright, dropping any "add" entry put
                // there above, and hides the confirm button.
                if (size >= 2) {
                    val second = this[1]
                    when {
                        second.isNotEmpty() -> {
                            isHideDelete2 = false
                            //有2张
                            findViewById<TextView>(R.id.tv_confirm_upload).visibility=View.GONE
                            costRecords?.upload_itransfer_voucher2 = arrayListOf()
                            costRecords?.upload_itransfer_voucher2?.addAll(getUrlPicsPt(second
                                    ?: ""))
                        }
                    }
                }
            }

            //凭证图片列表
            val manager = GridLayoutManager(this@PurchaseOrderDetailAct, 3, GridLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rl_pic)?.layoutManager = manager
            findViewById<RecyclerView>(R.id.rl_pic)?.addItemDecoration(RecyclerSpace(7))
            findViewById<RecyclerView>(R.id.rl_pic)?.let { recyclerView ->
                val adapter = UploadTransferVouvherAdapter(this@PurchaseOrderDetailAct, costRecords?.upload_itransfer_voucher1)
                adapter.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
                    override fun onViewClick(view: View?, position: Int) {
                    }
                })
                // vourcherMaxNum caps the pictures each adapter accepts. isHideDelete decides
                // whether items offer delete.
                adapter.setData(costRecords, 0, isHideDelete1, vourcherMaxNum)
                recyclerView.adapter = adapter
            }
            val manager2 = GridLayoutManager(this@PurchaseOrderDetailAct, 3, GridLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.rl_pic2)?.layoutManager = manager2
            findViewById<RecyclerView>(R.id.rl_pic2)?.addItemDecoration(RecyclerSpace(7))
            findViewById<RecyclerView>(R.id.rl_pic2)?.let { recyclerView ->
                val adapter = UploadTransferVouvherAdapter(this@PurchaseOrderDetailAct, costRecords?.upload_itransfer_voucher2)
                adapter.setViewClickListener(object : MultiItemTypeAdapter.OnViewClickListener {
                    override fun onViewClick(view: View?, position: Int) {
                    }
                })
                adapter.setData(costRecords, 0, isHideDelete2, vourcherMaxNum)
                recyclerView.adapter = adapter
            }

            recordLists?.takeIf { it.isNotEmpty() }?.let { list ->
                if (list[0].isNotEmpty()) {
                    findViewById<TextView>(R.id.tv_pic)?.visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.rl_pic)?.visibility=View.VISIBLE
                    showRemark1()
                    findViewById<View>(R.id.view_transfer_voucher1).visibility=View.VISIBLE
                }
                list.takeIf { it.size >= 2 }?.let {
                    if (it[1].isNotEmpty()) {
                        //有2张
                        findViewById<TextView>(R.id.tv_pic2)?.visibility=View.VISIBLE
                        findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.VISIBLE
                        findViewById<View>(R.id.view_transfer_voucher2).visibility=View.VISIBLE
                        showRemark1()
                    } else {
                        findViewById<TextView>(R.id.tv_pic2)?.visibility=View.GONE
                        findViewById<RecyclerView>(R.id.rl_pic2)?.visibility=View.GONE
                        findViewById<View>(R.id.view_transfer_voucher2).visibility=View.GONE
                        showRemark2()
                    }
                }
            } ?: showRemark2()
        }

        // The quality report is shown only for buyed or finished orders.
        if ("buyed" == detailVO.frontStatus||"finished" == detailVO.frontStatus) {
            findViewById<ConstraintLayout>(R.id.cl_quality)?.visibility=View.VISIBLE
            showQualityReport()
        } else {
            findViewById<ConstraintLayout>(R.id.cl_quality)?.visibility=View.GONE
        }

        // Pickup way 1 means self pickup and 2 means delivery. Any other value leaves the pickup
        // rows as they are.
        when (detailVO?.frontPickupWay) {
            1 -> {
                //自己提油
                findViewById<MultiTextView>(R.id.tv_self_oil_extraction).text = getString(R.string.self)
                findViewById<MultiTextView>(R.id.tv_not_pickOil).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_oil_area_view).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_address).visibility = View.VISIBLE
            }
            2 -> {
                //配送
                findViewById<View>(R.id.v_space).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_apply_pick_oil_total).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_self_oil_extraction).text = getString(R.string.distribution)
                showRemark1()
                findViewById<MultiTextView>(R.id.tv_person_name).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_person_phone).visibility = View.VISIBLE
                findViewById<MultiTextView>(R.id.tv_oil_depot).visibility = View.GONE
                findViewById<MultiTextView>(R.id.tv_person_address).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line4).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line3).visibility = View.VISIBLE
                detailVO?.deliveryInfo?.apply {
                    consignee?.apply {
                        findViewById<MultiTextView>(R.id.tv_person_name).setText(this)
                    }
                    consigneePhone?.apply {
                        findViewById<MultiTextView>(R.id.tv_person_phone).setText(this)
                    }
                    pickupTime?.apply {
                        findViewById<MultiTextView>(R.id.tv_purchase_time).visibility = View.VISIBLE
                        // Without an end time, the raw pickupTime is shown. With one, both ends
                        // have seconds removed and are joined with "~".
                        pickupEndTime.let {
                            if (it.isNullOrBlank()) {
                                findViewById<MultiTextView>(R.id.tv_purchase_time).text =
                                        StringUtil.getStringNotNull(this)
                            } else {
                                findViewById<MultiTextView>(R.id.tv_purchase_time).text =
                                        StringUtil.getStringNotNull(stringToDateByRemoveSeconds(this)) + "~" + StringUtil.getStringNotNull(stringToDateByRemoveSeconds(pickupEndTime))
                            }
                        }
                    }
                    when {
                        district != 0 -> {
                            //三级地址id
                            getCityName(detailVO?.deliveryInfo?.district?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        city != 0 -> {
                            //二级地址id
                            getCityName(detailVO?.deliveryInfo?.city?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        province != 0 -> {
                            //一级地址id
                            getCityName(detailVO?.deliveryInfo?.province?.toString(), detailVO?.deliveryInfo?.deliveryAddress)
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
        //提油提货地址，也是收货地址：提油提货地址
        detailVO?.oilDepotAddress?.apply {
            findViewById<MultiTextView>(R.id.tv_oil_address).text = this
        }
        //申请时间
        detailVO?.createTime?.apply {
            findViewById<MultiTextView>(R.id.tv_self_oil_time).text = this
        }
        //提油地区
        detailVO?.oilDepotCityName?.apply {
             findViewById<MultiTextView>(R.id.tv_oil_area).setText ( this)
        }
        //采购地区
        detailVO?.purchaseCityName?.apply {
             findViewById<MultiTextView>(R.id.tv_purchase_city_name).setText (this)
        }
        //销售单位
        findViewById<MultiTextView>(R.id.tv_oil_depot).text = StringUtil.getStringNotNull(detailVO?.oilDepotName)
        // The countdown runs into the container and the hour, minute and second views.
        detailVO?.invalidTime?.run {
            DownUtil.startInvalid(this, findViewById(R.id.container), findViewById(R.id.tv_hour), findViewById(R.id.tv_hour1), findViewById(R.id.tv_minute), findViewById(R.id.tv_minute1), findViewById(R.id.tv_second)
            )
        }
        //油品型号
        detailVO?.oilType?.run {
            // Shown as oil type name, then "_", then oilModel.
            findViewById<TextView>(R.id.tv_oil_model).text = getOilType(this) + "_" + detailVO.oilModel
        }
    }

}
