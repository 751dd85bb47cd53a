/*
 * Opens the same-day area screen as U1001, opens its share sheet from the title bar's right icon
 * and taps each WeChat target in turn. For each target it waits for the matching action log in the
 * backend store and for the sheet to leave the screen's view tree. At the end it checks that no
 * activity was started. openSheet and choose rely on findView and shownTexts searching under the
 * screen's decor view.
 */
package com.privora.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privora.base.dialog.ShareDialog
import com.privora.home.activity.SameDayAreaActivity
import com.privora.host.AppHost
import com.privora.supply.R
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sharing to WeChat from the share sheet. WeChat is not installed on this device, so the
 * served WeChat SDK sends nothing; each choice is logged for the user and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @get:Rule
    val host = AppHost()

    private fun openSheet(screen: SameDayAreaActivity): ShareDialog {
        screen.findViewById<View>(com.privora.base.R.id.iv_right).performClick()
        // The sheet is looked for as a ShareDialog view under the screen's own decor view.
        waitUntil("the share sheet") { findView(screen.window.decorView, ShareDialog::class.java) != null }
        return findView(screen.window.decorView, ShareDialog::class.java)!!
    }

    private fun choose(sheet: ShareDialog, target: String) {
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_share)
        // The rows are laid out by hand, 1080 wide and 1000 tall, so that each position has a view
        // holder; first() throws if no row shows the target text.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        rows.layout(0, 0, 1080, 1000)
        (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { shownTexts(it).contains(target) }.performClick()
    }

    @Test
    fun sharingWithoutWeChatLogsAndCloses() {
        host.loginAs("U1001")
        val screen = launch(SameDayAreaActivity::class.java)
        val store = host.backend.store
        waitUntil("the same-day listings") { screen.findViewById<RecyclerView>(R.id.specie_rv_oil).adapter!!.itemCount > 0 }

        // Each pair links a share target's label to the event id logged when it is chosen.
        for ((target, event) in listOf("微信" to "today_arrive_btn_close_wechat", "朋友圈" to "today_arrive_btn_close_circle_friends")) {
            val sheet = openSheet(screen)
            choose(sheet, target)
            waitUntil("the $target log") { store.actionLogs.any { it.eventId == event && it.userNo == "U1001" } }
            // The loop waits for the sheet to close so that the next openSheet finds a new sheet,
            // not this one.
            waitUntil("the sheet to close") { findView(screen.window.decorView, ShareDialog::class.java) == null }
        }
        assertNull("nothing was handed to WeChat", nextStarted())
    }
}
