/*
 * Checks the guards around sign-in and the session under Robolectric: bad input stopped on the
 * login screen, a refused code, the stored token on later requests and logout, and a repeated
 * account-cancellation request. Each test starts signed out through AccountKit.signedOut and
 * destroys the screens it showed afterwards, because the session and the event observers are
 * process-wide. Taps go through AccountKit's click, which idles the main looper and spaces taps at
 * least a second apart. Asynchronous replies are awaited with host.waitFor and checked against the
 * backend store that AppHost serves.
 */
package com.privora.user

import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.utils.UserUtil
import com.privora.host.AppHost
import com.privora.mine.activity.AccountSecurityActivity
import com.privora.mine.activity.SetupActivity
import com.privora.mine.fragment.MineFragment
import com.privora.supply.activity.MainActivity
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened
import com.privora.user.AccountKit.toasted
import com.privora.user.AccountKit.type
import com.privora.user.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules sign-in and the session rest on, and a harmless mistake the settings catch. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    /**
     * Opens login through the SDK entry point rather than from a screen; opened asserts that the
     * next started activity is LoginActivity and builds it from the app's own intent.
     */
    private fun login(): LoginActivity {
        AuthLoginSdk.instance.login()
        return opened(host, LoginActivity::class.java)
    }

    @Test
    fun badPhoneOrUntickedAgreementStopsLoginBeforeAnyCall() {
        val login = login()
        // Ten digits, one short of the 13800138001 used below, so the code request is refused with
        // the toast before any slider appears.
        type(login, R.id.phone_et, "1380013800")
        click(login, R.id.agree_container)
        click(login, R.id.getCodeTV)
        assertTrue(toasted("请正确输入手机号"))
        type(login, R.id.putCodeEt, "123456")
        click(login, R.id.login_button)

        type(login, R.id.phone_et, "13800138001")
        // A second tap on agree_container unticks the agreement ticked above, so the valid number
        // fails on the agreement instead.
        click(login, R.id.agree_container)
        click(login, R.id.login_button)
        assertTrue(toasted("请阅读并勾选同意服务协议&隐私协议"))
        // Runs whatever the taps queued on the main looper, so a request they had started would
        // show in the store before the store is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue("no slider, code or failed attempt on the backend", store.sliders.isEmpty() && store.codes.isEmpty() && store.loginFailures.isEmpty())
        assertEquals("", AppLocalData.getInstance().token)
    }

    @Test
    fun refusedCodeLeavesTheUserSignedOutWithItsMessage() {
        val login = login()
        type(login, R.id.phone_et, "13800138001")
        click(login, R.id.agree_container)
        click(login, R.id.getCodeTV)
        AccountKit.solveSlider(host, login)
        host.waitFor("the SMS code") { store.codes["sms_login:13800138001"] != null }
        // Whichever of 000000 and 111111 differs from the code sent, so the typed code is wrong
        // for certain.
        val wrong = if (store.codes["sms_login:13800138001"] == "000000") "111111" else "000000"
        type(login, R.id.putCodeEt, wrong)
        click(login, R.id.login_button)
        host.waitFor("the refusal") { toasted("验证码错误或已失效") }
        assertEquals("", AppLocalData.getInstance().token)
        assertFalse(login.isFinishing)
        assertEquals(1, store.loginFailures["13800138001"])
    }

    @Test
    fun storedTokenGoesOutOnLaterCallsAndLogoutClearsTheSession() {
        AccountKit.signInAs(host, "U1001")
        val main = AccountKit.main(4)
        val me = AccountKit.fragment<MineFragment>(main).requireView()
        // 我的 shows the company the backend gives only to the bearer of U1001's token
        host.waitFor("the current company") { me.findViewById<TextView>(R.id.tv_signature).text == "广州华运物流有限公司" }

        click(me.findViewById(R.id.iv_settings))
        val setup = opened(host, SetupActivity::class.java)
        click(setup, R.id.tv_logout)
        host.waitFor("logout") { setup.isFinishing }
        assertTrue(toasted("你已退出登录"))
        // U1001's seeded token, the one signInAs stored, must be gone from the backend's token
        // table after logout.
        assertNull("the session ended on the backend", store.tokens["seed-token-u1001"])
        assertEquals("", AppLocalData.getInstance().token)
        assertEquals("", AppLocalData.getInstance().corpNo)
        assertNull(UserUtil.get().userNo)
        // the app goes back to the main screen (a request the home screens sent with the old token
        // just before may come back refused and open login as well)
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), MainActivity::class.java.name in started)
    }

    @Test
    fun secondCancellationRequestIsRefusedOnTheSpot() {
        AccountKit.signInAs(host, "U1002")
        // A cancellation on record for U1002 makes the security screen show 审核中 and refuse a
        // second request.
        store.cancellations["U1002"] = System.currentTimeMillis()
        AccountKit.main(4).let { click(AccountKit.fragment<MineFragment>(it).requireView().findViewById(R.id.iv_settings)) }
        click(opened(host, SetupActivity::class.java), R.id.rl_account_security)
        val security = opened(host, AccountSecurityActivity::class.java)
        host.waitFor("the pending request") { security.findViewById<TextView>(R.id.tv_cancel_account_status).text == "审核中" }
        click(security, R.id.rl_out_account)
        assertTrue(toasted("您的账号注销申请正在审核中，请勿重复申请！"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No activity was started after the security screen was taken by opened, so the tap opened
        // no cancellation screen.
        assertNull("no cancel screen", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }
}
