/*
 * Binds a grid of uploaded qualification files plus an "add" tile, choosing each item's layout by
 * whether its path equals the literal "add". File rows show a PDF icon or a rounded image
 * thumbnail, a name and a formatted size. Tapping a row opens a preview, and tapping delete posts
 * the item on the "remove_bean_pic" bus key without changing the list here. The add tile passes
 * taps, with the record and slot index given to setData, to the base adapter's click listener, and
 * it hides once the list reaches the cap.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.base.http.UploadRes
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.utils.FileUtil
import com.privora.base.utils.GlideUtil
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.Utils
import com.privora.base.utils.startWithParam
import com.privora.base.widget.RoundImage2
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

class UploadQualificationAdapter(context: Context, dataList: List<UploadRes>?) :
    MultiItemTypeAdapter<UploadRes>(context, dataList as ArrayList<UploadRes>?) {
    /**
     * Slot index, file cap (10 until setData runs) and record stored by setData; only the add tile
     * reads them, when it is bound or tapped.
     */
    private var mPosition: Int? = null
    private var mMaxNum = 10
    private var loadRes: UploadRes? = null
    /**
     * Stores the values and then rebinds every row, so the add tile picks up the new record, index
     * and cap on its next convert.
     */
    fun setData(invoice: UploadRes?, position: Int?, maxNum: Int) {
        loadRes = invoice
        mPosition = position
        mMaxNum = maxNum
        notifyDataSetChanged()
    }

    /**
     * The two isForViewType tests are exact opposites, so each item matches exactly one delegate,
     * and an item with a null path counts as a file.
     */
    init {
        addItemViewDelegate(FileDelegate())
        addItemViewDelegate(EmptyDelegate())
    }

    private inner class FileDelegate : ItemViewDelegate<UploadRes> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.upload_qualification_item_layout
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(holder: ViewHolder?, t: UploadRes, position: Int) {
            val ivVoucher = holder?.getView<RoundImage2?>(R.id.iv_voucher)
            val llQualifitionItem =
                holder?.getView<ConstraintLayout?>(R.id.ll_qualifition_item)
            val tvName = holder?.getView<TextView?>(R.id.tv_name)
            val tvSize = holder?.getView<TextView?>(R.id.tv_size)
            val cl_del = holder?.getView<ImageView>(R.id.cl_del)
            ivVoucher?.let {
                when {
                    // Only a lowercase ".pdf" suffix takes the icon branch; any other path, null
                    // included, is handed to Glide as an image.
                    t.path?.endsWith(".pdf") == true -> {
                        it.setImageDrawable(ResourceUtil.getDrawable(mContext, R.drawable.icon_pdf))
                    }

                    else -> {
                        GlideUtil().loadImageByRoundedCorners(mContext, t.path, it)
                    }
                }
                // Shows fileName, or name when fileName is empty.
                tvName?.text = if (Utils().isEmpty(t.fileName)) t.name else t.fileName
                if (!Utils().isEmpty(t.size.toString())) {
                    tvSize?.text = t.size?.let { size -> FileUtil().formatFileSize(size) }
                } else {
                    tvSize?.setText("")
                }

            }

            // PDFs open in the web view through the H5 preview page with the raw path appended as
            // the url parameter; other files open the picture viewer with a one-element list at
            // index 0.
            llQualifitionItem?.setOnClickListener(View.OnClickListener { v: View? ->
                if (t.path?.endsWith(".pdf") == true) {
                    BaseWebViewActivity::class.java.startWithParam(mContext) {
                        putExtra("url", AppLocalData.getInstance().h5Url + "pages/pdfPreview/pdfPreview?hidden=1&url=" + t.path)
                    }

                } else {
                    val stringArrayList = ArrayList<String>()
                    stringArrayList.add(t.path.toString())
                    ARouter.getInstance().build("/home/ShowPictureAct")
                        .withStringArrayList("datas", stringArrayList)
                        .withInt("pos", 0).navigation()
                    stringArrayList.clear()
                }
            })

            // Posts the bound item itself only while the list is non-empty and this row's position
            // still falls inside it, leaving the actual removal to whatever observes that key.
            cl_del?.setOnClickListener(View.OnClickListener { v ->
                val listData =
                    if (datas.isNullOrEmpty()) null else datas
                if (listData != null && position < listData.size) {
                    LiveEventBus.get<Any>("remove_bean_pic").post(t)
                }
            })
        }

        override fun isForViewType(item: UploadRes, position: Int): Boolean {
            if (item.path != "add") {
                return true
            }
            return false
        }
    }

    private inner class EmptyDelegate : ItemViewDelegate<UploadRes> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.empty_qualification_item
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}
        override fun convert(holder: ViewHolder?, t: UploadRes, position: Int) {
            val iv_add = holder?.getView<LinearLayout?>(R.id.iv_add)
            // Tags the record with the stored slot index before any tap, so the listener receiving
            // it can tell which slot the tile belongs to.
            loadRes?.position = mPosition
            iv_add?.setOnClickListener(View.OnClickListener {
                mOnViewClickListener?.onClick(iv_add, mPosition!!, loadRes!!)
            })
            val listData =
                if (datas == null) null else datas
            if (listData != null) {
                // The count includes this placeholder. With mMaxNum 10, ten files plus the tile
                // give 11 and hide it, while nine files give 10 and keep it visible. A null list
                // leaves visibility as it was.
                if (listData.size >= mMaxNum + 1) {
                    iv_add?.visibility = View.GONE
                } else {
                    iv_add?.visibility = View.VISIBLE
                }
            }
        }

        override fun isForViewType(item: UploadRes, position: Int): Boolean {
            if ("add" == item.path) {
                return true
            }
            return false
        }
    }
}
