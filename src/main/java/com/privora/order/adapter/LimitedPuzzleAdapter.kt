/*
 * Binds a list of LimitedPuzzle group-buy items into rows. Position 0 uses its own layout and
 * every later position uses the standard one. Both row types hand new holders to
 * onCreateViewHolder, which subscribes each holder to the shared CountDownIpm. Both also bind
 * through setData, which stores the item as the holder's tag and fills in prices, labels, the
 * timer, progress, status icons and click forwarding to mOnViewClickListener. On each countdown
 * update the holder's listener reads that tag again and may move the item's status from "ready" to
 * "opening", or to "closed". Animators from the pulsing views are gathered into
 * objectAnimatorList, which getObjectAnimators exposes to the owner.
 */
package com.privora.order.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privora.base.http.LimitedPuzzle
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.NumbersUtils
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.widget.BreathTextView
import com.privora.base.widget.BreathZoomImage
import com.privora.base.widget.HorizontalProgressView
import com.privora.base.widget.TimeCountTextView
import com.privora.base.widget.getUnitType
import com.privora.base.widget.isLogin
import com.privora.base.widget.time.CountDownIpm
import com.privora.order.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Observable

/**
 * Both delegates get the same countDown instance, so every holder this adapter creates observes
 * one countdown source.
 */
class LimitedPuzzleAdapter (context: Context, dataList: List<LimitedPuzzle>?,countDown: CountDownIpm) : MultiItemTypeAdapter<LimitedPuzzle>(context, dataList as MutableList<LimitedPuzzle>?) {

    val context = context
    /**
     * Shared by all rows. An animator is appended only when the list does not already contain it,
     * so rebinding a recycled row does not add it twice. Nothing in this adapter removes entries.
     */
    private val objectAnimatorList = ArrayList<ObjectAnimator>()

    /**
     * Item instances whose today-arrival fee has already been written into their prices.
     */
    private val feeAppliedItems: MutableSet<LimitedPuzzle> =
        Collections.newSetFromMap(IdentityHashMap<LimitedPuzzle, Boolean>())

    /**
     * Returns the field itself, so the caller also sees animators added by later binds.
     */
    fun getObjectAnimators() :ArrayList<ObjectAnimator>{
        return objectAnimatorList
    }

    /**
     * The two isForViewType checks split positions so that exactly one delegate matches each one:
     * position 0 goes to FirstLimitedPuzzleDelegate and every other position goes to
     * LimitedPuzzleDelegate.
     */
    init {
        addItemViewDelegate(LimitedPuzzleDelegate(countDown))
        addItemViewDelegate(FirstLimitedPuzzleDelegate(countDown))
    }

    /**
     * Standard row for positions 1 and later. Before calling the shared setData it also sets the
     * coupon label, the minimum-quantity text, the brand label and a background chosen by status.
     */
    private inner class LimitedPuzzleDelegate(countDownCenter: CountDownIpm) :
        ItemViewDelegate<LimitedPuzzle> {
        private val countDown: CountDownIpm = countDownCenter
        /**
         * Runs once per created holder, not per bind, so each holder subscribes to the countdown a
         * single time.
         */
        override fun onCreateViewHolder(holder: ViewHolder?) {
            onCreateViewHolder(holder,countDown)
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.limited_item_layout
        }

        /**
         * Only the position decides the type; the item is ignored.
         */
        override fun isForViewType(item: LimitedPuzzle, position: Int): Boolean {
            return  position != 0
        }

        override fun convert(holder: ViewHolder?, t: LimitedPuzzle, position: Int) {

            val cl_group_bg = holder?.getView<ConstraintLayout>(R.id.cl_group_bg)
            val sl_btn_price = holder?.getView<TextView>(R.id.sl_btn_price)
            val tv_minQuantity = holder?.getView<TextView>(R.id.tv_minQuantity)
            val cl_price = holder?.getView<ConstraintLayout>(R.id.cl_price)
            val oilBrandTV = holder?.getView<TextView>(R.id.oilBrandTV)
            // setData calls couponTag again with the same inputs, so the label ends up the same.
            couponTag(t, sl_btn_price)
            // Comparing with true makes a null showMinQuantity hide the text. For example,
            // minQuantity 5 shows "5", then the unit label from getUnitType, then "起购".
            if (t.showMinQuantity==true){
                tv_minQuantity?.visibility= View.VISIBLE
                tv_minQuantity?.text =
                    StringUtil.getStringNotNull(StringUtil.getString(t.minQuantity.toString()))+ getUnitType(t.unit)+"起购"
            }else{
                tv_minQuantity?.visibility= View.GONE
            }
            // setData repeats this mapping after first resetting the label to VISIBLE, so the
            // final text and visibility are decided there.
            when(t?.oilBrand){
                1-> oilBrandTV?.text = "中石油"
                2-> oilBrandTV?.text = "中石化"
                3-> oilBrandTV?.text = "中海油"
                4-> oilBrandTV?.text = context.getString(R.string.oilBrand_zhjt)
                else -> {
                    // An unknown brand hides the label here, and setData hides it as well.
                    oilBrandTV?.visibility=View.GONE
                }
            }
            // "ready" and "opening" get the round-right background; "closed" and any other status
            // get the round-top one. A status changed later by a countdown update leaves the
            // background as it is until the row is bound again.
            when(t?.status){
                "ready"->{
                    cl_group_bg?.background = ResourceUtil.getDrawable(
                        mContext, R.drawable.limited_bg_shape_round_right)
                }
                "opening"->{
                    cl_group_bg?.background = ResourceUtil.getDrawable(
                    mContext, R.drawable.limited_bg_shape_round_right)
                }
                "closed"->{
                    cl_group_bg?.background = ResourceUtil.getDrawable(
                        mContext, R.drawable.limited_bg_shape_round_top)
                }
                else->{
                    cl_group_bg?.background = ResourceUtil.getDrawable(
                        mContext, R.drawable.limited_bg_shape_round_top)
                }
            }
            // Called last, so the values setData writes override those set above.
            setData(holder, t, position)
        }
    }

    /**
     * Row for position 0 only. It uses its own layout and binds solely through setData, with no
     * background chosen by status.
     */
    private inner class FirstLimitedPuzzleDelegate(countDownCenter: CountDownIpm) :
        ItemViewDelegate<LimitedPuzzle> {
        private val countDown: CountDownIpm = countDownCenter
        override fun onCreateViewHolder(holder: ViewHolder?) {
            onCreateViewHolder(holder,countDown)
        }
        override fun getItemViewLayoutId(): Int {
            return R.layout.limited_item_layout_first
        }

        override fun isForViewType(item: LimitedPuzzle, position: Int): Boolean {
            return  position == 0
        }

        override fun convert(holder: ViewHolder?, t: LimitedPuzzle, position: Int) {
            setData(holder, t, position)
        }
    }

    /**
     * Shared binding for both layouts. It records the item on the holder for the countdown
     * listener, adds fees and coupon discounts to the prices shown, then sets the labels, timer,
     * progress, animators and status icons in that order.
     */
    private fun setData(holder: ViewHolder?, t: LimitedPuzzle, position: Int) {
        val tv_purse_price = holder?.getView<TextView>(R.id.tv_purse_price)
        val tv_money = holder?.getView<TextView>(R.id.tv_money)
        val iv_breath = holder?.getView<BreathZoomImage>(R.id.iv_breath)
        val iv_special = holder?.getView<BreathTextView>(R.id.iv_special)
        val iv_status = holder?.getView<ImageView>(R.id.iv_status)
        val iv_oil_bg = holder?.getView<ImageView>(R.id.iv_oil_type_bg)
        val oil_area_name = holder?.getView<TextView>(R.id.oil_area_name)
        val oilBrandTV = holder?.getView<TextView>(R.id.oilBrandTV)
        val tv_oil_type_value = holder?.getView<TextView>(R.id.tv_oil_type_value)
        val tv_oil_rule_value = holder?.getView<TextView>(R.id.tv_oil_rule_value)
        val iv_had_join = holder?.getView<ImageView>(R.id.iv_had_join)
        val tv_count_timer = holder?.getView<TimeCountTextView>(R.id.tv_count_timer)
        val tv_tip = holder?.getView<TextView>(R.id.tv_tip)
        val cl_price = holder?.getView<ConstraintLayout>(R.id.cl_price)
        val tv_minQuantity = holder?.getView<TextView>(R.id.tv_minQuantity)
        couponTag(t, holder?.getView<TextView>(R.id.sl_btn_price))
        // The countdown listener reads this tag to find which item a recycled holder now shows.
        // Without it, updates would use whatever item was bound to the holder before.
        holder?.setObjectTag(t)
        holder?.setLastBindPosition(position)
        tv_count_timer?.tag = t
        // The pulsing icon starts hidden on every bind. The status switch further down shows it
        // again only for "opening" with a positive endTime.
        iv_breath?.visibility = View.GONE
        // The click listeners capture this bind's position and item; binding the row again
        // replaces them.
        iv_breath?.setOnClickListener { view->
            mOnViewClickListener?.onClick(view,position,t)
        }

        //当日达时价格计入费用
        if (t.supportTodayArrive == 1) {
            // The today-arrival fee is written back into the item itself, once per item instance, so showPurchasePrice below and
            // later reads of salePrice and ladderPrice see the fee-included figures. For example,
            // salePrice 7000 with feeAmount 50 becomes 7050.
            if (t.feeType == 1 && feeAppliedItems.add(t)) {
                // Because && short-circuits, an item is recorded in feeAppliedItems only when
                // feeType is 1. ladderPriceFlag picks the fee: feeAmount unless the flag is 1, in
                // which case ladderFeeAmount is used. Both salePrice and ladderPrice get the
                // chosen fee.
                if (t.ladderPriceFlag != 1) {
                    t.salePrice =
                        NumbersUtils.add(t.salePrice.toString(), t.feeAmount.toString())?.toDouble()
                    t.ladderPrice =
                        NumbersUtils.add(t.ladderPrice?.toString(), t.feeAmount.toString())
                            ?.toDouble()
                } else {
                    t.salePrice = NumbersUtils.add(
                        "" + t.salePrice,
                        t.ladderFeeAmount.toString()
                    )
                        ?.toDouble()
                    t.ladderPrice = NumbersUtils.add(
                        t.ladderPrice?.toString(),
                        t.ladderFeeAmount.toString()
                    )
                        ?.toDouble()
                }
            }
        }
        // The coupon discount is subtracted only when the user is logged in, a discount exists and
        // the unit is "t". For example, price 7200 with discount 100 shows 7100. A null price
        // shows "0".
        if (isLogin() && t.coupon?.discountAmount != null) {
            // All three branches show the same purchase price. Only tv_money differs, with the
            // discount subtracted only in this unit "t" branch.
            if (t.unit == "t") {
                showPurchasePrice(t, tv_purse_price)
                tv_money?.text =
                    StringUtil.getStringNotNull(
                        StringUtil.getString(
                            if (t?.price == null) "0" else NumbersUtils.subtract(
                                t?.price!!.toDouble(),
                                t?.coupon?.discountAmount!!.toDouble()
                            ).toString()
                        )
                    )

            } else {
                showPurchasePrice(t, tv_purse_price)
                tv_money?.text =
                    StringUtil.getStringNotNull(StringUtil.getString(t?.price?.toString() ?: "0"))
            }
        } else {
            // Logged out, or no discount: the raw price is shown, or "0" when price is null.
            showPurchasePrice(t, tv_purse_price)
            tv_money?.text =
                StringUtil.getStringNotNull(StringUtil.getString(t?.price?.toString() ?: "0"))
        }

        // Gives text such as "元/" followed by the unit label from getUnitType.
        tv_tip?.text = "元/${getUnitType(t.unit)}"
        tv_oil_type_value?.text = StringUtil.getStringNotNull(t.oilTypeName)
        oil_area_name?.text = StringUtil.getStringNotNull(t.oilDepotName)
        tv_oil_rule_value?.text = StringUtil.getStringNotNull(t.oilModel)
        // Reset on each bind because a recycled row may still be GONE from an earlier item with an
        // unknown brand. The when below hides the label again for codes other than 1 to 4.
        oilBrandTV?.visibility = View.VISIBLE
        if (t.showMinQuantity==true){
            tv_minQuantity?.visibility= View.VISIBLE
            tv_minQuantity?.text =
                StringUtil.getStringNotNull(StringUtil.getString(t.minQuantity.toString()))+ getUnitType(t.unit)+"起购"
        }else{
            tv_minQuantity?.visibility= View.GONE
        }
        when(t?.oilBrand){
            1-> oilBrandTV?.text = "中石油"
            2-> oilBrandTV?.text = "中石化"
            3-> oilBrandTV?.text = "中海油"
            4-> oilBrandTV?.text = context.getString(R.string.oilBrand_zhjt)
            else -> {
                oilBrandTV?.visibility=View.GONE
            }
        }
        // "ready" and unrecognised statuses get the time-to-opening prefix; "opening" and "closed"
        // get the time-to-cutoff prefix. The countdown listener applies the same mapping on each
        // update.
        when(t?.status){
            "ready" ->{
                tv_count_timer?.setLeftText("距离开团剩：")
                }
            "opening" ->{
                tv_count_timer?.setLeftText("距离截团剩：")
            }
            "closed" -> {
                tv_count_timer?.setLeftText("距离截团剩：")
            }
            else-> {
                tv_count_timer?.setLeftText("距离开团剩：")
            }
        }
        // endTime must not be null; the !! here and in the following checks throws otherwise.
        tv_count_timer?.setTime(t?.endTime!!)

        // A positive endTime shows the timer. Zero or a negative value hides it.
        if(t?.endTime!! > 0){
            tv_count_timer?.visibility = View.VISIBLE
            tv_count_timer?.setTime(t?.endTime!!)
        }else{
            tv_count_timer?.visibility = View.GONE
        }
        //中间横线
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces the whole flag set rather than
        // adding to it.
        tv_purse_price?.paint?.setFlags(16)
        val iv_share = holder?.getView<ImageView>(R.id.iv_share)

        // progress is a string. Null or non-numeric text counts as 0 and resets the bar, so "35.5"
        // is passed to setProgress and "0" calls resetPaint.
        val progressBar = holder?.getView<HorizontalProgressView>(R.id.progressBar)
        if ((t?.progress?.toFloatOrNull() ?: 0F) > 0){
            progressBar?.setProgress(t?.progress!!)
        }else{
            progressBar?.resetPaint()
        }
        // Only items with specialTag 1 show eventCopy and add the tag's animators to the shared
        // list.
        if(t?.specialTag == 1){
            iv_special?.visibility = View.VISIBLE
            iv_special?.text = t?.eventCopy
            //添加xy属性到list中
            val xAni = iv_special?.getXAni()
            val yAni = iv_special?.getYAni()
            if (xAni!=null && !objectAnimatorList.contains(xAni)){
                objectAnimatorList?.add(xAni)
            }
            if (yAni!=null && !objectAnimatorList.contains(yAni)){
                objectAnimatorList?.add(yAni)
            }
        }

        // The pulsing icon's animators are added for every row, even when the status switch below
        // leaves the icon hidden.
        val xAni = iv_breath?.getXAni()
        val yAni = iv_breath?.getYAni()
        //添加xy属性到list中
        if (xAni!=null && !objectAnimatorList.contains(xAni)){
            objectAnimatorList?.add(xAni)
        }
        if (yAni!=null && !objectAnimatorList.contains(yAni)){
            objectAnimatorList?.add(yAni)
        }

        // Loads the background image chosen from oilType and oilModel, before the status icons are
        // set.
        loadLocalResPic(mContext, t, iv_oil_bg)
        // "ready" shows the not-started icon with share visible. "opening" shows the pulsing icon
        // while endTime is positive, and otherwise the ended icon. "closed" shows the ended icon
        // and the joined mark, and makes share INVISIBLE so it keeps its space. Any other status
        // shows the not-started icon with share INVISIBLE.
        when (t?.status) {
            "ready" -> {//未开团
                iv_breath?.visibility = View.GONE
                iv_status?.visibility = View.VISIBLE
                iv_had_join?.visibility = View.GONE
                iv_share?.visibility = View.VISIBLE
                iv_status?.setImageResource(R.drawable.icon_unbegin_join)
            }
            "opening" -> {//开团
                if (t?.endTime!! > 0) {
                    iv_breath?.visibility = View.VISIBLE
                    iv_status?.visibility = View.GONE
                } else {
                    iv_breath?.visibility = View.GONE
                    iv_status?.visibility = View.VISIBLE
                    iv_status?.setImageResource(R.drawable.icon_end_join_group)
                }
                iv_had_join?.visibility = View.GONE
                iv_share?.visibility = View.VISIBLE
            }
            "closed" -> {//截团
                iv_breath?.visibility = View.GONE
                iv_status?.visibility = View.VISIBLE
                iv_had_join?.visibility = View.VISIBLE
                iv_share?.visibility = View.INVISIBLE
                iv_status?.setImageResource(R.drawable.icon_end_join_group)
            }
            else -> {
                iv_breath?.visibility = View.GONE
                iv_status?.visibility = View.VISIBLE
                iv_had_join?.visibility = View.GONE
                iv_share?.visibility = View.INVISIBLE
                iv_status?.setImageResource(R.drawable.icon_unbegin_join)
            }
        }
        // The share and status views forward to the same listener with the same position and item,
        // so the receiver tells them apart by the view.
        iv_share?.setOnClickListener { view->
            mOnViewClickListener?.onClick(view,position,t)
        }
        iv_status?.setOnClickListener { view->
            mOnViewClickListener?.onClick(view,position,t)
        }

    }


    /**
     * 优惠券标签
     */
    private fun couponTag(t: LimitedPuzzle, sl_btn_price: TextView?) {
        // The default label is used unless the user is logged in and a discount exists. Then, with
        // unit "t", newCorpFlag 1 gives the first-order label and 0 gives the after-coupon label.
        // Any other flag or unit falls back to the default.
        if (t.coupon?.discountAmount == null || !isLogin()) {
            sl_btn_price?.text = "拼团秒杀价"
        } else {
            when (t.newCorpFlag) {
                1 -> {
                    if (t.unit == "t") {
                        sl_btn_price?.text = "首单拼团秒杀价"
                    } else {
                        sl_btn_price?.text = "拼团秒杀价"
                    }
                }
                0 -> if (t.unit == "t") {
                    sl_btn_price?.text = "券后拼团秒杀价"
                } else {
                    sl_btn_price?.text = "拼团秒杀价"
                }
                else -> {
                    sl_btn_price?.text = "拼团秒杀价"
                }
            }
        }
    }

    /**
     * Sets the update listener on the holder, adds the holder as an observer of countDownCenter
     * and calls startCountdown. This runs for every holder created.
     */
    private fun onCreateViewHolder(holder: ViewHolder?,countDownCenter: CountDownIpm?) {
        holder?.setListener(object : ViewHolder.UpdateListener {
            override fun upData(o: Observable?, arg: Any?, holder: ViewHolder?) {
                // This holder is the one passed in with the update and hides the outer parameter;
                // all views come from it.
                if (holder == null) return
                val tag = holder?.getObjectTag()
                // Updates are ignored until the holder has a LimitedPuzzle tag, and also when arg
                // is not a PostionFL.
                if (tag is LimitedPuzzle && arg is CountDownIpm.PostionFL) {
                    val entity = tag
                    val fl: CountDownIpm.PostionFL = arg
                    val tv_count_timer = holder?.getView<TimeCountTextView>(R.id.tv_count_timer)
                    val iv_had_join = holder?.getView<ImageView>(R.id.iv_had_join)
                    val iv_breath = holder?.getView<BreathZoomImage>(R.id.iv_breath)
                    val iv_status = holder?.getView<ImageView>(R.id.iv_status)
                    val iv_share = holder?.getView<ImageView>(R.id.iv_share)
                    when(entity?.status){
                        "ready"->{
                            tv_count_timer?.setLeftText("距离开团剩：")
                        }
                        "opening"->{
                            tv_count_timer?.setLeftText("距离截团剩：")
                        }
                        "closed"-> {
                            tv_count_timer?.setLeftText("距离截团剩：")
                        }
                        else->{
                            tv_count_timer?.setLeftText("距离开团剩：")
                        }
                    }
                    // While endTime is positive, the timer stays visible and is refreshed.
                    // Otherwise a "ready" item becomes "opening" and any other status becomes
                    // "closed". For example, a "ready" item with endTime 0 turns "opening" on one
                    // update; if endTime is still 0 on the next update, it takes the else branch
                    // and turns "closed".
                    entity?.endTime!!.takeIf { it > 0 }?.let {
                        tv_count_timer?.visibility = View.VISIBLE
                        tv_count_timer?.setTime(entity?.endTime!!)
                    } ?: run {
                        if (entity?.status== "ready"){
                            entity?.status = "opening"
                            // Only when both cuttingTime and openingTime are set is beginStartTime
                            // copied from endStartTime, which must then be non-null because of the
                            // !!.
                            if (entity?.cuttingTime !=null  && entity?.openingTime != null){
                                entity?.beginStartTime = entity?.endStartTime!!
                            }
                            //开始缩放
                            iv_breath?.visibility = View.VISIBLE
                            // The timer stays visible here even though endTime is not positive,
                            // unlike the bind path, which hides it in that case.
                            iv_status?.visibility = View.GONE
                            tv_count_timer?.visibility = View.VISIBLE
                            entity?.status= "opening"
                        }else{
                            //截团
                            tv_count_timer?.visibility = View.GONE
                            iv_breath?.visibility = View.GONE
                            iv_status?.visibility = View.VISIBLE
                            iv_status?.setImageResource(R.drawable.icon_end_join_group)
                            iv_had_join?.visibility = View.VISIBLE
                            iv_share?.visibility = View.INVISIBLE
                            entity?.status= "closed"
                        }
                    }
                }
            }

        })
        // The listener is set first, then the holder is subscribed and the countdown is started.
        countDownCenter?.addObserver(holder)
        countDownCenter?.startCountdown()
    }


    /**
     * Uses the same ladderPriceFlag test as the fee step in setData, so the figure shown includes
     * any today-arrival fee already added. A null price shows "0".
     */
    private fun showPurchasePrice(t: LimitedPuzzle, tv_purse_price: TextView?) {
        if (t.ladderPriceFlag != 1) {
            tv_purse_price?.setText("采购价：" + StringUtil.getString(t.salePrice?.toString() ?: "0") + "元/" + getUnitType(t.unit))
        } else {
            tv_purse_price?.setText("采购价：" + StringUtil.getString(t.ladderPrice?.toString() ?: "0") + "元/" + getUnitType(t.unit))
        }
    }

    /**
     * 根据Item   设置背景图
     *
     * @param item   item
     * @param imageOil imageOil
     */
    private fun loadLocalResPic(context: Context, item: LimitedPuzzle, imageOil: ImageView?) {
        // Only oilType 1 to 6 loads an image; any other type leaves the view unchanged.
        if (imageOil == null) return
        val oilType = item.oilType
        val oilModel = item.oilModel
        if (oilType == 1) {
            // Models are checked in order and the first match wins, so a model containing both
            // "92" and "95" gets the 92 image. No match falls back to the 92 image.
            if (oilModel?.contains("92") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_92, imageOil) //92
            } else if (oilModel?.contains("95") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_95, imageOil) //95
            } else if (oilModel?.contains("98") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_98, imageOil) //98
            } else {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_92, imageOil)
            }
        } else if (oilType == 2) {
            // Each grade is matched by substring, with the 0# image as the fallback when none
            // matches.
            if (oilModel?.contains("国VI-0#") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_0, imageOil) //国VI-0#
            } else if (oilModel?.contains("国VI-10#") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_10, imageOil) //国VI-10#
            } else if (oilModel?.contains("国VI-20#") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_20, imageOil)  //国VI-20#
            } else if (oilModel?.contains("国VI-35#") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_35, imageOil) //国VI-35#
            } else {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_0, imageOil)
            }
        } else if (oilType == 3) {
            // Types 3, 4 and 5 each map to one fixed image, whatever oilModel holds.
            GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_rhy, imageOil)
        } else if (oilType == 4) {
            GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_rly, imageOil)
        } else if (oilType == 5) {
            GlideUtil().loadImage(context, com.privora.base.R.drawable.ic_bg_lq, imageOil)
        } else if (oilType == 6) {
            // Matches on the full model text, including the bracketed code; no match falls back to
            // the E89 image.
            if (oilModel?.contains("89号车用 (E89)") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_e89, imageOil) //89号车用 (E89)
            } else if (oilModel?.contains("92号车用 (E92)") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_e92, imageOil)  //92号车用 (E92)
            } else if (oilModel?.contains("95号车用 (E95)") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_e95, imageOil) //95号车用 (E95)
            } else if (oilModel?.contains("98号车用 (E98)") == true) {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_e98, imageOil) //98号车用 (E98)
            } else {
                GlideUtil().loadImage(context, com.privora.base.R.drawable.bg_cy_e89, imageOil)
            }
        }
    }
}
