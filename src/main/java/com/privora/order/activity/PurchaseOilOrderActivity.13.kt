package com.privora.order.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.http.DeliveryInfo
import com.privora.base.http.OilDepotVO
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.DensityUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel

class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {

    private var currentOilShopRecord: OilShopRecord? = null

    /**
     * Assigned only when currentOilShopRecord carries an oilDepotVO in mode 1 or 2, so reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var startOilCode: OilDepotVO
    /**
     * 0 means no mode chosen, 1 self pickup, 2 delivery; layoutShowByType switches the layout on
     * this value.
     */
    private var type: Int = 0 //默认未选中

    private var deliveryInfo = DeliveryInfo() //选择配送的提交对象

    /**
     * Only 1 selects the same-day path; null and every other value take the regular time-picker
     * path.
     */
    private var supportTodayType: Int? = 0


    /**
     * 根据type 配送 or 自提 来显示相应的布局 以及控件显示不显示
     */
    private fun layoutShowByType(){
        // Values other than 0, 1 and 2 change no views; getRecommend at the end still runs for
        // every value.
        when (type){
            0 ->{
                // Nothing is selected yet, so both mode tabs get the outline background and grey
                // text.
                findViewById<ConstraintLayout>(R.id.rl_no_mode).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.GONE
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.GONE
                findViewById<View>(R.id.view_line).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.GONE

                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.round_self_delivery_line)

            }
            1 ->{//自提模式
                findViewById<TextView>(R.id.transFree).visibility = View.GONE // 邮费是否在选择自提时看不到
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.GONE
                findViewById<View>(R.id.view_line).visibility = View.GONE
                // The pickup window is cleared on every switch so a time picked under the other
                // mode is not submitted with this one.
                deliveryInfo.pickupTime = null
                deliveryInfo.pickupEndTime = null
                findViewById<TextView>(R.id.tv_delivery_time).hint = "请选择配送时间"
                findViewById<TextView>(R.id.tv_delivery_time).text = ""


                if (supportTodayType == 1) {//当日配 再次看有没有当日配的配送方式
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE
                    // The same-day branch leaves the time picker's enabled state, margin and arrow
                    // as they are; only the else branch restores them.
                    getSupportConfigToDay()
                } else {
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = true
                    findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = true
                    val marginLayoutParams = findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams
                    // dip2px of 0 is 0, so this just removes any right margin left on the time
                    // text.
                    marginLayoutParams.rightMargin = DensityUtil.dip2px(this,0)
                    findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.VISIBLE
                    deliveryInfo.pickupTime = null
                    deliveryInfo.pickupEndTime = null
                }
                // The safe call means a layout without tv_time is skipped instead of throwing.
                findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.through_point_bg)
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this, R.color.white))
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_left).text = "自提"
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility = View.GONE
                findViewById<View>(R.id.line_1).visibility = View.GONE
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                // If the depot is missing, the name and address views are still made visible,
                // keeping whatever text they had before.
                currentOilShopRecord?.oilDepotVO?.apply {
                    startOilCode = this
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).text = "油库名称：" + StringUtil.getStringNotNull(this.oilDepotName)
                    // 优先按区县查询地址，其次按城市，都没有则直接显示油库地址
                    district?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                    } ?: city?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                    } ?: run {
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text = StringUtil.getStringNotNull(this@apply.oilDepotAddress)
                    }
                } ?: run {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                }
            }
            2 ->{
                findViewById<TextView>(R.id.transFree).visibility = View.VISIBLE // 这里选择配送 ：邮费看得到
                findViewById<ConstraintLayout>(R.id.cl_delivery_time).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_self_delivery_mode).visibility = View.VISIBLE
                findViewById<View>(R.id.view_line).visibility = View.VISIBLE

                if (supportTodayType == 1) {//当日配 再次看有没有当日配的配送方式
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    getSupportConfigToDay()
                } else {
                    findViewById<TextView>(R.id.sameDaySelf).visibility = View.GONE
                    findViewById<TextView>(R.id.sameDayDelivery).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.ll_delivery_time).isEnabled = true
                    findViewById<ConstraintLayout>(R.id.cl_delivery_time).isEnabled = true
                    val marginLayoutParams = findViewById<TextView>(R.id.tv_delivery_time).layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.rightMargin = DensityUtil.dip2px(this,0)
                    findViewById<ImageView>(R.id.iv_time_arrow).visibility = View.VISIBLE
                    deliveryInfo.pickupTime = null
                    deliveryInfo.pickupEndTime = null
                }

                findViewById<TextView>(R.id.tv_delivery_right).setBackgroundResource(R.drawable.through_point_bg)
                findViewById<TextView>(R.id.tv_delivery_right).setTextColor(ResourceUtil.getColor(this,R.color.white))
                findViewById<TextView>(R.id.tv_self_left).setTextColor(ResourceUtil.getColor(this,R.color.color_4A4A4A))
                findViewById<TextView>(R.id.tv_self_left).setBackgroundResource(R.drawable.round_self_delivery_line)
                findViewById<TextView>(R.id.tv_left).text = "送至"
                findViewById<ImageView>(R.id.FreeDetailIV).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_delivery_oilCode_address).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                // Set only when the address is looked up by district or city; while false, the raw
                // depot address is shown instead.
                var isSendStartAddress = false
                currentOilShopRecord?.oilDepotVO?.apply {
                    startOilCode = this
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                    (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).topMargin = 20
                    (findViewById<TextView>(R.id.tv_self_delivery_oilCode).layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).text = "油库名称：" + StringUtil.getStringNotNull(this.oilDepotName)
                    // 优先按区县查询地址，其次按城市，都没有则直接显示油库地址
                    district?.takeIf { it != 0 }?.apply {
                        getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                        isSendStartAddress = true
                    } ?: run {
                        city?.takeIf { it != 0 }?.apply {
                            getDataByID(this.toString(), oilDepotAddress, findViewById<TextView>(R.id.tv_self_delivery_oilCode_address), 2)
                            isSendStartAddress = true
                        }
                    }
                    if (!isSendStartAddress) {
                        findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).text = StringUtil.getStringNotNull(this.oilDepotAddress)
                    }
                }
                // Also false when oilDepotVO is null, so the depot views are shown even though no
                // text was set in this pass.
                if (!isSendStartAddress) {
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_self_delivery_oilCode_address).visibility = View.VISIBLE
                }
                // Only delivery mode loads the configured delivery times; self pickup and the
                // unselected state never call this.
                getConfigTime()
            }
        }
        getRecommend()
    }

}
