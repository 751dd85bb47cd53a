/*
 * Walks a user with no company through the company certification form, opened by its route. A
 * phone number one digit short is refused with nothing created. A valid number creates a company
 * awaiting review and lands on the personal centre for that company. A company administrator's
 * personal centre then leads to the company info screen, and the test checks the bank accounts it
 * lists. Each outcome is checked both on screen and in the stub backend's store.
 */
package com.privora.mine

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.mine.activity.EnterpriseCertificationActivity
import com.privora.mine.activity.EnterpriseCertificationInfoActivity
import com.privora.mine.activity.MineActivity
import com.privora.mine.view.MineItemList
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

/** A user with no company certifies a new one; it waits for review. A company's info lists its bank accounts. */
@RunWith(RobolectricTestRunner::class)
class CertificationTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun certifyANewCompanyThenItAwaitsReview() {
        AccountKit.signInAs(host, "U1002")
        // The form is opened the way the app opens it for a new company, with crate_type set to 1.
        ARouter.getInstance().build("/mine/EnterpriseCertificationActivity").withInt("crate_type", 1).navigation()
        val form = AccountKit.opened(host, EnterpriseCertificationActivity::class.java)
        AccountKit.type(form, R.id.et_company_name, "佛山顺达运输有限公司")
        AccountKit.type(form, R.id.et_contact_person, "李娜")
        // a phone number one digit short is refused, and nothing is created
        AccountKit.type(form, R.id.et_contact_phone, "1380013800")
        click(form, R.id.tv_submit)
        host.waitFor("the refusal") { AccountKit.toasted("手机号码有误") }
        // The refused form stays open so its fields can be corrected.
        assertFalse(form.isFinishing)
        assertTrue(store.companies.values.none { it.corpName == "佛山顺达运输有限公司" })

        // Eleven digits are accepted.
        AccountKit.type(form, R.id.et_contact_phone, "13800138002")
        click(form, R.id.tv_submit)
        host.waitFor("the submission") { form.isFinishing }
        assertTrue(AccountKit.toasted("提交成功"))
        // not the refusal page: the personal centre, for the new company
        val centre = AccountKit.opened(host, MineActivity::class.java)
        val corp = store.companies.values.single { it.corpName == "佛山顺达运输有限公司" }
        // The personal centre is started with the new company's corpNo.
        assertEquals(corp.corpNo, centre.intent.getStringExtra("corpNo"))
        assertEquals(listOf("certify_auditing", "U1002", "李娜", "13800138002"),
            listOf(corp.certificationStatus, corp.creatorUserNo, corp.contactPerson, corp.contactPhone))
        // The new company is also added to the submitting user's corpNos.
        assertTrue(corp.corpNo in store.users["U1002"]!!.corpNos)

        // a certified company: its administrator's 个人中心 → 企业资料 lists its bank accounts
        AccountKit.closeAll()
        AccountKit.signedOut()
        AccountKit.signInAs(host, "U1001")
        ARouter.getInstance().build("/mine/MineActivity").navigation()
        val admin = AccountKit.opened(host, MineActivity::class.java)
        host.waitFor("the company") { admin.findViewById<TextView>(R.id.tv_current_login_company).text == "广州华运物流有限公司" }
        // The company info row is waited for, not assumed, because it is shown only after the
        // company's data arrives.
        host.waitFor("the 企业资料 row") { admin.findViewById<View>(R.id.rl_certification_info).visibility == View.VISIBLE }
        click(admin, R.id.rl_certification_info)
        val info = AccountKit.opened(host, EnterpriseCertificationInfoActivity::class.java)
        val accounts = info.findViewById<MineItemList>(R.id.mine_corporate_account)
        // Positions 0 to 2 are read and missing ones dropped, so this also checks that position 2
        // holds no third account.
        assertEquals(listOf("中国工商银行广州黄埔支行", "招商银行广州天河支行"), (0..2).mapNotNull { accounts.getItemByPosition(it)?.getAcctBank() })
    }
}
