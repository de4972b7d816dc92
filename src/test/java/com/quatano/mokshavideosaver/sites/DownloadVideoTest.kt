/*
 * Drives the Twitter, Pinterest and Home screens against LocalWeb. It checks which lookup requests
 * go out, how the answers become quality choices, messages or downloads, and what lands in the
 * DownloadManager queue. Each test builds its own LocalWeb whose lambda decides the replies, waits
 * with idleUntil, and then reads the recorded requests and queued(). Titles are matched as regexes
 * because they carry a numeric part.
 */
package com.quatano.mokshavideosaver.sites

import android.view.ViewGroup
import android.widget.Button
import com.quatano.mokshavideosaver.LocalWeb
import com.quatano.mokshavideosaver.MainActivity
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.idleUntil
import com.quatano.mokshavideosaver.json
import com.quatano.mokshavideosaver.page
import com.quatano.mokshavideosaver.ui.pinterest.PinterestActivity
import com.quatano.mokshavideosaver.ui.twitter.TwitterActivity
import okhttp3.mockwebserver.MockResponse
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** tasks/DownloadVideo as the Twitter and Pinterest screens and Home's TikTok path use it. */
@RunWith(RobolectricTestRunner::class)
class DownloadVideoTest {
    /**
     * Prefix of the lookup request line; the shared link follows url= in URL-encoded form.
     */
    private val api = "GET http://downloader.example/souncloudapi.php?url="
    private val tw = SiteScreensTest.TW

    @Test
    fun twitterQualityDialogQueuesTheChosenQuality() = LocalWeb {
        // The second link has an empty size, which must show as "Unknown".
        json("""{"links":[{"url":"http://cdn.test/a.mp4","quality":"720p","size":"2 MB"},{"url":"http://cdn.test/b.mp4","quality":"480p","size":""}]}""")
    }.use { web ->
        val a = open(TwitterActivity::class.java)
        // The link is surrounded by other text and a trailing space, and the request check below
        // shows only the bare link is sent.
        a.type(R.id.et_search, "see $tw ")
        a.click(R.id.tv_download)
        fun choices() = ShadowDialog.getLatestDialog()?.findViewById<ViewGroup>(R.id.linlayout_dialog)
        idleUntil { choices() != null }
        val d = ShadowDialog.getLatestDialog()
        assertEquals("$api${URLEncoder.encode(tw, "UTF-8")} HTTP/1.1", web.requests.single().requestLine)
        // One button per link, in the order the answer lists them.
        val buttons = (0 until choices()!!.childCount).map { choices()!!.getChildAt(it) as Button }
        assertEquals(listOf("720p (2 MB)", "480p (Unknown)"), buttons.map { it.text.toString() })
        buttons[0].performClick()
        idle()
        // Title pattern is Twitter_, digits, then the chosen button's label; the regex escapes its
        // parentheses and dot.
        assertQueued(queued().single(), "http://cdn.test/a.mp4", "Twitter_\\d+_720p \\(2 MB\\)\\.mp4")
        assertFalse(d.isShowing)
    }

    @Test
    fun twitterAnswerWithoutLinksOrWithAnIncompleteLinkOrAFailedLookupIsReported() {
        // Answers are taken in order. An empty list gives "No links found", and a link without
        // size gives a toast ending in "Invalid link". After both answers are used, every request
        // gets a 500, which must give exactly "Invalid link".
        val answers = ArrayDeque(listOf("""{"links":[]}""", """{"links":[{"url":"http://cdn.test/a.mp4","quality":"720p"}]}"""))
        LocalWeb { if (answers.isEmpty()) MockResponse().setResponseCode(500) else json(answers.removeFirst()) }.use {
            val a = open(TwitterActivity::class.java)
            a.type(R.id.et_search, tw)
            a.click(R.id.tv_download)
            idleUntil { toast() == "No links found" }
            // The progress dialog must be closed after each outcome.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            a.click(R.id.tv_download)
            idleUntil { toast()?.endsWith("Invalid link") == true }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            // Clears the previous "Invalid link" toast so the next wait sees only the new one.
            ShadowToast.reset()
            a.click(R.id.tv_download)
            idleUntil { toast() == "Invalid link" }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(0, queued().size)
        }
    }

    @Test
    fun tiktokLinkFromHomeQueuesTheFirstLinkAndReportsNone() {
        // The first lookup returns nothing, and the second returns two links of which only the
        // first is queued.
        val answers = ArrayDeque(listOf("""{"links":[]}""", """{"links":[{"url":"http://cdn.test/t1.mp4"},{"url":"http://cdn.test/t2.mp4"}]}"""))
        LocalWeb { json(answers.removeFirst()) }.use { web ->
            val link = "https://www.tiktok.com/@u/video/7"
            val a = open(MainActivity::class.java)
            a.type(R.id.edt_paste_link, link)
            a.click(R.id.iv_search)
            idleUntil { toast() == "No links found" }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            a.click(R.id.iv_search)
            idleUntil { queued().isNotEmpty() }
            // requests[1] is the second lookup, made by the second tap.
            assertEquals("$api${URLEncoder.encode(link, "UTF-8")} HTTP/1.1", web.requests[1].requestLine)
            assertQueued(queued().single(), "http://cdn.test/t1.mp4", "Tiktok_\\d+\\.mp4")
            assertEquals("Download started", toast())
        }
    }

    @Test
    fun pinterestLinksAreLookedUpAndShortLinksFollowedFirst() = LocalWeb {
        // Replies by Host. pin.it redirects to a pinterest.com page with /sent/?x. pinterest.com
        // serves a page. Any other host, the lookup service, gets a page naming a video file after
        // its request path's length, so the queued URL shows which path was looked up.
        when (it.getHeader("Host")) {
            "pin.it" -> MockResponse().setResponseCode(302).setHeader("Location", "https://www.pinterest.com/pin/456/sent/?x")
            "www.pinterest.com" -> page("<p>pin</p>")
            else -> page("<p>http://cdn.test/${it.path!!.length}.mp4</p>")
        }
    }.use { web ->
        val a = open(PinterestActivity::class.java)
        a.type(R.id.et_search, SiteScreensTest.PIN)
        a.click(R.id.tv_download)
        idleUntil { queued().size == 1 }
        a.type(R.id.et_search, "https://pin.it/abc")
        a.click(R.id.tv_download)
        idleUntil { queued().size == 2 }
        // The lookup path is "/" plus the pin link. For the short link it is the redirect target
        // cut before "/sent".
        val long = "/https://www.pinterest.com/pin/123/"
        val short = "/https://www.pinterest.com/pin/456"
        // Order: the direct lookup, then the short link, its redirect target, and the lookup of
        // that target.
        assertEquals(listOf("media-lookup.example$long", "pin.it/abc", "www.pinterest.com/pin/456/sent/?x", "media-lookup.example$short"),
            web.requests.map { it.getHeader("Host") + it.path })
        assertQueued(queued()[0], "http://cdn.test/${long.length}.mp4", "Pinterest_\\d+\\.mp4")
        assertQueued(queued()[1], "http://cdn.test/${short.length}.mp4", "Pinterest_\\d+\\.mp4")
    }
}
