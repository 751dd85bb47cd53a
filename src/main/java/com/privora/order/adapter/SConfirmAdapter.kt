/*
 * Lists pickup jobs for confirmation, one row per PickupJobVO showing oil type, model, quantity
 * and unit, and forwards row taps to the base adapter's item click listener. Binding rewrites each
 * field, so recycled rows keep no stale text.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.PickupJobVO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getUnitType
import com.privora.order.R

class SConfirmAdapter(val ctx: Context, datas: MutableList<PickupJobVO>) :
        RecycleViewBaseAdapter<PickupJobVO>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(ctx).inflate(R.layout.pick_oil_confirm_self_item, null)
        // Inflating with a null parent leaves the row without layout params, so full width and
        // content height are set here.
        inflate.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return MyViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MyViewHolder
        val vo = datas[position]
        viewHolder.tvOilType.text = vo.oilType?.getOilType()

        // A set quantity goes through StringUtil.getString and NumbersUtils.getRound2 before
        // display. When it is null, the number is blanked and the unit view shows 0 before the
        // unit text instead.
        vo.pickupQuantity?.let {
            viewHolder.selfNum.text = NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            viewHolder.tvUnit.text = vo.unit.getUnitType()
        } ?: let {
            viewHolder.selfNum.text = ""
            viewHolder.tvUnit.text = "0${vo.unit.getUnitType()}"
        }
        viewHolder.tvOilModel.text = vo.oilModel

        viewHolder.itemView.setOnClickListener {
            // Reports the position captured at bind time; nothing happens when no listener is set.
            itemClickListener?.onItemClick(viewHolder.itemView, position)
        }
    }

    class MyViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
        var tvOilModel: TextView = view.findViewById(R.id.tv_oilModel)
        var tvOilType: TextView = view.findViewById(R.id.oil_type)
        var tvUnit: TextView = view.findViewById(R.id.tv_unit)
        var view: View = view.findViewById(R.id.view)
        var selfNum: TextView = view.findViewById(R.id.self_num)
    }

}
