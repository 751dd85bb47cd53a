/*
 * Shows a fare breakdown from a RecommendModelResItem in a bottom popup that closes from either
 * the close icon or the confirm text. setData stores a mode and the item, then initFreeDetail uses
 * the mode to pick the visible rows and writes every amount label. The views are looked up when
 * setData runs, so the layout must already exist, and calling setData again rewrites the same
 * views.
 */
package com.privora.aivoice.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privora.aivoice.R
import com.privora.base.http.RecommendModelResItem
import com.privora.base.utils.NumbersUtils
import com.lxj.xpopup.core.BottomPopupView

class AiFareDetailDialog(context: Context): BottomPopupView(context) {
    private var resData: RecommendModelResItem? = null
    /**
     * Mode read by initFreeDetail. A value of 1 hides the mileage row and the ll_free block and
     * uses self_service_self_tv for the service fee; any other value does the reverse and uses
     * self_service_tv.
     */
    private var type = 1


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_free_detail_ai_layout
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // 关闭
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }

    }


    private fun initFreeDetail(calcCostRsp: RecommendModelResItem?) {
        calcCostRsp?.let {

            if (type == 1) {
                // 获取里程
                findViewById<TextView>(R.id.freeMileTv)?.visibility = View.GONE

                findViewById<LinearLayout>(R.id.ll_free).visibility = View.GONE

                // In both modes the service row is shown only when supportTodayArrive equals
                // exactly 1, and any other value hides it.
                if (it.supportTodayArrive != 1) {
                    findViewById<TextView>(R.id.self_service_self_tv)?.visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.self_service_self_tv)?.visibility = View.VISIBLE
                }
            }else{
                findViewById<TextView>(R.id.self_service_self_tv).visibility = View.GONE

                // 获取里程
                findViewById<TextView>(R.id.freeMileTv)?.visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.ll_free).visibility = View.VISIBLE
                if (it.supportTodayArrive != 1) {
                    findViewById<TextView>(R.id.self_service_tv)?.visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.self_service_tv)?.visibility = View.VISIBLE
                }
            }

            // 实际费用－
            findViewById<TextView>(R.id.reality_mile).text =
                "实际费用：¥" + NumbersUtils.getMoney(it.freight.toString())
            // Both service-fee labels get the same text whatever the mode; the visibility set
            // above decides which one the user sees.
            findViewById<TextView>(R.id.self_service_self_tv)?.text = "服务费用：¥" + NumbersUtils.getMoney(it.feeSumAmount.toString())

            findViewById<TextView>(R.id.oilPriceTV)?.text = "油品金额：¥" + NumbersUtils.getMoney(it.oilPrice.toString())

            //   优惠金额
            findViewById<TextView>(R.id.discount_amount)?.text =
                "优惠金额：¥" + NumbersUtils.getMoney(it.discountAmount.toString())

            //    仓储费用
            findViewById<TextView>(R.id.storage_tv)?.text =
                "仓储费用：¥" + NumbersUtils.getMoney(it.otStoreCost.toString())

            //    服务费用
            findViewById<TextView>(R.id.self_service_tv)?.text =
                "服务费用：¥" + NumbersUtils.getMoney(it.feeSumAmount.toString())
            val distance = it.distance
            // A missing distance still shows a mileage line, with a fixed 0.00 rather than a value
            // from getMoney.
            if (distance == null) {
                findViewById<TextView>(R.id.freeMileTv)?.text = "运输里程：0.00公里"
            } else {
                findViewById<TextView>(R.id.freeMileTv)?.text =
                    "运输里程：" + NumbersUtils.getMoney(distance.toString()) + "公里"
            }

            val sumPrice = it.sumPrice
            // With no sumPrice the total label is left as it was, so it keeps the text from the
            // layout or from an earlier setData call.
            if (sumPrice != null) {
                findViewById<TextView>(R.id.tv_total).text =
                    "总计：¥" + NumbersUtils.getMoney(sumPrice.toString())
            }

        }

    }

    /**
     * Example: setData(2, item) with supportTodayArrive = 1 shows the mileage row, ll_free and
     * self_service_tv, and hides self_service_self_tv. A null model only updates the stored fields
     * and changes no views.
     */
    fun setData(type: Int, model:RecommendModelResItem?) {
        this.type = type
        this.resData = model
        initFreeDetail(resData)
    }
}
