/*
 * Displays a full-screen, cancelable dialog holding a ViewPager2 of ad items, with a dot
 * indicator. Construction inflates the layout, stretches the window to the display size and
 * registers a page callback. showDialog then stores the list, shows the dialog and installs a
 * fresh adapter starting at position size*10. Each page selection rebuilds the dots from the
 * selected position modulo the list size. Dismissal clears HomeUtil.mHomeDialog, and onDestroy
 * drops the callback and adapter references.
 */
package com.privora.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.Window
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.privora.base.R
import com.privora.base.adapter.HomeDialogPagerAdapter
import com.privora.base.http.AdCommonModel
import com.privora.base.utils.HomeUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/*
* 首页广告弹框
* */
class HomeCommonDialog(context: Context,private val mFragment: Fragment) : Dialog(context, R.style.dialog_style) {
    private var mDialogList:List<AdCommonModel>? = null
    private var mContext: Context? = null
    private var callBack: ViewPager2.OnPageChangeCallback? = null
    private var mHomeDialogPagerAdapter: HomeDialogPagerAdapter? = null
    init {
        init(context)
        // This runs after init and replaces the null field value with an empty list until
        // showDialog stores a real one.
        mDialogList = ArrayList()
    }
    private fun init(context: Context) {
        mContext = context
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_common_home)
        setFillParent()
        widgetListener()
    }

    /**
     * Sets the window to the display's full pixel width and height. Any failure, such as a context
     * that is not an Activity, is printed and swallowed, and the window keeps its default size.
     */
    private fun setFillParent() {
        try {
            mContext?.let {
                val d: Display = (mContext as Activity).windowManager.defaultDisplay
                val window: Window? = window
                if (window != null) {
                    val p: WindowManager.LayoutParams = window.attributes
                    p.height = d.height
                    p.width = d.width
                    window.attributes = p
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun widgetListener() {
        // Only onPageSelected does work; the other two overrides just call the base class.
        callBack = object : ViewPager2.OnPageChangeCallback(){
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                initDotView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ViewPager2>(R.id.vp_dialog).registerOnPageChangeCallback(callBack!!)
    }

    fun showDialog(list: List<AdCommonModel>?) {
        // Null or empty lists are ignored, so the list stored here is never empty and the modulo
        // in initDotView has a non-zero divisor.
        if (list.isNullOrEmpty()) return
        mDialogList = list
        if (!isShowing) {
            show()
        }
        // A new adapter is built on every call, even when the dialog was already showing, so
        // repeated calls replace the pages.
        mHomeDialogPagerAdapter = HomeDialogPagerAdapter(mFragment, mDialogList, this)
        findViewById<ViewPager2>(R.id.vp_dialog)?.adapter = mHomeDialogPagerAdapter
        mDialogList?.apply {
            this?.let {
                // Starting at size*10 maps back to the first item through the modulo. With 3 ads
                // the pager opens at 30, and 30 % 3 = 0 lights the first dot.
                findViewById<ViewPager2>(R.id.vp_dialog)?.setCurrentItem(it.size * 10, false)
            }
        }
        findViewById<ViewPager2>(R.id.vp_dialog)?.offscreenPageLimit = 1
    }

    private fun initDotView(curItem: Int) {
        mDialogList?.apply {
            this?.let {
                // For example, curItem 31 with 4 ads gives position 3, the last dot.
                var position = curItem % it.size
                // A single ad gets no dots rebuilt. The return comes before removeAllViews, so the
                // indicator container is left as it was.
                if (it.size == 1) {
                    return
                }
                // All dots are cleared and inflated again on each selection, one per ad: white for
                // the selected index and gray for the rest.
                findViewById<LinearLayout>(R.id.ll_dot)?.removeAllViews()
                for (pos in it.indices) {
                    if (pos == position) {
                        val imageView =
                            View.inflate(mContext, R.layout.view_dot_white, null)
                        val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        imageView.layoutParams = lp
                        findViewById<LinearLayout>(R.id.ll_dot)?.addView(imageView)
                    } else {
                        val imageGrayView =
                            View.inflate(mContext, R.layout.view_dot_gray, null)
                        val lp = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        imageGrayView.layoutParams = lp
                        findViewById<LinearLayout>(R.id.ll_dot)?.addView(imageGrayView)
                    }
                }
            }
        }
    }

    fun onDestroy() {
        findViewById<ViewPager2>(R.id.vp_dialog)?.apply {
            callBack = null
            mHomeDialogPagerAdapter?.apply {
                mHomeDialogPagerAdapter = null
            }
        }
    }

    /**
     * Every dismissal path passes through here and clears the shared HomeUtil reference, including
     * the close icon, the back key and outside touches.
     */
    override fun dismiss() {
        super.dismiss()
        HomeUtil.mHomeDialog = null
    }
}
