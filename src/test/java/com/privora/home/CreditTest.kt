/*
 * Opens the credit page directly and checks its title. It also checks that the large image shows a
 * bitmap with the same width and height as the credit.png asset decoded here.
 */
package com.privora.home

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import com.privora.home.activity.CreditApplyActivity
import com.privora.host.AppHost
import com.privora.supply.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The credit page shows the credit-application picture from the app's assets. */
@RunWith(RobolectricTestRunner::class)
class CreditTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun showsTheCreditPicture() {
        // Built by Robolectric through its whole start-up, with no sign-in needed.
        val screen = Robolectric.buildActivity(CreditApplyActivity::class.java).setup().get()
        assertEquals("我的授信", screen.findViewById<TextView>(R.id.tv_center).text.toString())
        val picture = screen.findViewById<com.shizhefei.view.largeimage.LargeImageView>(R.id.bigImage).drawable as BitmapDrawable
        val asset = android.graphics.BitmapFactory.decodeStream(screen.assets.open("credit.png"))
        // Only the sizes are compared, not the pixels.
        assertEquals(asset.width to asset.height, picture.bitmap.width to picture.bitmap.height)
    }
}
