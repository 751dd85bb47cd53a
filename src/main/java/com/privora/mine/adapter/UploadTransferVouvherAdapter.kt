/*
 * Binds transfer voucher image URLs as a grid with an "add" tile, choosing the layout by whether
 * the string equals "add". Each voucher loads its trimmed URL through Glide and opens the picture
 * viewer over the whole list at its own position. Deleting asks for confirmation first and then
 * posts the string on the "remove_voicing_pic" bus key; the adapter never edits its own list. The
 * add tile passes the record and slot index from setData to the base adapter's click listener and
 * hides once the cap is reached.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.http.CostRecords
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.widget.RoundImage
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

class UploadTransferVouvherAdapter(context: Context, dataList: List<String>?) :
    MultiItemTypeAdapter<String>(context, dataList as ArrayList<String>?) {
    /**
     * Set by setData: the delete flag, the record, the slot index and the image cap (30 until
     * set). baseDialog keeps the current confirmation dialog so that its own buttons can dismiss
     * it.
     */
    private var isHideDelete: Boolean = false
    private var mInvoice: CostRecords? = null
    private var mPosition: Int? = null
    private var mMaxNum = 30
    private var baseDialog: BaseCommonDialog? = null
    /**
     * Stores all four values before rebinding every row, so both delegates read the new state on
     * their next convert.
     */
    fun setData(invoice: CostRecords?, position: Int?, isHideDelete: Boolean, maxNum: Int) {
        mInvoice = invoice
        mPosition = position
        mMaxNum = maxNum
        this.isHideDelete = isHideDelete
        notifyDataSetChanged()
    }

    init {
        addItemViewDelegate(VoucherDelegate())
        addItemViewDelegate(EmptyDelegate())
    }

    private inner class VoucherDelegate : ItemViewDelegate<String> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.upload_transfer_item_layout
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val ivVoucher = holder?.getView<RoundImage?>(R.id.iv_voucher)
            val cl_del =
                holder?.getView<ConstraintLayout?>(R.id.cl_del)
            if (!isHideDelete) {
                cl_del?.visibility = View.GONE
            }
            ivVoucher?.let {
                // The URL is trimmed only for loading; the untrimmed string t is what a confirmed
                // delete posts.
                GlideUtil().loadImageByDefault(mContext, t.trim(), it)
                // Sends the whole data list, including any "add" entry in it, with this row's
                // adapter position as the starting index.
                it.setOnClickListener(View.OnClickListener { v: View? ->
                    ARouter.getInstance().build("/home/ShowPictureAct")
                        .withStringArrayList("datas", datas as ArrayList<String>?)
                        .withInt("pos", position).navigation()
                })
            }
            // Opens the confirmation only while the list is non-empty and the bound position still
            // falls inside it.
            cl_del?.setOnClickListener(View.OnClickListener { v ->
                val listData =
                    if (datas.isNullOrEmpty()) null else datas
                if (listData != null && position < listData.size) {
                    showDeleteDialog(t)
                }
            })
        }

        private fun showDeleteDialog(t: String) {
            // Each call builds a new dialog and overwrites baseDialog. Cancel only dismisses it;
            // confirm posts the voucher string first and then dismisses.
            baseDialog = BaseCommonDialog.Builder(mContext)
                .setCancelText(mContext.getString(R.string.cancel))
                .setCancelTextColor(ResourceUtil.getColor(mContext, R.color.color_888888))
                .setCancelTextSize(16).setConfirmText(mContext.resources
                    .getString(R.string.yes)).setConfirmTextSize(16).setConfirmColor(
                    ResourceUtil.getColor(mContext, R.color.color_FF6600)
                )
                .addCancelListener(View.OnClickListener {
                    baseDialog?.dismiss()
                }).addConfirmListener(View.OnClickListener {
                    LiveEventBus.get<Any>("remove_voicing_pic").post(t)
                    baseDialog?.dismiss()
                }).setTitleText(mContext.resources.getString(R.string.tip)).setTitleTextColor(
                    ResourceUtil.getColor(
                        mContext,
                        R.color.color_131313
                    )
                ).setTitleTextSize(18).setContentText("是否删除").setContentTextColor(
                    ResourceUtil.getColor(
                        mContext,
                        R.color.color_131313
                    )
                ).setContentTextSize(14).setBackground(
                    ResourceUtil.getDrawable(
                        mContext,
                        R.drawable.two_dialog_btn_bg
                    )
                ).setHideContainerView(false).setHideCloseView(true)
                .setPadding(0, 10, 0, 60).build()
        }


        override fun isForViewType(item: String, position: Int): Boolean {
            if (item != "add") {
                return true
            }
            return false
        }
    }

    private inner class EmptyDelegate : ItemViewDelegate<String> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.empty_item_transfer
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val iv_icon_add = holder?.getView<ImageView?>(R.id.iv_icon_add)
            // Tags the record with the slot index before any tap reads it, so the listener
            // receives both together.
            mInvoice?.position = mPosition
            if (iv_icon_add != null) {
                iv_icon_add.setOnClickListener(View.OnClickListener {
                    mOnViewClickListener?.onClick(iv_icon_add, mPosition!!, mInvoice!!)
                })
            }
            val listData =
                if (datas == null) null else datas
            if (listData != null) {
                // The count includes this tile. With the default cap of 30, thirty vouchers plus
                // the tile make 31 and hide it, while twenty-nine make 30 and keep it visible.
                if (listData.size >= mMaxNum +1) {
                    iv_icon_add?.visibility = View.GONE
                } else {
                    iv_icon_add?.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Exactly the opposite of the voucher delegate's test, so every string maps to exactly one
         * layout.
         */
        override fun isForViewType(item: String, position: Int): Boolean {
            if ("add" == item) {
                return true
            }
            return false
        }
    }
}
