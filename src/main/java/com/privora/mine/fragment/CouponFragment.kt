/*
 * Shows the user's coupons in a list, either as a plain listing or as a picker for one order,
 * depending on the fragment arguments. newInstance packs four arguments into a Bundle, and
 * initData reads them back and asks the view model for coupons. The observed result either fills
 * the adapter and marks the coupon chosen earlier, or swaps in an empty-state text view. In picker
 * mode, tapping a coupon that is not already selected posts its id on the "refresh_coupon" event
 * bus channel and finishes the hosting context.
 */
package com.privora.mine.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.adapter.RecycleViewBaseAdapter
import com.privora.base.http.BaseException
import com.privora.base.http.MyCouponResp
import com.privora.base.ui.BaseActivity
import com.privora.base.ui.BaseTagViewModelFragment
import com.privora.base.utils.AppUtils
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.adapter.CouponAdapter
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus

class CouponFragment : BaseTagViewModelFragment<MyPurchaseOrderListVM>() {
    private var orderID: String = ""
    /**
     * Id of the coupon chosen earlier. In picker mode, the row whose coupon id matches it is
     * marked as selected once data arrives.
     */
    private var selectCouponID: Int = -1
    private var isSelectCoupon: Boolean = false
    private var isJump: Boolean = false
    private lateinit var couponAdapter: CouponAdapter
    /**
     * Handed to the adapter as its starting data. Later responses go to the adapter through
     * setData, not into this list.
     */
    val list  = mutableListOf<MyCouponResp>()
    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_layout
    }

    override fun initData() {
        arguments?.let {
            orderID = it.getString(ORDER_ID).toString()
            selectCouponID = it.getInt(SELECT_COUPON_ID)
            isSelectCoupon = it.getBoolean(IS_SELECT_COUPON)
            isJump = it.getBoolean(IS_JUMP)
        }
        // Only picker mode limits the request to the given order; the plain listing passes no
        // order id.
        if (isSelectCoupon) {
            getCouponList(orderID)
        } else {
            getCouponList(null)
        }
    }

    override fun initView(view: View) {
        // couponAdapter is created here and used by the response observer, so this must run before
        // any coupon data arrives.
        requireView().findViewById<RecyclerView>(R.id.couponRV).layoutManager = LinearLayoutManager(mContext)
        couponAdapter = CouponAdapter(mContext, list)

        couponAdapter.setItemClickListener(object :
            RecycleViewBaseAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (isSelectCoupon) {
                    // Tapping a different row selects it and, if that coupon has an id, posts the
                    // id and closes. Tapping the already-selected row clears the selection to -1
                    // and posts nothing. A coupon with no id is selected but never posted.
                    if(couponAdapter.selectPosition != position) {
                        couponAdapter.selectPosition = position
                        // Hand the chosen coupon id back to the caller and close
                        couponAdapter.datas[position].id?.let {
                            LiveEventBus.get<Any>("refresh_coupon").post(it)
                            mContext.finish()
                        }
                    } else {
                        couponAdapter.selectPosition = -1
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.couponRV).adapter = couponAdapter
    }

    override fun getData(tag: Int) {

    }

    override fun notFastClick(v: View?) {

    }

    /**
     * After the base handling, the exception's message text is shown as a toast. A null exception
     * adds no toast.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.let {
            toast(it.e.message.toString())
        }
    }

    /**
     * Only records a click in the user-action log with fixed labels. No request is started here.
     */
    override fun startHttp() {
        AppUtils.saveUserActionLog(0,"click", "mine_card_bag_coupon", "云供油APP-我的-我的卡包-优惠券", "我的卡包", "我的")
    }

    companion object {
        private const val ORDER_ID = "orderID"
        private const val SELECT_COUPON_ID = "selectCouponID"
        private const val IS_SELECT_COUPON = "isSelectCoupon"
        private const val IS_JUMP = "isJump"
        fun newInstance(orderID: String?, selectCouponID: Int, isSelectCoupon: Boolean, isJump: Boolean) = CouponFragment().apply {
            arguments = Bundle().apply {
                putString(ORDER_ID, orderID)
                putInt(SELECT_COUPON_ID, selectCouponID)
                putBoolean(IS_SELECT_COUPON, isSelectCoupon)
                putBoolean(IS_JUMP, isJump)
            }
        }
    }

    private fun getCouponList(orderId: String?) {
        // With no corp number, nothing happens at all: no request, no loading dialog and no view
        // change.
        AppLocalData.getInstance().corpNo?.let {
            // A blank corp number ends the method with no request made and no loading shown.
            if(it.isBlank()){
                return
            }
            (activity as BaseActivity).showLoadingDialog()
            // The loading dialog opened above is hidden after either branch, so an empty response
            // still dismisses it.
            viewModel.getCouponList(it, orderId, null, null, null, null, null).observe(this) {
                it.takeIf {
                    it.isNotEmpty()
                }?.let { list ->
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_data_view).visibility = View.GONE
                    couponAdapter.setData(list)
                    couponAdapter.setCheck(isSelectCoupon)
                    couponAdapter.setIsJump(isJump)
                    if(isSelectCoupon) {
                        // Example: with selectCouponID 7 and coupon ids [3, 7, 9], selectPosition
                        // becomes 1. If no id matches, the selection stays as it was.
                        for (i in 0 until list.size) {
                            list[i].id?.let {
                                if(it.equals(selectCouponID)) {
                                    couponAdapter.selectPosition = i
                                }
                            }

                        }
                    }
                }?: kotlin.run {
                    requireView().findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_data_view).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_data_view).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_no_data, 0, 0)
                    requireView().findViewById<TextView>(R.id.tv_data_view).text = "\u6682\u65e0\u6570\u636e"
                }
                (activity as BaseActivity).hideLoadingDialog()
            }
        }
    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVM>? {
        return MyPurchaseOrderListVM::class.java
    }
}
