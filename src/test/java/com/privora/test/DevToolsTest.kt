/*
 * Covers the developer tools under Robolectric. Version taps in SetupActivity open EvnActivity
 * only when six come quickly. Confirming there saves the chosen environment address, clears the
 * token and ends the process inside host.trapExit. The other tests reach the test list through
 * ARouter and the floating assistant view through FloatingX, using the loginAs, openHome and
 * waitUntil helpers. Started activities are read from the application shadow's queue.
 */
package com.privora.test

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.host.AppHost
import com.privora.mine.activity.SetupActivity
import com.privora.supply.R
import com.privora.aivoice.activity.AIMessageActivity
import com.privora.home.findView
import com.privora.home.openHome
import com.privora.home.follow
import com.privora.home.loginAs
import com.privora.home.waitUntil
import com.privora.test.floatview.FloatingX
import com.privora.test.ui.EvnActivity
import com.privora.test.ui.ListActivity_Test
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The developer's environment switch (six quick taps on the version in settings), test list and floating assistant. */
@RunWith(RobolectricTestRunner::class)
class DevToolsTest {
    @get:Rule
    val host = AppHost()

    /**
     * A getter, so each use reads the current application's shadow and its started-activity queue.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * Idles two seconds, then clicks the version text [times] times with [gapMs] of main-looper
     * time after each click: six taps 100 ms apart span 600 ms, six taps 300 ms apart span 1.8 s.
     */
    private fun tapVersion(setup: SetupActivity, times: Int, gapMs: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // a device up for a while
        repeat(times) {
            setup.findViewById<TextView>(R.id.tv_version_number).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(gapMs))
        }
    }

    @Test
    fun switchingTheEnvironmentSavesTheAddressAndEndsTheSession() {
        // A token is set first so the test can show that the switch clears it.
        AppLocalData.getInstance().token = "seed-token-u1001"
        val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        tapVersion(setup, 6, 100)
        val next = app.nextStartedActivity
        assertEquals(EvnActivity::class.java.name, next.component!!.className)

        val evn = Robolectric.buildActivity(EvnActivity::class.java, next).setup().get()
        val list = evn.findViewById<RecyclerView>(R.id.rv_env_list)
        // Measures and lays out the list by hand so the row at position 1 has a view holder to
        // click.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Row 1 is chosen, and its shown name is kept as the key into urlDomain.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        val name = row.findViewById<TextView>(R.id.tv_env_name).text.toString()
        row.performClick()
        evn.findViewById<TextView>(R.id.tv_right).performClick()
        val confirm = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm_two)
        // The confirm click ends the process with code 0; trapExit catches it so the test can go
        // on.
        assertEquals(0, host.trapExit { confirm.performClick() })

        // Later calls go to the chosen environment; the session is gone and the process ends.
        assertEquals(AppLocalData.getInstance().urlDomain[name], AppLocalData.getInstance().getUrl())
        // The token set at the start is now empty.
        assertEquals("", AppLocalData.getInstance().token)
        assertTrue(evn.isFinishing)
    }

    @Test
    fun slowTapsOrNoChoiceLeaveTheEnvironment() {
        val before = AppLocalData.getInstance().getUrl()
        val setup = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        tapVersion(setup, 6, 300)
        assertNull("six taps over 1.5 s open nothing", app.nextStartedActivity)

        // Confirming without picking a row keeps the address (the session still ends).
        val evn = Robolectric.buildActivity(EvnActivity::class.java).setup().get()
        evn.findViewById<TextView>(R.id.tv_right).performClick()
        host.trapExit { ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm_two).performClick() }
        // The address is unchanged; the exit code from trapExit is not checked here.
        assertEquals(before, AppLocalData.getInstance().getUrl())
    }

    @Test
    fun theTestListRepeatsTheFirstPurchaseOrder() {
        host.loginAs("U1001")
        ARouter.getInstance().build(RouterTest.TEST1).navigation()
        // The started intent goes to follow, and its result is cast to ListActivity_Test.
        val list = follow(app.nextStartedActivity) as ListActivity_Test
        val rows = findView(list.window.decorView, RecyclerView::class.java)!!
        waitUntil("the list") { (rows.adapter?.itemCount ?: 0) > 0 }
        // For U1001 the list holds nine rows.
        assertEquals(9, rows.adapter!!.itemCount)
    }

    @Test
    fun theFloatingAssistantShowsOnHomeOnlyWithThePermissionAndOpensTheChat() {
        // The float's managerView is taken before any login, so its parent and root view can be
        // checked later.
        val float = FloatingX.control().managerView!!
        host.loginAs("U1004") // no AI permission
        openHome()
        val answered = System.currentTimeMillis() + 1500
        // Waits 1.5 s of wall-clock time for the permission answer, because the float's absence
        // cannot be polled for.
        waitUntil("the permission answer") { System.currentTimeMillis() > answered }
        // A null parent means the float is not attached for U1004.
        assertNull(float.parent)
        host.loginAs("U1001")
        val home = openHome()
        // The float counts as shown on home once its root view is the home window's decor view.
        waitUntil("the float over the home screen") { float.rootView === home.window.decorView }
        // the float's offer card opens the chat
        float.findViewById<View>(com.privora.test.R.id.ll_float_item).performClick()
        assertEquals(AIMessageActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
