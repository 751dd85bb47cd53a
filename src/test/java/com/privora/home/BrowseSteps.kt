package com.privora.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.CorpInfoResp
import com.privora.base.widget.wheel.WheelView
import com.privora.base.widget.wheel.adapters.AbstractWheelTextAdapter
import com.privora.host.AppHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/*
 * Steps shared by the browsing tests (home tab, oil lists, search, shop, news, pictures).
 */

/** Logs in as a seed user the way the app's login leaves it: token, user, mobile and company saved. */
fun AppHost.loginAs(userNo: String) {
    val store = backend.store
    val user = store.users[userNo]!!
    val data = AppLocalData.getInstance()
    data.token = store.tokens.entries.first { it.value == userNo }.key
    data.saveUserNo(user.userNo)
    data.saveMobile(user.mobile)
    data.role = user.role
    val corp = user.currentCorpNo?.let { store.companies[it] }
    com.privora.base.utils.UserUtil.save(com.privora.base.http.UserInfo(userNo = user.userNo, mobile = user.mobile, nickName = user.nickName, role = user.role, corpNo = corp?.corpNo))
    if (corp != null) data.corpInfo = CorpInfoResp(corpName = corp.corpName, corpNo = corp.corpNo) else data.clearCorpNo()
}

/**
 * Runs the main looper, its clock moving on (a location fix comes a second after it is asked for),
 * until [done] holds; the app's requests finish on other threads.
 */
fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Opens the app's main screen on the home tab (select 1), as "back home" does. */
fun openHome(): Activity {
    System.setProperty("stub.location", "23.1291,113.2644") // the device stands in Guangzhou
    return launch(com.privora.supply.activity.MainActivity::class.java, Intent().putExtra("select", 1))
}

/** Starts [cls] with [intent] (or a plain one) through its whole start-up. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
    Robolectric.buildActivity(cls, (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()

/** The next activity the app asked to start (from an activity, a fragment or ARouter), or null. */
fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** The next activity the app asked to start, left in the queue, or null. */
fun shadowStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

/** Starts the activity an intent names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun follow(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Every text shown in [v] and under it (visible views only). */
fun shownTexts(v: View): List<String> {
    if (v.visibility != View.VISIBLE) return emptyList()
    val own = if (v is TextView) listOf(v.text.toString()).filter { it.isNotBlank() } else emptyList()
    return own + if (v is ViewGroup) (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) } else emptyList()
}

/** The first view of type [cls] in [v] and under it, or null. */
fun <T : View> findView(v: View, cls: Class<T>): T? = when {
    cls.isInstance(v) -> cls.cast(v)
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findView(v.getChildAt(it), cls) }
    else -> null
}

fun Activity.shownTexts(): List<String> = shownTexts(window.decorView)

/** Lays out a list so its rows are bound, then returns the rows' texts, one list per row. */
fun RecyclerView.rowTexts(): List<List<String>> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return (0 until childCount).map { shownTexts(getChildAt(it)) }
}

fun RecyclerView.clickRow(i: Int) {
    rowTexts()
    findViewHolderForAdapterPosition(i)!!.itemView.performClick()
}

/** Clicks entry [position] of the home tab's icon grid (智能推荐, 当日油价, 油品促销, 全国油库). */
fun Activity.clickHomeIcon(position: Int) {
    val grid = findViewById<android.widget.GridView>(R.id.gridview)
    grid.performItemClick(grid.adapter.getView(position, null, grid), position, position.toLong())
}

/**
 * Picks [first] (and [second] on the linked wheel) in the option picker dialog (or the area
 * picker's wheels) now showing, and confirms, as a finger would.
 */
fun pickOption(first: String, second: String? = null) {
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    fun pickers(v: View): List<View> = when (v) {
        is android.widget.NumberPicker, is WheelView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
        else -> emptyList()
    }
    val wheels = pickers(dialog.window!!.decorView)
    fun turn(wheel: View, label: String) {
        if (wheel is WheelView) {
            val items = WheelView::class.java.getDeclaredField("viewAdapter").apply { isAccessible = true }.get(wheel) as AbstractWheelTextAdapter
            wheel.currentItem = (0 until items.itemsCount).first { items.getItemText(it) == label }
            return
        }
        wheel as android.widget.NumberPicker
        val old = wheel.value
        wheel.value = wheel.displayedValues.indexOf(label).also { check(it >= 0) { "$label not offered: ${wheel.displayedValues.toList()}" } }
        val listener = android.widget.NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }.get(wheel)
        (listener as android.widget.NumberPicker.OnValueChangeListener?)?.onValueChange(wheel, old, wheel.value)
    }
    turn(wheels[0], first)
    if (second != null) turn(wheels[1], second)
    fun confirm(v: View): View? = when {
        v is TextView && v.text == "确定" -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { confirm(v.getChildAt(it)) }
        else -> null
    }
    confirm(dialog.window!!.decorView)!!.performClick()
}
