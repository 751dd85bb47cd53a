/*
 * Renders a list of MyCouponResp records as coupon cards in a RecyclerView, filling each card with
 * condition text, validity dates, an amount and styling that depends on the coupon's status. All
 * of the per-row work happens in onBindViewHolder. It first assembles a "1." condition line from
 * the order-amount, oil-quantity and maximum-discount thresholds. The shared sumTag flag then
 * decides whether the brand, seller, oil-type and time lines are numbered from 1 or from 2. Status
 * styling is applied only while couponSelect is false, and each bind also wires the rules toggle,
 * the use button and the whole-item click. setCheck, setIsJump and the selectPosition setter each
 * change adapter state and then rebind every row through notifyDataSetChanged.
 */
package com.privora.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.MyCouponResp
import com.privora.base.type.CouponType
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.formatDay
import com.privora.base.widget.stringToDate
import com.privora.mine.R

class CouponAdapter(val ctx: Context, datas: MutableList<MyCouponResp>) : RecycleViewBaseAdapter<MyCouponResp>(datas){

    /**
     * When true, onBindViewHolder skips the whole status block, so colors, backgrounds and margins
     * stay as the recycled holder or the XML left them; it is changed through setCheck.
     */
    private var couponSelect = false
    /**
     * When true, tapping the use button on a WAIT_USE_STATUS coupon does nothing; it is changed
     * through setIsJump.
     */
    private var isJump = false
    /**
     * Starts at -1, meaning no row. Every assignment, even of the same value, rebinds all rows
     * through notifyDataSetChanged.
     */
    var selectPosition = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Set to true while the condition line is built if any threshold is present, and reset to
     * false at the end of the branch that shows that line. Each bind therefore ends with it false.
     * It is public, so setting it to true from outside before a bind sends that row into the
     * numbered-from-2 branch even with no thresholds, showing just "1.".
     */
    var sumTag = false

    /**
     * Caches the views of item_coupon_layout so each bind avoids findViewById lookups; one holder
     * is reused across rows with different statuses.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var couponTitleSelect : TextView = view.findViewById(R.id.couponTitle_select)
        var couponSubBuyMoneyAvailableSelect : TextView = view.findViewById(R.id.couponSubBuyMoneyAvailable_select)
        var couponSubBuyOilAvailableSelect : TextView = view.findViewById(R.id.couponSubBuyOilAvailable_select)
        var couponSubTitle_oilTypeCn : TextView = view.findViewById(R.id.couponSubTitle_oilTypeCn)
        var couponSubTitleSelect : TextView = view.findViewById(R.id.couponSubTitle_select)
        var couponDateSelect : TextView = view.findViewById(R.id.couponDate_select)
        var constItem : ConstraintLayout = view.findViewById(R.id.const_item)
        var subUnit : TextView = view.findViewById(R.id.sub_select)
        var subMoneySelect : TextView = view.findViewById(R.id.sub_money_select)
        var toUseTv : TextView = view.findViewById(R.id.toUseTv)
        var tv_use_rules : TextView = view.findViewById(R.id.tv_use_rules)
        var tv_expireTip : TextView = view.findViewById(R.id.tv_expireTip)
        var tv_expireTip2 : TextView = view.findViewById(R.id.tv_expireTip2)
        val sign_select : TextView = view.findViewById(R.id.sign_select)
        var cl_rules_doc : ConstraintLayout = view.findViewById(R.id.cl_rules_doc)
        /**
         * Captured once at inflation, before any bind changes them. USED and PAST rows overwrite
         * constItem's top and bottom margins with -10 and 44, so WAIT_USE rows rely on these
         * copies to restore the XML values on a recycled holder.
         */
        val constItemTopMargin : Int = (constItem.layoutParams as ViewGroup.MarginLayoutParams).topMargin
        val constItemBottomMargin : Int = (constItem.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val ll_left_select : ConstraintLayout = view.findViewById(R.id.ll_left_select)
        val cl_coupon_item : ConstraintLayout = view.findViewById(R.id.cl_coupon_item)
        val cl_coupon_item2 : View = view.findViewById(R.id.cl_coupon_item2)
        val ll_coupon_select : ConstraintLayout = view.findViewById(R.id.ll_coupon_select)
    }

    @SuppressLint("ResourceType", "SetTextI18n")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null parent, the root's XML layout params are dropped. Full width and
        // wrap-content height are therefore set here by hand.
        return CouponViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_coupon_layout, null).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponHolder = (holder as CouponViewHolder)
        val model = datas[position]

        var condition = StringBuilder()

        // The prefix is always present, so with no thresholds the string is just "1."; that string
        // is shown only when sumTag is true.
        condition.append("1.")

        //requireOrderAmount
        var requireOrderAmount = model.requireOrderAmount
        if (requireOrderAmount != null){
            // A threshold counts as absent when it is null or when its text after
            // StringUtil.getString equals "0". The amount is shown after NumbersUtils.getRound2
            // formatting.
            if (StringUtil.getString(requireOrderAmount.toString()) == "0") requireOrderAmount = null
            requireOrderAmount?.let {
                if (StringUtil.getString(model.requireOilQuantity.toString()) == "0" && StringUtil.getString(model.maxDiscountAmount.toString()) == "0") {
                    condition.append("购油满￥"+ NumbersUtils.getRound2(StringUtil.getString(requireOrderAmount.toString())) + "可使用；")

                }else{
                    condition.append("购油满￥"+ NumbersUtils.getRound2(StringUtil.getString(requireOrderAmount.toString())) + "可使用；")
                }
                // Marks that the condition line has content, which moves the later lines to
                // numbers 2 to 5.
                sumTag = true
            }
        }

        //requireOilQuantity
        var requireOilQuantity = model.requireOilQuantity
        if (requireOilQuantity != null){
            // Same rule as the order amount. The quantity is appended with the ton unit instead of
            // the currency sign.
            if (StringUtil.getString(requireOilQuantity.toString()) == "0") requireOilQuantity = null
            requireOilQuantity?.let {
                if (StringUtil.getString(model.requireOrderAmount.toString()) == "0" && StringUtil.getString(model.maxDiscountAmount.toString()) == "0"){
                    condition.append("购油满" + NumbersUtils.getRound2(StringUtil.getString(requireOilQuantity.toString())) + "吨可使用；")

                }else{
                    condition.append("购油满" + NumbersUtils.getRound2(StringUtil.getString(requireOilQuantity.toString())) + "吨可使用；")
                }
                sumTag = true
            }
        }

        //折扣
        val discountType = model.discountType
        // A coupon with discountType 0 counts as having a condition only when maxDiscountAmount
        // is set and not "0".
        if (discountType != null && discountType == 0){
            var maxDiscountAmount = model.maxDiscountAmount
            if (maxDiscountAmount != null){
                if (StringUtil.getString(maxDiscountAmount.toString()) == "0") maxDiscountAmount = null
                maxDiscountAmount?.let {
                    if (StringUtil.getString(model.requireOrderAmount.toString()) == "0" && StringUtil.getString(model.requireOilQuantity.toString()) == "0"){
                        condition.append("最高优惠￥"+ NumbersUtils.getRound2(StringUtil.getString(maxDiscountAmount.toString())) + "；")
                    }else{
                        condition.append("最高优惠￥"+ NumbersUtils.getRound2(StringUtil.getString(maxDiscountAmount.toString())) + "；")
                    }
                    sumTag = true
                }
            }
        }

        // Worked example: requireOrderAmount 500, requireOilQuantity null and discountType 1 give
        // the condition "1." plus the rounded 500 and sumTag true. The else branch then shows that
        // line and labels brand 2, seller 3, oil type 4 and time 5. With no thresholds, this
        // branch hides the condition view and labels them 1 to 4.
        if(!sumTag) {
            couponHolder.couponSubBuyMoneyAvailableSelect.visibility = View.GONE
            //适用品牌
            val oilBrandsCn = model.oilBrandsCn
            if (oilBrandsCn != null){
                couponHolder.couponSubBuyOilAvailableSelect.text = "1.适用品牌：${oilBrandsCn}；"
            }else{
                couponHolder.couponSubBuyOilAvailableSelect.text = "1.适用全部品牌；"
            }

            //适用商家
            val sellerName = model.sellerName
            if (sellerName != null) {
                couponHolder.couponSubTitleSelect.text = "2.适用部分商家：${sellerName}；"
            } else {
                couponHolder.couponSubTitleSelect.text = "2.适用全部商家；"
            }

            //适用油品类型
            val oilTypeCn = model.oilTypeCn
            // When oilTypeCn is null, the oil type line is hidden.
            if (oilTypeCn != null) {
                couponHolder.couponSubTitle_oilTypeCn.text = "3.适用油品类型：${oilTypeCn}；"
                couponHolder.couponSubTitle_oilTypeCn.visibility = View.VISIBLE
            }else{
                couponHolder.couponSubTitle_oilTypeCn.visibility = View.GONE
            }
            //可使用时间段
            val validTimeRange = model.validTimeRange
            // Text and visibility are set together in both cases, because a recycled holder may
            // carry the state of another row.
            if (validTimeRange != null) {
                couponHolder.couponDateSelect.text = "4.可用时间段：${validTimeRange}。"
                couponHolder.couponDateSelect.visibility = View.VISIBLE
            }else{
                couponHolder.couponDateSelect.visibility = View.GONE
            }

        } else {
            // Shows the condition string built above. The line numbers below are fixed labels, so
            // hiding the oil-type or time line does not renumber the others.
            couponHolder.couponSubBuyMoneyAvailableSelect.visibility = View.VISIBLE
            couponHolder.couponSubBuyMoneyAvailableSelect.text = condition.toString()

            val oilBrandsCn = model.oilBrandsCn
            if (oilBrandsCn != null){
                couponHolder.couponSubBuyOilAvailableSelect.text = "2.适用品牌：${oilBrandsCn}；"
            }else{
                couponHolder.couponSubBuyOilAvailableSelect.text = "2.适用全部品牌；"
            }

            //适用商家
            val sellerName = model.sellerName
            if (sellerName != null) {
                couponHolder.couponSubTitleSelect.text = "3.适用部分商家：${sellerName}；"
            } else {
                couponHolder.couponSubTitleSelect.text = "3.适用全部商家；"
            }

            //适用油品类型
            val oilTypeCn = model.oilTypeCn
            if (oilTypeCn != null) {
                couponHolder.couponSubTitle_oilTypeCn.text = "4.适用油品类型：${oilTypeCn}；"
                couponHolder.couponSubTitle_oilTypeCn.visibility = View.VISIBLE
            }else{
                couponHolder.couponSubTitle_oilTypeCn.visibility = View.GONE
            }
            //可使用时间段
            val validTimeRange = model.validTimeRange
            if (validTimeRange != null) {
                couponHolder.couponDateSelect.text = "5.可用时间段：${validTimeRange}。"
                couponHolder.couponDateSelect.visibility = View.VISIBLE
            }else{
                couponHolder.couponDateSelect.visibility = View.GONE
            }

            // Resets the flag so the next bound row starts fresh. Without this, every later row
            // would take this branch regardless of its own thresholds.
            sumTag = false
        }

        //卡券名称
        couponHolder.couponTitleSelect.text = StringUtil.getStringNotNull(model.activityName)

        //失效时间
        if (model.expireTip == null){
            couponHolder.tv_expireTip.visibility = View.VISIBLE
            couponHolder.tv_expireTip2.visibility = View.GONE
        } else {
            val status = model.status
            if (status == null || status != CouponType.USED_STATUS){
                couponHolder.tv_expireTip2.text = StringUtil.getStringNotNull(model.expireTip)
                couponHolder.tv_expireTip.visibility = View.GONE
                couponHolder.tv_expireTip2.visibility = View.VISIBLE
            }else{
                couponHolder.tv_expireTip.visibility = View.VISIBLE
                couponHolder.tv_expireTip2.visibility = View.GONE
            }
        }

        //失效时间
        val startTime = model.startTime
        // Builds "start至end" from startTime and endTime through stringToDate and formatDay. If
        // either time is null, the text is set to null and the view shows nothing.
        couponHolder.tv_expireTip.text = if (startTime != null) {
            val startDay = stringToDate(startTime)?.let { formatDay(it) }
            val endTime = model.endTime
            if (endTime != null) startDay + "至" + stringToDate(endTime)?.let { formatDay(it) } else null
        } else null

        //金额
        couponHolder.subMoneySelect.text = model.discountAmount?.let { NumbersUtils.getRound2(StringUtil.getString(it.toString())) } ?: "0"

        // Type 0 shows the unit next to the amount and type 1 hides it. Any other value, or null,
        // leaves the visibility the recycled holder already had.
        when(model.discountType){
            //0折扣
            0 -> {
                couponHolder.subUnit.visibility = View.VISIBLE
            }

            //1立减
            1 ->{
                couponHolder.subUnit.visibility = View.GONE
            }
        }

        // coupons that can still be used
        val reList = mutableListOf<MyCouponResp>()
        for (i in 0..datas.size-1){
            if (datas[i]?.status == 0){
                reList.add(datas[i])
            }
        }
        // Statuses other than the three handled here get no styling change. Margin numbers in this
        // block are raw pixels, because they are written straight into the layout params.
        if (!couponSelect){
            when(model.status){
                //可以使用
                CouponType.WAIT_USE_STATUS -> {
                    couponHolder.toUseTv.text = "去使用"
                    couponHolder.toUseTv.setBackgroundResource(R.drawable.coupon_to_use_gradient)
                    couponHolder.subMoneySelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FF6600))
                    couponHolder.sign_select.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FF6600))
                    couponHolder.tv_use_rules.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.couponTitleSelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_222222))
                    couponHolder.subUnit.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FF6600))
                    couponHolder.tv_expireTip.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.tv_expireTip2.setTextColor(ResourceUtil.getColor(ctx, R.color.color_e95d57))
                    couponHolder.toUseTv.setTextColor(ResourceUtil.getColor(ctx, R.color.white))
                    couponHolder.constItem.setBackgroundResource(R.drawable.item_mall_bg_icon)
                    val useTvParams = couponHolder.toUseTv.layoutParams as ViewGroup.MarginLayoutParams
                    useTvParams.rightMargin = 70
                    val selectLayoutParams = couponHolder.ll_coupon_select.layoutParams as ViewGroup.MarginLayoutParams
                    selectLayoutParams.leftMargin = 20
                    val constItemParams = couponHolder.constItem.layoutParams as ViewGroup.MarginLayoutParams
                    constItemParams.leftMargin = -18
                    constItemParams.rightMargin = -18
                    constItemParams.topMargin = couponHolder.constItemTopMargin
                    constItemParams.bottomMargin = couponHolder.constItemBottomMargin
                    val clCouponItemParams = couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams
                    if (position == 0){
                        clCouponItemParams.topMargin = 40
                    }else{
                        clCouponItemParams.topMargin = -20
                    }
                    clCouponItemParams.leftMargin = 44
                    clCouponItemParams.rightMargin = 44
                    clCouponItemParams.bottomMargin = 5

                    val lleftCoupon = couponHolder.ll_left_select.layoutParams as ViewGroup.MarginLayoutParams
                    lleftCoupon.leftMargin = 0
                }
                //已使用
                CouponType.USED_STATUS -> {
                    couponHolder.toUseTv.text = "已使用"
                    couponHolder.toUseTv.setTextColor(ResourceUtil.getColor(ctx, R.color.white))
                    couponHolder.toUseTv.setBackgroundResource(R.drawable.coupon_to_use_gray_no)
                    couponHolder.couponTitleSelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.tv_use_rules.setTextColor(ResourceUtil.getColor(ctx, R.color.color_999999))
                    couponHolder.subMoneySelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.tv_expireTip.setTextColor(ResourceUtil.getColor(ctx, R.color.color_999999))
                    couponHolder.tv_expireTip2.setTextColor(ResourceUtil.getColor(ctx, R.color.color_55FF6600))
                    couponHolder.sign_select.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.subUnit.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.constItem.setBackgroundResource(R.drawable.round_corner_white_bg_e3e3e3_r8)
                    val selectLayoutParams = couponHolder.ll_coupon_select.layoutParams as ViewGroup.MarginLayoutParams
                    selectLayoutParams.leftMargin = 0
                    val constItemParams = couponHolder.constItem.layoutParams as ViewGroup.MarginLayoutParams
                    constItemParams.leftMargin = 0
                    constItemParams.rightMargin = 0
                    constItemParams.topMargin = -10
                    constItemParams.bottomMargin = 44
                    val lleftCoupon = couponHolder.ll_left_select.layoutParams as ViewGroup.MarginLayoutParams
                    lleftCoupon.leftMargin = 16
                    val clCouponItemParams = couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams
                    clCouponItemParams.leftMargin = 44
                    clCouponItemParams.rightMargin = 44
                    // The last row of the list gets zero top and bottom margin.
                    if (datas.size-1 == position){
                        clCouponItemParams.topMargin = 0
                        clCouponItemParams.bottomMargin = 0
                    }else{
                        clCouponItemParams.topMargin = 10
                        clCouponItemParams.bottomMargin = 10
                    }

                    val useTvParams = couponHolder.toUseTv.layoutParams as ViewGroup.MarginLayoutParams
                    useTvParams.rightMargin = 60



                }
                //已过期
                CouponType.PAST_STATUS -> {
                    couponHolder.toUseTv.text = "已过期"
                    couponHolder.toUseTv.setBackgroundResource(R.drawable.coupon_to_use_gray_no)
                    couponHolder.tv_use_rules.setTextColor(ResourceUtil.getColor(ctx, R.color.color_999999))
                    couponHolder.couponTitleSelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.subMoneySelect.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.tv_expireTip.setTextColor(ResourceUtil.getColor(ctx, R.color.color_999999))
                    couponHolder.tv_expireTip2.setTextColor(ResourceUtil.getColor(ctx, R.color.color_55FF6600))
                    couponHolder.sign_select.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.subUnit.setTextColor(ResourceUtil.getColor(ctx, R.color.color_666666))
                    couponHolder.toUseTv.setTextColor(ResourceUtil.getColor(ctx, R.color.white))
                    couponHolder.constItem.setBackgroundResource(R.drawable.round_corner_white_bg_e3e3e3_r8)
                    val selectLayoutParams = couponHolder.ll_coupon_select.layoutParams as ViewGroup.MarginLayoutParams
                    selectLayoutParams.leftMargin = 0
                    val constItemParams = couponHolder.constItem.layoutParams as ViewGroup.MarginLayoutParams
                    constItemParams.leftMargin = 0
                    constItemParams.rightMargin = 0
                    constItemParams.topMargin = -10
                    constItemParams.bottomMargin = 44
                    val lleftCoupon = couponHolder.ll_left_select.layoutParams as ViewGroup.MarginLayoutParams
                    lleftCoupon.leftMargin = 16
                    val clCouponItemParams = couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams
                    clCouponItemParams.leftMargin = 44
                    clCouponItemParams.rightMargin = 44

                    if (datas.size-1 == position){
                        clCouponItemParams.topMargin = 0
                        clCouponItemParams.bottomMargin = 0
                    }else{
                        clCouponItemParams.topMargin = 10
                        clCouponItemParams.bottomMargin = 10
                    }

                    val useTvParams = couponHolder.toUseTv.layoutParams as ViewGroup.MarginLayoutParams
                    useTvParams.rightMargin = 60
                }
            }
        }

        // Collapses the rules panel on every bind, because a holder expanded for one row may be
        // recycled for another. Without this, a new row could appear already expanded with the
        // gray background.
        couponHolder.cl_rules_doc.visibility = View.GONE
        couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_coupon_un, 0)
        couponHolder.cl_coupon_item2.setBackgroundColor(Color.TRANSPARENT)
        // Toggles by checking the panel's current visibility instead of keeping a per-row flag, so
        // the expanded state is lost whenever the row is rebound. Expanding sets cl_coupon_item's
        // bottom margin to 40; collapsing sets 20 for USED or PAST coupons and 0 otherwise.
        couponHolder.tv_use_rules.setOnClickListener {
            val params = couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams
            if (couponHolder.cl_rules_doc.visibility == View.GONE){
                couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_coupon_top, 0)
                couponHolder.cl_rules_doc.visibility = View.VISIBLE
                couponHolder.cl_coupon_item2.setBackgroundColor(ResourceUtil.getColor(ctx, R.color.color_eeeeee))
                params.bottomMargin = 40
            }else{
                couponHolder.cl_rules_doc.visibility = View.GONE
                couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_coupon_un, 0)
                couponHolder.cl_coupon_item2.setBackgroundColor(Color.TRANSPARENT)
                when(model.status){
                    //已使用
                    CouponType.USED_STATUS -> {
                        params.bottomMargin = 20
                    }
                    //已过期
                    CouponType.PAST_STATUS -> {
                        params.bottomMargin = 20
                    }
                    else -> {
                        params.bottomMargin = 0
                    }
                }
            }
        }

        // Only WAIT_USE_STATUS coupons react. They route through ARouter to "/main/mainActivity"
        // with the int extra "select" = 1, unless isJump is true.
        couponHolder.toUseTv.setOnClickListener {
            when(model.status){
                //可以使用
                CouponType.WAIT_USE_STATUS -> {
                    if (!isJump) ARouter.getInstance().build("/main/mainActivity").withInt("select", 1).navigation()
                }
            }
        }

        couponHolder.itemView.setOnClickListener {
            // Passes the position captured when this row was bound. Nothing happens if the base
            // adapter's itemClickListener is null.
            itemClickListener?.onItemClick(couponHolder.itemView, position)
        }
    }

    /**
     * true hides the status styling on every row (see couponSelect), and false brings it back.
     * Either way, all rows are rebound.
     */
    fun setCheck(isCheck : Boolean){
        couponSelect = isCheck
        notifyDataSetChanged()
    }

    /**
     * Stores the flag read by the use button's click handler, then rebinds all rows.
     */
    fun setIsJump(isJump: Boolean){
        this.isJump = isJump
        notifyDataSetChanged()
    }
}
