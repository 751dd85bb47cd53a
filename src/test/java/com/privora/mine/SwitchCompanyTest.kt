/*
 * Signs in as U1005 and opens the company picker by its router path, the way the login screens do.
 * It picks one company and checks that both the backend user and AppLocalData now hold C2004.
 * Later it opens the side menu from the 我的 tab, steps the drawer's slide-in by hand and picks the
 * other company, which must bring both back to C1001. rowOf climbs from a company's name text to
 * the row that takes the click.
 */
package com.privora.mine

import android.os.Looper
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.AppLocalData
import com.privora.host.AppHost
import com.privora.mine.activity.LoginCheckCompanyActivity
import com.privora.mine.fragment.HomeMenuFragment
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Picking the company to work for after login, and switching it later from the company menu. */
@RunWith(RobolectricTestRunner::class)
class SwitchCompanyTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun pickTheCompanyAfterLoginThenSwitchItFromTheMenu() {
        AccountKit.signInAs(host, "U1005")
        // the route the login screens take for a user with two or more certified companies
        ARouter.getInstance().build("/mine/LoginCheckCompanyActivity")
            .withString("from_tag", "").withInt("select_identity_from_type_key", 1).navigation()
        // opened waits for the activity that the router navigation started.
        val picker = AccountKit.opened(host, LoginCheckCompanyActivity::class.java)
        val root = picker.window.decorView
        // The companies load asynchronously, so the second name is only checked once the first has
        // appeared.
        host.waitFor("the company list") { AccountKit.textView(root, "湖北江汉油品销售有限公司") != null }
        assertTrue(AccountKit.textView(root, "广州华运物流有限公司") != null)

        click(rowOf(AccountKit.textView(root, "湖北江汉油品销售有限公司")!!, R.id.shadow_item))
        // Selecting a row alone does not switch companies; sl_join confirms the choice.
        click(picker, R.id.sl_join)
        host.waitFor("the switch") { picker.isFinishing }
        assertEquals("C2004", store.users["U1005"]!!.currentCorpNo)
        // AppLocalData holds the client's current company, which has to match the backend after
        // the switch.
        assertEquals("C2004", AppLocalData.getInstance().corpNo)
        assertTrue(AccountKit.toasted("切换成功"))

        // later: 我的 tab, 切换, then the other company in the side menu
        val main = AccountKit.main(4)
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.tv_chang_company))
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        repeat(20) { // the host draws no frames: run the slide-in's animation steps
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            // After each 30 ms idle, computeScroll advances the drawer's scroller; 20 steps give
            // 600 ms of animation.
            drawer.computeScroll()
        }
        assertTrue("the menu opened", drawer.isDrawerOpen(GravityCompat.START))
        val menu = AccountKit.fragment<HomeMenuFragment>(main).requireView()
        host.waitFor("the menu's companies") { AccountKit.textView(menu, "广州华运物流有限公司") != null }
        // In the menu, the clickable item is the parent of the cl_item_bg container.
        click(rowOf(AccountKit.textView(menu, "广州华运物流有限公司")!!, R.id.cl_item_bg).parent as View)
        // The local company is updated asynchronously, so the test waits on it before checking the
        // store.
        host.waitFor("the switch back") { AppLocalData.getInstance().corpNo == "C1001" }
        assertEquals("C1001", store.users["U1005"]!!.currentCorpNo)
        assertTrue(AccountKit.toasted("切换企业成功"))
    }

    /** The ancestor of [v] with the id [id]. */
    private fun rowOf(v: View, id: Int): View = if (v.id == id) v else rowOf(v.parent as View, id)
}
