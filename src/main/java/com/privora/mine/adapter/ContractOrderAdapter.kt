/*
 * Binds order cards whose layout, labels and tap targets depend on a mode number set through
 * setCardPosition and held in mPosition. Mode 1 shows the contract block, and modes 2, 4 and 5
 * show one voucher image grid. Mode 3 shows up to two grids built from comma-separated URL
 * strings. In modes 1 to 5 each bind first resets section visibility through setUnVisible. Every
 * bind fills the fee text, time and order number, and wires taps that post the order id on an
 * event bus or open a detail screen chosen by mode.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.CardBagVO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.privora.mine.activity.InvoiceDetailActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 功能：合同订单列表适配器
 */
class ContractOrderAdapter(val ctx: Context, datas: MutableList<CardBagVO>?) :
    RecycleViewBaseAdapter<CardBagVO>(datas) {
    /**
     * Mode of the whole list, not a row position; it stays null until setCardPosition is called,
     * and while it is null binding skips every visibility and label change.
     */
    var mPosition: Int? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(ctx).inflate(R.layout.item_contract_order, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        // datas must be non-null here whenever the list has rows.
        val data = datas!![position]
        holder.itemView.setOnClickListener {
            // The listener is read at tap time, so one set after binding still receives clicks.
            itemClickListener ?: return@setOnClickListener
            itemClickListener!!.onItemClick(holder.itemView, position)
        }
        // Values outside 1 to 5 leave the section visibility of a recycled view as its previous
        // bind left it.
        if (mPosition != null) {
            when (mPosition) {
                1 -> {
                    setUnVisible(myHolder, isVisible = true)
                    myHolder.clInfo?.setBackgroundResource(R.drawable.round_contract_corner_title_bg)
                    myHolder.tvOrder.text = "采购单号："
                }
                2 -> {
                    setUnVisible(myHolder, isRecVisible = true)
                    myHolder.clInfo?.setBackgroundResource(R.drawable.round_contract_corner_title2_bg)
                    myHolder.tvOrder.text = "开票单号："
                    picItemData(data, myHolder)
                }
                3 -> {
                    setUnVisible(
                        myHolder,
                        isRecVisible = true,
                        isVoucherVisible = true,
                        isRecVisible2 = true,
                        isVoucherVisible2 = true
                    )
                    myHolder.clInfo?.setBackgroundResource(R.drawable.round_contract_corner_title3_bg)
                    myHolder.tvOrder.text = "采购单号："
                    transferAccountItemData(data, myHolder)

                }
                4 -> {
                    setUnVisible(myHolder, isRecVisible = true)
                    myHolder.clInfo?.setBackgroundResource(R.drawable.round_contract_corner_title4_bg)
                    myHolder.tvOrder.text = "采购单号："
                    picItemData(data, myHolder)
                }
                5 -> {
                    setUnVisible(myHolder, isRecVisible = true)
                    myHolder.clInfo?.setBackgroundResource(R.drawable.round_contract_corner_title5_bg)
                    myHolder.tvOrder.text = "提油单号："
                    picItemData(data, myHolder)
                }
            }
        }

        myHolder.riContract.setOnClickListener {
            // Only the order id is posted on the "order_Id" channel; whoever observes it decides
            // what to do with it.
            LiveEventBus.get<Any>("order_Id").post(data.orderId)
        }
        when {
            // Modes 4 and 5 show quantity plus the unit suffix from getUnitType; every other mode
            // shows the amount passed through NumbersUtils.getRound2 followed by the yuan sign.
            mPosition == 5 -> {
                myHolder.tvTotalFee.text = StringUtil.getString(data.quantity.toString()) + data.unit.getUnitType()
            }
            mPosition == 4 -> {
                myHolder.tvTotalFee.text =
                    StringUtil.getString(data.quantity.toString()) +data.unit.getUnitType()
            }
            else -> {
                myHolder.tvTotalFee.text =
                    NumbersUtils.getRound2(StringUtil.getString(data.amount.toString())) + "元"
            }
        }
        myHolder.tvTime.text = data.showTime
        myHolder.tvGroupOrder.text = data.orderId
        myHolder.clInfo?.setOnClickListener {
            // The external listener runs before navigation, so both happen on one tap.
            onClickListener?.onClick(it, position)
            when {
                mPosition == 5 -> {
                    ARouter.getInstance()
                        .build("/mine/PickupOilOrderDetailAct")
                        .withString("code_id", data.orderId).navigation()
                }
                mPosition == 2 -> {
                    // Mode 2 lists invoices, so its order id is sent as invoiceNo; the other
                    // routes take it as code_id.
                    InvoiceDetailActivity::class.java.startWithParam(ctx) {
                        putExtra("invoiceNo", data.orderId)
                    }

                }
                else -> {
                    ARouter.getInstance()
                        .build("/mine/PurchaseOrderDetailAct")
                        .withString("code_id", data.orderId).navigation()
                }
            }
        }
    }

    /**
     * Each of the first two entries of vourcherUrlList holds several URLs joined by ASCII or
     * full-width commas, so ["a,b", "c，d"] puts a and b in the first grid and c and d in the
     * second. An empty or null list hides both grids while their titles stay as setUnVisible left
     * them.
     */
    private fun transferAccountItemData(data: CardBagVO, holder: MyViewHolder) {
        if (data.vourcherUrlList.isNullOrEmpty()) {
            holder.rvVoucher?.visibility = View.GONE
            holder.rvVoucher2?.visibility = View.GONE
        }
        data.vourcherUrlList?.takeIf { it.isNotEmpty() }?.let {
            it.takeIf {
                it.isNotEmpty()
            }?.let { urlList ->
                urlList.get(0).split(",", "，").takeIf { it.isNotEmpty() }?.let { list ->
                    holder.rvVoucher?.layoutManager = GridLayoutManager(ctx, 3, RecyclerView.VERTICAL, false)
                    holder.rvVoucher?.adapter =
                        ContractVouchersAdapter(ctx, list)
                    // The mode is forwarded to the child adapter through setCardType.
                    mPosition?.let {
                        (holder.rvVoucher?.adapter as ContractVouchersAdapter).setCardType(it)
                    }
                }
                // With fewer than two entries the second grid and its title are hidden; entries
                // beyond the second are ignored.
                urlList.takeIf { it.size >= 2 }?.let { entries ->
                    entries.get(1).split(",", "，").takeIf { it.isNotEmpty() }?.let { secondUrls ->
                        holder.rvVoucher2?.layoutManager = GridLayoutManager(ctx, 3, RecyclerView.VERTICAL, false)
                        holder.rvVoucher2?.adapter =
                            ContractVouchersAdapter(ctx, secondUrls)
                        mPosition?.let { cardType ->
                            (holder.rvVoucher2?.adapter as ContractVouchersAdapter).setCardType(cardType)
                        }
                    }

                } ?: kotlin.run {
                    holder.rvVoucher2?.visibility = View.GONE
                    holder.transferVoucher2?.visibility = View.GONE
                }

            }
        }

    }

    /**
     * 功能：显示凭证图片列表
     */
    private fun picItemData(data: CardBagVO, holder: MyViewHolder) {
        // Unlike mode 3, entries are not split here: the whole list goes to the three-column grid
        // as is.
        if (data.vourcherUrlList.isNullOrEmpty()) {
            holder.rvVoucher?.visibility = View.GONE
        }
        data.vourcherUrlList?.takeIf { it.isNotEmpty() }?.let {
            holder.rvVoucher?.layoutManager = GridLayoutManager(ctx, 3, RecyclerView.VERTICAL, false)
            holder.rvVoucher?.adapter =
                ContractVouchersAdapter(ctx, it)
            mPosition?.let {
                (holder.rvVoucher?.adapter as ContractVouchersAdapter).setCardType(it)
            }
        }
    }

    /**
     * Every flag defaults to false, so each call hides every section it does not name, which
     * clears what a recycled view showed in another mode.
     */
    private fun setUnVisible(
        myHolder: MyViewHolder, isVisible: Boolean = false,
        isRecVisible: Boolean = false,
        isVoucherVisible: Boolean = false,
        isRecVisible2: Boolean = false,
        isVoucherVisible2: Boolean = false
    ) {
        myHolder.llContract.visibility = if (isVisible) View.VISIBLE else View.GONE
        myHolder.rvVoucher.visibility = if (isRecVisible) View.VISIBLE else View.GONE
        myHolder.transferVoucher.visibility = if (isVoucherVisible) View.VISIBLE else View.GONE
        myHolder.rvVoucher2.visibility = if (isRecVisible2) View.VISIBLE else View.GONE
        myHolder.transferVoucher2.visibility = if (isVoucherVisible2) View.VISIBLE else View.GONE

    }

    /**
     * 设置当前位置并刷新列表
     */
    fun setCardPosition(position: Int) {
        // Rebinding all rows is needed because the mode drives layout, labels and tap targets of
        // every card.
        mPosition = position
        this.notifyDataSetChanged()
    }

}
