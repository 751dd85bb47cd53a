/*
 * Fills a bottom-dialog list of member roles, one row per EditMemberRoleParam. Each row shows the
 * post with a dash separator, a tip line, the content text and an optional role icon. A single
 * delegate accepts every item, so all rows share dialog_role_bottom_layout, and the adapter keeps
 * no selection or other state of its own.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.privora.base.bean.EditMemberRoleParam
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * @description: 角色对应的弹窗资料为adapter
 */

class RoleDialogAdapter(context: Context, dataList: List<EditMemberRoleParam>?) :
    MultiItemTypeAdapter<EditMemberRoleParam>(context, dataList as MutableList<EditMemberRoleParam>?) {


    init {
        addItemViewDelegate(BottomDialogDelegate())
    }


    private inner class BottomDialogDelegate : ItemViewDelegate<EditMemberRoleParam> {


        override fun getItemViewLayoutId(): Int {
            return R.layout.dialog_role_bottom_layout
        }


        /**
         * Always true, so this delegate draws every row.
         */
        override fun isForViewType(item: EditMemberRoleParam, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: EditMemberRoleParam, position: Int) {

            val titleName: TextView? = holder?.getView(R.id.tv_title_name)
            val subTitleName: TextView? = holder?.getView(R.id.tv_sub_title_name)
            val content: TextView? = holder?.getView(R.id.tv_content)

            // The " - " separator is joined to post before getStringNotNull, so the dash appears
            // even when tips is empty. For example, post "Admin" with tips "" shows "Admin - "
            // beside an empty subtitle.
            titleName?.text = StringUtil.getStringNotNull(t.post+" - ")
            subTitleName?.text = StringUtil.getStringNotNull(t.tips)
            content?.text = StringUtil.getStringNotNull(t.content)

            // 资源id为0时不设置头像
            val icon = t.resId.takeIf { it != 0 }
            // When resId is 0, the ImageView is cleared so it shows no image.
            holder?.getView<ImageView>(R.id.iv_role_head)?.let { view ->
                if (icon != null) view.setImageResource(icon) else view.setImageDrawable(null)
            }
        }

        /**
         * No per-holder setup is done here; all binding happens in convert.
         */
        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

    }
}
