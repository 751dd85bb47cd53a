/*
 * Shows an order's cost breakdown from a CalcCostRsp passed in the launching intent: the resource
 * cost, the logistics fare and the storage fee. initData calls startView first, so the title bar
 * and the storage list's layout manager are ready before anything else runs. It then reads the
 * "fromPlace" extra to hide sections and fills each TextView from the response, falling back to
 * zero wherever a value is missing. Storage items go into a StorageAdapter list only when there
 * are some, and the closing hint text is picked by the same "fromPlace" value.
 */
package com.privora.order.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.CalcCostRsp
import com.privora.base.ui.BaseActivity
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.privora.order.adapter.StorageAdapter

class FreeDetailActivity : BaseActivity() {
    /**
     * Null when the intent has no "calcCostRsp" extra; every read below uses safe calls, so the
     * screen then shows zeros instead of failing.
     */
    private var calcCostRsp: CalcCostRsp? = null
    /**
     * Holds the "fromPlace" extra as text; the string template turns a missing extra into "null",
     * which matches no branch of either when below.
     */
    private var fromAction = ""
    private var storageAdapter: StorageAdapter? = null
    /**
     * Assigned in startView, which initData calls before the adapter is set on it; reading it
     * before that would throw UninitializedPropertyAccessException.
     */
    lateinit var storageRV: RecyclerView

    override fun initData() {
        startView()

        fromAction = "${intent.getStringExtra("fromPlace")}"
        // "delivery" hides only the oil fare section, "order" keeps everything, and "self" also
        // hides the fare estimate and its hint; any other value leaves the layout as inflated.
        when (fromAction) {
            "delivery" -> {
                findViewById<View>(R.id.oil_fare_layout).visibility = View.GONE
            }
            "order" -> {}
            "self" -> {
//                找货-自提
                findViewById<View>(R.id.oil_fare_layout).visibility = View.GONE
                findViewById<View>(R.id.estimate_fare_layout).visibility = View.GONE
                findViewById<TextView>(R.id.fare_hint).visibility = View.GONE
            }
        }

        calcCostRsp = intent.getParcelableExtra("calcCostRsp")

//            单价
        val price = (if (calcCostRsp?.resourceCostInfo?.items?.firstOrNull()?.unitPrice != null)
            calcCostRsp?.resourceCostInfo?.items?.firstOrNull()?.unitPrice?.let {
                // Only the first item's unitPrice is used, formatted with twoDigst; when it is
                // null the expression becomes the Int 0, so the format argument is either a String
                // or 0.
                StringUtil.getString(twoDigst(it))
            } else 0) ?: 0

        findViewById<TextView>(R.id.oil_price).text =
            getString(R.string.mon_text1, price)
//            采购量
        findViewById<TextView>(R.id.oil_purchase_num).text =
            getString(R.string.unit_text1, (calcCostRsp?.resourceCostInfo?.items?.firstOrNull()?.quantity?:0).toString())
//            油费总额
        findViewById<TextView>(R.id.oil_total).text = getString(
            R.string.money_text1,
            (if (calcCostRsp?.resourceCostInfo?.totalCost != null)
                calcCostRsp?.resourceCostInfo?.totalCost?.let {
                    // Totals go through NumbersUtils.getMoney instead of twoDigst; the outer null
                    // check and the inner ?: 0 both fall back to 0.
                    StringUtil.getString(
                        NumbersUtils.getMoney(it)
                    )
                } ?: 0
            else 0)
        )
//            起运单价
        findViewById<TextView>(R.id.starting_fare).text = getString(
            R.string.money_text1,
            (if (calcCostRsp?.logiCostInfo?.minLogiCost != null)
                calcCostRsp?.logiCostInfo?.minLogiCost?.let {
                    StringUtil.getString(
                        twoDigst(
                            it
                        )
                    )
                } ?: 0
            else 0)
        )
//            超重部分
        findViewById<TextView>(R.id.over_weight).text = getString(
            R.string.unit_text1,
            (if (calcCostRsp?.logiCostInfo?.overweightQuantity != null)
                calcCostRsp?.logiCostInfo?.overweightQuantity?.let {
                    StringUtil.getString(
                        twoDigst(it)
                    )
                } ?: 0
            else 0)
        )
//            超重系数
        findViewById<TextView>(R.id.over_weight_coefficient).text =
            if (calcCostRsp?.logiCostInfo?.overweightRateFactor != null)
                (calcCostRsp?.logiCostInfo?.overweightRateFactor?.let {
                    // Factors are set as bare text with no format string, so their fallback is the
                    // String "0", not the Int 0 used by the formatted fields.
                    StringUtil.getString(
                        twoDigst(it)
                    )
                }) ?: "0"
            else 0.toString()
//            总里程
        findViewById<TextView>(R.id.mile_num).text = getString(
            R.string.mile_text1,
            (if (calcCostRsp?.logiCostInfo?.mileage != null)
                calcCostRsp?.logiCostInfo?.mileage.toString()
                    .let { StringUtil.getString(twoDigst(it)) } ?: 0
            else 0)
        )
//            起运里程
        findViewById<TextView>(R.id.base_mile).text = getString(
            R.string.mile_text1,
            (if (calcCostRsp?.logiCostInfo?.baseMileage != null)
                calcCostRsp?.logiCostInfo?.baseMileage.toString()
                    .let { StringUtil.getString(twoDigst(it)) } ?: 0
            else 0)
        )
//            超出里程
        findViewById<TextView>(R.id.over_mile).text = getString(
            R.string.mile_text1,
            (if ((calcCostRsp?.logiCostInfo?.overMileage ?: 0).toDouble() < 0) 0
            else (calcCostRsp?.logiCostInfo?.overMileage ?: 0))
        )
//            装载量
        findViewById<TextView>(R.id.loading_weight).text = getString(
            R.string.unit_text1,
            (if (calcCostRsp?.logiCostInfo?.quantity != null)
                calcCostRsp?.logiCostInfo?.quantity?.let { StringUtil.getString(twoDigst(it)) } ?: 0
            else 0)
        )
//            里程系数
        findViewById<TextView>(R.id.distance_coefficient).text =
            if (calcCostRsp?.logiCostInfo?.distanceRateFactor != null)
                (calcCostRsp?.logiCostInfo?.distanceRateFactor?.let {
                    StringUtil.getString(
                        twoDigst(it)
                    )
                }) ?: "0"
            else 0.toString()
//            运输次数
        findViewById<TextView>(R.id.delivery_count).text =
            (calcCostRsp?.logiCostInfo?.deliveryCount ?: "0").toString()
//            运费总额
        findViewById<TextView>(R.id.estimate_total).text = getString(
            R.string.money_text1,
            (if (calcCostRsp?.logiCostInfo?.totalCost != null)
                calcCostRsp?.logiCostInfo?.totalCost?.let {
                    StringUtil.getString(
                        NumbersUtils.getMoney(it)
                    )
                } ?: 0
            else 0)
        )

        // The list gets an adapter only when items is non-null and non-empty; otherwise the
        // RecyclerView stays empty, while the storage total below still shows the given total or
        // 0.
        if (calcCostRsp?.otStoreCostInfo?.items != null && calcCostRsp?.otStoreCostInfo?.items?.isNotEmpty() == true) {
//            仓存费明细
            storageAdapter = StorageAdapter(
                this, calcCostRsp?.otStoreCostInfo?.items!!
            )
            storageRV.adapter = storageAdapter

        }

//            仓存费总额
        findViewById<TextView>(R.id.storage_total).text = getString(
            R.string.money_text1,
            (if (calcCostRsp?.otStoreCostInfo?.totalCost != null)
                calcCostRsp?.otStoreCostInfo?.totalCost?.let {
                    StringUtil.getString(
                        NumbersUtils.getMoney(it)
                    )
                } ?: 0
            else 0)
        )

        // Both values come from the first storage item only; with no items they are the Int 0,
        // which the format strings receive unchanged.
        val storageFee = calcCostRsp?.otStoreCostInfo?.items?.firstOrNull()?.storeChargeStandard ?: 0
        val storageTime = calcCostRsp?.otStoreCostInfo?.items?.firstOrNull()?.freeStorePeriod ?: 0
        // "self" uses fare_hint_2, while "delivery" and "order" use fare_hint_; any other
        // fromAction, including "null", leaves fare_hint2 with its layout text.
        when (fromAction) {
            "self", "delivery", "order" -> {
                if (fromAction == "self") {
//                    找货-自提
                    findViewById<TextView>(R.id.fare_hint2).text =
                        getString(R.string.fare_hint_2, storageFee, storageTime)
                } else {
                    findViewById<TextView>(R.id.fare_hint2).text =
                        getString(R.string.fare_hint_, storageFee, storageTime)
                }
            }
        }
    }

    /**
     * Gives storageRV its LinearLayoutManager; this has to happen before any adapter is assigned,
     * which is why initData calls it first.
     */
    private fun startView() {
        buildTitleBar().setTitleBar("费用明细")
        storageRV = findViewById(R.id.storage_RV)
        storageRV.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Only delegates to BaseActivity and adds no handling of its own.
     */
    override fun notFastClick(v: View?) {
        super.notFastClick(v)
    }

    override fun getLayoutId(): Int = R.layout.activity_free_detail_layout
}
