/*
 * Shows three full-screen onboarding pages in a swipeable pager and leaves for MainActivity either
 * when the last page is tapped or when the user drags past the last page. The three pages are
 * inflated once into `pages`, and the adapter serves those same views without ever removing them.
 * Three flags carry state between the pager callbacks: the selection callback sets `isLastPage`,
 * the scroll-state callback sets `isDragPage`, and the scroll callback reads both and uses
 * `canJumpPage` to open the main screen only once.
 */
package com.privora.supply.loading

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.privora.base.ui.BaseActivity
import com.privora.base.widget.BSViewPager
import com.privora.supply.R
import com.privora.supply.activity.MainActivity

class GuideActivity:BaseActivity() {
    //存放引导页
    private lateinit var pages: ArrayList<View>

    //是否是最后一个页面的标志
    private var isLastPage = false

    /**
     * Holds the third page so the tap-to-continue listener can be attached after inflation; it
     * stays null if that inflation yields nothing.
     */
    private var view: View? = null

    override fun initFull() {
        // A window feature must be requested before any content is added to the window, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_layout
    }

    override fun isGoneTitleBar(): Boolean {
        return true
    }

    override fun initView() {
        immerse()
        pages = ArrayList()
        // The order of adds sets the pager order, so the last page ends up at index pages.size -
        // 1.
        getView(R.layout.guide_layout_first)?.let {
            pages.add(it)
        }
        getView(R.layout.guide_layout_second)?.let {
            pages.add(it)
        }
        getView(R.layout.guide_layout_three)?.let {
            view = it
            pages.add(it)
        }

        view?.setOnClickListener {
            jumpToMain()
        }
        initViewPager()
    }

    private fun getView(@LayoutRes resID: Int): View? {
        // With a null root, the layout_ attributes on each page's root element are not applied.
        return LayoutInflater.from(this).inflate(resID, null)
    }


    //初始化ViewPager
    private fun initViewPager() {
        val pager = findViewById<View>(R.id.viewPager) as BSViewPager
        pager.adapter = GuidePagerAdapter()
        // Keeping every page within the offscreen limit means each page is instantiated only once.
        pager.offscreenPageLimit = pages.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            //正在滑动时调用的方法
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // On the last page, a drag that yields a zero pixel offset means the user is
                // pushing past the end. For example, with 3 pages, dragging left on index 2
                // produces no offset.
                if (isLastPage && isDragPage && positionOffsetPixels == 0
                ) {
                    // The scroll callback fires repeatedly during one drag, so this flag lets
                    // jumpToMain run only once.
                    if (canJumpPage) {
                        canJumpPage = false
                        jumpToMain()
                    }
                }
            }

            //滑动完成后调用的方法
            override fun onPageSelected(position: Int) {
                // With 3 pages, only position 2 sets the flag.
                isLastPage = position == pages.size - 1
            }

            //正在滑动状态的改变调用的方法
            override fun onPageScrollStateChanged(state: Int) {
                // A value of 1 is ViewPager.SCROLL_STATE_DRAGGING, meaning a finger is moving the
                // pager.
                isDragPage = state == 1
            }
        })

    }

    private var canJumpPage = true

    fun jumpToMain(){
        // Finishing here keeps the back button from returning to the guide.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    //是否手指拖动的标志
    private var isDragPage: Boolean = false

    //引导页的适配器
    inner class GuidePagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The page views themselves serve as the adapter's keys.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = pages[position]
            // A view that already has a parent would throw here. This is avoided because the
            // offscreen limit, together with the empty destroyItem, keeps each view attached after
            // its first add.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            //所有页面常驻，不移除
        }
    }

}
