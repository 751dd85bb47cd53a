/*
 * Renders corporate accounts as rows showing bank, bank number, account name and account, a
 * discount line, and a selected or unselected icon. The icon is chosen by comparing each row's
 * position with selectPosition. A tap only forwards the position to the base adapter's item click
 * listener and does not change the selection. Callers set the selection with setSelectPosition,
 * which redraws all rows, and read the chosen item back through getSelectPosition and getData.
 */
package com.privora.order.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.utils.StringUtil
import com.privora.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BankPickAdapter(private val ctx: Context, datas: List<CorporateAccountInfo>) :
    RecycleViewBaseAdapter<CorporateAccountInfo>(datas) {

    /**
     * -1 means nothing is selected; getData turns -1 into null.
     */
    private var selectPosition = -1

    fun getCtx(): Context {
        return ctx
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_bank_picker, parent, false)
        return MyViewHolder(view)
    }

    /**
     * The lint suppression allows the click listener below to capture position; the value it
     * reports is the one from this holder's latest bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val myViewHolder = holder as MyViewHolder
        val corporateAccountInfo = datas[position]
        myViewHolder.accountBank.text = StringUtil.getStringNotNull(corporateAccountInfo.acctBank)
        myViewHolder.payBankno.text = StringUtil.getStringNotNull(corporateAccountInfo.payBankNo)
        myViewHolder.payAccnme.text = StringUtil.getStringNotNull(corporateAccountInfo.payAcctName)
        myViewHolder.payAcc.text = StringUtil.getStringNotNull(corporateAccountInfo.payAcct)

        // The discount line is shown with bankRemark only when both flags are non-null and true,
        // and hidden otherwise.
        if (corporateAccountInfo.canJoin == null || corporateAccountInfo.etfsCouponFlag == null) {
            myViewHolder.bankDiscountTV.visibility = View.GONE
        } else {
            if (corporateAccountInfo.etfsCouponFlag!! && corporateAccountInfo.canJoin!!) {
                myViewHolder.bankDiscountTV.visibility = View.VISIBLE
                myViewHolder.bankDiscountTV.text = StringUtil.getStringNotNull(corporateAccountInfo.bankRemark)
            } else {
                myViewHolder.bankDiscountTV.visibility = View.GONE
            }
        }

        // Selection follows the index, not the item, so the icon marks whatever item sits at
        // selectPosition.
        if (position == selectPosition) {
            myViewHolder.ivSelectImg.setImageResource(R.drawable.bank_icon_selected)
        } else {
            myViewHolder.ivSelectImg.setImageResource(R.drawable.bank_icon_unselected)
        }

        myViewHolder.itemView.setOnClickListener { v ->
            getItemClickListener()?.onItemClick(myViewHolder.itemView, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
    fun getSelectPosition(): Int {
        return selectPosition
    }

    fun setSelectPosition(selectPosition: Int) {
        this.selectPosition = selectPosition
        // Redraws the whole list so both the old and the new selected rows refresh their icons.
        notifyDataSetChanged()
    }

    fun getData(position: Int): CorporateAccountInfo? {
        // Both -1 and indices at or past the end return null. For example, with three items,
        // position 3 gives null and position 1 gives the second item.
        if (position == -1) {
            return null
        }
        return if (position >= datas.size) {
            null
        } else datas[position]
    }

    /**
     * Looks up the six views once when the holder is created, so binding only sets text,
     * visibility and images.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var accountBank: TextView = itemView.findViewById(R.id.accountBank)

        var payAcc: TextView = itemView.findViewById(R.id.payAcc)

        var payAccnme: TextView = itemView.findViewById(R.id.payAccnme)

        var payBankno: TextView = itemView.findViewById(R.id.payBankno)

        var ivSelectImg: ImageView = itemView.findViewById(R.id.iv_select_img)

        var bankDiscountTV: TextView = itemView.findViewById(R.id.bank_discount_tv)


    }
}
