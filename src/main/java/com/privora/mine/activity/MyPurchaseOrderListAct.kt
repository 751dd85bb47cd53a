/*
 * Shows the user's purchase orders in five tabbed pages, with a ViewPager fed by a
 * FragmentPagerAdapter and bound to the tl_order tab strip. initView builds one fragment per entry
 * of mTitles, in the same order, then wires the adapter and picks the starting tab from intent
 * extras. The back button's target also depends on an intent extra. startHttp passes the "order"
 * key to the shared RedPointData instance. selectTab switches the strip and the pager together.
 */
package com.privora.mine.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.R
import com.privora.mine.fragment.LockPriceFragment
import com.privora.mine.fragment.MyCollageListFragment
import com.privora.mine.fragment.PurchaseOrderListFragment
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import kotlinx.android.synthetic.main.act_purchase_order_list.*
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 我的采购订单列表
 */
@Route(path = "/mine/MyPurchaseOrderListAct")
class MyPurchaseOrderListAct : BaseViewModelActivity<MyPurchaseOrderListVM>() {
    /**
     * These titles label the tabs and also decide which fragment initView builds, so reordering
     * them reorders the pages, and the indices 2 and 3 used for the intent extras follow this
     * order.
     */
    private var mTitles = arrayListOf<String>("全部订单", "部分付款", "我的拼团", "询价订单", "锁价订单")
    var mFragments = mutableListOf<BaseFragment>()
    var mAdapter: FragmentPagerAdapter? = null

    private var mCurrentPosition = 0

    override fun getLayoutId(): Int =
        R.layout.act_purchase_order_list

    override fun providerVMClass(): Class<MyPurchaseOrderListVM>? {
        return MyPurchaseOrderListVM::class.java
    }


    override fun initData() {
    }

    override fun notFastClick(v: View?) {

    }


    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.my_purchase))
        for (i in mTitles.indices) {
            // Titles map to fragments by exact string match; the first two tabs share
            // PurchaseOrderListFragment and differ only by its argument, "" or "part_pay".
            when (mTitles[i]) {
                "全部订单" -> PurchaseOrderListFragment.newInstance("")?.let { mFragments.add(it) }
                "部分付款" -> PurchaseOrderListFragment.newInstance("part_pay")?.let { mFragments.add(it) }
                "锁价订单" -> LockPriceFragment.newInstance()?.let { mFragments.add(it) }
                "我的拼团" -> mFragments.add(MyCollageListFragment.newInstance())
                "询价订单" -> mFragments.add(MyQuotationOrderFragment.newInstance())
            }
        }
        // The count and page titles come from mTitles while the pages come from mFragments, so
        // both lists must keep the same length and order.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTitles[position]
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }
        }
        view_pager.adapter = mAdapter
        // With five tabs and a limit of 3, pages up to three positions away from the current one
        // stay created.
        view_pager.offscreenPageLimit = 3
        view_pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            override fun onPageSelected(i: Int) {
                val fragment = mFragments[i]
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        tl_order.setViewPager(view_pager)
        // "GROUP_LIST" opens index 2 (我的拼团), otherwise "INQUIRY_PAGE" opens index 3 (询价订单), and
        // with neither extra the first tab shows.
        if (intent.getStringExtra("group_list") == "GROUP_LIST") {
            tl_order.currentTab = 2
            view_pager.currentItem = 2
        } else if (intent.getStringExtra("inquiry_page_list") == ("INQUIRY_PAGE")) {
            tl_order.currentTab = 3
            view_pager.currentItem = 3
        }
        val isOrder = intent.getStringExtra("isOrder")

        titleBar?.let {
            it.ivBack?.setOnClickListener {
                // "order" opens the main activity with select=1, "orderPay" opens it with no
                // extra, and any other value, including null, just finishes this screen.
                if (isOrder == "order") {
                    ARouter.getInstance().build("/main/mainActivity").withInt("select", 1).navigation()
                } else if (isOrder == "orderPay") {
                    ARouter.getInstance().build("/main/mainActivity").navigation()
                } else {
                    finish()
                }
            }
        }
    }


    fun selectTab(position: Int) {
        mCurrentPosition = position
        tl_order!!.currentTab = mCurrentPosition
        // Passing false jumps straight to the page without a scroll animation.
        view_pager!!.setCurrentItem(mCurrentPosition, false)
    }
    
    override fun startHttp() {
        RedPointData.INSTANCE.readPointData("order")

    }



    override fun onDestroy() {
        super.onDestroy()

        if (mFragments != null)
            mFragments!!.clear()
    }

}
