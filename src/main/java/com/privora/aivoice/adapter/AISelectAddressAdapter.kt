/*
 * Shows a list of saved addresses, each row with the receiver's name and phone, an address line, a
 * selected or unselected icon and a divider. Binding looks up the region names for the district
 * id, or for the city id if there is no district, through CityData, which answers through a
 * callback. Because a recycled row may be rebound before that answer arrives, the callback writes
 * text only while the TextView's tag is still the same item. Setting selectPosition redraws every
 * row, so at most one row shows the selected icon. Row clicks go to the base adapter's
 * itemClickListener.
 */
package com.privora.aivoice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.aivoice.R
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddressItem
import com.privora.base.utils.StringUtil
import java.util.ArrayList

class AISelectAddressAdapter(val ctx: Context, datas: MutableList<AddressItem>? = null) :
    RecycleViewBaseAdapter<AddressItem>(datas) {

    /**
     * A value of -1 means no row is selected. The setter refreshes the whole list so the row that
     * was selected before is redrawn as well.
     */
    var selectPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MyViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_address_ai, null))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MyViewHolder).apply {
            val dataModel = datas[position]
            // The tag marks which item this view currently shows. The async callbacks compare
            // against it by identity to drop results meant for an item the view no longer
            // displays.
            tvAddress.tag = dataModel
            // This clears the text a recycled view kept from its last item, so old text does not
            // show while the lookup is pending.
            tvAddress.text = ""
            // District takes priority over city, and null or 0 both count as absent. For example,
            // district 0 and city 310 look up "310". If both are absent, only detailAddress is
            // shown.
            when {
                dataModel.district != null && dataModel.district != 0 -> getDataByID(
                    dataModel.district.toString(), dataModel.detailAddress,
                    tvAddress, dataModel
                )
                dataModel.city != null && dataModel.city != 0 -> getDataByID(
                    dataModel.city.toString(), dataModel.detailAddress,
                    tvAddress, dataModel
                )
                else -> {
                    tvAddress.text = dataModel.detailAddress
                }
            }
            tvAddressName.text = "${dataModel.receiver} ${dataModel.receiverPhone}"
            if (position == selectPosition) {
                ivSelectImg.setImageResource(R.drawable.icon_select)
            } else {
                ivSelectImg.setImageResource(R.drawable.icon_item_no_select)
            }
            // Only the last row hides its divider.
            if (datas.size - 1 == position) {
                //最后一个分割线去掉
                viewLast.visibility = View.GONE
            } else {
                viewLast.visibility = View.VISIBLE
            }
            itemView.setOnClickListener {
                // The position is the one captured when this row was bound.
                itemClickListener?.onItemClick(itemView, position)
            }
        }
    }

    /**
     * This resolves a region id to its names and writes them before the detail address. A null id
     * skips the lookup and shows only the detail text. The calls in onBindViewHolder always pass a
     * non-null id.
     */
    private fun getDataByID(
        areaID: String?,
        oilDepotAddress: String?,
        tvAddress: TextView?,
        addressItem: AddressItem
    ) {
        if (areaID == null) {
            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        } else {
            CityData.getInstance().getDataById(
                RequestAddress().apply {
                    id = areaID
                    pageId = "address_tag"
                    callback = object : AddressCallback {
                        override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {}
                        override fun getAddressSuccess(
                            requestAddress: RequestAddress,
                            vararg addressData: CustomCityData
                        ) {
                            // With three or more names, the third is joined to the second with no
                            // separator. For example, names P, C and D with detail "12 Road" give
                            // "P-CD 12 Road". Otherwise the text has the form "P-C 12 Road". Text
                            // is written only while the view is visible.
                            if (addressData.size >= 3 && tvAddress != null && tvAddress.tag === addressItem) {
                                if (tvAddress.visibility == View.VISIBLE) {
                                    tvAddress.text = "${addressData[0].name}-${addressData[1].name}${addressData[2].name} ${oilDepotAddress ?: ""}"
                                }
                            } else if (tvAddress != null && tvAddress.tag === addressItem) {
                                if (tvAddress.visibility == View.VISIBLE) {
                                    tvAddress.text = "${addressData[0].name}-${addressData[1].name} ${oilDepotAddress ?: ""}"
                                }
                            }
                        }

                        override fun getAddressFaile(
                            requestAddress: RequestAddress,
                            msg: String
                        ) {
                            // If the lookup fails, the row falls back to the detail address alone,
                            // passed through StringUtil.getStringNotNull.
                            if (tvAddress?.tag === addressItem) {
                                tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
                            }
                        }

                    }
                }
            )
        }
    }

    /**
     * The holder finds the four child views once, when the row is created.
     */
    class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tvAddressName: TextView = convertView.findViewById(R.id.tv_address_name)
        var tvAddress: TextView = convertView.findViewById(R.id.tv_address)
        var ivSelectImg: ImageView = convertView.findViewById(R.id.iv_select_img)
        var viewLast: View = convertView.findViewById(R.id.view_last)
    }
}
