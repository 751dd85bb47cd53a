/*
 * Binds price-lock orders into list rows that show the delivery method, cities, amounts and oil
 * details, plus a nested list of purchase records. One expanded order id is kept in lockInPriceId.
 * Tapping the expand text toggles that id and redraws every row, so only the row with the matching
 * id opens its nested list. Each bind builds a new MyPurchaseOrderListAdapter for the nested list.
 * Its row taps remember a PurRecord, and its type 2 or 3 actions are posted on LiveEventBus.
 * refreshRetransmitVoucher later marks the remembered record as confirmed.
 */
package com.privora.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.dialog.LockInPriceDialog
import com.privora.base.http.PriceLockOrder
import com.privora.base.http.PurRecord
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.jeremyliao.liveeventbus.LiveEventBus

@SuppressLint("SetTextI18n")
class LockPriceOrderAdapter(val ctx: Context, datas: MutableList<PriceLockOrder>?) :
    RecycleViewBaseAdapter<PriceLockOrder>(datas) {
    /**
     * Id of the order whose nested list is expanded. It is compared with lockinOrderId through
     * equals, so the empty string matches no order that has a real id.
     */
    private var lockInPriceId="";
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.item_lockinprice_order, null)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder = holder as MyViewHolder
        val data = datas[position]

        myViewHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myViewHolder.itemView, position)
        }
        //提油方式1自提 2配送
        myViewHolder.tvDeliveryMethod.text =
            if (data.frontPickupWay != null) if (data.frontPickupWay == 1) ctx.getString(R.string.self) else ctx.getString(
                R.string.distribution
            ) else ctx.getString(R.string.self)

        if (data.orderList != null) {
            // Scans every nested record, and the last one whose lockinOrderId equals the order's
            // id sets the creation time. If none match, tvTime is not set during this bind.
            for (i in data.orderList!!.indices) {
                if(data.lockinOrderId==data.orderList!![i].lockinOrderId)
                {
                myViewHolder.tvTime.text = ctx.getString(R.string.create_time) + data.orderList!![i].createTime
                }
            }
            }
        //提货网点
        myViewHolder.tvOilDepotCityName.text=data.orderList!![0].oilDepotCityName
        //收货城市
        myViewHolder.tvCityName.text=data.orderList!![0].purchaseCityName
        // 总价
        myViewHolder.tvTotalFee.text = "￥" + NumbersUtils.getMoney(data.orderAmount?.toString())
        myViewHolder.tvGroupOrder.text = ctx.getString(R.string.lock_price_order_code) + data.lockinOrderId
        // The flag is compared as the string "1", and only then is the final-payment entry shown.
        if(data.finalPayFlag=="1"){
            myViewHolder.tvFinalUnpayAmount.visibility=View.VISIBLE
        }else{
            myViewHolder.tvFinalUnpayAmount.visibility=View.GONE
        }
        // 锁价提货信息VO
        //油品信息
        myViewHolder.tvOil.text =
        getOilType(data.oilType ?: 0) + "  " + StringUtil.getStringNotNull(data.oilModel) + "  " + (data.priceLockinQuantity?.let {
            NumbersUtils.getRound2(StringUtil.getString(it.toString()))
        }) + getUnitType(data.unit)
        //尾款
        myViewHolder.tvUnpayMoney.text = "¥" + NumbersUtils.getMoney(data.finalUnpayAmount?.toString())
        myViewHolder.tvBalanceTip.text = "¥" + NumbersUtils.getMoney(data.downPayAmount?.toString())
        // The row expands only when its id matches and orderList is non-null. If the id matches
        // but the list is null, the container's visibility is left unchanged.
        if(lockInPriceId.equals(data.lockinOrderId)){
            if (data.orderList != null) {
                myViewHolder.itemConstraintLayout.visibility = View.VISIBLE
                myViewHolder.tv_expand.setText("点击收起");
                myViewHolder.tv_expand.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_exp,0);

            }

        }else{
            myViewHolder.itemConstraintLayout.visibility = View.GONE
            myViewHolder.tv_expand.setText("点击展开");
            myViewHolder.tv_expand.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_exp,0);
        }
        myViewHolder.tvFinalUnpayAmount.setOnClickListener{
            LockInPriceDialog(ctx,data).show()
        }
        myViewHolder.tv_expand.setOnClickListener{
            // Tapping the expanded row clears the id, which collapses it. Tapping any other row
            // selects its id when that id is non-null.
            if(lockInPriceId.equals(data.lockinOrderId)){
                setLockInPriceId("")
            }else{
                if (data.lockinOrderId != null) {
                    setLockInPriceId(data.lockinOrderId!!)
                }
                myViewHolder.itemConstraintLayout.visibility = View.GONE
            }
            // A full refresh is needed because the row that was expanded before may be anywhere in
            // the list and must be rebound to collapse.
            notifyDataSetChanged();

        }
        // The nested list gets a new adapter on every bind, including rebinds caused by
        // notifyDataSetChanged.
        initItemRecyclerView(myViewHolder.itemRecyclerView, data.orderList)
    }

   public fun setLockInPriceId(lockPriceId:String){
        this.lockInPriceId=lockPriceId;
    }
    /**
     * The record last tapped in a nested list, used later by refreshRetransmitVoucher.
     */
    private var currentPurRecord: PurRecord? = null
    /**
     * Overwritten on each bind, so it holds the nested adapter from the most recent bind.
     */
    private var adapter: MyPurchaseOrderListAdapter? = null
    /**
     * Position of currentPurRecord within its nested adapter.
     */
    private var position = 0
    private fun initItemRecyclerView(itemRecyclerView: RecyclerView, itemList: MutableList<PurRecord>?) {
        // Requires a non-null list. Each record is flagged with itemRootBackg before it is handed
        // to the nested adapter.
        for (i in itemList!!.indices) {
            itemList[i].itemRootBackg=true;
        }
        itemRecyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        // Created empty and then filled through addDatas.
        adapter = MyPurchaseOrderListAdapter(ctx, null)
        itemRecyclerView.adapter = adapter
        adapter?.addDatas(itemList)
        adapter?.onClickListener = object : RecycleViewBaseAdapter.OnClickListener{
            override fun onClick(view: View?, position: Int) {
                currentPurRecord = adapter?.datas?.get(position)
                this@LockPriceOrderAdapter.position = position
            }

        }
        adapter?.onClickMultiListener = object : RecycleViewBaseAdapter.OnClickMultiListener{
            override fun onClick(view: View?, position: Int, type: Int) {
                val purRecord = adapter?.datas?.get(position)
                purRecord?.let {
                    // Type 2 posts the record to "to_transfer_funds" and type 3 to
                    // "re_transmit_voucher". Any other type is ignored.
                    when(type){
                        2->{
                            LiveEventBus.get<Any>("to_transfer_funds").post(purRecord)
                        }
                        3->{
                            LiveEventBus.get<Any>("re_transmit_voucher").post(purRecord)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets confirmResult to 1 on the remembered record and redraws only that position. If no
     * nested row was tapped, nothing happens.
     */
    fun refreshRetransmitVoucher(){
        currentPurRecord?.let {
            it.confirmResult=1
            adapter?.notifyItemChanged(position)
        }
    }
    @SuppressLint("SetTextI18n")
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvOilDepotCityName: TextView =view.findViewById(R.id.tv_oil_depot_city_name)
        var tvOil: TextView = view.findViewById(R.id.tv_oil)
        var tvCityName: TextView = view.findViewById(R.id.tv_purchase_city_name)
        var tvTotalFee: TextView = view.findViewById(R.id.tv_total_fee)
        var tvTime: TextView = view.findViewById(R.id.tv_time)
        var tvGroupOrder: TextView = view.findViewById(R.id.tv_group_order)
        var tvDeliveryMethod: TextView = view.findViewById(R.id.tv_delivery_method)
        var tvUnpayMoney: TextView = view.findViewById(R.id.tv_un_pay_money)
        val tvFinalUnpayAmount: TextView =view.findViewById(R.id.tv_finalUnpayAmount)
        var tvBalanceTip: TextView = view.findViewById(R.id.tv_balance_tip)
        val itemRecyclerView: RecyclerView = view.findViewById(R.id.item_recycler_view)
        /**
         * Wraps the nested list and is visible only in the expanded row.
         */
        val itemConstraintLayout: ConstraintLayout = view.findViewById(R.id.cl_recycle_view)
        val emptyView: TextView = view.findViewById(R.id.empty_tv)
        val tv_expand:TextView=view.findViewById(R.id.tv_expand)
    }
}
