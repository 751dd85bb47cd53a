/*
 * Loads the pick-up entries for the corp and user numbers held in AppLocalData, shows them in a
 * list, and on confirm posts the ones marked isSelectSelf on the "picker_key" LiveEventBus channel
 * before closing. A "refreshPickOilInfo" event reloads the list, and the add button routes to
 * "/mine/AddOrEditPickerActivity". The adapter is created over an empty list and then receives
 * each non-empty loaded list through setData, while the confirm handler checks and collects from
 * arrayList.
 */
package com.privora.order.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.Picker
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.widget.RecyclerSpace
import com.privora.order.R
import com.privora.order.adapter.SelectPickInfoAdapter
import com.privora.order.viewmodel.SelectPickerModel
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus

class SelectPickerAct : BaseViewModelActivity<SelectPickerModel>() {
    private var selectPickAdapter: SelectPickInfoAdapter? = null
    /**
     * Starts empty and is replaced by each non-empty loaded list; the confirm handler walks this
     * list, not the adapter.
     */
    private var arrayList = ArrayList<Picker>()
    /**
     * Gathers the marked entries on confirm and is the payload of the "picker_key" event.
     */
    private var selectList = ArrayList<Picker>()


    //提货信息列表
    private var pickerRV: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_picker_layout
    }

    override fun initData() {

        //监听新增数据回调
        LiveEventBus.get<Any>("refreshPickOilInfo").observe(this) {
            loadPickerList()
        }

    }

    override fun initView() {
        buildTitleBar().setTitleBar("选择提油信息").hintLine(true)

        // Both views are told apart in notFastClick by comparing the clicked view with these ids.
        findViewById<TextView>(R.id.comfirmBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.addPickerBottom).setOnClickListener(this)
        initPickerList()

    }

    override fun startHttp() {
        loadPickerList()
    }

    private fun initPickerList() {

        pickerRV = findViewById(R.id.picker_rv)
        pickerRV!!.layoutManager = LinearLayoutManager(this)
        pickerRV!!.addItemDecoration(RecyclerSpace(5))
        selectPickAdapter = SelectPickInfoAdapter(this, arrayList)
        pickerRV!!.adapter = selectPickAdapter
    }

    //加载提货信息列表
    private fun loadPickerList() {

        viewModel.getPickerList(
            AppLocalData.getInstance().corpNo,
            AppLocalData.getInstance().userNo
        ).observe(this) { pickers ->
            if (!pickers.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_nodata).visibility = View.GONE
                // Confirm reads arrayList, so it must point at the list just delivered rather than
                // the empty one handed to the adapter in initPickerList.
                arrayList = pickers as java.util.ArrayList<Picker>
                selectPickAdapter!!.setData(pickers)
            } else {
                findViewById<TextView>(R.id.tv_nodata).visibility = View.VISIBLE

            }
        }
    }

    override fun notFastClick(v: View?) {
        super.notFastClick(v)
        if (v == findViewById<TextView>(R.id.comfirmBtn)) {
            // Validation runs as a separate pass first, so one incomplete marked entry aborts
            // confirm with a toast and posts nothing. For example, with two marked entries where
            // the second has a null plateNumber, nothing is sent. Only null is checked, so an
            // empty escorter passes.
            for (pick in arrayList) {
                if (pick!!.isSelectSelf) {
                    if (pick.escorter == null || pick.plateNumber == null) {
                        ToastUtils.show("提油信息不全，请完善数据后提交")
                        return
                    }
                }

            }
            // Unmarked entries are left out; if none are marked, an empty list is posted.
            for (pick in arrayList) {
                if (pick!!.isSelectSelf) {
                    selectList.add(pick)
                }
            }
            LiveEventBus.get<Any>("picker_key").post(selectList)

            finish()
        } else if (v == findViewById<TextView>(R.id.addPickerBottom)) {
            // This screen does not reload on return by itself; it reloads only when
            // "refreshPickOilInfo" is posted.
            ARouter.getInstance().build("/mine/AddOrEditPickerActivity").navigation()

        }
    }

    override fun providerVMClass(): Class<SelectPickerModel>? {
        return SelectPickerModel::class.java
    }
}
