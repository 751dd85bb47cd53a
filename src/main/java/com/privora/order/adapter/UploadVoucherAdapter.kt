package com.privora.order.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.dialog.BaseCommonDialog
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.ResourceUtil
import com.privora.order.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * dataList must be an ArrayList or null, because the cast throws on any other MutableList.
 */
class UploadVoucherAdapter(
    context: Context,
    dataList: MutableList<String>?
) :
    MultiItemTypeAdapter<String>(context, dataList as ArrayList<String>?) {

    /**
     * Kept so the dialog's own listeners can dismiss it. Each delete tap builds a new dialog and
     * replaces this reference.
     */
    private var baseDialog: BaseCommonDialog? = null

    init {
        addItemViewDelegate(VoucherDelegate())
    }

    private inner class VoucherDelegate : ItemViewDelegate<String> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.voucher_item_layout
        }

        /**
         * This is the only delegate, so every item uses this layout.
         */
        override fun isForViewType(item: String, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val imageView = holder?.getView<ImageView>(R.id.iv_voucher)
            val clDel = holder?.getView<ConstraintLayout>(R.id.cl_del)
            imageView?.let {
                // The URL is trimmed first, so stray whitespace around a stored path does not
                // break loading.
                GlideUtil().loadImageByDefault(mContext, t.trim(), it)
                it.setOnClickListener {
                    ARouter.getInstance().build(
                        "/home/ShowPictureAct"
                    )
                        .withStringArrayList("datas", datas as ArrayList<String>)
                        .withInt("pos", position).navigation()
                }
            }

            clDel?.setOnClickListener {
                // The position was captured at bind time. After items are removed it can point
                // past the end, so the tap is ignored.
                if (datas.isNullOrEmpty() || position >= datas.size) {
                    return@setOnClickListener
                }
                showDeleteDialog(t)
            }
        }

        private fun showDeleteDialog(data: String) {
            baseDialog = BaseCommonDialog.Builder(mContext)
                .setCancelText(mContext.getString(R.string.cancel))
                .setCancelTextColor(ResourceUtil.getColor(mContext, R.color.color_888888))
                .setCancelTextSize(16)
                .setConfirmText(mContext.resources.getString(R.string.yes))
                .setConfirmTextSize(16)
                .setConfirmColor(ResourceUtil.getColor(mContext, R.color.color_FF6600))
                .addCancelListener {
                    baseDialog?.dismiss()
                }.addConfirmListener {
                    // Nothing is removed here. The URL is only posted on "remove_voucher_pic", and
                    // whoever observes it must update the list and refresh.
                    LiveEventBus.get<Any>("remove_voucher_pic").post(data)
                    baseDialog?.dismiss()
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
                .setPadding(0, 10, 0, 60).build()
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }

    }


}
