/*
 * A custom ConstraintLayout that inflates a logistics layout into itself, binds a vertical
 * RecyclerView to a LogisticsInfoListAdapter, and shows an order id plus an empty-state label.
 * Each constructor inflates first and only then looks up child views, so the lookups can find the
 * inflated children. Callers push data in through setData. Tapping a row requests a delivery trace
 * URL, then opens either a web page or the detail route.
 */
package com.privora.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.http.CarListBean
import com.privora.base.repository.PublicRepository
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.StringUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.mine.R
import com.privora.mine.R.id as ViewId
import com.privora.mine.adapter.LogisticsInfoListAdapter
import com.privora.recycleview.adapter.MultiItemTypeAdapter

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LogisticsLayout : ConstraintLayout {
    private var mOrderId: TextView? = null
    private var mAdapter: LogisticsInfoListAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mEmpty: TextView? = null

    /**
     * All three constructors run initView before loadView; reversing them would leave the
     * findViewById lookups returning null.
     */
    constructor(context: Context) : super(context, null) {
        initView()
        loadView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        loadView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
        loadView()
    }

    private fun initView() {
        // Passing attachToRoot as true adds the inflated children directly to this layout, which
        // is why loadView can find them with findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.logistics_detail_item, this, true)
    }

    private fun loadView() {
        mRecyclerView = findViewById(ViewId.rv_logistics)
        mOrderId = findViewById(ViewId.tv_logisticOrderId)
        mEmpty = findViewById(ViewId.tv_empty)
        mRecyclerView?.layoutManager = buildLayoutManager()
        // The adapter starts with no data; rows arrive only through setData.
        mAdapter = LogisticsInfoListAdapter(context, null)
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(
                view: View?,
                holder: RecyclerView.ViewHolder?,
                position: Int,
            ): Boolean { //长按条目处理
                // Returning false leaves long presses unhandled by this listener.
                return false
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                //点击条目处理
                val car = mAdapter?.getItemAtPosition(position)
                // Rows whose deliveryStatusDetail equals this literal ignore taps and send no
                // request. If the position yields no item, car is null, this check fails, and the
                // request below goes out with id 0.
                if (car?.deliveryStatusDetail == "待提油")
                    return
                try {
                    // The request runs in a coroutine on the main dispatcher. A failed request
                    // falls back to LogisticsDetailAct with the item id.
                    MainScope().launch {
                        try {
                            // A missing item falls back to id 0, the same id passed to every route
                            // below.
                            val bean = PublicRepository.getDeliveryTraceUrl(car?.id ?: 0)
                            // Only this errorCode together with non-empty data opens the web view
                            // on that URL. Any other code, empty data, or a thrown exception opens
                            // LogisticsDetailAct instead.
                            if (bean.errorCode == "00000") {
                                if (!Utils().isEmpty(bean.data)) {
                                    BaseWebViewActivity::class.java.startWithParam(context) {
                                        putExtra("url", bean.data)
                                    }
                                } else {
                                    ARouter.getInstance().build("/mine/LogisticsDetailAct")
                                        .withInt("id", car?.id ?: 0)
                                        .navigation()
                                }
                            } else {
                                ARouter.getInstance().build("/mine/LogisticsDetailAct")
                                    .withInt("id", car?.id ?: 0)
                                    .navigation()
                            }
                        } catch (e: Exception) {
                            ARouter.getInstance().build("/mine/LogisticsDetailAct")
                                .withInt("id", car?.id ?: 0)
                                .navigation()
                        }
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        return mLayoutManager
    }

    fun setData(car: CarListBean?) {
        mOrderId?.text = StringUtil.getStringNotNull(car?.logisticOrderId)
        mAdapter?.addData(car?.carList)
        // The empty label reflects only this call's carList. For example, setData(null) sets the
        // order text from getStringNotNull(null) and shows the label.
        if (car?.carList.isNullOrEmpty()) {
            mEmpty?.visibility = View.VISIBLE
        } else {
            mEmpty?.visibility = View.GONE
        }
    }
}
