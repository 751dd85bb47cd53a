/*
 * Lists member roles as checkable rows and tracks which of them are selected. Tapping a row flips
 * that item's own check flag and rebinds the whole list. selectData follows the flags from two
 * places: convert updates it for each row as it is bound, and getSelectedRoles walks the full
 * constructor list so that rows never bound are counted too. The item objects' check flags are the
 * source of truth, and selectData is derived from them.
 */
package com.privora.mine.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.privora.base.bean.EditMemberRoleParam
import com.privora.base.utils.StringUtil
import com.privora.base.widget.ShadowLayout
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class EditMemberRoleAdapter(context: Context, dataList: List<EditMemberRoleParam>?) :
    MultiItemTypeAdapter<EditMemberRoleParam>(context, dataList as MutableList<EditMemberRoleParam>?) {
    private var corp: EditMemberRoleParam? = null
    /**
     * Holds the constructor list so getSelectedRoles can check every item, not only the rows bound
     * on screen.
     */
    private val allData: List<EditMemberRoleParam>? = dataList
    /**
     * Rebuilt from each item's check flag while rows are bound, and synced from the whole list
     * when the selection is read.
     */
    private val selectData = ArrayList<EditMemberRoleParam>()//选中的数据
    /**
     * Goes through all items in list order, adding checked ones not already held and removing
     * unchecked ones; e.g. with A checked, B unchecked and an empty selectData, the result is [A].
     * It returns selectData itself, not a copy, so later binds change the list the caller holds.
     */
    fun getSelectedRoles(): ArrayList<EditMemberRoleParam> {
        allData?.forEach {
            if (it.getCheck()) {
                if (!selectData.contains(it)) selectData.add(it)
            } else {
                selectData.remove(it)
            }
        }
        return selectData
    }

    init {
        addItemViewDelegate(RoleDelegate())
    }

    private inner class RoleDelegate : ItemViewDelegate<EditMemberRoleParam> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_edit_role_layout
        }

        override fun isForViewType(item: EditMemberRoleParam, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}

        @SuppressLint("CutPasteId")
        override fun convert(holder: ViewHolder?, t: EditMemberRoleParam, position: Int) {
            val tvName = holder?.getView<TextView>(R.id.tv_role)
            tvName?.text = StringUtil.getStringNotNull(t.getPost())//成员名（管理员、负责人等）

            (holder?.getView(R.id.tv_tip) as TextView?)?.text = StringUtil.getStringNotNull(t.getTips())//提示内容

            holder?.let {
                (holder.getView(R.id.sl_check) as ImageView?)?.apply {
                    //是否选中图片
                    setImageResource(if (t.getCheck()) R.drawable.icon_check else R.drawable.icon_uncheck)
                }
            }
            // The click changes the item's own flag, and notifyDataSetChanged then redraws the
            // check icons and reruns the selectData sync below for the rows being bound.
            holder?.let {
                (it.getView(R.id.sl_role_info) as ShadowLayout?)?.setOnClickListener { v ->

                    t.setCheck(!t.getCheck())//修改选中状态
                    notifyDataSetChanged()

                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

            }

            //选中的数据
            if (t.getCheck()) {
                // The contains check keeps an item from being added twice, since every rebind of
                // the same row runs this again.
                if (!selectData.contains(t)) selectData.add(t)
            } else {
                if (selectData.contains(t)) selectData.remove(t)
            }
            // A resource id of 0 is treated as no icon, so setImageResource is called only for a
            // non-zero id.
            t.getResId().takeIf { it != 0 }?.let { resId ->
                holder?.let { viewHolder ->
                    (viewHolder.getView(R.id.iv_user_photo) as ImageView?)?.setImageResource(resId)
                }
            }
        }
    }
}
