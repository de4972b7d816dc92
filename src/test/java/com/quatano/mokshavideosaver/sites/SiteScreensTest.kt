/*
 * Shared helpers for the site tests, plus checks of the five site screens. The top-level functions
 * wrap Robolectric. idle drains the main looper once, open builds a started activity, click taps
 * and then idles, and queued and assertQueued read the shadow DownloadManager's queue. checkScreen
 * runs one fixed sequence on each screen with its own link and another site's link. Further tests
 * cover page scraping on Facebook and ShareChat and the Instagram JSON lookup with its cookies.
 * Each test that may make requests runs inside LocalWeb, so requests go to the local servers.
 */
package com.quatano.mokshavideosaver.sites

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.TextView
import com.quatano.mokshavideosaver.LocalWeb
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.idleUntil
import com.quatano.mokshavideosaver.json
import com.quatano.mokshavideosaver.page
import com.quatano.mokshavideosaver.ui.facebook.FacebookActivity
import com.quatano.mokshavideosaver.ui.instagram.InstagramActivity
import com.quatano.mokshavideosaver.ui.pinterest.PinterestActivity
import com.quatano.mokshavideosaver.ui.sharechat.ShareChatActivity
import com.quatano.mokshavideosaver.ui.twitter.TwitterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest
import org.robolectric.shadows.ShadowToast

/**
 * Runs only main-looper tasks already due and, unlike idleUntil, does not wait for background
 * threads.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()
fun <T : Activity> open(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
/**
 * Idling after the tap lets posted work and toasts happen before the caller asserts.
 */
fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
fun Activity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The DownloadManager requests queued so far, oldest first. */
fun queued(): List<ShadowRequest> {
    val dm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
    // Reads requests by id from 0 to requestCount - 1, taken as their enqueue order.
    return (0 until dm.requestCount).map { shadowOf(dm.getRequest(it.toLong())) }
}

fun assertQueued(r: ShadowRequest, uri: String, name: String) {
    assertEquals(uri, r.uri.toString())
    // The whole title must match; a failure message shows the real title.
    assertTrue(r.title.toString(), Regex(name).matches(r.title))
    // The destination must end with the download folder plus the title, so the saved file name is
    // the title.
    assertTrue(r.destination.path, r.destination.path!!.endsWith("/Download/Snacker Downloader 2021/${r.title}"))
}

@RunWith(RobolectricTestRunner::class)
class SiteScreensTest {

    /** Title, back, paste, empty box, other site's link, offline dialog and banner ad of one site screen. */
    private fun checkScreen(c: Class<out Activity>, title: String, own: String, foreign: String) = LocalWeb { page("") }.use { web ->
        val a = open(c)
        // The banner ad loads asynchronously; the test waits until the container gets a child.
        idleUntil { a.findViewById<ViewGroup>(R.id.native_banner_ad_container).childCount > 0 }
        assertEquals("Test ad", a.text(R.id.native_ad_title))
        assertEquals(title, a.text(R.id.tv_title))
        val clip = a.getSystemService(ClipboardManager::class.java)
        // Pasting another site's link is rejected with a toast and leaves the box empty.
        clip.setPrimaryClip(ClipData.newPlainText("l", foreign))
        a.click(R.id.iv_paste)
        assertEquals("Please enter a valid link", toast())
        assertEquals("", a.text(R.id.et_search))
        clip.setPrimaryClip(ClipData.newPlainText("l", own))
        a.click(R.id.iv_paste)
        assertEquals(own, a.text(R.id.et_search))
        a.type(R.id.et_search, "")
        a.click(R.id.tv_download)
        // An empty box gives this message before any validity check.
        assertEquals("Please enter a link", toast())
        a.type(R.id.et_search, foreign)
        // Clears earlier toasts, since paste already showed the same text that must be seen again.
        ShadowToast.reset()
        a.click(R.id.tv_download)
        assertEquals("Please enter a valid link", toast())
        // A null active network counts as offline, so download must show the Internet Required
        // dialog instead of fetching.
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        a.type(R.id.et_search, own)
        a.click(R.id.tv_download)
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals("Internet Required", shadowOf(d).title)
        // The sleep and idle give any stray request time to reach LocalWeb, and requests must
        // still be empty.
        Thread.sleep(300)
        idle()
        assertEquals(emptyList<Any>(), web.requests)
        d.dismiss()
        a.click(R.id.iv_back)
        assertTrue(a.isFinishing)
    }

    /**
     * Each site's foreign link is the next site's, in a circle from Facebook to Twitter and back.
     */
    @Test fun facebookScreen() = checkScreen(FacebookActivity::class.java, "Facebook", FB, IG)
    @Test fun instagramScreen() = checkScreen(InstagramActivity::class.java, "Instagram", IG, PIN)
    @Test fun pinterestScreen() = checkScreen(PinterestActivity::class.java, "Pinterest", PIN, SC)
    @Test fun shareChatScreen() = checkScreen(ShareChatActivity::class.java, "ShareChat", SC, TW)
    @Test fun twitterScreen() = checkScreen(TwitterActivity::class.java, "Twitter", TW, FB)

    @Test
    fun aBannerAdArrivingAfterTheScreenClosedIsDropped() {
        // Each screen is created and destroyed at once, then the looper is drained so a late ad
        // callback runs; the test passes if nothing throws.
        for (c in listOf(FacebookActivity::class.java, InstagramActivity::class.java, PinterestActivity::class.java,
                ShareChatActivity::class.java, TwitterActivity::class.java)) {
            Robolectric.buildActivity(c).create().destroy()
            idle()
        }
    }

    @Test
    fun facebookPageVideoIsQueuedAndTheBoxCleared() = LocalWeb {
        // The video URL is taken from the og:video meta tag's content.
        page("""<meta property="og:video" content="http://cdn.test/fb.mp4">""")
    }.use { web ->
        val a = open(FacebookActivity::class.java)
        a.type(R.id.et_search, FB)
        a.click(R.id.tv_download)
        idleUntil { queued().size == 1 }
        assertEquals("www.facebook.com", web.requests.single().getHeader("Host"))
        assertQueued(queued()[0], "http://cdn.test/fb.mp4", "Facebook_\\d+\\.mp4")
        // The search box is cleared once the download is queued.
        assertEquals("", a.text(R.id.et_search))
    }

    @Test
    fun shareChatPageSecureVideoIsQueued() = LocalWeb {
        // Here the URL comes from og:video:secure_url.
        page("""<meta property="og:video:secure_url" content="http://cdn.test/sc.mp4">""")
    }.use { web ->
        val a = open(ShareChatActivity::class.java)
        a.type(R.id.et_search, SC)
        a.click(R.id.tv_download)
        idleUntil { queued().size == 1 }
        assertEquals("sharechat.com", web.requests.single().getHeader("Host"))
        assertQueued(queued()[0], "http://cdn.test/sc.mp4", "Sharechat_\\d+\\.mp4")
    }

    /**
     * Returns the single request once the queue holds media downloads in total. The queue is not
     * cleared between calls in one test, so the count includes earlier calls.
     */
    private fun instagram(link: String, answer: String, media: Int) = LocalWeb { json(answer) }.use { web ->
        val a = open(InstagramActivity::class.java)
        a.type(R.id.et_search, link)
        a.click(R.id.tv_download)
        idleUntil { queued().size == media }
        web.requests.single()
    }

    @Test
    fun instagramSidecarQueuesEachMediaWithTheStoredSession() {
        // Both cookies are stored for instagram.com, and the request must carry them joined by ";
        // ".
        CookieManager.getInstance().setCookie("https://www.instagram.com", "ds_user_id=42")
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s1")
        // The query on the link is dropped; the lookup path is the post path plus ?__a=1.
        val r = instagram("$IG?igsh=x", """{"graphql":{"shortcode_media":{"is_video":false,"edge_sidecar_to_children":
            {"edges":[{"node":{"is_video":true,"video_url":"http://cdn.test/v.mp4"}},
            {"node":{"is_video":false,"display_resources":[{"src":"http://cdn.test/s.png"},{"src":"http://cdn.test/l.png"}]}}]}}}}""", 2)
        assertEquals("www.instagram.com", r.getHeader("Host"))
        assertEquals("/p/abc/?__a=1", r.path)
        assertEquals("ds_user_id=42; sessionid=s1", r.getHeader("Cookie"))
        assertQueued(queued()[0], "http://cdn.test/v.mp4", "Instagram_\\d+\\.mp4")
        // For an image node, the last entry of display_resources is queued, and the title takes
        // that file's extension.
        assertQueued(queued()[1], "http://cdn.test/l.png", "Instagram_\\d+\\.png")
    }

    @Test
    fun instagramSendsNoSessionOverHttpOrWhenNoneIsStored() {
        CookieManager.getInstance().setCookie("https://www.instagram.com", "ds_user_id=42")
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s1")
        // An http link sends no Cookie header even though cookies are stored.
        val plain = instagram("http://www.instagram.com/p/abc/",
            """{"graphql":{"shortcode_media":{"is_video":false,"display_resources":[{"src":"http://cdn.test/i.png"}]}}}""", 1)
        // orEmpty turns a missing header into an empty string.
        assertEquals("", plain.getHeader("Cookie").orEmpty())
        assertQueued(queued()[0], "http://cdn.test/i.png", "Instagram_\\d+\\.png")
        CookieManager.getInstance().removeAllCookies(null)
        // Expects 2 because the first call's download is still in the queue; with no cookies
        // stored, no Cookie header is sent.
        val none = instagram(IG, """{"graphql":{"shortcode_media":{"is_video":true,"video_url":"http://cdn.test/v.mp4"}}}""", 2)
        assertEquals("", none.getHeader("Cookie").orEmpty())
        assertQueued(queued()[1], "http://cdn.test/v.mp4", "Instagram_\\d+\\.mp4")
    }

    companion object {
        const val FB = "https://www.facebook.com/watch/?v=1"
        const val IG = "https://www.instagram.com/p/abc/"
        const val PIN = "https://www.pinterest.com/pin/123/"
        const val SC = "https://sharechat.com/video/1"
        const val TW = "https://twitter.com/u/status/1"
    }
}
