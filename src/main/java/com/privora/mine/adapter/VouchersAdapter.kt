/*
 * Shows a list of image URL strings through a single delegate that accepts every item and loads
 * each one into a rounded image with Glide. Tapping an image opens the picture viewer route with
 * the whole list and the tapped index.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.utils.GlideUtil
import com.privora.base.widget.RoundImage
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class VouchersAdapter(context: Context, dataList: List<String>?) :
    MultiItemTypeAdapter<String>(context, dataList as MutableList<String>?) {
    init {
        addItemViewDelegate(VouchersDelegate())
    }

    private inner class VouchersDelegate : ItemViewDelegate<String> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_image_name
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val tvPicName = holder?.getView<RoundImage?>(R.id.tv_pic_name)
            tvPicName?.let {
                GlideUtil().loadImageByDefault(mContext, t, it);
                // The index sent is this row's adapter position, which matches the list passed
                // only because every item is bound by this one delegate.
                tvPicName.setOnClickListener(View.OnClickListener { v: View? ->
                    ARouter.getInstance().build("/home/ShowPictureAct").
                    withStringArrayList(
                        "datas",
                        datas as ArrayList<String>?
                    ).withInt("pos", position).navigation()
                })

            }

        }

        /**
         * Accepts every item, so even an "add" string would be bound and loaded as an image.
         */
        override fun isForViewType(item: String, position: Int): Boolean {
            return true
        }
    }
}
