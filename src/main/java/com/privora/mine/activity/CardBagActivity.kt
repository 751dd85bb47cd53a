/*
 * Shows a six-tab card bag in a ViewPager. The coupon tab gets a CouponFragment set up from the
 * launching intent's extras, and each other tab gets a ContractOrderFragment. initView builds
 * mFragments in the same order as mTitles and wires an adapter that looks up both lists by page
 * position. Selecting a page posts its index on the LiveEventBus "position" channel and asks that
 * fragment to load. startHttp passes the "coupon" key to RedPointData, and onDestroy empties the
 * fragment list.
 */
package com.privora.mine.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseTagFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.R
import com.privora.mine.fragment.ContractOrderFragment
import com.privora.mine.fragment.CouponFragment
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.act_card_bag_layout.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/mine/CardBagActivity")
class CardBagActivity : BaseViewModelActivity<MyPurchaseOrderListVM>() {
    var mAdapter: FragmentPagerAdapter? = null
    private var isJump = false
    private var isSelectCoupon = false
    /**
     * Filled in initView in tab order, so entry i is the page for mTitles[i]; getItem and
     * onPageSelected both rely on that match.
     */
    var mFragments: MutableList<BaseTagFragment> = ArrayList()
    private var mTitles = arrayListOf("优惠券","合同","发票","转账凭证","出库单","委托单")
    /**
     * Overwritten in initView by the intent value, which falls back to 0, not -1, when the extra
     * is absent.
     */
    private var selectCouponID = -1
    private var orderID = ""

    override fun getLayoutId(): Int {
        return R.layout.act_card_bag_layout
    }

    override fun initView() {
        buildTitleBar().setTitleBar("我的卡包").hintLine(true)
        isSelectCoupon = intent.getBooleanExtra("isSelectCoupon",false)
        isJump = intent.getBooleanExtra("isJump",false)
        // A missing orderId extra becomes the text "null" here, because toString on a null String?
        // returns that string.
        orderID = (intent.getStringExtra("orderId") as String?).toString()
        selectCouponID = intent.getIntExtra("selectCouponID",0)
        // The coupon tab gets its own fragment; every other tab uses a contract order list
        for (i in mTitles.indices){
            if (mTitles[i] =="优惠券"){
                val  couponFragment = CouponFragment.newInstance(orderID, selectCouponID,isSelectCoupon,isJump)
                couponFragment?.let { mFragments.add(it) }
            }else{
                val fragment = ContractOrderFragment.newInstance()
                fragment?.let { mFragments.add(it) }
            }
        }

        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mTitles.size
            }
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }
            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }
        }
        view_pager.adapter = mAdapter
        // With six tabs, a limit of 6 covers every other page, so once created all fragments stay
        // attached while swiping.
        view_pager.offscreenPageLimit = 6
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                LiveEventBus.get<Any>("position").post(position)
                mFragments[position].getData(position)
            }
        })
        // Page 0 is shown first without onPageSelected firing, so its request is started here by
        // hand.
        mFragments[0].startHttp()
        tl_order.setViewPager(view_pager)
    }

    override fun startHttp() {
        RedPointData.INSTANCE.readPointData("coupon")
    }
    override fun onDestroy() {
        super.onDestroy()
        mFragments.clear()
    }

    override fun notFastClick(v: View?) {

    }
    override fun initData() {

    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVM>? {
        return MyPurchaseOrderListVM::class.java
    }
}
