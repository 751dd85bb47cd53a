/*
 * Lists the current company's picker records and opens AddOrEditPickerActivity to add or edit one.
 * initView sets up the title bar and builds the swipe list around an adapter that starts empty.
 * Each onResume calls getPicker once the view model exists, and so does any "refreshPickOilInfo"
 * event. getPicker's observer loads the list into the adapter and switches between the empty
 * layout and the list, along with the title bar's right-hand text. Tapping a row sends that Picker
 * to the editor under "pickUpInfo".
 */
package com.privora.mine.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.address.CityData
import com.privora.base.constant.HttpRequestID
import com.privora.base.http.BaseException
import com.privora.base.http.Picker
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.toast
import com.privora.base.widget.LineItemDecoration
import com.privora.mine.R
import com.privora.mine.adapter.PickUpOilAdapter
import com.privora.mine.viewmodel.MineViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class InfoPickuOilActivity : BaseViewModelActivity<MineViewModel>() {
    /**
     * Assigned in initPickOilAdapter during initView; getPicker's observer writes into it, so
     * initView has to run before any list arrives.
     */
    private lateinit var pickOilAdapter: PickUpOilAdapter


    override fun getLayoutId(): Int {
        return R.layout.act_info_picku_layout
    }

    override fun initView() {
        buildTitleBar().setTitleBar("提油信息").hintLine(true)
        // Only the size and colour are set here; the right-hand text itself is set in getPicker,
        // so it stays blank until a list loads.
        buildTitleBar().setRightSize(14f)
        buildTitleBar().setRightColor(ContextCompat.getColor(this, R.color.color_FF6600))
        buildTitleBar().setRightOnClickListener {
            // No extra is attached, so the editor opens with no existing Picker.
            startActivity(Intent(this, AddOrEditPickerActivity::class.java))
        }
        // The click is matched against this same view in notFastClick.
        findViewById<TextView>(R.id.no_order_tv).setOnClickListener(this)
        initPickOilAdapter()
    }

    override fun doReConnected() {
        // The observer is tied to this activity's lifecycle, and the posted string is ignored; any
        // post on this key just reloads the list.
        LiveEventBus.get("refreshPickOilInfo", String::class.java).observe(this) {
            getPicker()
        }
    }

    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun initData() {

    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.no_order_tv)) {
            startActivity(Intent(this, AddOrEditPickerActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is fetched only when isModelInitialized reports true; otherwise this resume
        // loads nothing.
        if (isModelInitialized()) {
            getPicker()
        } else {
            return
        }
    }

    private fun getPicker() {
        val corpNo = AppLocalData.getInstance().getCorpNo()
        // A null or blank company number sends no request, and the views keep whatever state they
        // had.
        if (!corpNo.isNullOrBlank()) {
            getViewModel().getPickerList(
                AppLocalData.getInstance().getCorpNo(),
                AppLocalData.getInstance().userNo
            ).observe(this) {
                // A null emission is ignored, leaving the adapter and the visibility as they were.
                it?.let { list ->
                    pickOilAdapter.setData(list)
                    // An empty list shows ll_data_no, hides lt and clears the right-hand text, so
                    // adding is then reached through no_order_tv; a non-empty list does the
                    // reverse.
                    if (list.isEmpty()) {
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
        }
    }


    private fun initPickOilAdapter() {
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.VERTICAL, false
            )
        )
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).addItemDecoration(
            LineItemDecoration(
                this, DensityUtil.dip2px(this, 1)
            )
        )
        // The adapter starts with no rows and is filled only by setData in getPicker.
        val dataList = mutableListOf<Picker>()
        pickOilAdapter = PickUpOilAdapter(this@InfoPickuOilActivity, dataList)
        pickOilAdapter.setItemClickListener(object : RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val intent =
                    Intent(this@InfoPickuOilActivity, AddOrEditPickerActivity::class.java)
                // The position indexes the adapter's current data, so the Picker sent is the one
                // on the tapped row.
                intent.putExtra("pickUpInfo", pickOilAdapter.datas[position])
                startActivity(intent)
            }
        })
        // This turns the item menu off, while the creator below still builds the delete item.
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).setSwipeItemMenuEnabled(false)
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).setSwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val deleteItem = SwipeMenuItem(this@InfoPickuOilActivity).apply {
                setText("删除")
                background = ResourceUtil.getDrawable(
                    this@InfoPickuOilActivity,
                    R.drawable.round_corner_bg_orange
                )
                setTextColor(Color.WHITE)
                // getDimension returns dp_80 in pixels as a float, and toInt truncates it.
                width = resources.getDimension(R.dimen.dp_80).toInt()
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            swipeRightMenu.addMenuItem(deleteItem)
        }

        // Menu item clicks are ignored
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).setOnItemMenuClickListener { menuBridge, adapterPosition ->
        }
        findViewById<SwipeRecyclerView>(R.id.rl_view_pick_oil).adapter = pickOilAdapter
    }


    override fun requestError(exception: BaseException?) {
        super.requestError(exception)
        // The loading dialog is hidden for every error, whether or not a toast follows.
        hideLoadingDialog()
        if (exception != null) {
            // Errors 102 and 105 are not shown to the user
            when (exception.id) {
                HttpRequestID.CODE_GET_TEAM_MEMBER, HttpRequestID.GET_RELATION_COMPANY -> {}
                else -> {
                    toast(exception.e.message)
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops any CityData requests registered under the page id "address_tag" when this screen
        // is destroyed.
        CityData.getInstance().removeRequestByPageId("address_tag")
    }

}
