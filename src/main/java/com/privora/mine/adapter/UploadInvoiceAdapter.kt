/*
 * Shows the invoice images for upload as a grid. Image URLs and an entry equal to "add" share one
 * list, and a delegate is chosen by whether an item is that entry. Tapping an image opens a
 * picture viewer over the list, and its delete button asks for confirmation. On confirm the URL is
 * posted on the "remove_voicing_pic" bus channel without changing the list here. The "add" tile
 * passes its click, with the stored position and invoice, to mOnViewClickListener, and hides once
 * the list reaches the limit from setData.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.http.InvoiceOrderRsp
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.ResourceUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import android.view.View

/**
 *
 * 上传发票 适配器
 */
class UploadInvoiceAdapter(context: Context, dataList: List<String>) : MultiItemTypeAdapter<String>(context, dataList as ArrayList<String>) {

    /**
     * Held in a field so the dialog's own button listeners can dismiss it.
     */
    private var baseDialog: BaseCommonDialog? = null

    private var mInvoice: InvoiceOrderRsp? = null
    /**
     * Copied into the invoice's position field each time the add tile binds, and passed with
     * add-tile clicks.
     */
    private var mPosition: Int? = null
    /**
     * Image limit; stays at 30 until setData replaces it.
     */
    private var mMaxNum: Int = 30


    init {
        addItemViewDelegate(PictureDelegate())
        addItemViewDelegate(EmptyDelegate())
    }

    /**
     * Stores the invoice, its position and the limit together, then redraws so the add tile's
     * visibility and click data reflect them.
     */
    fun setData(invoice: InvoiceOrderRsp?, position: Int?, maxNum: Int) {
        mInvoice = invoice
        mPosition = position
        mMaxNum = maxNum
        notifyDataSetChanged()
    }


    private inner class PictureDelegate : ItemViewDelegate<String> {

        override fun isForViewType(item: String, position: Int): Boolean {
            // Every item that is not the "add" entry is treated as an image URL.
            return item != "add"
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.upload_invoice_item_layout
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val picture = holder?.getView<ImageView>(R.id.iv_voucher)

            val delete = holder?.getView<ConstraintLayout>(R.id.cl_del)

            picture?.apply {

                // The URL is trimmed before loading, so stray spaces around it do not reach the
                // loader.
                GlideUtil().loadImageByDefault(this@UploadInvoiceAdapter.mContext, t.trim(), this)

                picture.setOnClickListener {
                    // Passes the adapter's whole list and the tapped index, so the viewer can
                    // start at this image.
                    ARouter.getInstance().build("/home/ShowPictureAct")
                            .withStringArrayList("datas", datas as ArrayList<String>)
                            .withInt("pos", position)
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            delete?.setOnClickListener {
                val datas: List<String>? = datas
                // The dialog opens only when the list is non-null, non-empty and still long enough
                // to contain this row's position.
                if (null != datas && !datas.isEmpty() && position < datas.size) {
                    showDeleteDialog(t)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        }

        private fun showDeleteDialog(t: String) {
            baseDialog = BaseCommonDialog.Builder(mContext)
                    .setCancelText(mContext.getString(R.string.cancel))
                    .setCancelTextColor(ResourceUtil.getColor(mContext, R.color.color_888888))
                    .setCancelTextSize(16)
                    .setConfirmText(mContext.resources.getString(R.string.yes))
                    .setConfirmTextSize(16)
                    .setConfirmColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                    .addCancelListener {
                        baseDialog?.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    .addConfirmListener {
                        // Only the URL is broadcast; whoever listens on this channel must remove
                        // it from the list and update the adapter.
                        LiveEventBus.get<Any>("remove_voicing_pic").post(t)
                        baseDialog?.dismiss()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    .setTitleText(mContext.resources.getString(R.string.tip))
                    .setTitleTextColor(ResourceUtil.getColor(mContext, R.color.color_131313))
                    .setTitleTextSize(18)
                    .setContentText("是否删除")
                    .setContentTextColor(ResourceUtil.getColor(mContext, R.color.color_131313))
                    .setContentTextSize(14)
                    .setBackground(ResourceUtil.getDrawable(mContext, R.drawable.two_dialog_btn_bg))
                    .setHideContainerView(false)
                    .setHideCloseView(true)
                    .setPadding(0, 10, 0, 60)
                    .build()
        }

    }

    private inner class EmptyDelegate : ItemViewDelegate<String> {

        override fun isForViewType(item: String, position: Int): Boolean {
            return item == "add"
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.empty_item
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val iv_add = holder?.getView<LinearLayout>(R.id.iv_add)
            holder?.getView<ImageView>(R.id.iv_icon_add)?.setImageResource(R.drawable.icon_add)

            // Stamps the stored position onto the invoice on every bind, before any click can pass
            // it on.
            mInvoice?.apply {
                this.position = mPosition
            }

            iv_add?.setOnClickListener {
                // The click listener comes from the base adapter; the view, position and invoice
                // are handed to it unchanged.
                mOnViewClickListener?.onClick(iv_add, mPosition!!, mInvoice!!)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            datas?.let {
                // The +1 counts the "add" entry. With a limit of 30, thirty images plus the tile
                // give size 31 and hide it, while twenty-nine images give 30 and keep it visible.
                if (it.size >= mMaxNum + 1) {
                    iv_add?.visibility = View.GONE
                } else {
                    iv_add?.visibility = View.VISIBLE
                }
            }
        }
    }
}
