package com.privora.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.address.CityData
import com.privora.base.http.CorpInfoResp
import com.privora.host.AppHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers for the delivery-address tests. */
object AddressScreens {

    /** Logs in as U1001 of C1001 the way login success stores it, with the company the app then loads. */
    fun logIn() {
        val local = AppLocalData.getInstance()
        local.token = "seed-token-u1001"
        local.role = "admin"
        local.saveMobile("13800138001")
        local.saveUserNo("U1001")
        local.corpInfo = CorpInfoResp(corpName = "广州华运物流有限公司", corpNo = "C1001", corpType = 1)
    }

    /**
     * The area tree CityData loads once per process, through the main looper. This JVM keeps the
     * app's statics across tests but not a test's pending looper tasks, so a load an earlier test
     * started may have been dropped: start it again then, and wait for it.
     */
    fun areasLoaded(host: AppHost) {
        val data = CityData.getInstance()
        val areas = CityData::class.java.getDeclaredField("provinceDataLists").apply { isAccessible = true }.get(data) as List<*>
        if (areas.isEmpty()) CityData::class.java.getDeclaredMethod("initAddressData").apply { isAccessible = true }.invoke(data)
        host.waitFor("the area tree") { areas.isNotEmpty() }
    }

    /** Builds (create .. resume) the activity the app started last, which must be a [cls]. */
    fun <T : Activity> next(cls: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity started, expected ${cls.simpleName}")
        check(intent.component?.className == cls.name) { "started ${intent.component?.className}, expected ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private var lastTap = 0L

    /** A click on a view of the app's screens, which take one click a second (BaseActivity.onClick). */
    fun tap(v: View) {
        val wait = 1050 - (System.currentTimeMillis() - lastTap)
        if (wait > 0) Thread.sleep(wait)
        v.performClick()
        lastTap = System.currentTimeMillis()
    }

    /** The texts a view shows (visible TextViews under it). */
    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of each row of a list that is laid out on the screen, from the first. */
    fun rows(list: RecyclerView): List<List<String>> =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { i -> list.findViewHolderForAdapterPosition(i)?.itemView?.let { texts(it) } }

    /** Waits until the list holds [count] rows and those on the screen show texts that satisfy [check]. */
    fun AppHost.waitForRows(what: String, list: RecyclerView, count: Int, check: (List<List<String>>) -> Boolean = { true }) =
        waitFor(what) { list.adapter?.itemCount == count && rows(list).let { r -> r.isNotEmpty() && r.all { it.isNotEmpty() } && check(r) } }
}
