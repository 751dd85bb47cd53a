/*
 * Binds each of the user's auction bid records (OrderLotList) to a list row showing the bid code,
 * bid time, own and current top price, oil type and model with a picture, a status badge and a
 * brand name. onBindViewHolder first runs fillTextData to set up the action button and the
 * deadline label, then convert fills in the rest of the row. fillTextData picks the button's look
 * from the record's status, payment status, sale order id and pay deadline compared with the
 * current time. Its click listener walks the same branch order, so each label opens the matching
 * screen or shows a toast. setOut stores a flag and redraws all rows.
 */
package com.privora.auction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privora.auction.R
import com.privora.auction.activity.AuctionOilOrderActivity
import com.privora.auction.activity.OilAuctionDetailActivity
import com.privora.base.http.OilShopRecord
import com.privora.base.http.OrderLotList
import com.privora.base.utils.startWithParam
import com.privora.base.utils.AppUtils.saveUserActionLog
import com.privora.base.utils.NumbersUtils.getRound2
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil.getString
import com.privora.base.utils.StringUtil.getStringNotNull
import com.privora.base.utils.toast
import com.privora.base.utils.Utils
import com.privora.base.widget.convertDateFormatMD
import com.privora.base.widget.getOilType
import com.privora.base.widget.loadLocalResPic2
import com.privora.base.widget.stringDateToLongS

/**
 * Rows are inflated from item_list_auction, and LoadMoreModule adds the library's load-more
 * support to this list.
 */
class AuctionAdapter :
    BaseQuickAdapter<OrderLotList, BaseViewHolder>(R.layout.item_list_auction),
    LoadMoreModule {
    private var isOut: Boolean = false
    var tag: Int = 0

    /**
     * Fills the parts of a row that depend only on the record. It is called from onBindViewHolder
     * after fillTextData, and every view looked up here by id is expected to exist in
     * item_list_auction.
     */
    override fun convert(holder: BaseViewHolder, item: OrderLotList) {
        val tv = holder.itemView.findViewById<TextView>(R.id.auctionTvOrder)
        val tvStatus = holder.itemView.findViewById<TextView>(R.id.auctionTvStatus)
        val background = holder.itemView.findViewById<ConstraintLayout>(R.id.auction_item_bg)
        val currentPriceTv = holder.itemView.findViewById<TextView>(R.id.tvCurrentPriceTv)
        val startingPriceTv = holder.itemView.findViewById<TextView>(R.id.startingPriceTV)
        val oilBrandTV = holder.itemView.findViewById<TextView>(R.id.oilBrandTV)
        val ivImg = holder.itemView.findViewById<ImageView>(R.id.iv_img)
        val time = holder.itemView.findViewById<TextView>(R.id.tv_activity_time)
        // The bid code and creation time are shown behind fixed Chinese label prefixes.
        tv.text = "竞拍单号" + getStringNotNull(item.bidingCode)
        time.text = "出价时间：" + item.createTime
        startingPriceTv.text = "我出价：￥" + getRound2(getString(item.price.toString()))
        // Without a current top price the field shows a plain "0". Otherwise the price goes
        // through the same getString and getRound2 formatting as the user's own price.
        if (item.curMaxPrice != null) {
            currentPriceTv.text =
                getRound2(
                    getString(getStringNotNull(item.curMaxPrice.toString()))
                )
        } else {
            currentPriceTv.text = "0"
        }
        // The label is the oil type name, an underscore, then the model, so a null oilType with
        // model "X" gives "_X".
        holder.setText(
            R.id.modelTV,
            (item.oilType?.let { getOilType(it) } ?: "") + "_" + getStringNotNull(item.oilModel)
        )
        // A throwaway OilShopRecord carries only type and model, because loadLocalResPic2 takes
        // that record type when choosing the local picture.
        val picRecord = OilShopRecord()
        picRecord.oilType = item.oilType
        picRecord.oilModel = item.oilModel
        loadLocalResPic2(context, picRecord, ivImg)
        // The status string sets background, badge text, text colour and left icon together.
        // "ahead" and "done" share the same background but differ in colour and icon. A status
        // outside these three sets none of them, so the row keeps what the recycled view last
        // showed.
        when (item.status) {
            "ahead" -> {
                background.setBackgroundResource(R.drawable.auction_item_done)
                tvStatus.text = "已领先"
                if (tvStatus != null) {
                    tvStatus.setTextColor(
                        ResourceUtil.getColor(context, R.color.color_934D12)
                    )
                }
                // Only the left drawable is set; zero for the top, right and bottom slots means no
                // drawable there.
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_auction_done,
                    0,
                    0,
                    0
                )
            }
            "out" -> {
                background.setBackgroundResource(R.drawable.auction_item_out)
                tvStatus.text = "已出局"
                if (tvStatus != null) {
                    tvStatus.setTextColor(
                        ResourceUtil.getColor(context, R.color.color_707070)
                    )
                }
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_auction_tag,
                    0,
                    0,
                    0
                )
            }
            "done" -> {
                background.setBackgroundResource(R.drawable.auction_item_done)
                if (tvStatus != null) {
                    tvStatus.setTextColor(
                        ResourceUtil.getColor(context, R.color.color_F86117)
                    )
                }
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_auction_ahead,
                    0,
                    0,
                    0
                )
                tvStatus.text = "已成交"
            }
        }

        // Brand codes 1 to 4 map to string resources, and any other code leaves the brand text
        // unchanged.
        when (item.oilBrand) {
            1 -> oilBrandTV.text = context.getString(R.string.oilBrand_zsy)
            2 -> oilBrandTV.text = context.getString(R.string.oilBrand_zsh)
            3 -> oilBrandTV.text = context.getString(R.string.oilBrand_zhy)
            4 -> oilBrandTV.text = context.getString(R.string.oilBrand_zhjt)
        }
    }

    /**
     * Binding is done here by position. fillTextData runs first for the action button and deadline
     * label, then convert fills the rest of the same row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val view = holder.itemView.findViewById<TextView>(R.id.auctionItemBtnTVStatusTV)
        val payDeadlineTV = holder.itemView.findViewById<TextView>(R.id.payDeadlineTV)
        val item = getItem(position)
        fillTextData(view, item, position, payDeadlineTV)
        convert(holder, getItem(position))
    }

    override fun getDefItemViewType(position: Int): Int {
        return super.getDefItemViewType(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Stores the flag and redraws every row through notifyDataSetChanged.
     */
    fun setOut(isOut: Boolean) {
        this.isOut = isOut
        notifyDataSetChanged()
    }

    /**
     * The button view is nullable, and every use of it goes through a safe call. Later "done"
     * branches overwrite the button's text and look, while an "out" record never reaches them, so
     * its bid state or GONE stands.
     */
    private fun fillTextData(view: TextView?, item: OrderLotList, position: Int, payDeadlineTV: TextView) {
        // showToBid is compared with true, so a null value counts as false and hides the button.
        if (item.status == "out" && item.showToBid == true) {
            view?.setTextColor(
                ResourceUtil.getColor(context, R.color.white)
            )
            view?.setBackgroundResource(R.drawable.category_bg_sel)
            view?.text = "去出价"
            // In the bid state the deadline label is restyled grey. Whether it is shown is decided
            // separately below by lotBidingStatus.
            payDeadlineTV.setTextColor(
                ResourceUtil.getColor(context, R.color.color_4A4A4A)
            )
            payDeadlineTV.setBackgroundColor(
                ResourceUtil.getColor(context, R.color.color_DBDBDB)
            )
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
        // Only ongoing lots show the deadline, as month-day plus "结束". A null endTime leaves the
        // label visible with its previous text.
        if (item.lotBidingStatus == "ongoing") {
            payDeadlineTV.visibility = View.VISIBLE
            item.endTime?.let {
                payDeadlineTV.text = convertDateFormatMD(it) + "结束"
            }
        } else {
            payDeadlineTV.visibility = View.GONE
        }
        // A won record without a sale order id is judged by its pay deadline, parsed to
        // milliseconds by stringDateToLongS. For example, a deadline an hour ahead gives the pay
        // button "去付款". After the deadline, "wait_for_pay" gives "查看订单" and any other payment
        // status gives "违拍未付".
        if (Utils().isEmpty(getStringNotNull(item.saleOrderId)) && item.status == "done") {

            if (stringDateToLongS(getStringNotNull(item.payDeadline)) > System.currentTimeMillis()) {

                view?.setTextColor(
                    ResourceUtil.getColor(context, R.color.white)
                )
                view?.setBackgroundResource(R.drawable.category_bg_sel)
                view?.visibility = View.VISIBLE
                view?.text = "去付款"
            } else {

                if (getStringNotNull(item.payStatus) == "wait_for_pay") {

                    view?.visibility = View.VISIBLE
                    view?.setTextColor(
                        ResourceUtil.getColor(
                            context,
                            R.color.bw_color_FF6600
                        )
                    )
                    view?.setBackgroundResource(R.drawable.auction_zone_status_bg)
                    view?.text = "查看订单"

                } else {
                    view?.setTextColor(
                        ResourceUtil.getColor(context, R.color.color_707070)
                    )
                    view?.setBackgroundResource(R.drawable.auction_zone_d7d8d9_bg)
                    view?.visibility = View.VISIBLE
                    view?.text = "违拍未付"
                }

            }
        } else if (item.status == "done" &&
            getStringNotNull(item.payStatus) == "payed" &&
            Utils().isEmpty(getStringNotNull(item.saleOrderId)).not()
        ) {
            view?.visibility = View.VISIBLE
            view?.setTextColor(
                ResourceUtil.getColor(
                    context,
                    R.color.bw_color_FF6600
                )
            )
            view?.setBackgroundResource(R.drawable.auction_zone_status_bg)
            view?.text = "查看订单"
        } else if (item.status == "done") {
            if (getStringNotNull(item.payStatus) == "wait_for_pay") {
                view?.visibility = View.VISIBLE
                view?.setTextColor(
                    ResourceUtil.getColor(
                        context,
                        R.color.bw_color_FF6600
                    )
                )
                view?.setBackgroundResource(R.drawable.auction_zone_status_bg)
                view?.text = "查看订单"
            } else if (stringDateToLongS(item.payDeadline) < System.currentTimeMillis() ||
                item.payStatus != "payed"
            ) {
                view?.setTextColor(
                    ResourceUtil.getColor(context, R.color.color_707070)
                )
                view?.setBackgroundResource(R.drawable.auction_zone_d7d8d9_bg)
                view?.visibility = View.VISIBLE
                view?.text = "违拍未付"
            }
        }
        // The listener is replaced on each bind and captures this row's record. Its branches
        // repeat the label logic in the same order, so the action matches the text shown.
        view?.setOnClickListener {
            if (item.status == "out" && item.showToBid == true) {
                // The detail screen receives the whole record under the "orderLot" extra. The
                // click is then logged with a fixed event key and page names.
                startWithParam(OilAuctionDetailActivity::class.java, context) {
                    putExtra("orderLot", item)
                }
                saveUserActionLog(
                    0,
                    "click",
                    "mine_auction_go_price",
                    "云供油APP-+我的竞拍-去出价",
                    "我的竞拍",
                    "我的"
                )
            } else if (Utils().isEmpty(getStringNotNull(item.saleOrderId)) && item.status == "done") {

                if (stringDateToLongS(getStringNotNull(item.payDeadline)) > System.currentTimeMillis()) {
                    // Before the deadline the order payment screen opens with the same "orderLot"
                    // extra, and the pay click is logged.
                    startWithParam(AuctionOilOrderActivity::class.java, context) {
                        putExtra("orderLot", item)
                    }
                    saveUserActionLog(
                        0,
                        "click",
                        "mine_auction_pay",
                        "云供油APP-+我的竞拍-去支付",
                        "我的竞拍",
                        "我的"
                    )
                } else {
                    if (getStringNotNull(item.payStatus) == "wait_for_pay") {
                        // Opens the purchase order detail route, passing saleOrderId as "code_id".
                        ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                            .withString("code_id", item.saleOrderId)
                            .navigation()
                    } else {
                        // Tells the user the auction was won but payment was not made in time, and
                        // that repeated violations remove the right to take part.
                        toast("油品竞拍成功但没有按规定时间支付货款，多次违拍将取消参与资格")
                    }
                }
            } else if (item.status == "done" &&
                getStringNotNull(item.payStatus) == "payed" &&
                Utils().isEmpty(getStringNotNull(item.saleOrderId)).not()
            ) {
                // Paid records with an order id go straight to the purchase order detail route.
                ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                    .withString("code_id", item.saleOrderId).navigation()
            } else if (item.status == "done") {

                if (getStringNotNull(item.payStatus) == "wait_for_pay") {
                    ARouter.getInstance().build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", item.saleOrderId).navigation()
                } else if (stringDateToLongS(item.payDeadline) < System.currentTimeMillis() ||
                    item.payStatus != "payed"
                ) {
                    // Same violation toast as the no-order-id path, shown for unpaid records in
                    // this last branch.
                    toast("油品竞拍成功但没有按规定时间支付货款，多次违拍将取消参与资格")
                }
            }
        }

    }
}
