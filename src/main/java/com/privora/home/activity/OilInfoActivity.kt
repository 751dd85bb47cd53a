/*
 * Loads the oil info categories through OilGroupModel, then builds one page per category in a
 * ViewPager with a tab indicator. startHttp requests group 1, and its observer passes a non-null
 * list to initTab. initTab fills fragments and mutableListTitle in step, one entry each per
 * category, so index i means the same category in the pager, the tabs and oilCategoryList. It then
 * picks the opening page from intent extras and loads that page's data. Each later page selection
 * loads the selected fragment's data by its category id.
 */
package com.privora.home.activity

import android.os.Handler
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.privora.base.http.BaseException
import com.privora.base.http.InfoGroupVO
import com.privora.base.ui.BaseTagFragment
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.toast
import com.privora.base.widget.SimpleViewpagerIndicator
import com.privora.base.widget.getScreenD
import com.privora.home.R
import com.privora.home.fragment.CountryOilFragment
import com.privora.home.fragment.OilListFragment
import com.privora.home.viewmodel.OilGroupModel
import kotlinx.android.synthetic.main.oil_info_layout.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/home/OilInfoActivity")
class OilInfoActivity : BaseViewModelActivity<OilGroupModel>() {

    /**
     * Seeded from the "info_flag" extra, and set to true right before any break on a matching
     * extra. The fallback block below can run only while i is 0, because it always breaks, so it
     * always loads fragments[0] with oilCategoryList[0].id.
     */
    private var flag: Boolean = false

    /**
     * Only ever appended to, never cleared, so page i stays valid only while it lines up with
     * mutableListTitle and oilCategoryList.
     */
    var fragments: MutableList<BaseTagFragment> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.oil_info_layout
    }

    override fun initData() {

    }

    override fun initView() {
        buildTitleBar().setTitleBar(getString(R.string.oil_info_title))
    }

    var pagerAdapter: FragmentPagerAdapter? = null
    var mutableListTitle: ArrayList<String> = ArrayList()

    private fun initTab(oilCategoryList: List<InfoGroupVO>) {


        // A null name becomes an empty tab title. A linkUrl of "whole_price" gets
        // CountryOilFragment, and any other value, null included, gets OilListFragment.
        for (i in 0 until oilCategoryList.size) {
            mutableListTitle.add(oilCategoryList[i].name ?: "")
            when (oilCategoryList[i].linkUrl) {
                //全国油价
                "whole_price" -> fragments.add(CountryOilFragment.newInstance())

                else->{
                    fragments.add(OilListFragment.newInstance())
                }
            }
        }

        // Keeps every page alive; with 4 categories the limit is 4, so no fragment is destroyed
        // while paging.
        viewpager?.offscreenPageLimit = oilCategoryList.size

        // getCount reads the title list while getItem reads fragments; both hold one entry per
        // category, so position never goes past either list.
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return mutableListTitle.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mutableListTitle.get(position)
            }
        }
        viewpager.adapter = pagerAdapter

        // Tab text size is the sp_15 dimension in pixels divided by getScreenD(this), truncated to
        // an Int; normal and selected tabs use the same size.
        indicator.setIndicatorColor(ContextCompat.getColor(this, R.color.color_FE6501))
                .setIndicatorHeight(4)
                .setTabTextSize((resources.getDimension(R.dimen.sp_15) / getScreenD(this)).toInt())
                .setTabTextColor(ContextCompat.getColor(this, R.color.accountLoginColor))
                .setSelectedTabTextSize((resources.getDimension(R.dimen.sp_15) / getScreenD(this)).toInt())
                .setSelectedTabTextColor(ContextCompat.getColor(this, R.color.color_FE6501))
        indicator.setExpand(true)

        // 是否需要打开指定页面
        flag = intent.getBooleanExtra("info_flag", false)

        // The extras are compared in the order today_info, news, whole_price, article. The first
        // category whose linkUrl equals one of them becomes the current page, loads its own id and
        // ends the loop. If no extras are passed and info_flag is false, nothing is selected or
        // loaded here.
        for (i in oilCategoryList.indices) {
            if (intent.getStringExtra("today_info") == oilCategoryList[i].linkUrl) {

                viewpager.currentItem = i
                flag = true

                fragments[i].getData(oilCategoryList[i].id)
                break
            } else if (intent.getStringExtra("news") == oilCategoryList[i].linkUrl) {

                viewpager.currentItem = i
                flag = true
                fragments[i].getData(oilCategoryList[i].id)
                break
            } else if (intent.getStringExtra("whole_price") == oilCategoryList[i].linkUrl) {
                viewpager.currentItem = i
                flag = true
                fragments[i].getData(oilCategoryList[i].id)
                break
            }else if (intent.getStringExtra("article") == oilCategoryList[i].linkUrl) {
                viewpager.currentItem = i
                flag = true
                fragments[i].getData(oilCategoryList[i].id)
                break
            }


            // Reached only when this category matched no extra. For "today_info", "news" or
            // "whole_price" the first fragment loads that category's id and the loop ends. For any
            // other linkUrl the first fragment starts its request, loads the id 50 ms later, and
            // the loop ends.
            if (flag) {
                if ("today_info" == oilCategoryList[i].linkUrl) {
                    (fragments[0]).getData(oilCategoryList[i].id)
                    viewpager.currentItem = 0
                    break
                } else if ("news" == oilCategoryList[i].linkUrl) {
                    (fragments[0]).getData(oilCategoryList[i].id)
                    viewpager.currentItem = 0
                    break
                } else if ("whole_price" == oilCategoryList[i].linkUrl) {
                    (fragments[0]).getData(oilCategoryList[i].id)
                    viewpager.currentItem = 0
                    break
                } else {
                    fragments[0].startHttp()
                    Handler().postDelayed({
                        (fragments[0] ).getData(oilCategoryList[i].id)
                    }, 50)
                    viewpager.currentItem = 0
                    break
                }
            }
        }

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Calls getData on every selection, so coming back to a page asks for its category's
            // data again.
            override fun onPageSelected(page: Int) {
                (fragments[page] ).getData(oilCategoryList[page].id)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        //初始化今日油价
        fragments.firstOrNull()?.startHttp()

        //指示器当前长度
        val layoutParams = indicator.layoutParams
        // With two or more categories the indicator fills the width; with one or none it wraps its
        // content.
        if (oilCategoryList.size > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Bound last, after the adapter is set and the current item chosen, so the indicator reads
        // the final pages and position.
        indicator.setViewPager(viewpager)
    }

    override fun providerVMClass(): Class<OilGroupModel>? {
        return OilGroupModel::class.java
    }

    override fun startHttp() {
        // A null list leaves the screen without pages. An empty list builds an adapter with zero
        // pages.
        viewModel.getOilGroup(1).observe(this){list->
            if (list != null) {
                initTab(list)
            }
        }
    }

    /**
     * A toast shows only when an exception object is passed; the base handling runs first in every
     * case.
     */
    override fun requestError(baseException: BaseException?) {
        super.requestError(baseException)
        if (baseException != null) {
            //自定义提示语设置
            toast(baseException.e.message.toString())
        }
    }
}
