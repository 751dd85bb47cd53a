/*
 * Signs in as U1002 after moving that user's mobile number to area code 853 in the store, then
 * goes from the 我的 tab's settings into account security. Three flows follow on the same open setup
 * and security screens. The first changes the password with a slider check and an SMS code read
 * back from the store. The second applies to cancel the account, and its button becomes enabled
 * only after the notice is agreed to. The third opens the privacy screen after the camera
 * permission has been granted. Each flow's result is checked in the backend store as well as on
 * screen.
 */
package com.privora.mine

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.host.AppHost
import com.privora.mine.activity.AccountSecurityActivity
import com.privora.mine.activity.PrivacySetActivity
import com.privora.mine.activity.SetupActivity
import com.privora.mine.fragment.MineFragment
import com.privora.user.AccountKit
import com.privora.user.AccountKit.click
import com.privora.user.AccountKit.opened
import com.privora.user.AccountKit.type
import com.privora.user.activity.CancelAccountAct
import com.privora.user.activity.ChangePasswordAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings from the 我的 tab: change the password, apply to cancel the account, privacy permissions. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val host = AppHost()

    private val store get() = host.backend.store

    @Before
    fun signedOut() = AccountKit.signedOut()

    @After
    fun closeScreens() = AccountKit.closeAll()

    @Test
    fun changePasswordCancelAccountAndSeePermissions() {
        // registered abroad: the code request names no country code, so the number is checked as +853
        store.users["U1002"]!!.apply { mobile = "66881234"; mobileAreaCode = "853" }
        // The number is changed before signing in, so every later request for this account already
        // sees it.
        AccountKit.signInAs(host, "U1002")
        val main = AccountKit.main(4)
        click(AccountKit.fragment<MineFragment>(main).requireView().findViewById(R.id.iv_settings))
        val setup = opened(host, SetupActivity::class.java)
        click(setup, R.id.rl_account_security)
        val security = opened(host, AccountSecurityActivity::class.java)

        click(security, R.id.layout_password)
        val change = opened(host, ChangePasswordAct::class.java)
        // The code is requested only after the screen has loaded the account's phone number.
        host.waitFor("the account's phone") { change.findViewById<TextView>(R.id.tv_iphone).text.isNotEmpty() }
        click(change, R.id.tv_get_msg)
        // The SMS code is only sent once the slider check has been solved.
        AccountKit.solveSlider(host, change)
        // Codes are keyed by purpose and the bare mobile number, with no area code in the key.
        host.waitFor("the SMS code") { store.codes["sms_reset_password:66881234"] != null }
        type(change, R.id.edittext_code, store.codes["sms_reset_password:66881234"]!!)
        type(change, R.id.edittext_pass, "Ln654321")
        click(change, R.id.tv_determine)
        // The screen finishing marks the change as accepted; the store keeps the password as
        // typed, so it is compared directly.
        host.waitFor("the new password") { change.isFinishing }
        assertTrue(AccountKit.toasted("修改密码成功"))
        assertEquals("Ln654321", store.users["U1002"]!!.password)

        click(security, R.id.rl_out_account)
        val cancel = opened(host, CancelAccountAct::class.java)
        assertTrue("disabled until the notice is agreed to", !cancel.findViewById<TextView>(R.id.tv_delete_account).isEnabled)
        click(cancel, R.id.agree_container)
        click(cancel, R.id.tv_delete_account)
        // Success is read from the title text, and the request is recorded by user number in
        // cancellations while the user entry stays.
        host.waitFor("the request") { cancel.findViewById<TextView>(R.id.tv_title).text == "账号注销申请成功" }
        assertTrue("U1002" in store.cancellations)

        click(setup, R.id.rl_privacy_set)
        // The permission is granted before the privacy screen opens, so its rows are built with it
        // already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val privacy = opened(host, PrivacySetActivity::class.java)
        val rows = privacy.findViewById<RecyclerView>(R.id.rv_privacy)
        // Waiting for five laid-out rows ensures the rows at 0 and 1 exist; the test expects the
        // second one to read open and the first closed.
        host.waitFor("the permission rows") { rows.childCount == 5 }
        assertEquals("已开启", AccountKit.find<TextView>(rows.getChildAt(1)) { it.id == R.id.tv_switch }!!.text.toString())
        assertEquals("已关闭", AccountKit.find<TextView>(rows.getChildAt(0)) { it.id == R.id.tv_switch }!!.text.toString())
    }
}
