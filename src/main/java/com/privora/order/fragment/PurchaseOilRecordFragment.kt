/*
 * Lists the purchase records for one oil shop record. The record arrives in the arguments through
 * newInstance, and initData passes its code to OilOrderConfirmModel.getPurchaseOilRecordList. It
 * then observes the result with this fragment as owner. A null or empty list reveals tv_no_data.
 * Otherwise the RecyclerView gets a vertical LinearLayoutManager, a RecyclerSpace(5) decoration
 * and a new PurchaseOilRecordAdapter over a copy of the list. Request errors are shown as toasts.
 */
package com.privora.order.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.http.PurchaseOilRecord
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.order.R
import com.privora.order.adapter.PurchaseOilRecordAdapter
import com.privora.order.viewmodel.OilOrderConfirmModel
import kotlinx.android.synthetic.main.fragment_purchase_oil_record.*

class PurchaseOilRecordFragment : BaseViewModelFragment<OilOrderConfirmModel>() {
    // Read from the arguments in initData; when it is null no request is made.
    var mOilShopRecord: OilShopRecord? = null

    companion object {
        /**
         * This key is only read back from this fragment's own arguments bundle in initData.
         */
        private const val ARG_OIL_SHOP_RECORD = "type"

        fun newInstance(item: OilShopRecord): PurchaseOilRecordFragment {
            val args = Bundle()
            args.putParcelable(ARG_OIL_SHOP_RECORD, item)
            val fragment = PurchaseOilRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Assigned only when a non-empty list arrives, so reading it earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var recordAdapter: PurchaseOilRecordAdapter


    override fun getLayoutId(): Int = R.layout.fragment_purchase_oil_record

    override fun initData() {
        arguments?.let()
        {
            mOilShopRecord = it?.getParcelable(ARG_OIL_SHOP_RECORD)
        }
        // Without a code the request is skipped, and neither the list nor the empty-state view is
        // shown.
        mOilShopRecord?.code?.let {
            // Because the fragment is the observer's owner, delivery follows its lifecycle; each
            // non-empty list that arrives builds and sets a fresh adapter.
            viewModel.getPurchaseOilRecordList(it).observe(this){ list ->
                if (list == null || list.size == 0) {
                    tv_no_data.visibility = View.VISIBLE
                } else {
                    rv_purchase_oil_record.layoutManager = LinearLayoutManager(activity)
                    rv_purchase_oil_record.addItemDecoration(RecyclerSpace(5))
                    // toMutableList makes a new list, so the adapter works on its own copy rather
                    // than on the list the view model delivered.
                    recordAdapter = PurchaseOilRecordAdapter(mContext, list.toMutableList())
                    rv_purchase_oil_record.adapter = recordAdapter
                }
            }
        }
    }

    // After the base class handling, the message carried by the exception's e is shown as a toast.
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }


    fun test() {
        val list: MutableList<PurchaseOilRecord> = mutableListOf()
        val data = PurchaseOilRecord()
        data.customerName = "深圳某公司1"
        data.quantity = "10121"
        data.unit = "吨"
        data.createTime = "2022/11/20 21:00"
        list.add(data)

        val data2 = PurchaseOilRecord()
        data2.customerName = "深圳某公司2"
        data2.quantity = "10121"
        data2.unit = "吨"
        data2.createTime = "2022/11/20 21:00"
        list.add(data2)

        val data3 = PurchaseOilRecord()
        data3.customerName = "深圳某公司3"
        data3.quantity = "10121"
        data3.unit = "吨"
        data3.createTime = "2022/11/20 21:00"
        list.add(data3)

        val data4 = PurchaseOilRecord()
        data4.customerName = "深圳某公司4"
        data4.quantity = "10121"
        data4.unit = "吨"
        data4.createTime = "2022/11/20 21:00"
        list.add(data4)

        val data5 = PurchaseOilRecord()
        data5.customerName = "深圳某公司5"
        data5.quantity = "10121"
        data5.unit = "吨"
        data5.createTime = "2022/11/20 21:00"
        list.add(data5)

        val data6 = PurchaseOilRecord()
        data6.customerName = "深圳某公司5"
        data6.quantity = "10121"
        data6.unit = "吨"
        data6.createTime = "2022/11/20 21:00"
        list.add(data6)

        val data7 = PurchaseOilRecord()
        data7.customerName = "深圳某公司5"
        data7.quantity = "10121"
        data7.unit = "吨"
        data7.createTime = "2022/11/20 21:00"
        list.add(data7)

        val data8 = PurchaseOilRecord()
        data8.customerName = "深圳某公司5"
        data8.quantity = "10121"
        data8.unit = "吨"
        data8.createTime = "2022/11/20 21:00"
        list.add(data8)


        rv_purchase_oil_record.layoutManager = LinearLayoutManager(activity)
        rv_purchase_oil_record.addItemDecoration(RecyclerSpace(5))
        recordAdapter = PurchaseOilRecordAdapter(mContext, list.toMutableList())
        rv_purchase_oil_record.adapter = recordAdapter
    }
    override fun initView(view: View) {

    }

    // Loading starts from initData through the view model, so this hook has no work to do.
    override fun startHttp() {

    }

    override fun notFastClick(v: View?) {

    }
    override fun providerVMClass(): Class<OilOrderConfirmModel>? = OilOrderConfirmModel::class.java

}
