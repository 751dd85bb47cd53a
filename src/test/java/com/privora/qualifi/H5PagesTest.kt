/*
 * Builds MainActivity and BaseWebViewActivity directly with Robolectric and inspects their
 * X5WebView. The tab tests read the URL that each H5 tab fragment loaded. The bridge test calls
 * the JS interface from Kotlin, with no page involved, and checks which activity starts and
 * whether the web screen finishes.
 */
package com.privora.qualifi

import android.content.Intent
import com.privora.base.AppLocalData
import com.privora.base.ui.BaseWebViewActivity
import com.privora.base.widget.X5WebView
import com.privora.host.AppHost
import com.privora.supply.R
import com.privora.supply.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 tabs load their pages, and the pages' JS bridge acts on the app. */
@RunWith(RobolectricTestRunner::class)
class H5PagesTest {
    @get:Rule
    val host = AppHost()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds MainActivity with the given select and returns the web view URL of the resumed tab
     * fragment; select is one-based, so select 2 must land on pager item 1. Only 2 and 3 are
     * meant: 2 looks for a fragment class whose name contains Quality, any other value one with
     * Comments.
     */
    private fun tabPage(select: Int): String? {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("select", select)).setup().get()
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        val fragment = main.supportFragmentManager.fragments.first { it.isResumed && it.view != null && it.javaClass.name.contains(if (select == 2) "Quality" else "Comments") }
        assertEquals(select - 1, pager.currentItem)
        return fragment.view!!.findViewById<X5WebView>(R.id.x5WebView).url
    }

    @Test
    fun tabsLoadTheirPages() {
        // Both URLs build on the app's H5 base; the comments tab adds navHiden=1, while the
        // qualifications tab has no query.
        val h5 = AppLocalData.getInstance().getH5Url()
        assertEquals(h5 + "pages/qualifications/qualificationsWebview", tabPage(2))
        assertEquals(h5 + "pages/comments/commentListManage?navHiden=1", tabPage(3))
    }

    @Test
    fun bridgeGoesHomeOrBack() {
        val page = Intent(app, BaseWebViewActivity::class.java).putExtra("url", AppLocalData.getInstance().getH5Url() + "pages/guide/index")
        val web = Robolectric.buildActivity(BaseWebViewActivity::class.java, page).setup().get()
        // The page gets the app's common parameters after its address.
        assertTrue(web.findViewById<X5WebView>(R.id.x5WebView).url!!.startsWith(page.getStringExtra("url")!! + "?fromType"))

        // The bridge is made with the activity and a null second argument and called directly, as
        // the page's JavaScript would call it.
        val bridge = BaseWebViewActivity.JSCallJavaInterface(web, null)
        bridge.goCommonAction("""{"event":"toIndex"}""")
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // toIndex starts MainActivity with select 1, the home tab, and finishes the web screen.
        assertEquals(1, home.getIntExtra("select", 0))
        assertTrue(web.isFinishing)

        // An event the app does not know, or a malformed call, changes nothing.
        val other = Robolectric.buildActivity(BaseWebViewActivity::class.java, page).setup().get()
        BaseWebViewActivity.JSCallJavaInterface(other, null).goCommonAction("""{"event":"noSuchEvent"}""")
        BaseWebViewActivity.JSCallJavaInterface(other, null).goCommonAction("not json")
        // Neither the unknown event nor the non-JSON input finishes the activity.
        assertFalse(other.isFinishing)
        BaseWebViewActivity.JSCallJavaInterface(other, null).goCommonAction("""{"event":"goBack"}""")
        // goBack still finishes this screen after the two ignored calls.
        assertTrue(other.isFinishing)
    }
}
