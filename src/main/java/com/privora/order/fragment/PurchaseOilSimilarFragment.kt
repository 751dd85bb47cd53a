/*
 * Lists the oil resources that come with the given oil shop record in its nearestOilResourceInfos.
 * They are shown in a single-column grid through OilMallAdapter. Tapping an item finishes the
 * hosting activity and opens the order screen for that item's code through ARouter. A null or
 * empty list reveals tv_no_data instead.
 */
package com.privora.order.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.adapter.OilMallAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.toast
import com.privora.base.widget.RecyclerSpace
import com.privora.order.R
import com.privora.order.viewmodel.OilOrderConfirmModel
import kotlinx.android.synthetic.main.fragment_purchase_oil_similar.*

class PurchaseOilSimilarFragment : BaseViewModelFragment<OilOrderConfirmModel>() {

    // Read from the arguments in initData; when it is null the empty-state view is shown.
    var mOilShopRecord: OilShopRecord? = null

    companion object {
        private const val ARG_OIL_SHOP_RECORD = "type"

        fun newInstance(item: OilShopRecord): PurchaseOilSimilarFragment {
            val args = Bundle()
            args.putParcelable(ARG_OIL_SHOP_RECORD, item)
            val fragment = PurchaseOilSimilarFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var oilMallAdapter: OilMallAdapter
    override fun getLayoutId(): Int = R.layout.fragment_purchase_oil_similar

    override fun initData() {
        arguments?.let()
        {
            mOilShopRecord = it?.getParcelable(ARG_OIL_SHOP_RECORD)
        }
        // takeIf turns an empty list into null, so an empty list and a missing one both reach the
        // run branch that shows tv_no_data.
        mOilShopRecord?.nearestOilResourceInfos?.takeIf { it.isNotEmpty() }?.let {
            // A grid with a span count of 1 lays items out one per row, like a vertical list.
            rv_purchase_oil_similar.layoutManager = GridLayoutManager(mContext,1)
            rv_purchase_oil_similar.addItemDecoration(RecyclerSpace(0))
            oilMallAdapter = OilMallAdapter()
            oilMallAdapter.setList(it)
            // Each item is cast to OilShopRecord, so the list must hold only that type or a tap
            // throws ClassCastException.
            oilMallAdapter.setOnItemClickListener(){ adapter, view, position ->
                val item = adapter.data[position] as OilShopRecord
                // The current activity is finished before navigating, so going back from the order
                // screen does not return to this screen.
                mContext.finish()
                ARouter.getInstance().build("/order/PurchaseOilOrderActivity")
                    .withString("oilCode", item.code)
                    .navigation()

            }
            rv_purchase_oil_similar.adapter = oilMallAdapter
        } ?:run{
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun initView(view: View) {

    }

    override fun startHttp() {

    }

    override fun notFastClick(v: View?) {

    }
    override fun providerVMClass(): Class<OilOrderConfirmModel>? = OilOrderConfirmModel::class.java

    // After the base class handling, the message carried by the exception's e is shown as a toast.
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }

}
