/*
 * Shows a list of image address strings, one thumbnail per row, and decorates only the first row
 * according to a card type chosen with setCardType. A single delegate binds every row; it reads
 * the shared cardBagType on each bind, so the type has to be set before or alongside the data for
 * row 0 to show the right overlay. Every tap target in a row opens the "/home/ShowPictureAct"
 * route with the whole list and the row index, and reports the click to Sensors analytics.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.utils.GlideUtil
import com.privora.base.widget.RoundImage
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ContractVouchersAdapter(context: Context, dataList: List<String>?) :
    MultiItemTypeAdapter<String>(context, dataList as MutableList<String>?) {

    /**
     * Chooses the row-0 decoration in convert; -1, the starting value, and any value outside 1 to
     * 5 match the empty else branch, so the three overlay views keep whatever visibility the
     * layout or an earlier bind of that view left.
     */
    private var cardBagType = -1//类型

    init {
        addItemViewDelegate(VouchersDelegate())
    }

    /**
     * convert reads cardBagType only while binding, so the whole list is rebound here; e.g.
     * setCardType(3) makes row 0 show its overlay with the fixed caption of case 3.
     */
    fun setCardType(type: Int) {
        cardBagType = type
        notifyDataSetChanged()
    }

    private inner class VouchersDelegate :
        ItemViewDelegate<String> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_image_contract
        }

        /**
         * This is the only delegate, so every string uses item_image_contract.
         */
        override fun isForViewType(item: String, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {}

        override fun convert(holder: ViewHolder?, t: String, position: Int) {
            val ivPic = holder?.getView<RoundImage>(R.id.iv_pic)
            val tvName = holder?.getView<TextView>(R.id.tv_name)
            val tvPicName = holder?.getView<RoundImage>(R.id.tv_pic_name)

            // Only position 0 is decorated: type 1 shows iv_pic and makes it open the viewer,
            // while types 2 to 5 show mantle_doc and tv_name with a fixed caption. Every other
            // position hides all three views, which also clears what a recycled row showed before.
            when (cardBagType) {
                1 -> {
                    if (position == 0) {
                        holder?.let { setIsVisible(holder, false, false, true) }
                        ivPic?.setOnClickListener {
                            ARouter.getInstance().build("/home/ShowPictureAct")
                                .withStringArrayList("datas", datas as ArrayList)
                                .withInt("pos", position).navigation()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    } else {
                        holder?.let { setIsVisible(holder, false, false, false) }
                    }
                }
                2 -> {
                    setUI(position, holder, tvName)
                    // The caption is also written on rows other than 0, but setUI has already
                    // hidden tv_name there, so it is seen only on the first row.
                    tvName?.text = "\u4e13\u7528\u53d1\u7968"
                }

                3 -> {
                    setUI(position, holder, tvName)
                    tvName?.text = "\u7535\u5b50\u56de\u5355"
                }
                4 -> {
                    setUI(position, holder, tvName)
                    tvName?.text = "\u51fa\u5e93\u5355\u636e"
                }
                5 -> {
                    setUI(position, holder, tvName)
                    tvName?.text = "\u59d4\u6258\u5355\u636e"
                }
                else -> {}
            }
            //图片加载
            tvPicName?.let { picView ->
                GlideUtil().loadImageByDefault(mContext, t, picView)
                // The thumbnail is loaded and made tappable on every row whatever the card type; a
                // tap on the third row opens the viewer at index 2 of the same list.
                picView.setOnClickListener {
                    ARouter.getInstance().build("/home/ShowPictureAct")
                        .withStringArrayList("datas", datas as ArrayList)
                        .withInt("pos", position).navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }

        /**
         * Shared by types 2 to 5: at position 0 it shows mantle_doc and tv_name and makes the
         * caption open the viewer at index 0; elsewhere it hides mantle_doc, tv_name and iv_pic.
         */
        private fun setUI(position: Int, holder: ViewHolder?, tvName: TextView?) {
            if (position == 0) {
                holder?.let { setIsVisible(holder, true, true, false) }
                tvName?.setOnClickListener {
                    ARouter.getInstance().build("/home/ShowPictureAct")
                        .withStringArrayList("datas", datas as ArrayList)
                        .withInt("pos", position).navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                holder?.let { setIsVisible(holder, false, false, false) }
            }
        }

        /**
         * The flags set mantle_doc, tv_name and iv_pic in that order. Each maps to VISIBLE or GONE
         * rather than INVISIBLE, so hidden views also give up their layout space.
         */
        private fun setIsVisible(
            holder: ViewHolder?, isVisible: Boolean, isName: Boolean, isPicBg: Boolean
        ) {
            (holder?.getView(R.id.mantle_doc) as ConstraintLayout?)?.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            (holder?.getView(R.id.tv_name) as TextView?)?.visibility =
                if (isName) View.VISIBLE else View.GONE
            (holder?.getView(R.id.iv_pic) as RoundImage?)?.visibility =
                if (isPicBg) View.VISIBLE else View.GONE
        }
    }
}
