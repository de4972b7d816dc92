/*
 * Robolectric tests that drive MainActivity's Home tab through its views: a link is typed or
 * pasted, the download button is tapped, and the tests read the requests queued in the shadow
 * DownloadManager, the latest toast and dialog, and the started activities and services. Pages
 * come from LocalWeb, whose block picks a reply from each request line and whose requests list
 * records what the app asked for.
 */
package com.quatano.mokshavideosaver

import android.app.DownloadManager
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.quatano.mokshavideosaver.service.CopyTextNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Home tab's jobs, tried from MainActivity as a user would, against a local stand-in web. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * The controller is kept so the last test can pause, stop and destroy this same activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly created
     * activity.
     */
    private val home = controller.get().also { idleUntil { true } }
    /**
     * Getters, so each use looks the view or service up again on the current activity.
     */
    private val box get() = home.findViewById<EditText>(R.id.edt_paste_link)
    private val dm get() = shadowOf(home.getSystemService(DownloadManager::class.java))
    /**
     * Null when no toast has been shown yet, which the paste test relies on.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun click(id: Int) = home.findViewById<View>(id).performClick().also { idleUntil { true } }
    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    /** Types [link], taps download and waits until [count] requests are queued; gives them as (url, path). */
    private fun download(link: String, count: Int): List<Pair<String, String>> {
        box.setText(link)
        click(R.id.iv_search)
        idleUntil { dm.requestCount >= count }
        assertEquals(count, dm.requestCount)
        // Requests are read by ids 0 to count minus 1 and turned into pairs of source URL and
        // destination path.
        return (0 until count).map { shadowOf(dm.getRequest(it.toLong())).run { uri.toString() to destination.path!! } }
    }

    /**
     * Passes only when the most recent dialog is no longer showing.
     */
    private fun assertGone() = assertFalse(ShadowDialog.getLatestDialog().isShowing)

    @Test
    fun pasteTakesASiteLinkAndRefusesOtherText() {
        val clipboard = home.getSystemService(ClipboardManager::class.java)
        // The whole clip is pasted, surrounding words included; UrlUtils.isValidUrl uses find, so
        // a URL anywhere in the text is enough.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see https://www.facebook.com/watch/?v=1"))
        click(R.id.btn_paste_link)
        assertEquals("see https://www.facebook.com/watch/?v=1", box.text.toString())
        assertNull(toast())
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"))
        click(R.id.btn_paste_link)
        assertEquals(home.getString(R.string.enter_valid_url), toast())
    }

    @Test
    fun facebookPageVideoIsQueuedAndAPageWithoutItIsRefused() = LocalWeb {
        // Only the v=1 page carries an og:video tag; every other request gets a page without one.
        page(if ("v=1" in it.requestLine) """<meta property="og:video" content="http://cdn.test/v1.mp4">""" else "<p>no video</p>")
    }.use {
        val (url, path) = download("https://www.facebook.com/watch/?v=1", 1).single()
        assertEquals("http://cdn.test/v1.mp4", url)
        // Saved as Facebook_ followed by digits and .mp4 in the shared download folder.
        assertTrue(path, Regex(".*/Download/Snacker Downloader 2021/Facebook_\\d+\\.mp4").matches(path))
        assertEquals(home.getString(R.string.download_started), toast())
        assertEquals("", box.text.toString())
        assertGone()
        // The v=2 page has no video, so the invalid_url toast appears and no second request is
        // queued.
        box.setText("https://www.facebook.com/watch/?v=2")
        click(R.id.iv_search)
        idleUntil { toast() == home.getString(R.string.invalid_url) }
        assertEquals(1, dm.requestCount)
        box.setText("www.facebook.com/watch/?v=3")
        click(R.id.iv_search)
        assertEquals(home.getString(R.string.enter_valid_url), toast())
        assertGone()
    }

    @Test
    fun shareChatSecureVideoIsQueued() = LocalWeb {
        // ShareChat pages are read for og:video:secure_url, and that https address is what gets
        // queued.
        page("""<meta property="og:video:secure_url" content="https://cdn.test/s1.mp4">""")
    }.use {
        val (url, path) = download("https://sharechat.com/video/abc", 1).single()
        assertEquals("https://cdn.test/s1.mp4", url)
        assertTrue(path, Regex(".*/Download/Snacker Downloader 2021/Sharechat_\\d+\\.mp4").matches(path))
    }

    @Test
    fun instagramPostJsonGivesItsVideoAndSidecarItems() {
        // Cookies go into the system CookieManager under the Instagram address, where
        // InstagramCookieStore reads them for the Cookie header.
        listOf("ds_user_id=7", "sessionid=s3").forEach { CookieManager.getInstance().setCookie("https://www.instagram.com", it) }
        LocalWeb {
            // Post ONE answers with a single video; any other post answers with a sidecar of one
            // video and one picture in two sizes.
            json(
                if ("/p/ONE/" in it.requestLine) """{"graphql":{"shortcode_media":{"is_video":true,"video_url":"http://cdn.test/one.mp4"}}}"""
                else """{"graphql":{"shortcode_media":{"is_video":false,"edge_sidecar_to_children":{"edges":[
                    {"node":{"is_video":true,"video_url":"http://cdn.test/two.mp4"}},
                    {"node":{"is_video":false,"display_resources":[{"src":"http://cdn.test/s.jpg"},{"src":"http://cdn.test/l.jpg"}]}}]}}}}"""
            )
        }.use { web ->
            download("https://www.instagram.com/p/ONE/?utm_source=ig_web_copy_link", 1)
            val asked = web.requests.single()
            assertEquals("www.instagram.com", asked.getHeader("Host"))
            // The post's own query is dropped and ?__a=1 is asked for instead.
            assertEquals("GET /p/ONE/?__a=1 HTTP/1.1", asked.requestLine)
            // Both cookies travel in one Cookie header, joined by a semicolon and a space.
            assertEquals("ds_user_id=7; sessionid=s3", asked.getHeader("Cookie"))
            assertTrue(asked.getHeader("User-Agent")!!.contains("Instagram 9.5.2 (iPhone7,2;"))
            assertGone()
            // The count is cumulative: the earlier request plus the two sidecar children make 3.
            val all = download("https://www.instagram.com/p/TWO/", 3)
            val name = Regex(".*/Download/Snacker Downloader 2021/Instagram_\\d+\\.(mp4|png)")
            // The picture child uses its last display resource, l.jpg rather than s.jpg, and gets
            // a .png name while videos get .mp4.
            assertEquals(listOf("http://cdn.test/one.mp4", "http://cdn.test/two.mp4", "http://cdn.test/l.jpg"), all.map { it.first })
            assertEquals(listOf("mp4", "mp4", "png"), all.map { name.matchEntire(it.second)!!.groupValues[1] })
            assertGone()
        }
    }

    /**
     * Every request gets a JSON reply with an empty links list.
     */
    @Test
    fun otherLinksGoToTheGenericDownloaderAndUnknownOnesFail() = LocalWeb { json("""{"links":[]}""") }.use { web ->
        for ((link, said) in listOf("https://example.org/x" to R.string.somthing, "" to R.string.enter_valid_url, "hello" to R.string.enter_valid_url)) {
            // Cleared first so each round sees only its own toast.
            ShadowToast.reset()
            box.setText(link)
            click(R.id.iv_search)
            // example.org gets the somthing message; the empty text and hello get enter_valid_url.
            assertEquals(home.getString(said), toast())
        }
        assertEquals(0, dm.requestCount)
        box.setText("look https://twitter.com/a/status/1?s=20")
        click(R.id.iv_search)
        idleUntil { web.requests.isNotEmpty() }
        // Only the link is taken from the text, without the leading word, and it is sent
        // URL-encoded, query included, as the url parameter.
        assertTrue(web.requests[0].requestLine, "/souncloudapi.php?url=https%3A%2F%2Ftwitter.com%2Fa%2Fstatus%2F1%3Fs%3D20 " in web.requests[0].requestLine)
    }

    @Test
    fun siteButtonsOpenTheirScreens() {
        for ((button, screen) in listOf(
            R.id.iv_facebook to "facebook.FacebookActivity", R.id.iv_instagram to "instagram.InstagramActivity",
            R.id.iv_pinterest to "pinterest.PinterestActivity", R.id.iv_whatsapp to "whatsapp.WhatsappActivity",
            R.id.iv_twitter to "twitter.TwitterActivity", R.id.iv_sharechat to "sharechat.ShareChatActivity"
        )) {
            // nextStartedActivity consumes one intent per call, so each check sees the activity
            // opened by this button.
            click(button)
            assertEquals("com.quatano.mokshavideosaver.ui.$screen", shadowOf(home.application).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun adCardShowsTheLoadedAd() {
        assertEquals("Test ad", text(R.id.native_ad_title))
        assertEquals("This is a test ad.", text(R.id.native_ad_body))
        assertEquals("Learn more", text(R.id.native_ad_call_to_action))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.native_ad_call_to_action).visibility)
        var card = home.findViewById<View>(R.id.native_ad_title)
        // Walks up the parents to the enclosing ScrollView and checks that the whole card is on
        // screen.
        while (card !is ScrollView) card = card.parent as View
        assertTrue(card.isShown)
    }

    @Test
    fun homeStartsTheClipboardServiceAndRestartsItWhenDestroyed() {
        val app = shadowOf(home.application)
        val started = app.nextStartedService
        assertEquals(CopyTextNotification::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(CopyTextNotification::class.java, started).create()
        // The service asks to be restarted by returning START_STICKY both here, with a text extra,
        // and below, with a null intent.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(started.putExtra(Intent.EXTRA_TEXT, "x"), 0, 1))
        // A restart after the system killed the service brings no intent.
        assertEquals(Service.START_STICKY, (service.get() as Service).onStartCommand(null, 0, 2))
        home.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "y"))
        // Drains every queued service start so the check after destruction sees only the restart.
        while (app.nextStartedService != null) Unit
        controller.pause().stop().destroy()
        idleUntil { true }
        // Destroying the activity sends the restartservice broadcast; the next check expects
        // CopyTextNotification started again, as Restarter does on that broadcast.
        assertTrue(app.broadcastIntents.any { it.action == "restartservice" })
        assertEquals(CopyTextNotification::class.java.name, app.nextStartedService?.component?.className)
    }
}
