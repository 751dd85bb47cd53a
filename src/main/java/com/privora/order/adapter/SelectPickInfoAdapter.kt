/*
 * Binds each Picker into a row showing driver, escorter and plate details, and lets the user
 * toggle which pickers are selected. Selection lives on each Picker's isSelectSelf flag inside the
 * shared datas list, so the row icons are redrawn from that flag on every bind. A row click flips
 * the flag and calls notifyDataSetChanged, with selecting capped at three while deselecting is
 * always allowed. The edit link passes the bound picker as a parcelable through an ARouter route.
 */
package com.privora.order.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.Picker
import com.privora.base.widget.hindCardNo
import com.privora.base.widget.hindPhone
import com.privora.order.R
import com.hjq.toast.ToastUtils

class SelectPickInfoAdapter(val ctx: Context, datas: MutableList<Picker>) : RecycleViewBaseAdapter<Picker>(datas) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_select_picker_info, null)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as MyViewHolder
        val picker = datas[position]
        // A null driver makes let return null, so the text is cleared rather than keeping a value
        // left from a recycled row; the phone and card fields below follow the same pattern
        // through hindPhone and hindCardNo.
        holder.tv_driver_name.text = picker.driver?.let { "$it;" }
        holder.tv_driver_phone.text = picker.driverPhone?.let { hindPhone(it) + ";" }
        holder.tv_driver_card.text = picker.driverIdCard?.let { hindCardNo(it) }


        holder.tv_escorter_name.text = picker.escorter?.let { "$it;" }
        holder.tv_escorter_phone.text = picker.escorterPhone?.let { hindPhone(it) + ";" }
        holder.tv_escorter_card.text = picker.escorterIdCard?.let { hindCardNo(it) }

        // With trailer "T9" and plate "A123" the text is "A123;  T9". With a trailer but no plate
        // it becomes null, and with no trailer the plate is shown alone.
        picker.trailerNumber?.let { trailer ->
            holder.tv_plate_number.text = picker.plateNumber?.let { "$it;  $trailer" }
        }?: run {
            holder. tv_plate_number.text = picker.plateNumber
        }





        // lastSelect is a nullable Boolean, so null hides the label the same way false does.
        holder.tv_last_select.visibility = if (picker.lastSelect == true)  View.VISIBLE else  View.GONE


        if (picker.isSelectSelf) {
            holder.ivSelectImg.setImageResource(R.drawable.icon_select_yes)
        }else{
            holder.ivSelectImg.setImageResource(R.drawable.icon_select_no)
        }

       // The click reads the picker captured at bind time and rebinds the whole list, which keeps
       // every row's icon in step with the flags in datas.
       holder.itemView.setOnClickListener {
           if (picker.isSelectSelf){
               picker.isSelectSelf= !picker.isSelectSelf
               notifyDataSetChanged()
           }else{
               // at most three pickers may be selected at once
               val select = datas.filter { it.isSelectSelf }
               // This branch runs only for an unselected picker, so the count excludes it. With
               // three others already selected the flag stays false and only the toast appears.
               if (select.size >=3){
                   ToastUtils.show("单笔提油申请至多选择3个提油信息")
                   return@setOnClickListener
               }
               picker.isSelectSelf= !picker.isSelectSelf
               notifyDataSetChanged()
           }
       }
        holder.tv_alter.setOnClickListener {
            ARouter.getInstance().
            build("/mine/AddOrEditPickerActivity").
            withParcelable("pickUpInfo", picker).
            navigation()
        }

    }



    /**
     * Looks up every child view once per inflated row, so binding only assigns text, images and
     * listeners.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_driver_name: TextView
        var tv_driver_phone: TextView
        var tv_driver_card: TextView

        var tv_escorter_name: TextView
        var tv_escorter_phone: TextView
        var tv_escorter_card: TextView

        var tv_plate_number: TextView
        var tv_alter: TextView
        var tv_last_select: TextView

        var ivSelectImg: ImageView

        init {
            tv_driver_name = view.findViewById(R.id.tv_driver_name)
            tv_driver_phone = view.findViewById(R.id.tv_driver_phone)
            tv_driver_card = view.findViewById(R.id.tv_driver_card)
            tv_escorter_name = view.findViewById(R.id.tv_escorter_name)
            tv_escorter_phone = view.findViewById(R.id.tv_escorter_phone)
            tv_escorter_card = view.findViewById(R.id.tv_escorter_card)
            tv_plate_number = view.findViewById(R.id.tv_plate_number)
            tv_alter = view.findViewById(R.id.tv_alter)
            ivSelectImg = view.findViewById(R.id.iv_select_img)
            tv_last_select = view.findViewById(R.id.tv_last_select)
        }
    }
}
