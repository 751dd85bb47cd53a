package com.privora.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.AppLocalData
import com.privora.base.http.CorpInfoResp
import com.privora.host.AppHost
import com.privora.user.AccountKit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Steps shared by the personal-centre tests. */
object MineKit {

    /** Signed in as [userNo] with their current company chosen, as the login screens leave it. */
    fun signInAs(host: AppHost, userNo: String) {
        AccountKit.signInAs(host, userNo)
        val corp = host.backend.store.users[userNo]!!.currentCorpNo?.let { host.backend.store.companies[it] }
        AppLocalData.getInstance().setCorpInfo(CorpInfoResp(corpNo = corp?.corpNo, corpName = corp?.corpName, corpType = 1))
    }

    /**
     * Like [AppHost.waitFor], but lets the main looper's clock run on, so the pull-to-refresh
     * animation that starts a list's first load (SmartRefreshLayout.autoRefresh) plays out.
     */
    fun settle(host: AppHost, what: String, done: () -> Boolean) {
        host.waitFor(what) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            done()
        }
    }

    /** The row of [list] that holds [v]. */
    fun rowIn(list: RecyclerView, v: View): View = if (v.parent === list) v else rowIn(list, v.parent as View)

    private val shown = mutableListOf<ActivityController<*>>()

    /** Creates and shows the screen [intent] names, as the app's own start of it would. */
    fun <T : Activity> show(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { shown += it }.setup().get()

    /** Destroys the screens [show] showed (with AccountKit.closeAll in @After). */
    fun closeAll() {
        shown.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shown.clear()
    }
}
