/*
 * Shows quotation records as rows of one layout in a multi-type list adapter: company, three fees,
 * total, remark, depot, a validity countdown and a selection icon. The init block registers a
 * single delegate whose convert hands each row to setData. Selection state lives in
 * selectPosition, and its setter redraws every row. The depot address is looked up by district or
 * city id through CityData. The address view's tag holds the bound item, so a reply that arrives
 * after the row shows another item is dropped. Clicks on the company, address and select icon all
 * go to the shared view click listener with the row's position and item.
 */
package com.privora.mine.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.address.AddressCallback
import com.privora.base.address.CityData
import com.privora.base.address.RequestAddress
import com.privora.base.bean.CustomCityData
import com.privora.base.http.QuotationDTO
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.MultiTextView
import com.privora.base.widget.TimeCountTextView2
import com.privora.base.widget.time.CountDownIpm
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * description：询单列表适配器
 */
class EnquiryListAdapter(

    context: Context,
    dataList: List<QuotationDTO>?,
    countDown: CountDownIpm
) : MultiItemTypeAdapter<QuotationDTO>(context, dataList as MutableList<QuotationDTO>?) {

    val objectAnimators = arrayListOf<ObjectAnimator>()

    //选中的position
    var selectPosition = -1
        set(value) {
            // -1 matches no row, because positions are non-negative, so no icon shows as selected.
            field = value
            // A full refresh re-runs setData for each visible row, so both the old and the new
            // selection swap icons at the comparison in setData.
            notifyDataSetChanged()
        }
    /**
     * The function gets its own JVM name so it does not clash with the property's generated
     * setter. It assigns through the property, so the refresh still happens.
     */
    @JvmName("selectPositionValue") fun setSelectPosition(position: Int) { selectPosition = position }

    init {
        // This is the only delegate, and its isForViewType accepts every item, so all rows use
        // enquiry_item_layout.
        addItemViewDelegate(EnquiryDelegate(countDown))
    }

    private fun onCreateViewHolder(holder: ViewHolder?, countDownCenter: CountDownIpm) {

    }

    private inner class EnquiryDelegate(countDownCenter: CountDownIpm) : ItemViewDelegate<QuotationDTO> {
        /**
         * The field is kept only to pass to the adapter's onCreateViewHolder when a holder is
         * created.
         */
        private var countDown: CountDownIpm = countDownCenter

        /**
         * 获取布局Layout
         * @return Int
         */
        override fun getItemViewLayoutId(): Int {
            return R.layout.enquiry_item_layout
        }

        /**
         * 设置数据
         * @param holder ViewHolder
         * @param t Bean
         * @param position Int
         */
        override fun convert(holder: ViewHolder?, t: QuotationDTO, position: Int) {
            setData(holder, t, position)
        }

        /**
         * 判断是不是当前类型
         * @param item Bean
         * @param position Int
         * @return Boolean
         */
        override fun isForViewType(item: QuotationDTO, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
            this@EnquiryListAdapter.onCreateViewHolder(holder, countDown)
        }
    }


    /**
     * 设置数据
     */
    private fun setData(holder: ViewHolder?, t: QuotationDTO, position: Int) {
        //查找控件TextView的代码
        val tvCompany: TextView? = holder?.getView(R.id.tv_company) //油企
        val ivSelect: ImageView? = holder?.getView(R.id.iv_select_img) //选中图标
        val tvOrderTime: TimeCountTextView2? = holder?.getView(R.id.tv_order_time) //有效期倒计时
        val tvOilCost: MultiTextView? = holder?.getView(R.id.tv_oil_cost) //油费
        val tvStorageCost: MultiTextView? = holder?.getView(R.id.tv_storage_cost) //仓储费
        val tvDeliveryCost: MultiTextView? = holder?.getView(R.id.tv_delivery_cost) //送货费费
        val tvOilDeliveryAddress: TextView? = holder?.getView(R.id.tv_oil_delivery_address)//油库地址
        val tvDeliveryDepot: MultiTextView? = holder?.getView(R.id.tv_delivery_depot)//配送油库
        val tvText: TextView? = holder?.getView(R.id.tv_text)//报价备注
        val tvOilTotal: TextView? = holder?.getView(R.id.tv_oil_total) //合计
        val tvOrderStatus = holder?.getView<TextView>(R.id.tv_order_status)//状态
        //数据绑定的代码
        holder?.setObjectTag(t)
        holder?.setLastBindPosition(position)
        // The countdown view carries the item in its tag, as the address view does below.
        tvOrderTime?.tag = t
        //设置监听的代码
        tvCompany?.setOnClickListener {
            // The company, address and select-icon listeners all report to one listener, which
            // tells them apart by the clicked view.
            getMOnViewClickListener()?.onClick(it, position, t)
        }
        tvCompany?.text = StringUtil.getStringNotNull(t.sellerName)
        // A null fee shows "¥0.00". Otherwise the value's string form is rounded by
        // NumbersUtils.getRound2 and prefixed with "¥".
        tvOilCost?.text = "¥" + (t.oilFee?.let { NumbersUtils.getRound2(it.toString()) } ?: "0.00")
        tvStorageCost?.text = "¥" + (t.storageFee?.let { NumbersUtils.getRound2(it.toString()) } ?: "0.00")
        tvDeliveryCost?.text = "¥" + (t.deliveryFee?.let { NumbersUtils.getRound2(it.toString()) } ?: "0.00")
        tvText?.text = StringUtil.getStringNotNull(t.remark)
        // The total uses the same rounding and fallback, but gets no currency sign.
        tvOilTotal?.text = t.totalFee?.let { NumbersUtils.getRound2(it.toString()) } ?: "0.00"
        tvDeliveryDepot?.text = StringUtil.getStringNotNull(t.oilDepot?.oilDepotName)
        // A recycled row drops the last item's address, and a late lookup only writes into the
        // row that still shows its own item.
        tvOilDeliveryAddress?.text = ""
        // The tag must be set before getDataByID runs, because that call captures it as the item
        // the lookup belongs to.
        tvOilDeliveryAddress?.tag = t
        t.oilDepot?.apply {
            when {
                // A district id wins over a city id, and 0 counts as missing. For example,
                // district 0 with city 5 looks up "5". Type 2 joins region names with hyphens. If
                // oilDepot is null, the address stays empty.
                district != null && district != 0 -> getDataByID("${district}", oilDepotAddress, tvOilDeliveryAddress, 2)
                city != null && city != 0 -> getDataByID("${city}", oilDepotAddress, tvOilDeliveryAddress, 2)
                else -> tvOilDeliveryAddress?.text = StringUtil.getStringNotNull(t.oilDepot?.oilDepotAddress)
            }
        }
        if (position == selectPosition) {
            ivSelect?.setImageResource(R.drawable.icon_item_select)
        } else {
            ivSelect?.setImageResource(R.drawable.icon_item_no_select)
        }
        // A positive time shows and starts the countdown, and zero or less hides it. A null or
        // blank value leaves the view as the last binding left it.
        t.invalidTime?.takeIf { it.isNotBlank() }?.toLong()?.let {
            if (it > 0L) {
                tvOrderTime?.visibility = View.VISIBLE
                tvOrderTime?.setTime(it)
            } else {
                tvOrderTime?.visibility = View.GONE
            }
        }
        tvOilDeliveryAddress?.setOnClickListener {
            getMOnViewClickListener()?.onClick(it, position, t)
        }
        ivSelect?.setOnClickListener {
            getMOnViewClickListener()?.onClick(it, position, t)
        }
    }

    /**
     * @param type 1-->使用空格拼接，2--->使用-拼接
     */
    private fun getDataByID(areaID: String?, oilDepotAddress: String?, tvAddress: TextView?, type: Int) {
        if (areaID != null) {
            // This is the item the row held when the request was made. The callbacks compare
            // against it to reject replies for a row that has since been rebound.
            val boundItem = tvAddress?.tag
            val requestAddress = RequestAddress()
            requestAddress.id = areaID
            requestAddress.pageId = "address_tag"
            requestAddress.callback = object : AddressCallback {
                override fun getAddressSuccess(requestAddress: RequestAddress, vararg addressData: CustomCityData) {
                    // The looked-up region names are written only while the address view is
                    // visible and still shows the item they were asked for.
                    if (tvAddress?.visibility == View.VISIBLE && tvAddress?.tag === boundItem) {
                        // With three or more names, the first three are joined. Otherwise the
                        // first two are used. For example, names A, B, C with depot address "X"
                        // and type 2 give "A-B-C X". A null depot address adds an empty string
                        // after the space.
                        if (addressData.size >= 3)
                            when (type) {
                                1 -> tvAddress?.text = "${addressData[0].name} ${addressData[1].name} ${addressData[2].name} ${oilDepotAddress ?: ""}"
                                2 -> tvAddress?.text = "${addressData[0].name}-${addressData[1].name}-${addressData[2].name} ${oilDepotAddress ?: ""}"
                            }
                        else
                            when (type) {
                                1 -> tvAddress?.text = "${addressData[0].name} ${addressData[1].name} ${oilDepotAddress ?: ""}"
                                2 -> tvAddress?.text = "${addressData[0].name}-${addressData[1].name} ${oilDepotAddress ?: ""}"
                            }
                    }
                }

                override fun getAllAddressList(addressDatas: ArrayList<CustomCityData>) {
                }

                override fun getAddressFaile(requestAddress: RequestAddress, msg: String) {
                    // On failure the raw depot address is shown, but only while the row still
                    // holds the same item. Unlike the success path, visibility is not checked
                    // here.
                    if (tvAddress?.tag === boundItem) tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)
                }
            }
            // The result comes back through the callback above, possibly after the row has been
            // rebound.
            CityData.getInstance().getDataById(requestAddress)
        } else {
            // With no id there is nothing to look up, so the raw depot address is written at once.
            tvAddress?.text = StringUtil.getStringNotNull(oilDepotAddress)

        }
    }


}
