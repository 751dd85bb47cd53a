/*
 * Shows a list of companies with one row layout, and highlights the row whose corpNo matches the
 * stored current company with a check icon, a selected background and an accent text colour. Each
 * row also shows a certification label from getCertificationStatus. Tapping a certified row makes
 * it the current company, redraws the whole list and posts that CorpInfo on the
 * "change_company_menu" bus channel. Tapping any other row only records the click for analytics.
 * No row is highlighted until setCurrentCompany supplies a number that matches an item.
 */
package com.privora.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.privora.base.http.CorpInfo
import com.privora.base.type.CertificationStatusType
import com.privora.base.utils.ResourceUtil
import com.privora.base.utils.StringUtil
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *
 * 切换公司
 */
class SwitchCompanyAdapter(context: Context, dataList: List<CorpInfo>) : MultiItemTypeAdapter<CorpInfo>(context, dataList as MutableList<CorpInfo>) {
    /**
     * Number of the current company; null until setCurrentCompany runs, and compared against each
     * item's corpNo on every bind.
     */
    private var corpNo: String? = null


    init {
        addItemViewDelegate(SwitchCompanyDelegate())
    }

    private fun closeMenu() {
        LiveEventBus.get<Any>("open_slip_menu").post("")
    }

    private inner class SwitchCompanyDelegate : ItemViewDelegate<CorpInfo> {

        /**
         * There is only one delegate, so it claims every item regardless of content.
         */
        override fun isForViewType(item: CorpInfo, position: Int): Boolean {
            return true
        }

        override fun getItemViewLayoutId(): Int {
            return R.layout.switch_company_item
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {
        }

        override fun convert(holder: ViewHolder?, t: CorpInfo, position: Int) {
            holder?.apply {
                val companyName = getView<TextView>(R.id.tv_company_name)
                val cl_item_bg = getView<ConstraintLayout>(R.id.cl_item_bg)
                val status = getView<TextView>(R.id.tv_certification_status)
                val check = getView<ImageView>(R.id.iv_check)

                // Type 2 shows a fixed personal-user label and type 1 shows the company name; any
                // other value sets no text, so a reused row keeps its previous name.
                if (t.corpType == 2){//个人用户
                    companyName?.text="个人用户"
                }else if (t.corpType == 1){ //企业用户
                    companyName?.text = StringUtil.getStringNotNull(t.corpName)
                }

                getCertificationStatus(t, status)

                // Both branches set the colour, the icon and the background, so a reused row never
                // keeps another row's selection look.
                if (StringUtil.getStringNotNull(t.corpNo) == corpNo)
                {
                    convertView?.context?.let { context ->
                        companyName?.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_FF6600))
                    }
                    check?.setImageResource(R.drawable.menu_item_check)
                    cl_item_bg?.setBackgroundResource(R.drawable.menu_item_selected_bg)
                }
                else
                {
                    check?.setImageResource(0)
                    cl_item_bg?.setBackgroundResource(R.drawable.menu_item_unselected_bg)
                    convertView?.context?.let { context ->
                        companyName?.setTextColor(ResourceUtil.getColor(context, com.privora.base.R.color.color_FFFB85))
                    }
                }

                convertView?.setOnClickListener {
                    if (t.certificationStatus == CertificationStatusType.CERTIFIED){
                        setCurrentCompany(t.corpNo)
                        // A full redraw is needed so the previously selected row also loses its
                        // highlight, not just the tapped row gaining one.
                        notifyDataSetChanged()
                        LiveEventBus.get<Any>("change_company_menu").post(t)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }

    }

    /**
     * A certified status hides the label, and each of the three other statuses sets its own text
     * and makes it visible. Setting visibility in every branch resets reused rows.
     */
    private fun getCertificationStatus(t: CorpInfo, status: TextView?) {
        when (t.certificationStatus) {
            CertificationStatusType.CERTIFIED -> {
                status?.visibility = View.GONE
            }
            CertificationStatusType.UN_CERTIFIED -> {
                status?.text = "未认证"
                status?.visibility = View.VISIBLE
            }
            CertificationStatusType.CERTIFY_FAILED -> {
                status?.text = "认证审核不通过"
                status?.visibility = View.VISIBLE
            }
            CertificationStatusType.CERTIFY_AUDITING -> {
                status?.text = "认证审核中"
                status?.visibility = View.VISIBLE
            }
        }
    }

    fun setCurrentCompany(corpNo: String?){
        this.corpNo = corpNo
    }

    fun getCurrentCompanyNo():String?{
        return corpNo
    }

}
