/*
 * Lists the company's saved delivery addresses, preselects the default one, and on confirm posts
 * the chosen AddressItem on "address_key" before closing. Addresses are loaded by corpNo when
 * startHttp runs and again each time "fresh_address" fires, and each non-empty result is also
 * stored into corpInfo. The fetch, the row clicks and the confirm button share isHas and
 * addressItem. A post happens only while isHas is true, so addressItem alone does not show whether
 * anything is selected.
 */
package com.privora.address.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.address.R
import com.privora.address.adapter.SelectDeliveryAddressAdapter
import com.privora.address.viewmodel.SelectDeliveryAddressVM
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.CityData
import com.privora.base.http.AddressItem
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.widget.RecyclerSpace
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_select_delivery_address.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 选择收货地址
 */
@Route(path = "/address/SelectDeliveryAddressActivity")
class SelectDeliveryAddressActivity :BaseViewModelActivity<SelectDeliveryAddressVM>() {
    //RecyclerView适配器
    private lateinit var selectAdapter: SelectDeliveryAddressAdapter

    /**
     * This is only the adapter's first list; each fetch replaces the rows through setData.
     */
    private val arrayList = ArrayList<AddressItem>()

    //是否已选中地址
    private var isHas = false

    /**
     * An empty item that is never posted unless a fetch or a tap has set isHas.
     */
    private var addressItem = AddressItem()

    override fun getLayoutId(): Int {
        return R.layout.activity_select_delivery_address
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.select_address))
        // The activity is the listener for all three views, and notFastClick tells them apart.
        addAddressTV.setOnClickListener(this)
        addAddressBottom.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        //地址数据适配
        initAddressAdapter()
    }

    override fun initData() {
        //添加成功刷新已保存的地址
        LiveEventBus.get<Any>("fresh_address").observe(this) {
            // The event's payload is ignored, so any post reloads the whole list.
            getAddress()
        }
    }

    override fun startHttp() {
        getAddress()
    }

    override fun notFastClick(v: View?) {
        when (v) {
            addAddressTV -> {
                ARouter.getInstance().build("/address/ReceivingInfoActivity").navigation()
            }
            // This is the same route as addAddressTV, reached from the bottom button.
            addAddressBottom -> {
                ARouter.getInstance().build("/address/ReceivingInfoActivity").navigation()
            }
            tv_confirm -> {
                // Confirming with nothing selected closes the screen without posting.
                if (isHas) {
                    //发送选择的地址
                    LiveEventBus.get<Any>("address_key").post(addressItem)
                }
                finish()
            }
        }
    }


    private fun getAddress() {
        // A blank corpNo skips the request, so the list and the empty view stay as they were.
        if (!AppLocalData.getInstance().corpNo.isNullOrBlank()) {
            //通过企业号查询所有地址
            viewModel.getAddress(AppLocalData.getInstance().corpNo).observe(this) {
                if (it.isNotEmpty()) {
                    AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = it as ArrayList<AddressItem>?
                    AppLocalData.getInstance().corpInfo = AppLocalData.getInstance().corpInfo
                    noAddressLL.visibility = View.GONE
                    nestedScrollView.visibility = View.VISIBLE
                    selectAdapter.setData(it)
                    // The selection is cleared before the scan so it never carries over from an
                    // earlier load.
                    isHas = false
                    selectAdapter.setSelectPosition(-1)
                    // If several rows have defaultAddress 1, the last one wins; for defaults at
                    // indexes 1 and 2, index 2 is selected.
                    for (i in it.indices) {
                        //是否有默认地址，有给用户选中了
                        if (it[i].defaultAddress != null && it[i].defaultAddress == 1) {
                            isHas = true
                            addressItem = it[i]
                            selectAdapter.setSelectPosition(i)
                        }
                    }
                } else {
                    // An empty list shows the no-address view and hides the scroll area.
                    noAddressLL.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.GONE
                }
            }
        }
    }

    private fun initAddressAdapter() {
        rl_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rl_view.addItemDecoration(RecyclerSpace(5, false))
        selectAdapter = SelectDeliveryAddressAdapter(this, arrayList)
        selectAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Tapping the selected row again clears it: addressItem keeps the old value, but
                // isHas becomes false, so confirm posts nothing.
                if (selectAdapter.selectPosition != position) {
                    isHas = true
                    selectAdapter.setSelectPosition(position)
                    addressItem = selectAdapter.getDatas()[position]
                } else {
                    isHas = false
                    selectAdapter.setSelectPosition(-1)
                }
            }
        })
        rl_view.adapter = selectAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁地址Tag的请求
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

    override fun providerVMClass(): Class<SelectDeliveryAddressVM>? {
        return SelectDeliveryAddressVM::class.java
    }
}
