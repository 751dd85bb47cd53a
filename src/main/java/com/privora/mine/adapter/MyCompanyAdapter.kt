/*
 * Lists companies, each row a MultiTextView with the company name on the left and a certification
 * badge on the right. setCurrentCompany only stores a company number in a field. One delegate
 * binds every row. It clears the badge first, then sets text, background and padding for the four
 * known CertificationStatusType values.
 */
package com.privora.mine.adapter

import android.content.Context
import com.privora.base.http.CorpInfo
import com.privora.base.type.CertificationStatusType
import com.privora.base.utils.DensityUtil
import com.privora.base.widget.MultiTextView
import com.privora.mine.R
import com.privora.recycleview.adapter.MultiItemTypeAdapter
import com.privora.recycleview.adapter.base.ItemViewDelegate
import com.privora.recycleview.adapter.base.ViewHolder

class MyCompanyAdapter(context: Context, dataList: MutableList<CorpInfo>?) :
    MultiItemTypeAdapter<CorpInfo>(context, dataList) {

    /**
     * Written only by setCurrentCompany.
     */
    private var corpNo:String? = null

    /**
     * Stores the number only; this call rebinds no rows.
     */
    fun setCurrentCompany(corpNo:String?){
        this.corpNo = corpNo
    }

    private inner class MyCompanyDelegate : ItemViewDelegate<CorpInfo> {

        override fun getItemViewLayoutId(): Int {
            return R.layout.my_company_item
        }

        override fun convert(holder: ViewHolder?,t: CorpInfo, position: Int) {
            // A null holder binds nothing.
            holder?.apply {
                val tvName = getView<MultiTextView>(R.id.tv_name)
                // The company name always goes to the left part, whatever the status.
                tvName?.setLeftText(t.corpName)

                // A null or unknown status shows no badge; the right side is cleared first.
                tvName?.setText("")
                tvName?.setRightBg(0)
                // Auditing shows the same label and background as uncertified. Each matched status
                // pads the badge with dip2px of 4 and 1, converted with mContext.
                t.certificationStatus?.let {
                    if(it == CertificationStatusType.CERTIFIED){
                        tvName?.setText("已认证")
                        tvName?.setRightBg(R.drawable.shape_certified)
                        tvName?.setRightPadding(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 1))
                    }else if(it == CertificationStatusType.UN_CERTIFIED){
                        tvName?.setText("未认证")
                        tvName?.setRightBg(R.drawable.shape_uncertified)
                        tvName?.setRightPadding(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 1))
                    }else if(it == CertificationStatusType.CERTIFY_FAILED){
                        tvName?.setText("认证失败")
                        tvName?.setRightBg(R.drawable.shape_certified_fail)
                        tvName?.setRightPadding(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 1))
                    }else if(it == CertificationStatusType.CERTIFY_AUDITING){
                        tvName?.setText("未认证")
                        tvName?.setRightBg(R.drawable.shape_uncertified)
                        tvName?.setRightPadding(DensityUtil.dip2px(mContext, 4), DensityUtil.dip2px(mContext, 1))
                    }
                }
            }
        }

        /**
         * Every CorpInfo uses this delegate.
         */
        override fun isForViewType(item: CorpInfo, position: Int): Boolean {
            return true
        }

        override fun onCreateViewHolder(holder: ViewHolder?) {

        }
    }

    /**
     * Registers the only delegate at construction.
     */
    init {
        addItemViewDelegate(MyCompanyDelegate())
    }
}
