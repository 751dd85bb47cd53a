/*
 * Binds AddressItem records into RecyclerView rows showing the receiver with a formatted phone
 * number, the address, and a default-address marker. When an item has a nonzero district, the row
 * first shows the detail address. getAreaData then asks CityData for the area names by id. The
 * RequestAddress is stored as the address TextView's tag, and its callback writes only if that tag
 * is still the same object. This keeps a late reply from reaching a view that has since been
 * rebound. Taps on a row go to the base class's itemClickListener.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.AddressItem
import com.privora.base.utils.StringUtil
import com.privora.base.widget.ShadowLayout
import com.privora.base.widget.formatPhone
import com.privora.mine.R

class AddressAdapter constructor(val ctx: Context, datas: List<AddressItem>) : RecycleViewBaseAdapter<AddressItem>(datas) {

    private var selectPosition = 0

    fun setSelectPosition(position: Int) {
        selectPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.address_item, null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder
        val item = datas[position]
        // A null or zero district counts as no area, so the view gets only the detail address.
        if(item.district!=null && item.district!=0){
            // The area text is set only when the lookup callback returns. Until then the view
            // shows the detail address.
            myHolder.tvAddress.text = item.detailAddress
            getAreaData(item.district.toString(),item.detailAddress,myHolder.tvAddress)
        }else{
            // Clearing the tag makes any pending lookup for an item this view showed earlier fail
            // its identity check, so that lookup cannot overwrite this row.
            myHolder.tvAddress.tag = null
            myHolder.tvAddress.text = item.detailAddress
        }
        myHolder.tvAddressName.text = "${item.receiver} ${(StringUtil.getStringNotNull(item.receiverPhone)).formatPhone()}"
        myHolder.group.visibility = if (item.defaultAddress != null && item.defaultAddress == 1) View.VISIBLE else View.GONE
        myHolder.slt.setOnClickListener {
            // The listener passes the position captured when this row was bound.
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvAddressName: TextView = view.findViewById(R.id.tv_address_name)
        var tvAddress: TextView = view.findViewById(R.id.tv_address)
        var group: Group = view.findViewById(R.id.group)
        var slt: ShadowLayout = view.findViewById(R.id.slt)
    }

    /**
     * 获取地址,省、市、县
     */
    private fun getAreaData(areaID:String?,oilDepotAddress:String?,tvAddress:TextView?){
        val request = if (areaID != null) RequestAddress().apply {
            this.areaId=areaID
            this.pageId="address_tag"
            this.callback = object :AddressCallback{
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // With fewer than three area names the view keeps the detail address.
                    if(addressData.size>=3){
                     tvAddress?.let {
                         // this@apply is the request that made this callback. If the view was
                         // rebound to another item, its tag holds a newer request or null and the
                         // result is dropped. For example, a view bound to A with tag RA and then
                         // rebound to B with tag RB ignores RA's reply.
                         if(it.visibility == View.VISIBLE && it.tag === this@apply){//排除隐藏的视图
                             // Builds the text as the three area names and the detail address
                             // joined by "-". A null detail address becomes an empty string.
                             it.text = "${addressData[0].name}-${addressData[1].name}-${addressData[2].name}-${oilDepotAddress?:""}"
                         }

                     }
                    }
                }
                // On failure the view keeps the detail address set during binding.
                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                }
                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }
            }
        } else null
        // The tag is set before the lookup starts, so a callback that returns right inside
        // getDataByAreaId still matches it.
        tvAddress?.tag = request
        if(request!=null){
            CityData.instance.getDataByAreaId(request)
        }else{
            // With no area id there is no request, so only the detail address, made non-null, is
            // shown.
            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
        }

    }
}
