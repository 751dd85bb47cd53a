/*
 * Walks the sign-in paths from the 我的 tab under Robolectric: an SMS code after the slider check, a
 * first login from a +852 number that registers it, password login, one-key carrier login when the
 * SIM reports a number, and the return to login once the backend revokes the session's token. Each
 * test starts signed out and destroys its screens afterwards. Every step that depends on the
 * backend polls with host.waitFor. The tests then check both the local session in AppLocalData and
 * UserUtil and the backend store's tokens, codes and logs.
 */
package com.privora.user

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.cmic.sso.sdk.auth.AuthnHelper
import com.cmic.sso.sdk.view.LoginAuthActivity
import com.privora.base.AppLocalData
import com.privora.base.utils.UserUtil
import com.privora.host.AppHost
import com.privora.mine.activity.LoginCheckCompanyActivity
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened
import com.privora.user.AccountKit.type
import com.privora.user.activity.CountrySelectAct
import com.privora.user.activity.LoginActivity
import com.privora.user.activity.LoginByPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Signing in with an SMS code (slider check first) and with a password, from the 我的 tab;
 * one-key (carrier) login with the SIM's number, and the SMS login without one.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /** The 我的 tab's header, tapped while signed out, opens the login screen. */
    private fun loginFromMeTab(): LoginActivity {
        val main = AccountKit.main(4)
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.cl_ConstrLayout))
        return opened(host, LoginActivity::class.java)
    }

    /** Types the number, ticks the agreement, asks for a code, solves the slider and types the code sent. */
    private fun typeNumberAndCode(login: LoginActivity, mobile: String) {
        type(login, R.id.phone_et, mobile)
        click(login, R.id.agree_container)
        click(login, R.id.getCodeTV)
        AccountKit.solveSlider(host, login)
        // The backend keeps the code it sent under sms_login:<mobile>, so the test reads it there
        // instead of from an SMS.
        host.waitFor("the SMS code") { store.codes["sms_login:$mobile"] != null }
        // Also waits for the resend countdown on the button, so the screen has reached its
        // after-send state before the code is typed.
        host.waitFor("the resend countdown") { login.findViewById<TextView>(R.id.getCodeTV).text.endsWith("s后重新获取") }
        type(login, R.id.putCodeEt, store.codes["sms_login:$mobile"]!!)
    }

    @Test
    fun smsCodeLoginLandsSignedInWithUserAndCompanyStored() {
        val login = loginFromMeTab()
        typeNumberAndCode(login, "13800138005")
        click(login, R.id.login_button)
        host.waitFor("sign-in") { login.isFinishing }
        // The token stored on the device is one the backend maps to U1005.
        assertEquals("U1005", store.tokens[AppLocalData.getInstance().token])
        assertEquals("13800138005", AppLocalData.getInstance().mobile)
        assertEquals("U1005", AppLocalData.getInstance().userNo)
        host.waitFor("the current company stored") { AppLocalData.getInstance().corpNo == "C1001" }
        // two certified companies: the company picker comes next
        opened(host, LoginCheckCompanyActivity::class.java)
        // The code is gone from the store once it has been used.
        assertEquals(null, store.codes["sms_login:13800138005"])
    }

    @Test
    fun firstLoginOfANumberAbroadRegistersIt() {
        val login = loginFromMeTab()
        click(login, R.id.tv_country_code)
        val picker = opened(host, CountrySelectAct::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        // Types 852 into the picker dialog's search box; row 0 of the filtered list is then taken
        // as the +852 entry.
        AccountKit.find<EditText>(dialog.window!!.decorView)!!.setText("852")
        val list = AccountKit.find<ListView>(dialog.window!!.decorView)!!
        list.performItemClick(null, 0, 0)
        assertTrue(picker.isFinishing)
        // Hands the picker's result to the login screen by hand, because activities built one by
        // one under Robolectric don't pass results to each other.
        shadowOf(login).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+852", login.findViewById<TextView>(R.id.tv_country_code).text.toString())

        typeNumberAndCode(login, "91234567")
        click(login, R.id.login_button)
        host.waitFor("sign-in") { login.isFinishing }
        // A user now exists for the number, so this login registered it.
        val user = store.userByMobile("91234567")!!
        assertEquals(user.userNo, store.tokens[AppLocalData.getInstance().token])
        host.waitFor("the registration logged") { store.actionLogs.any { it.actionType == "register" && it.userNo == user.userNo } }
    }

    @Test
    fun passwordLoginFromTheSmsScreen() {
        val login = loginFromMeTab()
        click(login, R.id.pwd_login)
        val byPwd = opened(host, LoginByPwdActivity::class.java)
        type(byPwd, R.id.phone_et, "13800138001")
        // The password the backend holds for 13800138001, whose user is U1001.
        type(byPwd, R.id.password_et, "Zw123456")
        click(byPwd, R.id.agree_container)
        click(byPwd, R.id.login_btn)
        host.waitFor("sign-in") { byPwd.isFinishing }
        // the finished screen is ended at once; the user's details still come and are stored
        AccountKit.destroy(byPwd)
        host.waitFor("the user stored") { UserUtil.get().userNo == "U1001" }
        // The password screen returned RESULT_OK, which the SMS screen acts on below.
        assertEquals(Activity.RESULT_OK, shadowOf(byPwd).resultCode)
        assertEquals("U1001", store.tokens[AppLocalData.getInstance().token])
        host.waitFor("the current company stored") { AppLocalData.getInstance().corpNo == "C1001" }
        // the SMS screen closes with it
        shadowOf(login).receiveResult(byPwd.intent, Activity.RESULT_OK, null)
        host.waitFor("the SMS screen to close") { login.isFinishing }
    }

    @Test
    fun oneKeyLoginWithTheSimsNumberAndTheSmsLoginWithoutOne() {
        // no number on the SIM: no one-key button
        val plain = loginFromMeTab()
        assertEquals(View.GONE, plain.findViewById<View>(R.id.one_login).visibility)
        // Closes this first login screen before the SIM number is set.
        click(plain, R.id.iv_close)

        // AuthnHelper.PROPERTY carries the number the SIM reports; it is cleared in finally, so no
        // later test in this JVM sees one.
        System.setProperty(AuthnHelper.PROPERTY, "13800138001")
        try {
            // the 我的 tab opens the carrier's page; its cancel leads to the SMS login, which offers one-key login
            click(AccountKit.fragment<MineFragment>(AccountKit.main(4)).requireView().findViewById(R.id.cl_ConstrLayout))
            val cancelled = opened(host, LoginAuthActivity::class.java)
            click(AccountKit.textView(cancelled.window.decorView, "其他方式登录")!!)
            assertTrue(cancelled.isFinishing)
            val login = opened(host, LoginActivity::class.java)
            assertEquals(View.VISIBLE, login.findViewById<View>(R.id.one_login).visibility)

            click(login, R.id.one_login)
            val page = opened(host, LoginAuthActivity::class.java)
            // The carrier page shows the SIM number masked: the first three and last four digits
            // of 13800138001.
            assertNotNull(AccountKit.textView(page.window.decorView, "138****8001"))
            click(AccountKit.textView(page.window.decorView, "本机号码一键登录")!!)
            // One-key sign-in closes both the login screen and the carrier page.
            host.waitFor("sign-in") { login.isFinishing && page.isFinishing }
            assertEquals("U1001", store.tokens[AppLocalData.getInstance().token])
            host.waitFor("the user and company stored") { UserUtil.get().userNo == "U1001" && AppLocalData.getInstance().corpNo == "C1001" }
        } finally {
            System.clearProperty(AuthnHelper.PROPERTY)
        }
    }

    @Test
    fun oneKeyLoginFallsBackToSmsLoginWhenTheSessionEnds() {
        AccountKit.signInAs(host, "U1001")
        // Revoking U1001's seeded token makes the backend refuse the token the device still holds.
        store.revokeToken("seed-token-u1001")
        // the 我的 tab's requests are refused: the app drops the session and asks for a login
        AccountKit.main(4)
        opened(host, LoginActivity::class.java)
        // The local session was cleared as login opened: token and company are both empty.
        assertEquals("", AppLocalData.getInstance().token)
        assertEquals("", AppLocalData.getInstance().corpNo)
    }
}
