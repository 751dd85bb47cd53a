/*
 * Shows two order fragments in a ViewPager with a tab strip, using a fixed title list to decide
 * which fragment goes on each page. initData builds both fragments from an empty OilShopRecord,
 * then sets the adapter, the page listener and the tab layout, in that order. The fragment list
 * and the title list must keep the same length and order, because the adapter looks up both by
 * page position.
 */
package com.privora.order.test

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.privora.base.http.OilShopRecord
import com.privora.base.ui.BaseFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.order.R
import com.privora.order.fragment.PurchaseOilDetailFragment
import com.privora.order.fragment.PurchaseOilRecordFragment
import com.privora.order.viewmodel.OilOrderConfirmModel
import kotlinx.android.synthetic.main.activity_test.*

class ViewpagerTestActivity : BaseViewModelActivity<OilOrderConfirmModel>() {
    private lateinit var mAdapter: FragmentPagerAdapter
    // Each title picks which fragment initViewpager creates, and its index is the page position
    // the adapter uses.
    private val mTitles = arrayListOf("aaaaa", "bbbbb")
    var mFragments: MutableList<BaseFragment> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initData() {
        initViewpager(OilShopRecord())
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun initView() {

    }
    override fun providerVMClass(): Class<OilOrderConfirmModel> {
        return OilOrderConfirmModel::class.java
    }

    override fun startHttp() {

    }

    fun initViewpager(item: OilShopRecord) {
        for (title in mTitles) {
            when (title) {
                "aaaaa" -> {
                    // A fragment is added only when newInstance returns non-null, while getCount
                    // reports the title count and getItem needs mFragments to be just as long.
                    PurchaseOilDetailFragment.newInstance(item)?.run { mFragments?.add(this) }
                }
                "bbbbb" -> {
                    PurchaseOilRecordFragment.newInstance(item)?.run { mFragments?.add(this) }
                }

            }
        }
        // The page count comes from mTitles and the pages come from mFragments, so position 0 is
        // the detail fragment built for "aaaaa" and position 1 is the record fragment built for
        // "bbbbb".
        mAdapter =
                object : FragmentPagerAdapter(supportFragmentManager) {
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
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                mFragments[position]
            }

        })
        // Runs after the adapter is assigned, so the tab layout binds to a pager that already has
        // its pages and titles.
        tl_order.setViewPager(view_pager)
    }

    }
