/*
 * Lists the company's stored delivery addresses in a bottom popup and posts the chosen one on the
 * im_order_address LiveEventBus channel. onCreate only wires the close icon. The owner has to call
 * initAddressList to build the list, and each call replaces the adapter. Selection is held in the
 * adapter's selectPosition together with addressItem and isHas here, and all three change together
 * on preselect and on tap.
 */
package com.privora.aivoice.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.aivoice.R
import com.privora.aivoice.adapter.AISelectAddressAdapter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.AddressItem
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView

class UpdatePurchaseDialog(context: Context) : BottomPopupView(context) {
    private var isHas = false
    private var addressItem = AddressItem()

    private lateinit var selectAdapter: AISelectAddressAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update_address_purchase
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }


    fun initAddressList() {
        findViewById<RecyclerView>(R.id.rl_view)?.let { it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false) }
        selectAdapter = AISelectAddressAdapter(context)
        var dataSource = AppLocalData.getInstance().corpInfo?.takeDeliveryAddr
        // A null or empty address list leaves the adapter without data, but the adapter is still
        // attached below, so the list shows empty.
        dataSource?.takeIf { it.isNotEmpty() }
            ?.let {
                selectAdapter.setData(it)
                for ((index, value) in it.withIndex()) {
                    val defaultAddress = value.defaultAddress
                    // Every entry flagged 1 posts an event and takes the selection. With defaults
                    // at indices 0 and 2, two events go out and position 2 ends up selected.
                    defaultAddress?.let {
                        if (it==1){
                            isHas = true
                            addressItem = dataSource?.get(index)!!
                            selectAdapter.selectPosition = index
                            LiveEventBus.get<Any>("im_order_address").post(addressItem)
                        }
                    }
                }
            }
        selectAdapter.itemClickListener = object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping a new row selects it, posts it and closes the popup. Tapping the row
                // that is already selected clears the selection to -1 and keeps the popup open
                // without posting, so listeners keep the last address sent.
                if (selectAdapter.selectPosition != position) {
                    isHas = true
                    selectAdapter.selectPosition = (position)
                    addressItem = selectAdapter.datas[position]
                    LiveEventBus.get<Any>("im_order_address").post(addressItem)
                    dismiss()
                } else {
                    isHas = false
                    selectAdapter.selectPosition = (-1)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rl_view)?.adapter = selectAdapter
    }

}
