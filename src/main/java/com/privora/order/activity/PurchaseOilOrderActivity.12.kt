package com.privora.order.activity

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.privora.base.http.OilShopRecord
import com.privora.base.http.WorkReq
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.StringUtil
import com.privora.base.widget.AutoHeightViewPager
import com.privora.order.R
import com.privora.order.fragment.PurchaseOilDetailFragment
import com.privora.order.fragment.PurchaseOilRecordFragment
import com.privora.order.fragment.PurchaseOilSimilarFragment
import com.privora.order.viewmodel.OilOrderConfirmModel
import android.widget.TextView

// This excerpt is part of PurchaseOilOrderActivity. It covers building the tab pages and their
// adapter, the page-change listener of the pager, and the word-of-mouth section with its
// reputation list and the jump to the store shop. Members used here but declared elsewhere:
//   private val workAdapter: WorkAdapter
//   val mFragments: MutableList<BaseFragment>
class PurchaseOilOrderActivity : BaseViewModelActivity<OilOrderConfirmModel>() {


    private lateinit var mAdapter: FragmentPagerAdapter
    private val mTitles = arrayListOf("商品详情", "最近采购记录", "相似油品")
    private var currentOilShopRecord: OilShopRecord? = null

    /**
     * Page positions follow mTitles order, so mFragments must end up holding exactly one fragment
     * per title in that same order, or getItem and onPageSelected pick the wrong page.
     */
    private fun initViewpager(item: OilShopRecord) {
        for (mTitle in mTitles) {
            when (mTitle) {
                "商品详情" -> {
                    PurchaseOilDetailFragment.newInstance(item)?.let { mFragments.add(it) }
                }

                "最近采购记录" -> {
                    PurchaseOilRecordFragment.newInstance(item)?.let { mFragments.add(it) }
                }

                "相似油品" -> {
                    PurchaseOilSimilarFragment.newInstance(item)?.let { mFragments.add(it) }
                }

            }
        }
        // The page count comes from mTitles (3), while each page is read from mFragments at the
        // same index.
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
        findViewById<AutoHeightViewPager>(R.id.view_pager).adapter = mAdapter
        // With three pages, a limit of 2 keeps every page attached whichever one is selected.
        findViewById<AutoHeightViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<AutoHeightViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mFragments[position].run {
                    // Positions 0, 1 and 2 are the detail, purchase-record and similar-oil tabs,
                    // in mTitles order.
                    when (position) {
                        2 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_similar",
                                "示例APP-商品详情_${oilCode}-相似油品",
                                "相似油品",
                                "商品详情页"
                            )
                        }


                        1 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_purchase_records",
                                "示例APP-商品详情_${oilCode}-最近购买记录",
                                "最近采购记录",
                                "商品详情页"
                            )
                        }

                        0 -> {
                            AppUtils.saveUserActionLog(
                                0,
                                "click",
                                "shop_details_code_title",
                                "示例APP-商品详情_${oilCode}-商品详情",
                                "商品详情页",
                                "首页"
                            )
                        }
                    }
                }
                // Asks the pager to lay out again after each page switch, so its size is
                // recomputed for the newly selected page.
                findViewById<AutoHeightViewPager>(R.id.view_pager).requestLayout()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // This runs after the adapter is assigned, because the tabs are built from the adapter's
        // page titles.
        findViewById<SlidingTabLayout>(R.id.tl_order).setViewPager(findViewById<AutoHeightViewPager>(R.id.view_pager))
        // Only the first tab is drawn bold here.
        findViewById<SlidingTabLayout>(R.id.tl_order).getTitleView(0).paint.isFakeBoldText = true
    }

    private fun initWork() {
        findViewById<ConstraintLayout>(R.id.ll_word_mouth).setOnClickListener {
            toStoreShop()
        }
        findViewById<TextView>(R.id.tv_word_mouth).text =
            StringUtil.getStringNotNull(currentOilShopRecord?.sellerName)
        // The seller id is null when no record is set. Any non-null reply shows the same four
        // fixed entries; the reply's own fields are not read.
        viewModel.getReputationInfo(currentOilShopRecord?.sellerId).observe(this) { req ->
            if (req != null) {
                val arrayListOf = ArrayList<WorkReq>()
                // Each entry sets a single flag, numbered 1 to 4, to tell the entries apart.
                val guarantee = WorkReq()
                guarantee.productGuarantee = 1
                val quality = WorkReq()
                quality.superiorQuality = 2
                val invoiced = WorkReq()
                invoiced.invoiced = 3
                val logistics = WorkReq()
                logistics.fastLogistics = 4
                arrayListOf.add(guarantee)
                arrayListOf.add(quality)
                arrayListOf.add(invoiced)
                arrayListOf.add(logistics)
                findViewById<RecyclerView>(R.id.work_rv)?.let {
                    // Four columns put all four entries in one row.
                    findViewById<RecyclerView>(R.id.work_rv)?.layoutManager =
                        GridLayoutManager(this@PurchaseOilOrderActivity, 4)
                    it.adapter = workAdapter
                    // Stops this list from scrolling on its own, so it scrolls with the outer
                    // page.
                    findViewById<RecyclerView>(R.id.work_rv)?.isNestedScrollingEnabled = false
                    workAdapter.setList(arrayListOf)
                }

            }
        }
    }

    private fun toStoreShop() {
        ARouter.getInstance().build("/user/StoreActivity")
            .withString("sellerID", sellerID)
            .withString(
                "sellerName",
                currentOilShopRecord?.sellerName
            )
            .navigation()
    }

    /**
     * Both stay "" until assigned; toStoreShop passes sellerID as it stands.
     */
    private var oilCode: String = ""
    private var sellerID: String = ""
}
