/*
 * Binds a list of delivery addresses into rows that show the receiver, the phone passed through
 * hindPhone, a default badge, a selection icon and an address prefixed with region names. Region
 * names are fetched asynchronously through CityData, by district id and otherwise by city id. Each
 * request object is stored as the address TextView's tag, so a late reply only writes to a row
 * still bound to that request. Changing selectPosition redraws the whole list, so only the
 * matching row shows the selected icon.
 */
package com.privora.address.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privora.address.R
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddressItem
import com.privora.base.utils.StringUtil
import com.privora.base.widget.hindPhone

import java.util.ArrayList

class SelectDeliveryAddressAdapter(val ctx: Context, datas: List<AddressItem>) :

    RecycleViewBaseAdapter<AddressItem>(datas) {

    /**
     * -1 matches no row, because positions start at 0; every assignment redraws all rows.
     */
    var selectPosition: Int = -1
        @JvmName("selectPositionValue") set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Assigns through the property setter, so it also triggers the full redraw.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    @JvmName("datasList")
    fun getDatas(): MutableList<AddressItem> = datas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_address_delivery, null))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myViewHolder: MyViewHolder = holder as MyViewHolder

        val itemBean: AddressItem = datas[position]

        // Clearing the text and tag first stops a recycled row from showing the previous item's
        // address, or from accepting a reply meant for it.
        myViewHolder.tvAddress.text = ""
        myViewHolder.tvAddress.tag = null

        // Prefer the district id, then the city id; without either show only the detail address
        itemBean.district?.let {
            ( if (it == 0) null else it).takeIf { id -> id != null }?.run {
                // A district of 0 counts as missing, and the chain falls through to the city:
                // district 0 with city 110100 looks up "110100".
                getDataByID(it.toString(), itemBean.detailAddress, myViewHolder.tvAddress)
            }
        } ?:itemBean.city?.let {
            ( if (it == 0) null else it).takeIf { id -> id != null }?.run {
                getDataByID(it.toString(), itemBean.detailAddress, myViewHolder.tvAddress)
            }
        } ?: run {  myViewHolder.tvAddress.text = itemBean.detailAddress }

        myViewHolder.tvAddressName.text = "${itemBean.receiver} ${itemBean.receiverPhone?.hindPhone()}"
        // Only the value 1 shows the badge; null or any other value hides it.
        if (itemBean.defaultAddress != null && itemBean.defaultAddress == 1) {
            myViewHolder.defaultTV.visibility = View.VISIBLE
        } else {
            myViewHolder.defaultTV.visibility = View.GONE
        }

        if (position == selectPosition) {
            myViewHolder.ivSelectImg.setImageResource(R.drawable.icon_item_select)
        } else {
            myViewHolder.ivSelectImg.setImageResource(R.drawable.icon_item_no_select)
        }

        // The listener captures the position at bind time and passes it to the base adapter's
        // itemClickListener.
        myViewHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myViewHolder.itemView, position)
        }

    }

    /**
     * A null id skips the lookup and shows only the detail text. Otherwise a new RequestAddress is
     * set as the view's tag before it is sent, which makes it the only request whose reply may
     * write to that view.
     */
    private fun getDataByID(id: String?, shopAddressDetails: String?, tvAddress: TextView?) {
        var address = if (id == null)  null else RequestAddress()
        tvAddress?.tag = address
        address?.run {
            this.id = id
            this.pageId = "address_tag"
            this.callback = object : AddressCallback {
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {

                }

                // With three or more names, the first three names and the detail are joined with
                // dashes: names A, B, C and detail "Room 5" give "A-B-C-Room 5". With fewer than
                // three, only the first two names are used.
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    addressData.takeIf { it.size >= 3 }?.run {
                        // The text is only written while the view is still shown and still bound to this request.
                        if (tvAddress != null && tvAddress.visibility == View.VISIBLE && tvAddress.tag === address) {
                            tvAddress.text = "${addressData[0].name}-${addressData[1].name}-${addressData[2].name}-${shopAddressDetails?: ""}"
                        }
                    } ?: run {
                        if (tvAddress != null && tvAddress.visibility == View.VISIBLE && tvAddress.tag === address) {
                            tvAddress.text = "${addressData[0].name}-${addressData[1].name}-${shopAddressDetails?: ""}"
                        }
                    }

                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    // On failure, a row still bound to this request shows just the detail address,
                    // with null turned into a non-null string.
                    if (tvAddress?.tag === address) tvAddress?.text = StringUtil.getStringNotNull(shopAddressDetails)
                }

            }
            // The request is sent last, so its id, callback and view tag are all in place before
            // any reply arrives.
            CityData.getInstance().getDataById(this)
        }
        // This runs only when the id was null, so no request was made.
        address?:also { tvAddress?.text = StringUtil.getStringNotNull(shopAddressDetails) }

    }


    /**
     * Each view is looked up once per holder; a cast fails if the inflated layout lacks that id or
     * that view type.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvAddressName = view.findViewById<View>(com.privora.address.R.id.tv_address_name) as TextView
        var tvAddress = view.findViewById<View>(com.privora.address.R.id.tv_address) as TextView
        var ivSelectImg = view.findViewById<View>(com.privora.address.R.id.iv_select_img) as ImageView
        var defaultTV = view.findViewById<View>(com.privora.address.R.id.defaultTV) as TextView
    }
}
