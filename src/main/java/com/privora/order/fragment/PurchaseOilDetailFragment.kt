/*
 * Shows the rich-text detail of one oil shop record passed in through the fragment arguments.
 * newInstance stores the record as a parcelable. initData reads it back and hands its oilDetail
 * string to WebViewUtils for tv_rich_text, or reveals tv_no_data when there is nothing to show.
 */
package com.privora.order.fragment

import android.os.Bundle
import android.view.View
import com.privora.base.http.BaseException
import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseViewModelFragment
import com.privora.base.utils.WebViewUtils
import com.privora.base.utils.toast
import com.privora.base.viewmodel.CommonViewModel
import com.privora.order.R
import kotlinx.android.synthetic.main.fragment_purchase_oil_detail.*

class PurchaseOilDetailFragment : BaseViewModelFragment<CommonViewModel>() {
    // Filled from the arguments in initData; stays null when the fragment was created without
    // newInstance.
    var mOilShopRecord: OilShopRecord? = null

    companion object {
        private const val ARG_OIL_SHOP_RECORD = "type"

        /**
         * Create the fragment through this factory so the record travels in the arguments bundle
         * and is read back in initData.
         */
        fun newInstance(item: OilShopRecord): PurchaseOilDetailFragment {
            val args = Bundle()
            args.putParcelable(ARG_OIL_SHOP_RECORD, item)
            val fragment = PurchaseOilDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_purchase_oil_detail

    override fun initData() {
        arguments?.let()
        {
            mOilShopRecord = it?.getParcelable(ARG_OIL_SHOP_RECORD)
        }
        // A null record and a null oilDetail both fall through to the empty-state view; an empty
        // string is still passed to the web view.
        mOilShopRecord?.oilDetail?.let {
            WebViewUtils.loadDataWithBaseURL(tv_rich_text, it)
        } ?: run {
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun initView(view: View) {}
    override fun startHttp() {}
    override fun notFastClick(v: View?) {}
    override fun providerVMClass(): Class<CommonViewModel>? = CommonViewModel::class.java

    // After the base class handling, the message carried by the exception's e is shown as a toast.
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }


}
