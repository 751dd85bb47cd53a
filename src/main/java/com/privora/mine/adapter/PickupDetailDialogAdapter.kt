/*
 * Fills a numbered list of Picker records for a dialog, showing each driver's and escorter's name,
 * phone and plate number, with a call button next to each phone. A call button is visible only
 * when Utils().isEmpty says that phone is not empty. When tapped, it first checks the CALL_PHONE
 * permission with EasyPermissions. If the permission is granted, it opens a CallPhoneDialog for
 * that number; otherwise it posts an event on the LiveEventBus key "requestPermissions". A tap
 * anywhere on the row is passed to the inherited itemClickListener.
 */
package com.privora.mine.adapter

import android.Manifest
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.dialog.CallPhoneDialog
import com.privora.base.http.Picker
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.mine.R
import com.jeremyliao.liveeventbus.LiveEventBus

import pub.devrel.easypermissions.EasyPermissions

/**
 * ctx is used to inflate rows, to check the permission and to build the call dialog.
 */
class PickupDetailDialogAdapter(val ctx: Context, datas: MutableList<Picker>) :
    RecycleViewBaseAdapter<Picker>(datas) {
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_driver_name: TextView
        var tv_driver_phone: TextView
        var tv_escorter_name: TextView
        var tv_escorter_phone: TextView
        var tv_plate_number: TextView
        var tv_index: TextView
        var iv_driver_call: ImageView
        var iv_escorter_call: ImageView

        init {
            tv_driver_name = view.findViewById(R.id.tv_driver_name)
            tv_driver_phone = view.findViewById(R.id.tv_driver_phone)
            tv_escorter_name = view.findViewById(R.id.tv_escorter_name)
            tv_escorter_phone = view.findViewById(R.id.tv_escorter_phone)
            tv_plate_number = view.findViewById(R.id.tv_plate_number)
            tv_index = view.findViewById(R.id.tv_index)
            iv_driver_call = view.findViewById(R.id.iv_driver_call)
            iv_escorter_call = view.findViewById(R.id.iv_escorter_call)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: View =
            LayoutInflater.from(ctx).inflate(R.layout.item_dialog_picker_detail, null)
        return MyViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        datas[position].let { data ->
            myHolder.tv_driver_name.text = data.driver?.plus(";")
            // Both branches set the text and the button's visibility, because a recycled row would
            // otherwise keep the previous record's phone and button state.
            if (!Utils().isEmpty(data.driverPhone)) {
                myHolder.tv_driver_phone.text = StringUtil.getStringNotNull(data.driverPhone)
                myHolder.iv_driver_call.visibility = View.VISIBLE
            } else {
                myHolder.tv_driver_phone.text = ""
                myHolder.iv_driver_call.visibility = View.GONE
            }
            myHolder.tv_escorter_name.text = data.escorter?.plus(";")
            if (!Utils().isEmpty(data.escorterPhone)) {
                myHolder.tv_escorter_phone.text = StringUtil.getStringNotNull(data.escorterPhone)
                myHolder.iv_escorter_call.visibility = View.VISIBLE
            } else {
                myHolder.tv_escorter_phone.text = ""
                myHolder.iv_escorter_call.visibility = View.GONE
            }
            myHolder.tv_plate_number.text = data.plateNumber
            // Numbering starts at one, so position 0 is shown as "1".
            myHolder.tv_index.text = (position + 1).toString()

            //打电话
            myHolder.iv_driver_call.setOnClickListener {
                if (EasyPermissions.hasPermissions(ctx, Manifest.permission.CALL_PHONE)) {
                    // If the permission is granted but the phone is null, the tap does nothing.
                    data.driverPhone?.let { phone ->
                        CallPhoneDialog(ctx, phone).show()
                    }
                } else {
                    // The empty payload only signals that CALL_PHONE is missing; whatever observes
                    // this key makes the actual permission request, and the user has to tap again
                    // afterwards.
                    LiveEventBus.get<Any>("requestPermissions").post("")
                }
            }
            // This listener works the same way as the driver's, but uses escorterPhone.
            myHolder.iv_escorter_call.setOnClickListener {
                if (EasyPermissions.hasPermissions(ctx, Manifest.permission.CALL_PHONE)) {
                    data.escorterPhone?.let { phone ->
                        CallPhoneDialog(ctx, phone).show()
                    }
                } else {
                    LiveEventBus.get<Any>("requestPermissions").post("")
                }
            }
        }
        // The tap is reported with the position captured at bind time, the same way as in the
        // other adapters built on RecycleViewBaseAdapter.
        myHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }
    }
}
