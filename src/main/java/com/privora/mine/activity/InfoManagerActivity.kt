/*
 * Lists the current company's delivery addresses in a swipeable list. initView sets up the title
 * bar and the list. onResume reloads addresses for the stored corpNo, and so does each
 * "fresh_address" event once doReConnected has registered its observer. Each load writes the list
 * into the cached corpInfo before filling the adapter. A swipe reveals a delete action; on success
 * it posts "fresh_address", which triggers another reload. Tapping an item, the title-bar right
 * text or the empty-state entry opens the receiving-info route.
 */
package com.privora.mine.activity

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.CityData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.AddressItem
import com.privora.base.http.BaseException
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.toast
import com.privora.base.widget.LineItemDecoration
import com.privora.mine.R
import com.privora.mine.adapter.AddressAdapter
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class InfoManagerActivity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Created in initAddressAdapter during initView. Reading it earlier throws, because it is an
     * uninitialized lateinit.
     */
    private lateinit var addressAdapter: AddressAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_info_manager_layout
    }

    override fun initData() {
    }

    override fun initView() {
        buildTitleBar()
            .setTitleBar("收货信息")
            .hintLine(true)
        // Only getAddress sets the right-side text. It uses the add label when addresses exist and
        // an empty string otherwise.
        buildTitleBar().setRightSize(14f)
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_FF6600))
        // Opens the receiving-info screen without an address, unlike an item tap, which passes
        // one.
        buildTitleBar().setRightOnClickListener { view ->
            ARouter.getInstance().build("/address/ReceivingInfoActivity").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<TextView>(R.id.no_order_tv).setOnClickListener(this)

        initAddressAdapter()
    }

    override fun doReConnected() {
        // The observer is bound to this activity's lifecycle. Every posted event reloads the list,
        // including the one sent after a delete.
        LiveEventBus.get("fresh_address", String::class.java)
            .observe(this) {
                getAddress()
            }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        when (v) {
            findViewById<TextView>(R.id.no_order_tv) -> {
                ARouter.getInstance().build("/address/ReceivingInfoActivity").navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume can run before the view model exists, so the reload is skipped until it is
        // initialized.
        if (!isModelInitialized()) return
        getAddress()
    }

    private fun initAddressAdapter() {
        findViewById<SwipeRecyclerView>(R.id.rl_view).layoutManager =
            LinearLayoutManager(this@InfoManagerActivity, LinearLayoutManager.VERTICAL, false)
        findViewById<SwipeRecyclerView>(R.id.rl_view).addItemDecoration(
            LineItemDecoration(
                this@InfoManagerActivity,
                DensityUtil.dip2px(this@InfoManagerActivity, 1)
            )
        )
        // Starts empty. getAddress replaces its data after each load.
        addressAdapter = AddressAdapter(this@InfoManagerActivity, ArrayList())
        addressAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Passes the tapped item as a Parcelable, so the target screen receives an
                // existing address rather than a blank one.
                ARouter.getInstance().build("/address/ReceivingInfoActivity")
                    .withParcelable("addressItem", addressAdapter.datas[position])
                    .navigation()
            }
        })
        // Every row gets one right-side delete item, 80dp wide and spanning the row height. The !!
        // throws if the library passes no right menu.
        findViewById<SwipeRecyclerView>(R.id.rl_view).setSwipeMenuCreator { _, rightMenu, _ ->
            val deleteItem = SwipeMenuItem(this@InfoManagerActivity)
            deleteItem.setText("删除")
            deleteItem.setBackground(ResourceUtil.getDrawable(this@InfoManagerActivity, R.drawable.round_corner_bg_orange))
            deleteItem.setTextColor(Color.WHITE)
            deleteItem.setWidth(resources.getDimension(R.dimen.dp_80).toInt())
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu!!.addMenuItem(deleteItem)
        }
        findViewById<SwipeRecyclerView>(R.id.rl_view).setOnItemMenuClickListener { menuBridge, adapterPosition ->
            val addressItem = addressAdapter.datas[adapterPosition]
            // On each result the menu closes and "fresh_address" is posted. The row is not removed
            // locally; the list only updates through the reload that the event triggers.
            viewModel.deleteAddress(addressItem.id.toString()).observe(this@InfoManagerActivity) {
                findViewById<SwipeRecyclerView>(R.id.rl_view).smoothCloseMenu()
                LiveEventBus.get<Any>("fresh_address").post("")
                toast("删除成功")
            }
        }
        findViewById<SwipeRecyclerView>(R.id.rl_view).adapter = addressAdapter
    }

    private fun getAddress() {
        val corpNo: String? = AppLocalData.getInstance().corpNo
        // Without a stored company number nothing is requested, and the list keeps whatever it
        // already shows.
        if (corpNo.isNullOrBlank()) return
        viewModel.getAddress(corpNo).observe(this) {
            // The cast requires the result to be an ArrayList. If corpInfo is null, the safe call
            // skips the assignment. The next line passes corpInfo back through its own setter.
            AppLocalData.getInstance().corpInfo?.takeDeliveryAddr = it as ArrayList<AddressItem>
            AppLocalData.getInstance().corpInfo = AppLocalData.getInstance().corpInfo
            addressAdapter.setData(it)
            // An empty result shows the empty-state layout and hides the list container; a
            // non-empty result does the reverse.
            if (it.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lt).visibility = View.GONE
                buildTitleBar().setRightText("")
            } else {
                findViewById<LinearLayout>(R.id.ll_data_no).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lt).visibility = View.VISIBLE
                buildTitleBar().setRightText("添加")
            }
        }
    }

    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        // The loading dialog is hidden for every error. A toast follows unless the request id is
        // one of the two listed, which fail without a message.
        hideLoadingDialog()
        if (baseException != null) {
            when (baseException.id) {
                HttpRequestID.CODE_GET_TEAM_MEMBER, HttpRequestID.GET_RELATION_COMPANY -> {}
                else -> {
                    toast(baseException.e.message)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes CityData requests registered under the "address_tag" page id.
        CityData.getInstance().removeRequestByPageId("address_tag")
    }
}
