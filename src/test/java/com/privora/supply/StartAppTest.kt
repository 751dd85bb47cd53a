/*
 * Launches LoadingActivity through the package's launcher intent with privacy not yet accepted,
 * then builds each started intent's activity itself. Accepting leads from the splash to
 * OpenScreenActivity and, after its three-second countdown, to MainActivity on the home tab.
 * Declining runs inside host.trapExit, which returns the exit code; the test then checks that the
 * process was killed and that nothing was started. The last test starts MainActivity directly with
 * a select extra.
 */
package com.privora.supply

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.privora.base.utils.LocalDataHelper
import com.privora.host.AppHost
import com.privora.supply.activity.MainActivity
import com.privora.supply.activity.OpenScreenActivity
import com.privora.supply.loading.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

/** Start the app from the launcher, accept or decline privacy, see the start ad, pick a tab. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    /**
     * privacyAccepted = false, so the launch shows the privacy dialog that the first two tests
     * answer.
     */
    @get:Rule
    val host = AppHost(privacyAccepted = false)

    /**
     * Checks the application class and that the launcher intent targets LoadingActivity before
     * building it, so a manifest change fails here first.
     */
    private fun launch(): LoadingActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoadingActivity::class.java.name, launcher.component!!.className)
        return Robolectric.buildActivity(LoadingActivity::class.java, launcher).setup().get()
    }

    /**
     * Returns a button from the newest dialog, which must be showing; the !! fails if that dialog
     * has no view with the id.
     */
    private fun privacyButton(id: Int): TextView {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("privacy dialog shows", dialog != null && dialog.isShowing)
        return dialog.findViewById(id)!!
    }

    @Test
    fun acceptingPrivacyShowsTheStartAdThenTheHomeTab() {
        val loading = launch()
        privacyButton(R.id.tv_confirm).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // The next screen starts only after the consent work, so the started-activity queue is
        // polled.
        host.waitFor("the screen after the splash") { next = app.nextStartedActivity; next != null }
        // The seed's start ad is a popup, so the start-ad page comes first and leads on to MainActivity.
        assertEquals(OpenScreenActivity::class.java.name, next!!.component!!.className)
        assertTrue(loading.isFinishing)
        val ad = Robolectric.buildActivity(OpenScreenActivity::class.java, next).setup().get()
        // The countdown ticks once as it starts, then each second, and leaves at 0.
        assertEquals("3 跳过", ad.findViewById<TextView>(R.id.btn_next)!!.text.toString())
        // Three seconds of idle take the count from the 3 shown down to 0, one tick per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        next = app.nextStartedActivity
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(ad.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The intent from the ad opens pager item 0 with the home tab selected.
        assertEquals(0, main.findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
        assertTrue(main.findViewById<android.view.View>(R.id.tab_home)!!.isSelected)
    }

    @Test
    fun decliningPrivacyEndsTheApp() {
        val loading = launch()
        // trapExit runs the click and returns the code the app exits with, 0 here.
        val exit = host.trapExit { privacyButton(R.id.tv_cancel).performClick() }
        assertEquals(0, exit)
        assertTrue(loading.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun selectPicksTheTab() {
        LocalDataHelper.saveShowHomeGuide(true) // MainActivity comes after consent
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("select", 4)
        val main: Activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // select is one-based: 4 chooses pager item 3 and the mine tab.
        assertEquals(3, main.findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
        assertTrue(main.findViewById<android.view.View>(R.id.tab_mine)!!.isSelected)
    }
}
