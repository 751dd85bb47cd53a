/*
 * Shows a timeline of delivery nodes for one plan. addData hands the plan's nodes to the base
 * adapter's addDatas and copies its delivery status text and customer service phone into fields.
 * One delegate binds every row. It uses the row's position in datas to pick which of view_0,
 * view_1 and view_line2 show, and to highlight only the first node.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.http.DeliveryNodes
import com.privora.base.http.PlanDetail
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class LogisticsAdapter(context: Context, dataList: MutableList<DeliveryNodes>?) :
    MultiItemTypeAdapter<DeliveryNodes>(context, dataList) {

    private var customerServicePhone: String? = null
    private var status: String? = null

    /**
     * A null plan leaves the data and both fields untouched. Otherwise the nodes go to addDatas,
     * and both fields take this plan's values.
     */
    fun addData(planDetail: PlanDetail?) {
        planDetail?.let {
            addDatas(it.deliveryNodes)
            status = it.deliveryStatusStr
            customerServicePhone = it.customerServicePhone
        }
    }

    /**
     * The only delegate registered. isForViewType returns true, so it binds every node.
     */
    private inner class LogisticsDelegate : ItemViewDelegate<DeliveryNodes> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.logistics_item
        }

        override fun convert(holder: ViewHolder?,t: DeliveryNodes, position: Int) {
            val tvLogistics = holder?.getView<TextView>(R.id.tv_logistics_address)
            val tvTime = holder?.getView<TextView>(R.id.tv_logistics_time)
            val ivLogistics = holder?.getView<ImageView>(R.id.iv_logistics_select)
            var view0 = holder?.getView<View>(R.id.view_0)
            var view1 = holder?.getView<View>(R.id.view_1)
            var viewLine2 = holder?.getView<View>(R.id.view_line2)
            // Position 0 hides view_0, the last index hides view_1 and view_line2, and middle rows
            // show all three. With a single node, position 0 matches first, so view_1 and
            // view_line2 stay visible.
            if(position == 0){
                view0?.visibility= View.GONE
                view1?.visibility= View.VISIBLE
                viewLine2?.visibility= View.VISIBLE
            }else{
                // For three nodes lastIndex is 2, so only position 2 takes this branch. A null
                // datas gives null, which never equals a position.
                if(position == datas?.lastIndex){
                    view0?.visibility= View.VISIBLE
                    view1?.visibility= View.GONE
                    viewLine2?.visibility= View.GONE
                }else{
                    view0?.visibility= View.VISIBLE
                    view1?.visibility= View.VISIBLE
                    viewLine2?.visibility= View.VISIBLE
                }
            }
            tvLogistics?.text = StringUtil.getStringNotNull(t.nodeMsg)
            tvTime?.text = StringUtil.getStringNotNull(t.nodeTime)
            // Colors and icon are set in both branches because holders are reused. A row scrolled
            // from position 0 to elsewhere must drop the color_FF6600 text and selected icon.
            if(position == 0){
                tvLogistics?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                tvTime?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                ivLogistics?.setImageResource(R.drawable.icon_select_logistics)
            }else{
                tvLogistics?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_999999))
                tvTime?.setTextColor(ResourceUtil.getColor(mContext, R.color.color_999999))
                ivLogistics?.setImageResource(R.drawable.icon_unselect_logistics)
            }
        }

        override fun isForViewType(item: DeliveryNodes, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }
    }

    /**
     * Registers the delegate at construction, before any row can be bound.
     */
    init {
        addItemViewDelegate(LogisticsDelegate())
    }
}
