/*
 * Shows the user's auctions as four tabs in a ViewPager, each an AuctionListFragment created with
 * a status key. mTitles drives both the order in which fragments are created and the adapter's
 * page count and titles, so a pager position indexes both lists. Selecting a page asks that
 * fragment to load its data. The hardware back key and the title bar's back button both go through
 * backEvent, which can first return to the main screen when the activity was opened with isBack.
 * startHttp marks the coupon red point as read.
 */
package com.privora.auction.activity

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.auction.R
import com.privora.auction.fragment.AuctionListFragment
import com.privora.auction.viewmodel.AuctionModel
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseTagFragment
import com.privora.base.ui.BaseViewModelActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.ac_auction_tab_layout.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auction/MyAuctionActivity")
class MyAuctionActivity : BaseViewModelActivity<AuctionModel>() {

    override fun getLayoutId(): Int = R.layout.ac_auction_tab_layout

    /**
     * Filled in initView in the same order as mTitles; getItem and onPageSelected index it by
     * pager position.
     */
    var mFragments: MutableList<BaseTagFragment> = mutableListOf()
    /**
     * Read from the isBack extra, default false; when true, leaving this screen first opens the
     * main activity and posts an empty value to the "me" event channel.
     */
    private var isBack: Boolean = false
    var mAdapter: FragmentPagerAdapter? = null

    // 已成交 done
    private var mTitles: ArrayList<String> = arrayListOf("已成交", "已领先", "已出局", "全部")
    override fun initData() {
        isBack = intent.getBooleanExtra("isBack", false)
    }

    override fun notFastClick(v: View?) {}
    /**
     * Consumes the back key by returning true, so leaving always goes through backEvent instead of
     * the default handling.
     */
    override fun onKeyDown(kCode: Int, kEvent: KeyEvent?): Boolean {
        if (kCode == KeyEvent.KEYCODE_BACK) {
            backEvent()
            return true
        }
        return super.onKeyDown(kCode, kEvent)
    }

    private fun backEvent() {
        if (isBack) {
            ARouter.getInstance().build("/main/mainActivity").navigation()
            LiveEventBus.get<Any>("me").post("")
        }
        finish()
    }

    override fun initView() {
        buildTitleBar().setTitleBar("我的竞拍")
        buildTitleBar().ivBack.setOnClickListener {
            backEvent()
        }
        // Each title maps to the status key given to its fragment: done, ahead and out, with an
        // empty key for the tab showing all.
        for (title in mTitles) {
            when (title) {
                "已成交" -> {
                    AuctionListFragment.newInstance("done")?.let {
                        mFragments.add(it)
                    }
                }
                "已领先" -> {
                    AuctionListFragment.newInstance("ahead")?.let {
                        mFragments.add(it)
                    }
                }
                "已出局" -> {
                    AuctionListFragment.newInstance("out")?.let {
                        mFragments.add(it)
                    }
                }
                "全部" -> {
                    AuctionListFragment.newInstance("")?.let {
                        mFragments.add(it)
                    }
                }

            }

        }
        // getCount uses mTitles.size, so mFragments must hold one fragment per title for getItem
        // to find every position.
        mAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mTitles.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTitles.get(position)
            }

        }
        view_pager.adapter = mAdapter
        // With four tabs, a limit of 4 keeps all other pages alive, so fragments are not torn down
        // while switching tabs.
        view_pager.offscreenPageLimit = 4

        //切换
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A tab is asked to load when it becomes selected; the page shown first is not
                // selected through this listener.
                mFragments[position].getData(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        tl_order.setViewPager(view_pager)
    }

    override fun startHttp() {
        // Runs when the screen starts its requests, marking the "coupon" red point as read.
        RedPointData.INSTANCE.readPointData("coupon")
    }

    override fun onDestroy() {
        super.onDestroy()
        mFragments?.clear()
    }

    override fun providerVMClass(): Class<AuctionModel> {
        return AuctionModel::class.java
    }


}
