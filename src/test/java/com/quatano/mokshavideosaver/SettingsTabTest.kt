/*
 * Opens MainActivity on the settings tab and checks its rows. These cover the download path and
 * its toast, the blog link, the share chooser, the rate row with and without an app to handle it,
 * and the ad card. Every test builds a fresh activity through settings(). Started intents are
 * taken one at a time from the shadow application's queue.
 */
package com.quatano.mokshavideosaver

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    private val app get() = getApplication()
    /**
     * Waits until tv_path exists, since the switch to the settings fragment may happen on a later
     * looper pass.
     */
    private fun settings() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        it.findViewById<View>(R.id.navigation_settings).performClick()
        idleUntil { it.findViewById<View>(R.id.tv_path) != null }
    }
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun findViewText(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Each call takes the oldest intent not yet read and returns null when none was started, so
     * calls must match taps in order.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun showsTheDownloadPathAndToastsItOnTap() {
        val root = settings().window.decorView
        val path = findViewText(root, R.id.tv_path)
        // The path is the download folder under external storage, shown verbatim.
        assertEquals("${Environment.getExternalStorageDirectory()}/Download/Snacker Downloader 2021", path)
        root.click(R.id.tv_path)
        assertEquals(path, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blogRateAndShareRowsStartTheirIntents() {
        val root = settings().window.decorView
        root.click(R.id.tv_privacy_policy)
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://app-blog.example/2021/02/video-saver-all-social.html", it.dataString)
        }
        root.click(R.id.tv_share_app)
        // The share row wraps the ACTION_SEND intent in a chooser, so the real intent is read from
        // EXTRA_INTENT.
        val send = started().also { assertEquals(Intent.ACTION_CHOOSER, it.action) }
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertEquals("Video Saver\n\nLet me recommend you this application.\n\n" +
            "https://play.google.com/store/apps/details?id=com.quatano.mokshavideosaver",
            send.getStringExtra(Intent.EXTRA_TEXT))

        // No store app: the error shows in a toast instead of crashing.
        shadowOf(app).checkActivities(true)
        // The exact intent the rate row is expected to start; it is registered with the package
        // manager below so that the second tap can resolve it.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quatano.mokshavideosaver"))
        root.click(R.id.tv_rate_us)
        // With activity checking on and nothing resolving the market intent, nothing is started,
        // and the toast text must equal the ACTION_VIEW action string.
        assertEquals(null, started())
        assertEquals(Intent.ACTION_VIEW, ShadowToast.getTextOfLatestToast())
        // Once a store activity resolves the market intent, the same tap starts it.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        root.click(R.id.tv_rate_us)
        assertEquals(market.dataString, started().dataString)
    }

    @Test
    fun adCardShowsTheLoadedAd() {
        val root = settings().window.decorView
        // The ad loads asynchronously, so the test waits until its body text is filled in.
        idleUntil { findViewText(root, R.id.native_ad_body).isNotEmpty() }
        assertEquals(
            listOf("Test ad", "This is a test ad.", "Learn more", "Test ad"),
            listOf(R.id.native_ad_title, R.id.native_ad_body, R.id.native_ad_call_to_action,
                R.id.native_ad_social_context).map { findViewText(root, it) })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.native_ad_call_to_action).visibility)
    }
}
