/*
 * Shows a refund's payment vouchers as rows with a thumbnail, file name and formatted size, and
 * opens a preview when a row is tapped. One delegate handles every item. Files whose path ends in
 * ".pdf" get a fixed icon and open in BaseWebViewActivity through an H5 preview page. All other
 * files load through Glide and open the picture viewer route. A row click first notifies any
 * listener registered on the base adapter, then navigates.
 */
package com.privora.mine.adapter

import android.content.Context
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.PaymentVoucher
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.FileUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.base.utils.startWithParam
import com.privora.base.widget.RoundImage2
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

/**
 * The list is cast to ArrayList for the base adapter, so the object passed in must be an ArrayList
 * at runtime, or construction throws ClassCastException.
 */
class RefundVoucherAdapter(context: Context, dataList: List<PaymentVoucher>) :
    MultiItemTypeAdapter<PaymentVoucher>(
        context,
        dataList as ArrayList<PaymentVoucher>
    ) {

    private lateinit var type: String

    init {
        addItemViewDelegate(ImageOrPdfTypeDelegate())//图片和pdf
    }

    /**
     * Stores the value and rebinds every row through notifyDataSetChanged.
     */
    fun setType(type: String) {
        this.type = type
        notifyDataSetChanged()
    }

    private inner class ImageOrPdfTypeDelegate : ItemViewDelegate<PaymentVoucher> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.refund_voucher_item_layout
        }

        /**
         * Always true, so every voucher uses this one layout whatever its file type.
         */
        override fun isForViewType(item: PaymentVoucher, position: Int): Boolean {
            return true
        }

        override fun convert(holder: ViewHolder?, t: PaymentVoucher, position: Int) {
            val refundName: TextView? = holder?.getView(R.id.tv_refund_name)
            val refundSize: TextView? = holder?.getView(R.id.tv_refund_size)
            val ivPdf: RoundImage2? = holder?.getView(R.id.iv_pdf)

            // The extension check is case-sensitive and needs a non-null path. "a.pdf" gets the
            // icon, while "A.PDF" or a null path goes to Glide.
            if (t.filePath?.endsWith(".pdf") == true){
                ivPdf?.setImageDrawable(ResourceUtil.getDrawable(mContext,R.drawable.icon_pdf))
            }else{
                ivPdf?.let { GlideUtil().loadImage(mContext,t.filePath, it) }
            }
            refundName?.text = StringUtil.getStringNotNull(t.fileName)
            // With a null fileSize, the size text is set to null, which a TextView shows as empty.
            // Otherwise the value is converted to Long before formatting.
            refundSize?.text = t.fileSize?.let { FileUtil().formatFileSize(it.toLong()) }

            holder?.getView<ConstraintLayout>(R.id.root_item)?.setOnClickListener {
                // The listener runs before the null-path check below, so it is notified even when
                // no preview opens.
                mOnViewClickListener?.onClick(it, position, t)
                if(t.filePath?.endsWith(".pdf") == true){
                    startWithParam(BaseWebViewActivity::class.java, mContext) {
                        // The preview page is addressed relative to AppLocalData's h5Url, and the
                        // voucher's file path goes in as its url parameter.
                        putExtra("url",AppLocalData.getInstance().h5Url + "pages/pdfPreview/pdfPreview?hidden=1&url="+t.filePath)
                    }
                }else{
                    // 预览源图
                    val mBigUrls = arrayListOf<String>()
                    // A null path returns from the click lambda, so no picture screen opens.
                    // Otherwise the single path is sent as a one-element "datas" list.
                    mBigUrls.add(t.filePath ?: return@setOnClickListener)
                    ARouter.getInstance().build("/home/ShowPictureAct")
                        .withStringArrayList("datas", mBigUrls)
                        .navigation()
                }
            }

        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

    }
}
