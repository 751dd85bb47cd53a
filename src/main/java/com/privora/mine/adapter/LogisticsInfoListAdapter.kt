/*
 * Lists Car records, one row each with plate number, load plus unit, driver name and delivery
 * status text. addData forwards a list to the base adapter's addDatas. One delegate binds every
 * row: it shows the iv_right icon unless the status text equals "待提油", and hides the bottom
 * divider on the last row.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.http.Car
import com.privora.base.utils.StringUtil
import com.privora.base.widget.getUnitType
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class LogisticsInfoListAdapter(context: Context, dataList: MutableList<Car>?) : MultiItemTypeAdapter<Car>(context, dataList) {

    /**
     * The list, null or not, goes straight to addDatas.
     */
    fun addData(dataList: List<Car>?){
        addDatas(dataList)
    }

    private inner class LogisticsDelegate : ItemViewDelegate<Car> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.logistics_info_item
        }

        override fun convert(holder: ViewHolder?,t: Car, position: Int) {
            var ivRight = holder?.getView<ImageView>(R.id.iv_right)
            var tvCarNumber = holder?.getView<TextView>(R.id.tv_car_number)
            var tvCount = holder?.getView<TextView>(R.id.tv_count)
            var tvPersonName = holder?.getView<TextView>(R.id.tv_person_name)
            var tvStatus = holder?.getView<TextView>(R.id.tv_status)
            var viewLineBottom = holder?.getView<View>(R.id.view_line_bottom)
            tvCarNumber?.text = StringUtil.getStringNotNull(t.vehiclePlateNumber)
            // getStringNotNull guards the load, and the unit string from getUnitType is appended
            // right after it with no space.
            tvCount?.text = StringUtil.getStringNotNull(t.loadNum)+ getUnitType(t.unit)
            tvPersonName?.text = StringUtil.getStringNotNull(t.driverName)
            tvStatus?.text = StringUtil.getStringNotNull(t.deliveryStatusDetail)

            // This compares the raw field, not the guarded text. A null status is therefore
            // unequal and shows the icon.
            if(t.deliveryStatusDetail != "待提油"){
                ivRight?.visibility= View.VISIBLE
            }else{
                ivRight?.visibility= View.GONE
            }

            // With one car, position 0 is also lastIndex, so its divider is hidden.
            if(position == datas?.lastIndex){
                viewLineBottom?.visibility= View.GONE
            }else{
                viewLineBottom?.visibility= View.VISIBLE
            }
        }

        /**
         * Every Car uses this delegate.
         */
        override fun isForViewType(item: Car, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }
    }

    init {
        addItemViewDelegate(LogisticsDelegate())
    }
}
