/*
 * Shows coupon groups as rows, each with an optional header and a nested list of coupons drawn by
 * MyCouponItemAdapter. MyCouponAdapter binds one ChangeCouponResult per row. In selection mode
 * (setCheck(true)), row 0 gets a header with a count of usable coupons, row 1 gets a header with
 * the size of its list, and row 0's count is passed into its nested adapter. Each nested row
 * builds a numbered rule text, styles itself from couponUseFlag, and lets the user expand a rules
 * panel. Tapping a usable coupon stores its id, posts a Coupon on the "select_coupon" LiveEventBus
 * channel and redraws the nested list, while setSelectPosition and setCheck rebind every row to
 * apply their state.
 */
package com.privora.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.ChangeCouponResult
import com.privora.base.http.Coupon
import com.privora.base.http.MyCouponResp
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.formatDay
import com.privora.base.widget.stringToDate
import com.privora.mine.R
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * One row per coupon group. ctx is used to inflate rows and build each nested adapter, and datas
 * goes to RecycleViewBaseAdapter, whose datas list is indexed by position in onBindViewHolder.
 */
class MyCouponAdapter(val ctx: Context, datas: List<ChangeCouponResult>?) :
    RecycleViewBaseAdapter<ChangeCouponResult>(datas) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent gives a view without the layout params its root declares,
        // so they are set by hand below to fill the list width and wrap the content height.
        val view =
            LayoutInflater.from(ctx)
                .inflate(R.layout.coupon_recycleview_layout, null)
        view.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return MyViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder here only ever returns MyViewHolder.
        val myHolder = holder as MyViewHolder
        // couponGroup is read only through safe calls below, so a null group leaves the header
        // untouched and gives the nested list no adapter.
        val couponGroup = datas[position]
        // The listener is reassigned on every bind, so a recycled view reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(myHolder.itemView, position)
        }


        // number of usable coupons, handed on to the item adapter
        var size = 0
        if (couponSelect) {
            // Rows are told apart only by position: row 0 is treated as the usable group and row 1
            // as the unusable group, so datas must come in that order, and rows past 1 get no
            // header changes.
            when (position) {
                0 -> {
                    // counted is Unit when the list has at least one entry, because forEach
                    // returns Unit. It is null when the list is null or empty, because ifEmpty
                    // turns an empty list into null, and that null case is handled right after the
                    // loop.
                    val counted = couponGroup?.couponChangeList?.let {
                        it.ifEmpty { null }?.let { list ->
                            list.forEach { resp ->
                                if (resp.couponUseFlag != null && resp.couponUseFlag == 1) {
                                    // The header text is rewritten for each usable entry, so it
                                    // ends with the final tally. For flags 1, 0, 1, size goes 1
                                    // then 2, the header shows 2, and size 2 is later handed to
                                    // MyCouponItemAdapter.
                                    size = size.plus(1)
                                    holder.tvCoupon.text = "可用优惠券（${size}）"
                                }
                                // Runs once per entry, usable or not, so any non-empty list hides
                                // the empty-state text.
                                holder.tvNoData.visibility = View.GONE
                            }
                        }
                    }
                    // Null or empty list: show the empty-state text and a zero count.
                    if (counted == null) {
                        holder.tvNoData.visibility = View.VISIBLE
                        holder.tvCoupon.text = "可用优惠券（0）"
                    }
                    // Margins assigned as raw ints on layout params are pixels, not dp.
                    holder.clCouponLayout.visibility = View.VISIBLE
                    (holder.clCouponLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        72

                }
                // Row 1 gets a header only when its list has entries; with a null or empty list
                // nothing in this branch touches the header.
                1 -> {
                    // A null couponChangeList counts as an empty group.
                    if (couponGroup?.couponChangeList?.isNotEmpty() == true) {
                        // Shows the total size of the list, not a count of couponUseFlag values as
                        // row 0 does.
                        holder.tvCoupon.text = "不可用优惠券（${couponGroup?.couponChangeList?.size}）"
                        holder.clCouponLayout.visibility = View.VISIBLE
                        (holder.clCouponLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                            28
                    }
                }
            }

        } else {
            // Hidden outright so that a row recycled from selection mode does not keep its header.
            holder.clCouponLayout.visibility = View.GONE
        }

        // A fresh layout manager and nested adapter are made on every bind. size stays 0 for every
        // row except row 0 in selection mode.
        holder.inoutItemRV.layoutManager = LinearLayoutManager(ctx)
        // When couponChangeList is null the let yields null and the nested list is left with no
        // adapter, so it shows nothing.
        holder.inoutItemRV.adapter = couponGroup?.couponChangeList?.let {
            MyCouponItemAdapter(ctx, it, selectPosition, couponSelect, size)
        }
    }

    /**
     * Views are looked up once per holder. Each id must exist in coupon_recycleview_layout, or the
     * null from findViewById fails the non-null property when the holder is created.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var inoutItemRV: RecyclerView = view.findViewById(R.id.inout_item_RV)
        var tvCoupon: TextView = view.findViewById(R.id.tv_coupon)
        var clCouponLayout: ConstraintLayout = view.findViewById(R.id.cl_coupon_layout)
        var companyNameTV: TextView = view.findViewById(R.id.companyNameTV)
        var tvNoData: TextView = view.findViewById(R.id.tv_no_data)


    }

    /**
     * Holds a coupon id, not a list position: MyCouponItemAdapter compares it with
     * MyCouponResp.id. It starts at -1.
     */
    private var selectPosition = -1
    fun getSelectPosition(): Int = selectPosition

    /**
     * The new value only reaches the nested lists because notifyDataSetChanged rebinds every row,
     * and each bind builds a new MyCouponItemAdapter from this field.
     */
    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    private var couponSelect = false
    /**
     * Turns selection mode on or off. Off hides every header and stops the nested lists from
     * setting the selected and unselected icons.
     */
    fun setCheck(isCheck: Boolean) {
        couponSelect = isCheck
        notifyDataSetChanged()
    }

    private var haveCoupon = false
    /**
     * Stores the flag and rebinds every row.
     */
    fun setHaveCoupon(haveCoupon: Boolean) {
        this.haveCoupon = haveCoupon
        this.notifyDataSetChanged()
    }

    /**
     * Binds one coupon per row. datas is one group's couponChangeList, and selectPosition starts
     * from the outer adapter's value. couponSelect enables the selection icons, and
     * couponAvailableNum is copied into the Coupon posted on a tap.
     */
    class MyCouponItemAdapter(
        val ctx: Context,
        datas: List<MyCouponResp>,
        var selectPosition: Int,
        val couponSelect: Boolean, val couponAvailableNum: Int = 0
    ) :
        RecycleViewBaseAdapter<MyCouponResp>(datas) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Same null-parent inflation as the outer adapter, so the layout params are again set
            // by hand.
            val view =
                LayoutInflater.from(ctx)
                    .inflate(R.layout.item_coupon_list_layout, null)
            view.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return CouponViewHolder(view)
        }

        /**
         * Fields follow the ids in item_coupon_list_layout; the rule lines, title, amount and unit
         * written in onBindViewHolder all live here.
         */
        class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var iv_select_coupon: ImageView = view.findViewById(R.id.iv_select_coupon)
            var tv_use_rules: TextView = view.findViewById(R.id.tv_use_rules)
            var tv_expireTip: TextView = view.findViewById(R.id.tv_expireTip)
            var tv_expireTip2: TextView = view.findViewById(R.id.tv_expireTip2)
            var constItem: ConstraintLayout = view.findViewById(R.id.const_item)
            var tv_reason: TextView = view.findViewById(R.id.tv_reason)
            var cl_rules_doc: ConstraintLayout = view.findViewById(R.id.cl_rules_doc)
            var tv_score: TextView = view.findViewById(R.id.tv_score)
            var tv_not_available: TextView = view.findViewById(R.id.tv_not_available)

            var subUnit: TextView = view.findViewById(R.id.sub_select)
            val sign_select: TextView = view.findViewById(R.id.sign_select)
            var couponTitleSelect: TextView = view.findViewById(R.id.couponTitle_select)
            var couponSubBuyMoneyAvailableSelect: TextView =
                view.findViewById(R.id.couponSubBuyMoneyAvailable_select)
            var couponSubBuyOilAvailableSelect: TextView =
                view.findViewById(R.id.couponSubBuyOilAvailable_select)
            var couponSubTitleSelect: TextView = view.findViewById(R.id.couponSubTitle_select)
            var couponSubTitle_oilTypeCn: TextView = view.findViewById(R.id.couponSubTitle_oilTypeCn)
            var couponDateSelect: TextView = view.findViewById(R.id.couponDate_select)
            val cl_coupon_item: ConstraintLayout = view.findViewById(R.id.cl_coupon_item)
            var subMoneySelect: TextView = view.findViewById(R.id.sub_money_select)
            val ll_left_select: ConstraintLayout = view.findViewById(R.id.ll_left_select)
            val ll_coupon_select: LinearLayout = view.findViewById(R.id.ll_coupon_select)
            val cl_coupon_item2: View = view.findViewById(R.id.cl_coupon_item2)

        }

        var sumTag = false
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder here only returns CouponViewHolder.
            val couponHolder = holder as CouponViewHolder
            val itemData = datas[position]

            // Collects the requirement and cap clauses behind a leading "1."; the text is shown
            // only when sumTag ends up true.
            var sb = StringBuilder()
            sb.append("1.")
           // The amount clause needs requireOrderAmount non-null and not equal to "0" after
           // StringUtil.getString. The second let formats the kept value through
           // NumbersUtils.getRound2, and all three branches below append the same clause, so the
           // other two fields do not change its text.
           itemData.requireOrderAmount?.let {
               if (StringUtil.getString(it.toString()) == "0"){
                   null
               }else{
                   it
               }
           }?.let {
                if (StringUtil.getString(itemData.requireOilQuantity.toString()) == "0") {
                    if (StringUtil.getString(itemData.maxDiscountAmount.toString()) == "0") {
                        sb.append(
                            "购油满￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}可使用；"
                        )
                    } else {
                        sb.append(
                            "购油满￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}可使用；"
                        )
                    }

                } else {
                    sb.append(
                        "购油满￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}可使用；"
                    )
                }
                sumTag = true
            }


            // Same filter for the quantity clause. When both requirements pass, sb holds the
            // amount clause followed by the quantity clause.
            itemData.requireOilQuantity?.let {
                if (StringUtil.getString(it.toString()) == "0") {
                    null
                }else{
                    it
                }
            }?.let {
                if (StringUtil.getString(itemData.requireOrderAmount.toString()) == "0") {
                    if (StringUtil.getString(itemData.maxDiscountAmount.toString()) == "0") {
                        sb.append(
                            "购油满${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}吨可使用；"
                        )
                    } else {
                        sb.append(
                            "购油满${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}吨可使用；"
                        )
                    }

                } else {
                    sb.append(
                        "购油满${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}吨可使用；"
                    )
                }
                sumTag = true
            }

            // Discount type 0 switches to the numbered layout only when the cap line is appended.
            // The cap line needs maxDiscountAmount non-null and not "0".
            if (itemData.discountType == 0) {
                // Example: discountType 0, both requirement fields null and a cap that does not
                // read as "0". Only the cap clause is added, sumTag turns true, and the rule block
                // is numbered from sb as 1 through the time line as 5.
                itemData.maxDiscountAmount?.let {
                    if (StringUtil.getString(it.toString()) != "0"){
                        if (StringUtil.getString(itemData.requireOrderAmount.toString()) == "0" && StringUtil.getString(itemData.requireOilQuantity.toString()) =="0"){
                            sb.append("最高优惠￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}；")
                        }else{
                            sb.append("最高优惠￥${NumbersUtils.getRound2(StringUtil.getString(it.toString()))}；")
                        }

                        sumTag = true
                    }

                }
            }


            // No clause was added: the money line is hidden, and the lines built from oilBrandsCn,
            // sellerName, oilTypeCn and validTimeRange are numbered 1 to 4.
            if (!sumTag) {
                couponHolder.couponSubBuyMoneyAvailableSelect.visibility = View.GONE
                // A null field takes the fallback after ?:. That let runs with the adapter as
                // receiver only to set the fallback text.
                itemData.oilBrandsCn?.let {
                    couponHolder.couponSubBuyOilAvailableSelect.text = "1.适用品牌：${it}；"
                }
                    ?: let { couponHolder.couponSubBuyOilAvailableSelect.text = "1.适用全部品牌；" }
                itemData.sellerName?.let {
                    couponHolder.couponSubTitleSelect.text = "2.适用部分商家：${it}；"
                }

                    ?: let { couponHolder.couponSubTitleSelect.text = "2.适用全部商家；" }
                // The oil type and time lines have no fallback text; they are hidden when their
                // field is null.
                itemData.oilTypeCn?.let {
                    couponHolder.couponSubTitle_oilTypeCn.text = "3.适用油品类型：${it}；"
                    couponHolder.couponSubTitle_oilTypeCn.visibility = View.VISIBLE
                } ?: let {
                    couponHolder.couponSubTitle_oilTypeCn.visibility = View.GONE
                }


                itemData.validTimeRange?.let {
                    couponHolder.couponDateSelect.text = "4.可用时间段：${it}。"
                    couponHolder.couponDateSelect.visibility = View.VISIBLE
                } ?: let {
                    couponHolder.couponDateSelect.visibility = View.GONE
                }

            } else {
                couponHolder.couponSubBuyMoneyAvailableSelect.visibility = View.VISIBLE
                couponHolder.couponSubBuyMoneyAvailableSelect.text = sb.toString()
                itemData.oilBrandsCn?.let {
                    couponHolder.couponSubBuyOilAvailableSelect.text = "2.适用品牌：${it}；"
                }
                    ?: let { couponHolder.couponSubBuyOilAvailableSelect.text = "2.适用全部品牌；" }
                itemData.sellerName?.let {
                    couponHolder.couponSubTitleSelect.text = "3.适用部分商家：${it}；"
                }
                    ?: let { couponHolder.couponSubTitleSelect.text = "3.适用全部商家；" }
                itemData.oilTypeCn?.let {
                    couponHolder.couponSubTitle_oilTypeCn.text = "4.适用油品类型：${it}；"
                    couponHolder.couponSubTitle_oilTypeCn.visibility = View.VISIBLE
                } ?: let {
                    couponHolder.couponSubTitle_oilTypeCn.visibility = View.GONE
                }
                itemData.validTimeRange?.let {
                    couponHolder.couponDateSelect.text = "5.可用时间段：${it}。"
                    couponHolder.couponDateSelect.visibility = View.VISIBLE
                } ?: let {
                    couponHolder.couponDateSelect.visibility = View.GONE
                }
                // Reset so the next bind starts with no clauses counted. The other branch never
                // sets it, so it is false after every bind.
                sumTag = false
            }
            couponHolder.couponTitleSelect.text =
                StringUtil.getStringNotNull(itemData.activityName)
           // A non-null expireTip replaces the date range: tv_expireTip2 shows it and tv_expireTip
           // is hidden. Otherwise tv_expireTip shows startTime and endTime, parsed by
           // stringToDate, formatted by formatDay and joined with 至.
           itemData.expireTip?.let {
               couponHolder.tv_expireTip.visibility = View.GONE
               couponHolder.tv_expireTip2.visibility = View.VISIBLE
               couponHolder.tv_expireTip2.text = StringUtil.getStringNotNull(it)

           }?: let {
                couponHolder.tv_expireTip.visibility = View.VISIBLE
               couponHolder.tv_expireTip2.visibility = View.GONE
               // The text becomes null, leaving the view empty, when startTime or endTime is null.
               couponHolder.tv_expireTip.text = itemData.startTime?.let { startTime ->
                   val start = stringToDate(startTime)?.let { formatDay(date = it) }
                   itemData.endTime?.let { endTime ->
                       "${start}至${
                           stringToDate(endTime)?.let { formatDay(date = it) }
                       }"
                   }
               }
           }

            // Falls back to the literal "0" when discountAmount is null.
            couponHolder.subMoneySelect.text =  itemData.discountAmount?.let {
                NumbersUtils.getRound2(StringUtil.getString(it.toString()))
            } ?: "0"
            // discountType 0 shows the unit view next to the amount and 1 hides it. Any other
            // value, or null, leaves its visibility as it was.
            itemData.discountType?.let {
                when (it) {
                    0 -> {
                        couponHolder.subUnit.visibility = View.VISIBLE
                    }
                    1 -> {
                        couponHolder.subUnit.visibility = View.GONE
                    }
                }
            }

            // coupons of this list that can be used
            val usableCoupons = mutableListOf<MyCouponResp>()
            // Rebuilt on every bind; only its size is used, in the margins of unusable rows below.
            for (i in 0 until datas.size) {
                if (datas[i].couponUseFlag != null && datas[i].couponUseFlag!! == 1) usableCoupons.add(
                    datas[i]
                )
            }
            // couponUseFlag 0 draws an unusable coupon and 1 a usable one; other values skip both
            // styling blocks.
            when (itemData.couponUseFlag) {
                0 -> {
                    // Unusable style: the color_55… and color_50… resources replace the colours
                    // used for usable coupons. The rules link gives way to tv_score,
                    // tv_not_available and disableReason, and the icon is no_clicke_coupon
                    // whatever the selection.
                    couponHolder.constItem.setBackgroundResource(R.drawable.round_corner_white_bg_r8)
                    couponHolder.subMoneySelect.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_55FF6600
                        )
                    )
                    couponHolder.subUnit.setTextColor(ResourceUtil.getColor(ctx, R.color.color_55FF6600))
                    couponHolder.sign_select.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_55FF6600
                        )
                    )
                    couponHolder.couponTitleSelect.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_50222222
                        )
                    )
                    couponHolder.tv_expireTip.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_50666666
                        )
                    )
                    couponHolder.tv_expireTip2.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_55FF6600
                        )
                    )
                    couponHolder.tv_score.visibility = View.VISIBLE
                    couponHolder.tv_use_rules.visibility = View.GONE
                    couponHolder.tv_not_available.visibility = View.VISIBLE
                    couponHolder.tv_reason.visibility = View.VISIBLE
                    couponHolder.tv_reason.text = StringUtil.getStringNotNull(itemData.disableReason)
                    couponHolder.iv_select_coupon.setBackgroundResource(R.drawable.no_clicke_coupon)
                    (couponHolder.ll_coupon_select.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        0
                    (couponHolder.constItem.layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.leftMargin = 0
                        // The negative top margin pulls the card up over the space above it; all
                        // these values are pixels.
                        it.topMargin = -10
                        it.rightMargin = 0
                        it.bottomMargin = 44
                    }

                    (couponHolder.ll_left_select.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        16
                    (couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = 54
                        rightMargin = 54
                        // Example: with three usable coupons in this list, an unusable coupon at
                        // position 2 gets no vertical margin, and one at position 4 gets 24 above
                        // and below.
                        if (usableCoupons.size - 1 == position) {
                            topMargin = 0
                            bottomMargin = 0
                        } else {
                            topMargin = 24
                            bottomMargin = 24
                        }
                    }
                    (couponHolder.iv_select_coupon.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                        50

                }
                // Usable style: full-strength colours and the rules link shown. The card is pulled
                // up by 20 pixels on every row except the first.
                1 -> {
                    couponHolder.tv_score.visibility = View.GONE
                    couponHolder.tv_not_available.visibility = View.GONE
                    couponHolder.tv_reason.visibility = View.GONE
                    couponHolder.tv_use_rules.visibility = View.VISIBLE
                    couponHolder.subMoneySelect.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_FF6600
                        )
                    )
                    couponHolder.subUnit.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FF6600))
                    couponHolder.sign_select.setTextColor(ResourceUtil.getColor(ctx, R.color.color_FF6600))
                    couponHolder.couponTitleSelect.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_222222
                        )
                    )
                    couponHolder.tv_expireTip.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_666666
                        )
                    )
                    couponHolder.tv_expireTip2.setTextColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_e95d57
                        )
                    )
                    couponHolder.constItem.setBackgroundResource(R.drawable.item_mall_bg_icon)

                    (couponHolder.iv_select_coupon.layoutParams as ViewGroup.MarginLayoutParams).rightMargin =
                        60
                    (couponHolder.ll_coupon_select.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        20
                    (couponHolder.constItem.layoutParams as ViewGroup.MarginLayoutParams)
                    (couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        if (position == 0) {
                            topMargin = 5
                        } else {
                            topMargin = -20
                        }
                        leftMargin = 44
                        rightMargin = 44
                        bottomMargin = 5
                    }
                    (couponHolder.ll_left_select.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        0
                    // The selected or unselected icon is set only in selection mode, by comparing
                    // this coupon's id with selectPosition.
                    if (couponSelect) {
                        if (itemData.id == selectPosition) {
                            couponHolder.iv_select_coupon.setBackgroundResource(R.drawable.icon_coupon_selected)
                        } else {
                            couponHolder.iv_select_coupon.setBackgroundResource(R.drawable.icon_no_coupon_selected)
                        }
                    }

                }

            }
            // The rules panel is collapsed on each bind because holders are recycled, and a panel
            // opened for an earlier item would otherwise stay open.
            couponHolder.cl_rules_doc.visibility = View.GONE
            couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_coupon_un, 0)
            couponHolder.cl_coupon_item2.setBackgroundColor(Color.TRANSPARENT)
            // Toggles the rules panel, using its visibility as the only state. When open, the
            // card's bottom margin is 44; when closed, it is 20 for status 1 or 2 and 0 otherwise.
            couponHolder.tv_use_rules.setOnClickListener {
                val layoutParams =
                    couponHolder.cl_coupon_item.layoutParams as ViewGroup.MarginLayoutParams
                if (couponHolder.cl_rules_doc.visibility == View.GONE) {
                    couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_coupon_top,
                        0
                    )
                    couponHolder.cl_rules_doc.visibility = View.VISIBLE
                    couponHolder.cl_coupon_item2.setBackgroundColor(
                        ResourceUtil.getColor(
                            ctx,
                            R.color.color_eeeeee
                        )
                    )
                    layoutParams.bottomMargin = 44
                } else {
                    couponHolder.cl_rules_doc.visibility = View.GONE
                    couponHolder.tv_use_rules.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_coupon_un,
                        0
                    )
                    couponHolder.cl_coupon_item2.setBackgroundColor(Color.TRANSPARENT)
                    layoutParams.bottomMargin =
                        if (itemData.status == 1 || itemData.status ==2) 20 else 0

                }
            }
            // Only usable coupons become selected. Taps on other coupons still reach
            // itemClickListener but change nothing here.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(couponHolder.itemView, position)
                if (itemData.couponUseFlag == 1) {
                    // Changes only this nested adapter's copy. The outer adapter keeps its own
                    // value until setSelectPosition is called, and any outer rebind builds a new
                    // nested adapter from that value. itemData.id must be non-null here or !!
                    // throws.
                    selectPosition = itemData.id!!
                    // Describes the choice to listeners of "select_coupon". discountAmount fills
                    // both the discount and the total, and couponAvailableNum carries the usable
                    // count the outer adapter passed in.
                    val coupon = Coupon()
                    coupon.useCouponFlag = 1

                    coupon.couponAvailableNum = couponAvailableNum
                    coupon.discountType = itemData.discountType
                    coupon.selectTag = true
                    coupon.discountAmount = itemData.discountAmount
                    coupon.couponId = itemData.id
                    coupon.discountTotalAmount = itemData.discountAmount
                    LiveEventBus.get<Any>("select_coupon").post(coupon)
                    // Rebinding every row moves the selected icon to the tapped coupon and gives
                    // the rest the unselected icon.
                    notifyDataSetChanged()
                }
            }

        }


    }
}
