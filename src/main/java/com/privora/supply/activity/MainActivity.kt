package com.privora.supply.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.privora.base.AppLocalData
import com.privora.base.constant.EventBusParam
import com.privora.base.constant.RouterPath
import com.privora.base.http.RedPoint
import com.privora.base.redpoit.RedPointData
import com.privora.base.ui.BaseViewModelActivity
import com.privora.base.utils.AppUtils
import com.privora.base.utils.CountIdUtil
import com.privora.base.utils.LoginUtils
import com.privora.base.utils.PushUtil
import com.privora.base.widget.BSViewPager
import com.privora.comments.fragment.CommentsFragment
import com.privora.home.fragment.HomeFragment
import com.privora.mine.fragment.HomeMenuFragment
import com.privora.mine.fragment.MineFragment
import com.privora.qualifi.fragment.QualityFragment
import com.privora.supply.R
import com.privora.supply.viewmodel.MainModel
import com.jeremyliao.liveeventbus.LiveEventBus
import pub.devrel.easypermissions.EasyPermissions

/**
 * 主页: the bottom tabs 首页, 资质, 评价 and 我的, and the company switcher (HomeMenuFragment) as a
 * side menu. The int extra "select" picks a tab by its number, 1 being 首页; without it a new
 * intent keeps the current tab.
 */
@Route(path = RouterPath.MAIN_ACTIVITY_ROUTER)
class MainActivity : BaseViewModelActivity<MainModel>(), EasyPermissions.PermissionCallbacks {

    private val fragments: List<Fragment> = listOf(
        HomeFragment.newInstance(), QualityFragment.newInstance(), CommentsFragment.newInstance(), MineFragment.newInstance()
    )
    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_quality, R.id.tab_comments, R.id.tab_mine)

    private var redPoint: RedPoint? = null
    private var nonPaymentCount: Int? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun providerVMClass(): Class<MainModel> = MainModel::class.java

    override fun isGoneTitleBar(): Boolean = true

    override fun initView() {
        val pager = findViewById<BSViewPager>(R.id.view_pager)
        pager.setCanSlide(false)
        pager.offscreenPageLimit = fragments.size - 1
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        supportFragmentManager.beginTransaction().replace(R.id.fl_menu, HomeMenuFragment()).commit()
        tabIds.forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener {
                selectTab(index)
                val label = ((it as ViewGroup).getChildAt(1) as TextView).text
                AppUtils.saveUserActionLog(0L, "click", CountIdUtil.MAIN_TAB_HOME_PAGE_ID, CountIdUtil.MAIN_TAB_HOME_PAGE_NAME + label, label.toString())
            }
        }
        selectTab(0)
        selectFromIntent()
    }

    override fun initData() {
        // "main" goes back to 首页 (logout, push, deep links), "me" to 我的.
        LiveEventBus.get("main", Any::class.java).observe(this) { selectTab(0) }
        LiveEventBus.get("me", Any::class.java).observe(this) { selectTab(TAB_MINE) }
        // "" opens or closes the company menu; "menu_switch_refresh" (a company was switched) closes it.
        LiveEventBus.get("open_slip_menu", String::class.java).observe(this) {
            val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
            if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START)
            else if (it.isNullOrEmpty()) drawer.openDrawer(GravityCompat.START)
        }
        // The 我的 tab carries a dot while the page has unpaid orders or unread pickups, coupons or members.
        LiveEventBus.get(EventBusParam.GET_RED_POINT_DATA, RedPoint::class.java).observe(this) {
            redPoint = it
            updateMineDot()
        }
        LiveEventBus.get(EventBusParam.GET_NONPAYMENT_ORDER_COUNT, Int::class.java).observe(this) {
            nonPaymentCount = it
            updateMineDot()
        }
        LiveEventBus.get("login_out_key", String::class.java).observe(this) {
            redPoint = null
            nonPaymentCount = null
            updateMineDot()
        }
        // 开启定位 on the home tab's location bubble asks for the location permissions the home tab lacks.
        LiveEventBus.get<Any>(EventBusParam.HUAWEI_LOCATION_EVENT).observe(this) {
            EasyPermissions.requestPermissions(this, "应用程序需要访问您的位置权限", LOCATION_CODE, *LOCATION_ARR)
        }
        // This device's push registration (it may come before this screen opens) is bound to the signed-in user.
        LiveEventBus.get(EventBusParam.PUSH_ID, String::class.java).observeSticky(this) {
            if (LoginUtils.isLogin()) PushUtil().bindingJPush(this, true, AppLocalData.instance.userNo)
        }
    }

    override fun onResume() {
        super.onResume()
        if (LoginUtils.isLogin()) {
            RedPointData.INSTANCE.redPointData
            RedPointData.INSTANCE.getNonPaymentOrderCount(AppLocalData.instance.corpNo)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectFromIntent()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    // A grant locates the home tab, refreshes its list and dismisses the bubble; a refusal dismisses the bubble.
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LOCATION_CODE) homeFragment()?.initLocation(true)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == LOCATION_CODE) homeFragment()?.refusePermission()
    }

    private fun homeFragment(): HomeFragment? =
        supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()

    private fun selectFromIntent() {
        val select = intent.getIntExtra("select", 0)
        if (select in 1..fragments.size) selectTab(select - 1)
    }

    private fun selectTab(index: Int) {
        findViewById<BSViewPager>(R.id.view_pager).currentItem = index
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
    }

    private fun updateMineDot() {
        val count = (nonPaymentCount ?: 0) + (redPoint?.pickupUnreadCount ?: 0) +
                (redPoint?.couponUnreadCount ?: 0) + (redPoint?.memberUnreadCount ?: 0)
        viewModel.addOrRemoveRedPoint(this, count, TAB_MINE, findViewById(R.id.iv_tab_mine))
    }

    companion object {
        private const val TAB_MINE = 3
        private const val LOCATION_CODE = 1000
        private val LOCATION_ARR = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
