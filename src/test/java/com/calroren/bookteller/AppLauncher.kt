package com.calroren.bookteller

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (not one of the tests): starts the backend stand-in and the app from
 * the manifest's launcher, plays the user's part on the way to the main screen (grants the
 * permissions, agrees to the terms, taps each tab) and saves a screenshot of each screen shown in
 * app/target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppLauncher {
    private val dir = File("target/screens").apply { mkdirs() }

    @Test
    fun run() {
        val host = AppHost()
        try {
            shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            val splash = host.launch()
            shot(ShadowDialog.getLatestDialog().window!!.decorView, "1-agreement")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
            // skip shows with the answer, which starts the image's load over the layout's placeholder
            host.await(Duration.ofMillis(100)) { splash.findViewById<View>(R.id.skip).isShown }
            host.await(Duration.ofMillis(100)) { splash.findViewById<ImageView>(R.id.cover).drawable is BitmapDrawable }
            shot(splash, "2-splash")
            host.await(Duration.ofSeconds(1)) { splash.isFinishing }
            val main: Activity = host.next()
            host.await(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog().isShowing }
            host.await(Duration.ofMillis(100)) { ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.image).drawable is BitmapDrawable }
            shot(ShadowDialog.getLatestDialog().window!!.decorView, "3-home-window")
            ShadowDialog.getLatestDialog().dismiss()
            listOf(R.id.home to "4-home", R.id.book_shelf to "5-listen", R.id.mine to "6-mine").forEach { (tab, name) ->
                main.findViewById<View>(tab).performClick()
                // a while for the tab's answers and images
                val end = System.currentTimeMillis() + 2000
                host.await(Duration.ofMillis(100)) { System.currentTimeMillis() > end }
                shot(main, name)
            }
        } finally {
            host.stop()
        }
    }

    private fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name)

    private fun shot(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
