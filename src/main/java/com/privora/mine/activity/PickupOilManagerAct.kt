/*
 * Hosts two tabs, stock and stock details, as fragments in a ViewPager linked to a
 * SlidingTabLayout. initData passes the "pickup" key to the shared RedPointData. initView builds
 * the fragment list and a pager adapter whose page count and titles come from mTitles, while its
 * pages come from fragments by the same index. Selecting a page sends a Sensors "filter" event
 * naming that tab. An intent extra can open the second tab, and another extra changes what the
 * back arrow does. onDestroy empties the fragment list.
 */
package com.privora.mine.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseViewModelActivity
import com.privora.mine.R
import com.privora.mine.fragment.MyPickupOilOrderListFragment
import com.privora.mine.fragment.MyStockFragment
import com.privora.mine.viewmodel.MyPurchaseOrderListVM
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 提货管理
 */
@Route(path = "/mine/PickupOilManagerAct")
class PickupOilManagerAct : BaseViewModelActivity<MyPurchaseOrderListVM>() {
    var pagerAdapter: FragmentPagerAdapter? = null
    /**
     * Indexed by page position. getCount uses this size, so fragments needs an entry at each of
     * these indices.
     */
    private val mTitles: ArrayList<String> = arrayListOf("我的库存", "库存明细")
    /**
     * Filled in initView in tab order: index 0 is MyStockFragment, index 1 is
     * MyPickupOilOrderListFragment.
     */
    var fragments: MutableList<Fragment> = ArrayList()

    override fun startHttp() {
    }

    override fun initData() {
        RedPointData.INSTANCE.readPointData("pickup")
    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.pickup_oil_manager)).hintLine(true)
        val stockFragment = MyStockFragment.newInstance()
        // Only a non-null fragment is added, and getItem expects one at each title position.
        stockFragment?.let {
            fragments.add(it)
        }
        val orderListFragment = MyPickupOilOrderListFragment.newInstance()
        orderListFragment?.let {
            fragments.add(it)
        }
        pagerAdapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                // The page count comes from the two titles, not from the fragment list.
                override fun getCount(): Int = mTitles.size
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return mTitles[position]
                }
            }
        findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val fragment = fragments[position]
                // Each selection logs a "filter" event whose element_id names the tab: 0 sends
                // mine_me_stock, 1 sends mine_me_stock_details. A JSONException is only printed,
                // so paging carries on.
                when (position) {
                    0 -> {
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("element_id", "mine_me_stock")
                            SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    1 -> {
                        try {
                            val jsonObject = JSONObject()
                            jsonObject.put("element_id", "mine_me_stock_details")
                            SensorsDataAPI.sharedInstance().track("filter", jsonObject)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // The tab layout takes its titles from the adapter's getPageTitle, so the adapter must be
        // set first.
        findViewById<SlidingTabLayout>(R.id.indicator).setViewPager(findViewById(R.id.view_pager))
        // Only the exact value "pickup_order_list" selects the second tab, and it sets both the
        // tab and the pager. A missing or different value leaves the first tab.
        if (intent.getStringExtra("pickup_order_list") == "pickup_order_list") {
            findViewById<SlidingTabLayout>(R.id.indicator).setCurrentTab(1)
            findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        }
        // Read once here; the back-arrow listener below captures this value.
        val isPick = intent.getStringExtra("isPick")
        titleBar?.ivBack?.setOnClickListener {
            // With "pick", the arrow routes to the main screen with select=1 and does not finish
            // this activity. Any other value just finishes.
            if (isPick == "pick") {
                ARouter.getInstance().build("/main/mainActivity").withInt("select", 1).navigation()
            } else {
                finish()
            }
        }
    }

    /**
     * Left empty, so clicks delivered here do nothing on this screen.
     */
    override fun notFastClick(v: View?) {
    }

    override fun providerVMClass(): Class<MyPurchaseOrderListVM> = MyPurchaseOrderListVM::class.java
    override fun getLayoutId(): Int = R.layout.act_picup_oil_manager


    override fun onDestroy() {
        super.onDestroy()
        // The fragment references are dropped after the base class teardown.
        fragments.clear()
    }
}
