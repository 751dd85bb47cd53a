/*
 * Walks the app from its launcher as a first start would, with consent not yet given, so the
 * privacy dialog shows over the first screen. Each pass builds the screen named by the intent the
 * previous screen started and lets its requests land. It then records the screen's texts and
 * picture and waits for the next start. The walk stops at MainActivity, when no intent is left, or
 * once step passes 5.
 */
package com.privora.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privora.supply.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start (README): runs the app under Robolectric from the manifest's launcher against the stub
 * backend, accepts the privacy dialog and follows the screens to MainActivity, printing the texts
 * each screen shows and saving a PNG of it in target/screens. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val host = AppHost(privacyAccepted = false)

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}; backend: ${host.backend.url}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var step = 1
        var acceptedPrivacy = false
        // step counts pictures, not screens. When the pass that shows the dialog records it as
        // well, that pass adds two, so at most four screens are walked: the launcher (1), the
        // dialog (2), then 3, 4 and 5.
        while (intent != null && step <= 5) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            settle()
            show(step++, activity.javaClass.simpleName, activity.window.decorView)
            val dialog = ShadowDialog.getLatestDialog()
            // Only the first dialog found showing is treated as the privacy dialog. Any dialog on
            // a later screen is left alone.
            if (!acceptedPrivacy && dialog != null && dialog.isShowing) {
                show(step++, "privacy dialog", dialog.window!!.decorView)
                dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
                acceptedPrivacy = true
            }
            // Checked only after the dialog is handled, so a dialog shown over MainActivity is
            // still recorded before the walk ends.
            if (activity.javaClass.simpleName == "MainActivity") break
            var next: Intent? = null
            host.waitFor("the next screen", 10_000) {
                // Moves the paused main clock on by 500 ms on each pass, so starts posted with a
                // delay get to fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                next = shadowOf(app).nextStartedActivity
                next != null
            }
            intent = next
        }
    }

    /** Lets the screen's first requests come back (they run on other threads). */
    private fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun show(step: Int, name: String, root: View) {
        println("== screen $step: $name")
        texts(root).forEach { println("   $it") }
        // The view is measured and laid out at a fixed 1080 × 1920 before drawing, so every
        // picture has that size whatever the window's size is.
        val width = 1080
        val height = 1920
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // For example, step 2 named "privacy dialog" is saved as
        // target/screens/02-privacy-dialog.png.
        val file = File("target/screens/%02d-%s.png".format(step, name.replace(' ', '-')))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (picture: ${file.path})")
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view, whether INVISIBLE or GONE, drops its whole subtree, so texts in hidden
        // containers are never printed.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank or whitespace-only texts are trimmed away and skipped.
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
