/*
 * Fills an inflated order-cost layout from a PayCostRsp and animates an expandable detail section.
 * setData writes every text field from one response: quantity, order number, group price, oil
 * price chosen by quote type, fees, totals and the coupon row. It also stores the response as the
 * coupon row's tag for onClick to read. Clicking the expand row runs expand or collapse, chosen by
 * the section's current visibility. Each of those builds a fresh height Animation and calls rotate
 * so the arrow turns for the same duration. The three animation fields exist so
 * onDetachedFromWindow can cancel whatever is still running.
 */
package com.privora.order.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.privora.base.http.PayCostRsp
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.TextSpanUtil
import com.privora.base.widget.getOilType
import com.privora.base.widget.getTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.twoDigst
import com.privora.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.orderinfo_item.view.*

class OrderInfoLayout : ConstraintLayout, View.OnClickListener {
    // Replaced on every expand or collapse call and cleared on detach; only the latest instance is
    // held.
    private var expandAnimation: Animation? = null
    private var collapseAnimation: Animation? = null
    // Arrow rotation shared by expand and collapse; createRotateAnim cancels the previous one
    // before starting another.
    private var mRotateAnimation: ObjectAnimator? = null
    // Every constructor ends in initView, so the child views exist before any setData or click;
    // this one passes null attrs to the superclass.
    constructor(context: Context): super(context, null) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
         // Inflates with attachToRoot true so the synthetic view references below resolve on this
         // layout; the listeners must be set after this call.
         LayoutInflater.from(context).inflate(R.layout.orderinfo_item, this, true)
        couponCL.setOnClickListener(this)
        cl_expand_layout.setOnClickListener(this)
    }

    // A null response leaves every view as it was. The two group-order type strings hide the
    // coupon row and show the group number and group price instead of the purchase number.
    fun setData(payConstRsp: PayCostRsp?, orderType: String) {
        payConstRsp?.let { costBean->
            if(orderType.equals("groupOrder_finalPay") || orderType.equals("groupOrder_downPay")){
                couponCL.visibility = View.GONE
            }else{
                couponCL.visibility = View.VISIBLE
            }
            // onClick reads the response back from this tag to reach its coupon.
            couponCL.tag = costBean
            // A null quantity becomes "0" before rounding, and "0" is used again if rounding
            // yields null.
            val digsaleNum = NumbersUtils.getRound2(StringUtil.getString((costBean.quantity ?: "0").toString())) ?: "0"
            sale_num?.let {
                sale_num.setText(TextSpanUtil.setSourceColor(digsaleNum,
                    " ${getUnitType(costBean.unit)}",ContextCompat.getColor(context, R.color.color_FE7901)))
            }
            if(orderType.equals("groupOrder_finalPay") || orderType.equals("groupOrder_downPay")){
                // Only the group-order types reach here; the group price row is shown only when
                // both groupOrderDO and groupPrice are non-null.
                sale_order_num.setText("拼团单号："+StringUtil.getStringNotNull(costBean.orderId))
                costBean?.groupOrderDO?.let { bean ->
                    bean.groupPrice?.let { price->
                        group_price.visibility = View.VISIBLE
                        group_price.setText(NumbersUtils.getRound2(StringUtil.getString(StringUtil.getStringNotNull(price.toString())))+" 元/"+getUnitType(costBean.unit))

                        (NumbersUtils.getRound2(StringUtil.getString(price.toString())) ?: "0").let {   price_Format->
                            val priceText =  context.getString(R.string.price_text2,getUnitType(costBean.unit))
                            // Shows the rounded price followed by the unit text in the FE7901
                            // color.
                            group_price.setText(TextSpanUtil.setSourceColor(price_Format,
                                " $priceText",ContextCompat.getColor(context, R.color.color_FE7901)))
                        }

                    }
                }
            }
            else {
                sale_order_num.setText("采购单号："+StringUtil.getStringNotNull(costBean.orderId))
            }

            oilTypeTV.setText(costBean.oilType?.let { getOilType(it) })
            oilModelTV.setText(StringUtil.getStringNotNull(costBean.oilModel))
            // Quote type 1 shows the unit price with a "¥ " prefix, type 2 shows a fixed oil fee
            // in yuan, and any other value shows the unit price without the prefix. A null
            // unitPrice displays "0.00".
            when(costBean.quoteType){
                1-> {
                    val oilPriceFormat = costBean.unitPrice?.let { StringUtil.getString(twoDigst(it.toString())) } ?: "0.00"
                    val priceText =  context.getString(R.string.price_text2,getUnitType(costBean.unit))
                    oil_price.setLeftText("油品单价:")
                    oil_price.setText(TextSpanUtil.setSourceColor("¥ "+oilPriceFormat,
                        " $priceText",ContextCompat.getColor(context, R.color.color_FE7901)))
                }
                2->{
                    oil_price.setLeftText("油品费用:")
                    oil_price.setText(StringUtil.getStringNotNull(costBean.oilFixedPrice?.toString()) + " 元")
                }
                else->{
                    val oilPriceFormat = costBean.unitPrice?.let { StringUtil.getString(twoDigst(it.toString())) } ?: "0.00"
                    val priceText =  context.getString(R.string.price_text2,getUnitType(costBean.unit))
                    oil_price.setLeftText("油品单价:")
                    oil_price.setText(TextSpanUtil.setSourceColor(oilPriceFormat,
                        " $priceText",ContextCompat.getColor(context, R.color.color_FE7901)))
                }
            }

            // Each fee below falls back to "0" when its field is null and is formatted through
            // money_text2.
            var resourceFree = costBean.resourceCost?.let { StringUtil.getString(twoDigst(it.toString())) } ?: "0"
            oil_free.setText(context.getString(R.string.money_text2, resourceFree))
            var storeFree = costBean.otStoreCost?.let { StringUtil.getString(NumbersUtils.getMoney(it.toString())) } ?: "0"
            stock_free.setText(context.getString(R.string.money_text2, storeFree))
            // The service fee label and value show only when supportTodayArrive is exactly 1; null
            // or any other value hides both.
            if(costBean.supportTodayArrive != 1){
                tv_serviceFree.visibility = View.GONE
                service_Free.visibility = View.GONE
            }else{
                tv_serviceFree.visibility = View.VISIBLE
                service_Free.visibility = View.VISIBLE
                // Only feeType 2 shows feeAmount; every other type shows a zero fee.
                when(costBean.feeType){
                    2->{
                        var serviceFree = costBean.feeAmount?.let { StringUtil.getString(NumbersUtils.getMoney(it.toString())) } ?: "0"
                        service_Free.setText(context.getString(R.string.money_text2, serviceFree))
                    }
                    else->{
                        service_Free.setText(context.getString(R.string.money_text2, "0"))
                    }
                }
            }
            var deliveryFree = costBean.logiCost?.let { StringUtil.getString(NumbersUtils.getMoney(it.toString())) } ?: "0"
            delivery_free.setText(context.getString(R.string.money_text2, deliveryFree))
            // The total shows shouldReceiveAmount, while the separate pay row shows unpayAmount.
            val shouldReceiveAmount = costBean.shouldReceiveAmount?.let { StringUtil.getString(twoDigst(it.toString())) } ?: "0"
            totalFreeTV.setText(context.getString(R.string.money_text2, shouldReceiveAmount))
            payRL.visibility = View.VISIBLE
            costBean.unpayAmount?.let {
                val payAmount = twoDigst(it.toString())
                // Casts the view's context to Activity, so this layout must be created from an
                // Activity context when unpayAmount is non-null.
                getTextView(payAmount, context as Activity, total_free)
            }

            // A null coupon leaves the coupon views untouched. A null or zero couponId falls
            // through to the "no coupon available" text. A non-zero id shows the coupon details.
            costBean.coupon?.let {
                it.couponId?.let { couponId->
                    if(couponId !=0){
                        // Discount type 0 shows a per-ton reduction line, but only when
                        // discountAmount is non-null; type 1 hides it; any other type leaves the
                        // line as it was.
                        if (it.discountType == 0) {
                            it.discountAmount?.let {
                                val each = "每吨立减￥"+NumbersUtils.getRound2(StringUtil.getString(it.toString()))
                                tv_coupon_sub.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coupon_logo, 0, 0, 0)
                                tv_coupon_sub.setText(each)
                                tv_coupon_sub.visibility = View.VISIBLE
                            }
                        }
                        else if (it.discountType == 1) {
                            tv_coupon_sub.visibility = View.GONE
                        }
                        it.discountTotalAmount?.let {
                            tv_coupon_text.setTextColor(ResourceUtil.getColor(context,R.color.color_FF6600))
                            tv_coupon_text.setText("-￥"+StringUtil.getStringNotNull(NumbersUtils.getRound2(StringUtil.getString(it.toString()))))
                        }
                        imageRight.visibility = View.GONE
                        // Non-local return out of setData through the inline lets, so the
                        // no-coupon branch below is skipped. Nothing follows the coupon block, so
                        // no other field is missed.
                        return
                    }
                }
                tv_coupon_text.setText("无可用立减券")
                imageRight.visibility = View.GONE
                tv_coupon_sub.visibility = View.GONE
            }
        }
    }

    // Handles clicks for both registered rows; the analytics call at the end runs for every click,
    // whichever branch matched.
    override fun onClick(v: View?) {
        when(v) {
            couponCL -> {
                couponCL.tag?.let {
                    if (it is PayCostRsp) {
                        it.coupon?.couponId?.takeIf { couponId -> couponId != 0 }?.let {
                        }
                    }
                }
            }
            cl_expand_layout -> {
                // The section's current visibility picks the direction.
                if(cl_expand_info.visibility == View.VISIBLE)
                    collapse(cl_expand_info)
                else
                    expand(cl_expand_info)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun expand(v: View?) {
        tv_expand?.setText("点击收起")
        v?.let {
            // Measures at the parent's exact width with unbounded height to learn the section's
            // natural height before it is shown. The parent must be a View.
            val matchParentMeasureSpec: Int = MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY)
            val wrapContentMeasureSpec: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
            //得到传入view测量好的高度
            val height = v.measuredHeight
            //设置高度先赋值为1
            v.layoutParams.height = 1
            v.visibility = View.VISIBLE

            // The animation is built again on each call. Its frames use the height and view
            // captured on this call.
            expandAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    val params = v.layoutParams
                    // On the final frame the height switches to WRAP_CONTENT rather than the
                    // measured pixels, so later content changes can still resize the section.
                    params.height = if (interpolatedTime == 1f) {
                        LayoutParams.WRAP_CONTENT
                    } else {
                        (height * interpolatedTime).toInt()
                    }
                    v.requestLayout()
                }

                // Tells the animation framework that each frame changes layout bounds.
                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            val animation = expandAnimation

            animation?.let {
                animation.cancel()
                // The duration in ms equals the height in dp. For example, 300 px at density 2
                // gives 150 ms, and the arrow turns from 180 to 360 degrees over the same time.
                animation.duration = (height / v.context.resources.displayMetrics.density).toLong()
                rotate((height / v.context.resources.displayMetrics.density).toInt(), 180F, 360f)
                //开始动画
                v.startAnimation(animation)
            }
        }
    }

    private fun collapse(v: View?) {
        tv_expand?.setText("点击展开")
        v?.let {
            // Starts from the last measured height. Each frame subtracts the elapsed fraction, so
            // 300 px at 0.5 gives 150 px.
            val height = v.measuredHeight
            collapseAnimation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    // The last frame sets GONE instead of height 0. layoutParams keeps the last
                    // computed height, and expand resets it to 1 anyway.
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        val params = v.layoutParams
                        params.height = height - (height * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }
            val animation = collapseAnimation
            animation?.let {
                animation.cancel()
                animation.duration = (height / v.context.resources.displayMetrics.density).toLong()
                // Uses the same height-in-dp duration as the collapse, turning the arrow from 0 to
                // 180 degrees.
                rotate((height / v.context.resources.displayMetrics.density).toInt(), 0F, 180f)
                //开始动画
                v.startAnimation(animation)
            }
        }
    }

    private fun rotate(duration: Int, fromDegree: Float, toDegree: Float) {
        createRotateAnim(fromDegree, toDegree, duration)
    }

    // Cancels any running rotation first so two animators never drive iv_arrow's rotation at once.
    private fun createRotateAnim(fromDegree: Float, toDegree: Float, duration: Int) {
        if (mRotateAnimation != null) {
            mRotateAnimation!!.cancel()
            mRotateAnimation = null
        }
        // Animates the arrow's "rotation" property; the accelerate interpolator starts the turn
        // slowly and speeds it up.
        mRotateAnimation = ObjectAnimator.ofFloat(iv_arrow, "rotation", fromDegree, toDegree)
        mRotateAnimation?.setDuration(duration.toLong())
        mRotateAnimation?.interpolator = AccelerateInterpolator()
        mRotateAnimation?.start()
    }

    // Cancels and drops all three animations when the view leaves the window, so none keeps
    // running on a detached view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (expandAnimation != null) {
            expandAnimation!!.cancel()
            expandAnimation = null
        }
        if (collapseAnimation != null) {
            collapseAnimation!!.cancel()
            collapseAnimation = null
        }
        if (mRotateAnimation != null) {
            mRotateAnimation!!.cancel()
            mRotateAnimation = null
        }
    }
}
