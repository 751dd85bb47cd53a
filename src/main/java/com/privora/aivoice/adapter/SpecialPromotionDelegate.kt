/*
 * Renders chat messages of type CARD and subtype activity_recommend as a title plus a nested
 * vertical list of special-price goods. Each convert call builds a new ImSpecialPriceAdapter and
 * fills it from cardBody.resourceList. Tapping a goods entry routes to the order page with that
 * entry's code and records a user-action log. The nested list's container gets a fixed 250dp
 * height when there are more than two entries and wraps its content otherwise.
 */
package com.privora.aivoice.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.aivoice.R
import com.privora.aivoice.widget.ChildPresenter
import com.privora.base.adapter.ImSpecialPriceAdapter
import com.privora.base.http.Message
import com.privora.base.http.OilShopRecord
import com.privora.base.utils.AppUtils
import com.privora.base.utils.DensityUtil
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class SpecialPromotionDelegate(
    val context: Context
) : ItemViewDelegate<Message> {

    /**
     * This holds the adapter made by the most recent convert call. Every bind replaces it.
     */
    private lateinit var mAdapter: ImSpecialPriceAdapter

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_promotion_shop_msg_layout
    }

    /**
     * Both messageType and subType must match for this delegate to handle the item.
     */
    override fun isForViewType(item: Message, position: Int): Boolean {
        return item.messageType == "CARD" && item.subType == "activity_recommend"
    }

    override fun convert(holder: ViewHolder?, t: Message, position: Int) {
        val displayPromotionOilGoods: ChildPresenter? = holder?.getView(R.id.rl_promotion_view)
        val llReclyer: LinearLayout? = holder?.getView(R.id.linear_recycler)
        val mTvTitleMsg: TextView? = holder?.getView(R.id.tv_title_msg)
        mTvTitleMsg?.text = t.cardBody?.recommendText ?: ""
        // Nested scrolling is off, so the inner list's scrolling is not passed up to the outer
        // message list.
        displayPromotionOilGoods?.isNestedScrollingEnabled = false
        displayPromotionOilGoods?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = ImSpecialPriceAdapter()

        mAdapter.setOnItemClickListener { adapter, _, position ->
            //点击跳转到下单页面
            val recordBean = adapter.data[position] as OilShopRecord
            ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                    .withString("oilCode", recordBean.code)
                    .navigation()
            AppUtils.saveUserActionLog(0, "click", "click_ai_voice_special_shop_btn", "云供油APP-AI语音助手-${t.titleSelf}-特价商品", "语音会话页面", "首页")
        }
        // A press on the inner list also fires the outer row's click. Returning false leaves the
        // touch for the inner list to handle as usual.
        displayPromotionOilGoods?.setOnTouchListener{ _, motionEvent ->
            if(motionEvent.action == MotionEvent.ACTION_DOWN){
                holder?.itemView?.performClick()
            }
            false
        }
        displayPromotionOilGoods?.adapter = mAdapter
        // A null or empty resource list leaves the new adapter with no entries and does not change
        // the container height.
        t.cardBody?.resourceList?.let {
            if (it.isNotEmpty()) {
                val layoutParams = llReclyer?.layoutParams
                // For example, three entries get a fixed 250dp container that scrolls inside,
                // while two entries make the container wrap its content.
                if (it.size > 2) {
                    layoutParams?.height = DensityUtil.dip2px(context, 250)
                } else {
                    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                mAdapter.setList(it)
            }
        }
    }

    /**
     * Nothing is set up when the holder is created. All binding happens in convert.
     */
    override fun onCreateViewHolder(viewHolder: ViewHolder?) {

    }


}
