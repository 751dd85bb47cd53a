package com.privora.order

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.privora.base.AppLocalData
import com.privora.base.redpoit.PublicRepositoryData
import com.privora.host.AppHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps of the order tests. */

/** Logs in as a seed user the way LoginActivity's success path stores the session. */
fun loginAs(host: AppHost, userNo: String) {
    val user = host.backend.store.users[userNo]!!
    val local = AppLocalData.getInstance()
    local.token = "seed-token-" + userNo.lowercase()
    local.role = user.role
    local.saveMobile(user.mobile)
    local.saveUserNo(user.userNo)
    PublicRepositoryData.INSTANCE.getRelationCompany()
    host.waitFor("the current company") { local.getCorpNo().isNotEmpty() }
}

/** The activity the app asked to start last (by ARouter or an Intent), started for real. */
fun <T : Activity> startedActivity(cls: Class<T>): T {
    val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no activity was started")
    check(intent.component?.className == cls.name) { "started ${intent.component?.className}, not ${cls.name}" }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The class name of the next activity the app asked to start, or null. */
fun nextStartedName(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

/** Views are looked up in the whole window, so popups shown over the page are found too. */
fun Activity.view(id: Int): View = window.decorView.findViewById(id) ?: error("no view ${resources.getResourceEntryName(id)}")

fun Activity.text(id: Int): String = (view(id) as TextView).text.toString()

/** A tap, a second after the last one: the screens take one tap a second, by the wall clock. */
fun Activity.click(id: Int) {
    Thread.sleep(1000)
    shadowOf(Looper.getMainLooper()).idle()
    view(id).performClick()
}

fun Activity.type(id: Int, text: String) {
    (view(id) as EditText).setText(text)
}

fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
