/*
 * Adds a company bank account through the account form, opened by its route for one company. The
 * branch is picked from the bank search, which fills in the branch name and code. The second test
 * takes an ABC account through its extra sign step: a missing credit code is refused before
 * anything is saved. A wrong SMS code is refused next, and the correct code then signs the
 * account. The sent code is read from the backend's store. The checks cover the saved account, the
 * signed-accounts set and the code that is used up.
 */
package com.privora.mine

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.host.AppHost
import com.privora.mine.activity.AddOrEditAccountActivity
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

/** A company's bank account, its branch picked from the bank search; ABC accounts need the e-sign. */
@RunWith(RobolectricTestRunner::class)
class BankAccountTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun addAnAccountAtABranchFoundBySearch() {
        val screen = openAccountForm()
        AccountKit.type(screen, R.id.et_nick_name, "广州华运物流有限公司")
        pickBranch(screen, "东山", "中国工商银行广州东山支行")
        // The branch code is not typed; it comes from the search row that was picked.
        assertEquals("102581000013", screen.findViewById<TextView>(R.id.et_branch_symbol).text.toString())
        AccountKit.type(screen, R.id.et_user_id_card, "3602000109200999888")
        click(screen, R.id.tv_confirm)
        host.waitFor("the save") { screen.isFinishing }
        assertTrue(AccountKit.toasted("添加成功"))
        // single fails unless exactly one account with this number was saved.
        val acct = store.corporateAccounts.single { it.payAcct == "3602000109200999888" }
        assertEquals(listOf("C1001", "中国工商银行广州东山支行", "102581000013", "ICBC"),
            listOf(acct.corpNo, acct.acctBank, acct.payBankNo, acct.bankCode))
    }

    @Test
    fun anAbcAccountIsSignedWithTheCodeSentToTheMobile() {
        val screen = openAccountForm()
        AccountKit.type(screen, R.id.et_nick_name, "广州华运物流有限公司")
        // Here the account number is typed before the branch is picked, the reverse of the order
        // in the test above.
        AccountKit.type(screen, R.id.et_user_id_card, "44050101040012345")
        pickBranch(screen, "农业银行", "中国农业银行广州天河支行")
        // Picking an ABC branch is what brings up the sign notice. The credit code, mobile and SMS
        // code below are needed only after that.
        host.waitFor("the sign notice") { screen.findViewById<android.view.View>(R.id.cl_showUnSignText).isShown }
        // the harmless mistake: confirming without the credit code
        click(screen, R.id.tv_confirm)
        // The refusal happens before any request, so the store has no account with this number
        // yet.
        assertTrue(AccountKit.toasted("请输入统一信用代码"))
        assertTrue(store.corporateAccounts.none { it.payAcct == "44050101040012345" })

        AccountKit.type(screen, R.id.et_uniform_code, "91440101MA5CXXXX1X")
        AccountKit.type(screen, R.id.et_iphone, "13800138001")
        click(screen, R.id.getCodeTV)
        // The store keeps codes under abcSign: plus the mobile number, which lets the test read
        // the code that was sent.
        host.waitFor("the code") { store.codes["abcSign:13800138001"] != null }
        // a wrong code first: the account is added unsigned, and the retry adds it again
        AccountKit.type(screen, R.id.putCodeEt, if (store.codes["abcSign:13800138001"] == "000000") "111111" else "000000")
        click(screen, R.id.tv_confirm)
        host.waitFor("the refused sign") { AccountKit.toasted("验证码错误") }
        AccountKit.type(screen, R.id.putCodeEt, store.codes["abcSign:13800138001"]!!)
        click(screen, R.id.tv_confirm)
        host.waitFor("the sign") { screen.isFinishing }
        assertTrue(AccountKit.toasted("签约成功"))
        // The refused sign left an unsigned account behind, so the retry has to update that
        // account and not add a duplicate.
        assertFalse("the retry updates the unsigned account", AccountKit.toasted("该对公账号已存在"))
        val acct = store.corporateAccounts.single { it.payAcct == "44050101040012345" }
        // Signed accounts are kept as corpNo:account number.
        assertTrue("C1001:44050101040012345" in store.abcSignedAccounts)
        assertEquals("ABC", acct.bankCode)
        assertFalse("the code is used up", store.codes.containsKey("abcSign:13800138001"))
    }

    /** The administrator of C1001 opens the account form by its route, as the company-info screen does. */
    private fun openAccountForm(): AddOrEditAccountActivity {
        AccountKit.signInAs(host, "U1001")
        // The corpNo extra picks the company the new account belongs to.
        ARouter.getInstance().build("/mine/AddOrEditAccountActivity").withString("corpNo", "C1001").navigation()
        return AccountKit.opened(host, AddOrEditAccountActivity::class.java)
    }

    /** Opens the bank search, types [query] and picks the branch [name]. */
    private fun pickBranch(screen: AddOrEditAccountActivity, query: String, name: String) {
        click(screen, R.id.et_user_account_name)
        val root = screen.window.decorView
        // The bank search comes up inside the form's own window, so its field is looked up from
        // the decor view and waited for.
        host.waitFor("the bank search") { root.findViewById<EditText>(R.id.et_company_name) != null }
        root.findViewById<EditText>(R.id.et_company_name).setText(query)
        // Waits for a result row whose id and text both match, so other texts in the tree do not
        // count. The same test then finds the row to tap.
        host.waitFor("the branches") { AccountKit.find<TextView>(root) { it.id == R.id.tv_company_name && it.text.toString() == name } != null }
        click(AccountKit.find<TextView>(root) { it.id == R.id.tv_company_name && it.text.toString() == name }!!)
        host.waitFor("the branch in the form") { screen.findViewById<TextView>(R.id.et_user_account_name).text.toString() == name }
    }
}
