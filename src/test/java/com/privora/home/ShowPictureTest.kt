package com.privora.home

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.privora.home.activity.ShowPictureAct
import com.privora.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A licence tapped in a seller's shop opens the picture viewer on that picture. */
@RunWith(RobolectricTestRunner::class)
class ShowPictureTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun tappedLicenceOpensInTheViewer() {
        host.loginAs("U1001")
        ARouter.getInstance().build("/user/StoreActivity").withString("sellerID", "S2003").withString("sellerName", "南粤").navigation()
        val shop = follow(nextStarted()!!)
        val licences = shop.findViewById<RecyclerView>(com.privora.user.R.id.credit_RV)
        waitUntil("the licences") { licences.adapter!!.itemCount == 2 }
        licences.clickRow(1)

        val viewer = follow(nextStarted()!!) as ShowPictureAct
        val pager = viewer.findViewById<ViewPager>(R.id.photo_viewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // the second page (pages are added in order) shows the certificate licence the backend serves
        val image = pager.getChildAt(1).findViewById<ImageView>(R.id.photo_view)
        waitUntil("the certificate licence") { image.drawable != null }
        // a tap closes the viewer
        image.performClick()
        assertTrue(viewer.isFinishing)
    }
}
