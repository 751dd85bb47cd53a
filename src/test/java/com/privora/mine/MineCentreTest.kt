/*
 * Tests the 我的 tab fragment, the personal-centre screen and the edit screens reached from them,
 * checking both the views and the backend's store. Each test starts signed out and signs in as the
 * user it needs. @After calls MineKit.closeAll before AccountKit.closeAll, so screens built with
 * MineKit.show are destroyed too. The two EditInfoActivity classes share a name and are imported
 * under aliases: one edits the user's own profile, the other a team member's name.
 */
package com.privora.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.base.http.CorpMemberVO
import com.privora.host.AppHost
import com.privora.mine.activity.CardBagActivity
import com.privora.mine.activity.EditTeamPersonActivity
import com.privora.mine.activity.MineActivity
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.privora.mine.activity.EditInfoActivity as MemberEditInfoActivity
import com.privora.user.activity.EditInfoActivity as ProfileEditInfoActivity

/** The personal centre (我的 tab, 个人中心), and editing the profile and a member. */
@RunWith(RobolectricTestRunner::class)
class MineCentreTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    /**
     * Sign-in is left to each test because the tests use different users.
     */
    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() {
        // MineKit's screens are closed first, then those AccountKit tracks.
        MineKit.closeAll()
        AccountKit.closeAll()
    }

    @Test
    fun theMeTabThenThePersonalCentre() {
        AccountKit.signInAs(host, "U1004")
        val main = AccountKit.main(4)
        // requireView throws if the fragment has no view yet, so the main screen must already be
        // set up.
        val mine = AccountKit.fragment<MineFragment>(main).requireView()
        host.waitFor("the company") { mine.findViewById<TextView>(R.id.tv_signature).text == "深圳鹏程燃料贸易有限公司" }
        // The role line joins two parts with " | ".
        assertEquals("系统管理员 | 油品管理", mine.findViewById<TextView>(R.id.tv_role).text.toString())
        host.waitFor("the pickup to collect") { mine.findViewById<View>(R.id.mine_banner).visibility == View.VISIBLE }
        assertNotNull(AccountKit.textView(mine, "待提油"))
        host.waitFor("the personal-centre ad") { mine.findViewById<View>(R.id.iv_banner).visibility == View.VISIBLE }

        // Tapping the header block opens the centre, which receives the current company's number
        // as the "corpNo" extra.
        click(mine.findViewById(R.id.cl_ConstrLayout))
        val centre = AccountKit.opened(host, MineActivity::class.java)
        assertEquals("C1002", centre.intent.getStringExtra("corpNo"))
        host.waitFor("the current company") { centre.findViewById<TextView>(R.id.tv_current_login_company).text == "深圳鹏程燃料贸易有限公司" }
        // Spaces are removed before the prefix check so the assertion holds whether or not the
        // number is shown in groups.
        assertTrue(centre.findViewById<TextView>(R.id.tv_iphone).text.toString().replace(" ", "").startsWith("138"))
        // Opening the centre leaves the user's current company in the store as C1002.
        assertEquals("C1002", store.users["U1004"]!!.currentCorpNo)
    }

    @Test
    fun theCouponDotShowsUnreadCouponsUntilTheCardBagIsOpened() {
        AccountKit.signInAs(host, "U1001")
        val mine = AccountKit.fragment<MineFragment>(AccountKit.main(4)).requireView()
        val dot = mine.findViewById<View>(R.id.tv_coupon_extraction_circle)
        // The dot is shown while U1001 has unread coupons.
        host.waitFor("the coupon dot") { dot.visibility == View.VISIBLE }
        click(mine.findViewById(R.id.layout_coupon))
        AccountKit.opened(host, CardBagActivity::class.java)
        // Opening the card bag marks the coupons read, and the dot on the still-open tab hides
        // without a reload.
        host.waitFor("the dot gone") { dot.visibility == View.GONE }
        // Read items are kept under the key "U1001:coupon"; ids 1 and 3 are the two unused
        // coupons.
        assertEquals(setOf("1", "3"), store.readItems["U1001:coupon"]) // C1001's unused coupons
    }

    @Test
    fun editTheEmailInThePersonalCentreThenAMembersName() {
        AccountKit.signInAs(host, "U1001")
        // Navigating by route path reaches the centre without any tap on the 我的 tab.
        ARouter.getInstance().build("/mine/MineActivity").navigation() // as the H5 pages' "toMy" opens it
        val centre = AccountKit.opened(host, MineActivity::class.java)
        // A non-empty company line means the profile has loaded.
        host.waitFor("the profile") { centre.findViewById<TextView>(R.id.tv_current_login_company).text.isNotEmpty() }
        click(centre, R.id.rl_mail)
        val edit = AccountKit.opened(host, ProfileEditInfoActivity::class.java)
        // The title label shows which field the shared edit screen opened for.
        assertEquals("邮箱", edit.findViewById<TextView>(R.id.tv_edit).text.toString())

        // a harmless slip: half an address is refused on the phone, nothing is sent
        AccountKit.type(edit, R.id.et_content, "zhangwei@")
        click(edit, R.id.tv_determine)
        assertTrue(AccountKit.toasted("请输入正确的邮箱"))
        // The email is still null, so the refused entry never reached the backend.
        assertNull(store.users["U1001"]!!.email)

        AccountKit.type(edit, R.id.et_content, "zhangwei@huayun.example")
        click(edit, R.id.tv_determine)
        // The edit screen finishes only after the save succeeds.
        host.waitFor("the save") { edit.isFinishing }
        assertEquals("zhangwei@huayun.example", store.users["U1001"]!!.email)
        // The centre shows the new email without being reopened.
        host.waitFor("the new email in the centre") { centre.findViewById<TextView>(R.id.tv_mail).text == "zhangwei@huayun.example" }

        // team management's member page: the administrator renames 陈静
        val member = CorpMemberVO(corpNo = "C1001", id = 1005, memberName = "陈静", mobile = "13800138005", role = "3", status = 1, userNo = "U1005")
        // MineKit.show records the controller, so closeAll in @After destroys this page.
        val page = MineKit.show(
            EditTeamPersonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditTeamPersonActivity::class.java).putExtra("corpMemberInfo", member)
        )
        click(page, R.id.cl_user_name)
        val rename = AccountKit.opened(host, MemberEditInfoActivity::class.java)
        // The rename screen starts with the member's current name.
        assertEquals("陈静", rename.findViewById<TextView>(R.id.tv_user_name).text.toString())
        AccountKit.type(rename, R.id.tv_user_name, "陈静怡")
        click(rename, R.id.sl_save)
        host.waitFor("the rename") { rename.isFinishing }
        assertTrue(AccountKit.toasted("保存成功"))
        // The rename is stored as U1005's nickName.
        assertEquals("陈静怡", store.users["U1005"]!!.nickName)
    }
}
