/*
 * Shows the user's coupons for the current corporation, either as a plain list or, when opened
 * with isSelectCoupon, as a picker for an order. initData reads the intent extras and requests the
 * list through CouponModel, sending order id, amount and quantity only in picker mode.
 * timeCouponInfo splits the response into a usable group and an other group. getCouponList hands
 * those groups to MyCouponAdapter and uses them to restore a coupon chosen earlier. mCoupon holds
 * the current choice, set either by that restoration or by a Coupon arriving on the select_coupon
 * bus, and both buttons read it before posting their events and finishing.
 */
package com.privora.mine.activity

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.BaseException
import com.privora.base.http.ChangeCouponResult
import com.privora.base.http.Coupon
import com.privora.base.http.MyCouponResp
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.mine.R
import com.privora.mine.adapter.MyCouponAdapter
import com.privora.mine.viewmodel.CouponModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/CouponActivity")
class CouponActivity: BaseViewModelActivity<CouponModel>() {
    private var isHaveCoupon = false//是否有优惠券
    private var isSelectCoupon = false//是否选择优惠券
    private var couponID: Int? = null
    private var isNoCoupon = false//选中无优惠券时
    private var isJump = false//是否跳转
    private var quantity: String? = null //数量
    private var shouldReceiveAmount: String? = null
    private lateinit var couponAdapter: MyCouponAdapter
    /**
     * The coupon that the confirm and cancel buttons act on; it stays null until one is restored
     * from selectCouponID or received on select_coupon.
     */
    private var mCoupon: Coupon? = null
    /**
     * This holds the id of the coupon chosen earlier, not a list position; initData replaces the
     * -1 with the extra, which falls back to 0 when absent.
     */
    private var selectCouponID = -1
    private var orderID: String? = null

    override fun providerVMClass(): Class<CouponModel> = CouponModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_coupon_layout

    override fun startHttp() {
    }


    override fun initData() {
        isSelectCoupon = intent.getBooleanExtra("isSelectCoupon", false)
        isHaveCoupon = intent.getBooleanExtra("isHaveCoupon",false)
        isNoCoupon = intent.getBooleanExtra("isNoCoupon",false)
        orderID = intent.getStringExtra("orderId")
        shouldReceiveAmount = intent.getStringExtra("shouldReceiveAmount")
        quantity = intent.getStringExtra("quantity")
        isJump = intent.getBooleanExtra("isJump",false)
        selectCouponID = intent.getIntExtra("selectCouponID", 0)

        // Only picker mode sends order context with the request; the plain list asks with all
        // three values null.
        if (isSelectCoupon){
            getCouponList(orderID, quantity, shouldReceiveAmount)
        }else {
            getCouponList(null, null, null)
        }
        RedPointData.INSTANCE.readPointData("coupon")
        // The observer is tied to this activity as owner, and only a non-null coupon replaces the
        // choice and enables the confirm button.
        LiveEventBus.get("select_coupon", Coupon::class.java).observe(this) {
            if (it != null){
                mCoupon = it
                findViewById<TextView>(R.id.tv_go).isSelected = true
                findViewById<TextView>(R.id.tv_go).isEnabled = true
            }
        }
    }

    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        baseException?.apply {
            // The wrapped exception's message is nullable, so a null message shows as the text
            // null.
            toast(baseException.e.message.toString())
        }
    }

    override fun initView() {
        buildTitleBar()
            .setTitleBar(getString(R.string.mine_coupon))
            .hintLine(true)

        // couponLL is shown up front only when the caller says coupons exist; getCouponList later
        // shows or hides it from the actual result.
        if (isHaveCoupon) {
            findViewById<LinearLayout>(R.id.couponLL).isVisible = true
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Cancel reports the usable count only when a coupon is held and that count is
            // positive; it finishes either way.
            if (mCoupon != null){
                if (mCoupon!!.couponAvailableNum > 0) {
                    LiveEventBus.get<Any>("on_click_coupon")
                        .post(mCoupon!!.couponAvailableNum)
                }
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_go).setOnClickListener {
            if (mCoupon != null){
                // A coupon restored from selectCouponID has selectTag false, so confirming an
                // unchanged choice just closes without posting; with no coupon at all the screen
                // stays open and shows a prompt.
                if (mCoupon!!.selectTag){
                    LiveEventBus.get<Any>("on_order_refresh_coupon").post(mCoupon)
                }
                finish()
            }else {
                toast("请选择优惠券")
            }
        }
        findViewById<RecyclerView>(R.id.couponRV).layoutManager = LinearLayoutManager(this)
        couponAdapter = MyCouponAdapter(this, null)
        findViewById<RecyclerView>(R.id.couponRV).adapter = couponAdapter
    }


    /**
     * 获取优惠券列表
     */
    private fun getCouponList(orderId: String?, quantity: String?, shouldReceiveAmount: String?) {
        // A null or blank corpNo skips the request entirely, and the views keep whatever state
        // they already had.
        val corpNo = AppLocalData.getInstance().corpNo
        val nonBlankCorpNo = if (corpNo.isNullOrBlank()) null else corpNo
        nonBlankCorpNo?.apply {
            this@CouponActivity.viewModel.getCouponListByResource(this, orderId, if (shouldReceiveAmount == null) null else shouldReceiveAmount!!.toDouble(),
                if (quantity == null) null else quantity!!.toDouble(), null, null, null).observe(this@CouponActivity){
                    if (it == null) {
                        findViewById<LinearLayout>(R.id.couponLL).isVisible = false
                        noDataLayout()
                    } else {
                        // A null or empty allMyCouponResps falls through to the run block below,
                        // which gives the same empty state as a null response.
                        it.allMyCouponResps?.takeIf {
                            couponResp -> couponResp.isNotEmpty()
                        }?.also {
                            list ->
                            timeCouponInfo(list).apply resultList@{
                                if (this.isNullOrEmpty()){
                                    noDataLayout()
                                }else{
                                    findViewById<NestedScrollView>(R.id.scrollView).isVisible = true
                                    findViewById<TextView>(R.id.tv_data_view).isVisible = false
                                    if (isSelectCoupon){
                                        // Every coupon in both groups is compared with the id
                                        // picked earlier; for example, selectCouponID 12 matching
                                        // the second usable coupon restores that coupon as
                                        // mCoupon.
                                        for (i in 0..this.size - 1) {
                                            for (j in 0..this[i].couponChangeList!!.size - 1) {
                                                if (this[i].couponChangeList?.get(j)?.id == selectCouponID) {
                                                    // isNoCoupon means the caller had chosen no coupon,
                                                    // so a match clears the adapter selection and
                                                    // disables confirm instead of restoring the coupon.
                                                    if (isNoCoupon){
                                                        couponAdapter.setSelectPosition(-1)
                                                        findViewById<TextView>(R.id.tv_go).isSelected = false
                                                        findViewById<TextView>(R.id.tv_go).isEnabled = false
                                                    }else {
                                                        couponAdapter.setSelectPosition(selectCouponID)
                                                        couponID = this[i].couponChangeList?.get(j)?.id
                                                        mCoupon = Coupon().apply {
                                                            couponId = this@resultList[i].couponChangeList?.get(j)?.id
                                                            discountTotalAmount = this@resultList[i].couponChangeList?.get(j)?.discountAmount
                                                            discountAmount = this@resultList[i].couponChangeList?.get(j)?.discountAmount
                                                            useCouponFlag = 1
                                                            // The count is the size of the usable group: three
                                                            // usable coupons give 3.
                                                            couponAvailableNum = this@resultList[0].couponChangeList!!.size
                                                            discountType = this@resultList[i].couponChangeList?.get(j)?.discountType
                                                            selectTag = false
                                                        }
                                                        // Confirm is enabled only when the matched coupon
                                                        // has couponUseFlag 1, which means it came from the
                                                        // usable group; a match among the others keeps
                                                        // confirm disabled.
                                                        if (this[i].couponChangeList?.get(j)?.couponUseFlag == 1) {
                                                            findViewById<TextView>(R.id.tv_go).isSelected = true
                                                            findViewById<TextView>(R.id.tv_go).isEnabled = true
                                                        }else {
                                                            findViewById<TextView>(R.id.tv_go).isSelected = false
                                                            findViewById<TextView>(R.id.tv_go).isEnabled = false
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    findViewById<LinearLayout>(R.id.couponLL).isVisible = true
                                    // On every non-empty load, the adapter receives both groups
                                    // and the two mode flags after the selection has been
                                    // restored.
                                    couponAdapter.setData(this)
                                    couponAdapter.setHaveCoupon(isHaveCoupon)
                                    couponAdapter.setCheck(isSelectCoupon)
                                }
                            }
                        } ?: run {
                            findViewById<LinearLayout>(R.id.couponLL).isVisible = false
                            noDataLayout()
                        }
                    }
            }
        }
    }
    
    /**
     * Both empty states hide the list and couponLL; they differ only in icon and text.
     */
    private fun noDataLayout(){
        findViewById<TextView>(R.id.tv_data_view).isVisible = true
        findViewById<NestedScrollView>(R.id.scrollView).isVisible = false
        findViewById<LinearLayout>(R.id.couponLL).isVisible = false
        if (isSelectCoupon) {
            // Picker mode clears the icon and says the current item has no offers, while the plain
            // list shows the no-data icon above a generic no-data message.
            findViewById<TextView>(R.id.tv_data_view).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            findViewById<TextView>(R.id.tv_data_view).text = "当前商品暂无优惠活动"
        } else {
            findViewById<TextView>(R.id.tv_data_view).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iv_no_data, 0, 0)
            findViewById<TextView>(R.id.tv_data_view).text = "暂无数据"
        }
    }
    /**
     * 优惠券状态封装
     */
    private fun timeCouponInfo(coupons: List<MyCouponResp>?): List<ChangeCouponResult>? {
        // A null list gives null, and getCouponList never passes null here because it has already
        // checked for it.
        if (coupons == null) {
            return null
        }
        // The result always holds exactly two groups, usable first, and input order is kept within
        // each group; getCouponList relies on index 0 being the usable group. For example, flags
        // 1, null, 0, 1 give two usable and two other coupons, each group with couponAvailableNum
        // 2.
        val changeCouponResultList: ArrayList<ChangeCouponResult> = ArrayList()
        val usableGroup = ChangeCouponResult()
        val otherGroup = ChangeCouponResult()
        val usableCoupons = ArrayList<MyCouponResp>()//couponUseFlag为1的优惠券
        val otherCoupons = ArrayList<MyCouponResp>()//其余优惠券
        for (resp in coupons) {
            // A missing flag counts as not usable, the same as any value other than 1.
            if (resp.couponUseFlag == null) {
                otherCoupons.add(resp)
            } else if (resp.couponUseFlag == 1) {
                usableCoupons.add(resp)
            } else {
                otherCoupons.add(resp)
            }
        }
        usableGroup.couponChangeList = usableCoupons
        usableGroup.couponAvailableNum = usableCoupons.size
        otherGroup.couponChangeList = otherCoupons
        otherGroup.couponAvailableNum = otherCoupons.size
        changeCouponResultList.add(usableGroup)
        changeCouponResultList.add(otherGroup)
        return changeCouponResultList
    }
}
