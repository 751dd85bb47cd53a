/*
 * Shows a part-shadow popup that lists companies in a vertical RecyclerView through an
 * AddCompanyAdapter, and lets the caller load data and read or set the selected company. The
 * adapter is null until onCreate runs, so addData and setSelectCorp do nothing if called before
 * then.
 */
package com.privora.mine.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.http.CorpListVO
import com.privora.mine.R
import com.privora.mine.adapter.AddCompanyAdapter
import com.lxj.xpopup.impl.PartShadowPopupView

class AddCompanyDialog(context: Context) : PartShadowPopupView(context) {
    private var companyAdapter: AddCompanyAdapter? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_company
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_dialog_add_company).layoutManager =
            buildLayoutManager()
        // The adapter starts with no items; rows arrive later through addData.
        companyAdapter = AddCompanyAdapter(context, null)
        findViewById<RecyclerView>(R.id.rv_dialog_add_company).adapter = companyAdapter
    }

    fun addData(data: ArrayList<CorpListVO>?) {
        companyAdapter?.setDatas(data)
    }


    private fun buildLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    fun setSelectCorp(corp: CorpListVO?) {
        // The selection lives on the adapter, so the full refresh below redraws every row against
        // the new value.
        companyAdapter?.selectedCorp = corp
        companyAdapter?.notifyDataSetChanged()
    }

    fun getSelectCorp(): CorpListVO? {
        return companyAdapter?.selectedCorp
    }

}
