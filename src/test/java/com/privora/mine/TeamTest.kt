package com.privora.mine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.host.AppHost
import com.privora.mine.activity.AddCompanyActivity
import com.privora.mine.activity.EditMemberRolesActivity
import com.privora.mine.activity.EditTeamPersonActivity
import com.privora.mine.activity.TeamManagerActivity
import com.privora.mine.activity.TeamManagerReviewActivity
import com.privora.mine.fragment.HomeMenuFragment
import com.privora.mine.fragment.MineFragment
import com.privora.stubserver.JoinRequest
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Asking to join a company, and the team screens an administrator reviews requests and edits roles on. */
@RunWith(RobolectricTestRunner::class)
class TeamTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun aUserWithNoCompanyAsksToJoinOne() {
        AccountKit.signInAs(host, "U1002")
        // the 我的 tab's side menu → 加入企业
        click(AccountKit.fragment<HomeMenuFragment>(AccountKit.main(4)).requireView().findViewById(R.id.tv_join_company))
        val screen = AccountKit.opened(host, AddCompanyActivity::class.java)
        val root = screen.window.decorView
        screen.findViewById<EditText>(R.id.et_company).setText("华运")
        host.waitFor("the matching companies") { AccountKit.textView(root, "广州华运物流有限公司") != null }
        click(ancestor(AccountKit.textView(root, "广州华运物流有限公司")!!, R.id.sl_company_name))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("广州华运物流有限公司", screen.findViewById<EditText>(R.id.et_company).text.toString())
        click(screen, R.id.sl_save)
        host.waitFor("the request") { screen.isFinishing }
        assertTrue(AccountKit.toasted("加入企业申请成功"))
        val request = store.joinRequests.single()
        assertEquals(listOf("C1001", "U1002", 1), listOf(request.corpNo, request.userNo, request.status))
        assertTrue("not a member before review", "C1001" !in store.users["U1002"]!!.corpNos)
    }

    @Test
    fun onlyTheAdministratorSeesTheTeamAndReviewsARequest() {
        store.joinRequests += JoinRequest(id = 1, corpNo = "C1001", userNo = "U1002", createTime = "2026-12-01 10:00:00")
        store.joinRequests += JoinRequest(id = 2, corpNo = "C1001", userNo = "U1003", createTime = "2026-12-02 10:00:00")

        // a buyer (role 3) of the same company may not open the team screen
        signInWithRole("U1005", "3")
        var mine = AccountKit.fragment<MineFragment>(AccountKit.main(4)).requireView()
        click(mine.findViewById(R.id.layout_member))
        assertTrue(AccountKit.toasted("您暂无查看权限，如需查看请联系管理"))
        AccountKit.closeAll()

        // the administrator (roles 2,5) sees members and the request awaiting review
        signInWithRole("U1001", "2,5")
        mine = AccountKit.fragment<MineFragment>(AccountKit.main(4)).requireView()
        host.waitFor("the current company") { AppLocalData.getInstance().getCorpNo() == "C1001" }
        click(mine.findViewById(R.id.layout_member))
        val team = AccountKit.opened(host, TeamManagerActivity::class.java)
        host.waitFor("the members") { AccountKit.textView(team.window.decorView, "李娜") != null }
        val row = ancestorRow(AccountKit.textView(team.window.decorView, "李娜")!!)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_user_status).visibility)
        assertTrue(AccountKit.textView(team.window.decorView, "王强") != null)

        // review: approving needs a role (none chosen yet), refusing sends the reason
        click(row.findViewById(R.id.iv_user_status))
        val review = AccountKit.opened(host, TeamManagerReviewActivity::class.java)
        click(review, R.id.sl_agrees)
        assertTrue(AccountKit.toasted("请选择成员角色"))
        assertEquals(1, store.joinRequests.first().status)
        AccountKit.type(review, R.id.et_reason, "非本公司员工")
        click(review, R.id.sl_refuse)
        host.waitFor("the review") { review.isFinishing }
        val request = store.joinRequests.first()
        assertEquals(listOf(-1, "非本公司员工"), listOf(request.status, request.remark))
        host.waitFor("the list to show the refusal") { AccountKit.textView(team.window.decorView, "非本公司员工") != null }
        assertFalse("C1001" in store.users["U1002"]!!.corpNos)

        // the other applicant: a role picked on the role screen, then approved, joins the company
        click(ancestorRow(AccountKit.textView(team.window.decorView, "王强")!!).findViewById(R.id.iv_user_status))
        val second = AccountKit.opened(host, TeamManagerReviewActivity::class.java)
        pickRole(second, R.id.cl_role_tips, "采购员")
        assertEquals("3", store.joinRequests[1].role)
        click(second, R.id.sl_agrees)
        host.waitFor("the approval") { second.isFinishing }
        assertEquals(2, store.joinRequests[1].status)
        assertTrue("C1001" in store.users["U1003"]!!.corpNos)

        // a member's roles: 王强, just approved as a buyer, gets 财务 too and keeps it when his page is opened again
        fun wang() = ancestorRow(AccountKit.textView(team.window.decorView, "王强")!!)
        host.waitFor("王强 listed as a member") { wang().findViewById<View>(R.id.iv_user_status).visibility != View.VISIBLE }
        click(wang().findViewById(R.id.iv_edit))
        val person = AccountKit.opened(host, EditTeamPersonActivity::class.java)
        pickRole(person, R.id.cl_user_role, "财务")
        person.finish()
        host.waitFor("the list to show the roles") { AccountKit.textView(team.window.decorView, "采购员  财务") != null }
        click(wang().findViewById(R.id.iv_edit))
        assertEquals("采购员  财务", AccountKit.opened(host, EditTeamPersonActivity::class.java).findViewById<TextView>(R.id.tv_role).text.toString())
    }

    /** Signs in as the login screens leave it, with the role codes the login answer carries. */
    private fun signInWithRole(userNo: String, role: String) {
        AccountKit.signedOut()
        AccountKit.signInAs(host, userNo)
        AppLocalData.getInstance().setRole(role)
    }

    /** Opens the role screen from [screen]'s [opener], ticks [role] and saves it. */
    private fun pickRole(screen: Activity, opener: Int, role: String) {
        click(screen, opener)
        val roles = AccountKit.opened(host, EditMemberRolesActivity::class.java)
        click(ancestor(AccountKit.textView(roles.window.decorView, role)!!, R.id.sl_role_info))
        click(roles, R.id.sl_save)
        host.waitFor("the role $role") { roles.isFinishing }
    }

    private fun ancestor(v: View, id: Int): View = if (v.id == id) v else ancestor(v.parent as View, id)

    /** The list row that holds [v]: the ancestor that holds the review icon. */
    private fun ancestorRow(v: View): View =
        if (v.findViewById<View>(R.id.iv_user_status) != null) v else ancestorRow(v.parent as View)
}
