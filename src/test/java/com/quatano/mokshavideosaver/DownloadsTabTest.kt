/*
 * Robolectric tests for the Downloads tab: each test writes files into the download folder with
 * chosen modification times, opens MainActivity, taps the Downloads item, then reads row views and
 * started intents. Lists and rows are found by their position in the view tree, not by id, so a
 * change in the tab's layout nesting breaks these helpers first.
 */
package com.quatano.mokshavideosaver

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.quatano.mokshavideosaver.ui.download.SavedFullImageviewActivity
import com.quatano.mokshavideosaver.ui.download.SavedFullVideoviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The Downloads tab of the bottom bar, its two lists and the full views it opens. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest {
    /**
     * A getter, so the external storage root is read on each use; this is the subfolder
     * FileDownloader queues into under Download.
     */
    private val folder get() = File(Environment.getExternalStorageDirectory(), "Download/Snacker Downloader 2021")

    /** A saved file (a small real JPEG for pictures) modified at the given second. */
    private fun saved(name: String, second: Long) = File(folder, name).apply {
        parentFile!!.mkdirs()
        // Pictures get a real 8 by 8 JPEG so the full image view can decode them; videos need only
        // some bytes, since the lists read names, paths and modification times.
        if (name.endsWith(".jpg")) ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", this)
        else writeText("video")
        // Times are given in seconds and stored in milliseconds; the lists sort by them newest
        // first, so b.mp4 at 300 comes ahead of a.mp4 at 100.
        setLastModified(second * 1000)
    }

    private fun openDownloads(): Activity {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        // The fragment arrives through a transaction, so the helper waits until its swipe_refresh
        // view exists before returning.
        a.findViewById<View>(R.id.navigation_downloads).performClick()
        idleUntil { a.findViewById<View>(R.id.swipe_refresh) != null }
        return a
    }

    /** The Videos list (0) or the Images list (1). */
    private fun list(a: Activity, i: Int): View =
        (a.findViewById<ViewGroup>(R.id.swipe_refresh).getChildAt(0) as ViewGroup).getChildAt(i)

    /**
     * Rows are the direct children of the list's first child, in on-screen order, ad rows
     * included.
     */
    private fun rows(a: Activity, i: Int) = ((list(a, i) as ViewGroup).getChildAt(0) as ViewGroup)
        .let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    /**
     * Gives null when a row has no view with that id, which is how ad rows are told apart from
     * file rows.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.text?.toString()

    private fun tab(a: Activity, i: Int) {
        // Clicks the i-th child of tab_layout: 0 for Videos, 1 for Images.
        a.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(i).performClick()
        idleUntil { true }
    }

    @Test
    fun tabsSwitchBetweenVideosAndPicturesNewestFirst() {
        saved("a.mp4", 100); saved("b.mp4", 300); saved("c.jpg", 200); saved("d.jpg", 400)
        val a = openDownloads()
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list(a, it).visibility })
        assertEquals(listOf("b.mp4", "a.mp4"), rows(a, 0).map { text(it, R.id.tvFileName) })
        assertEquals(File(folder, "b.mp4").absolutePath, text(rows(a, 0)[0], R.id.tvPath))
        tab(a, 1)
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list(a, it).visibility })
        assertEquals(listOf("d.jpg", "c.jpg"), rows(a, 1).map { text(it, R.id.tvFileName) })
        tab(a, 0)
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { list(a, it).visibility })
    }

    @Test
    fun everyFourthRowFromTheFifthIsAnAdBetweenTheFiles() {
        // Nine videos at seconds 1 to 9 and five pictures at seconds 1 to 5.
        for (i in 1..9L) saved("v$i.mp4", i)
        for (i in 1..5L) saved("p$i.jpg", i)
        val a = openDownloads()
        val rows = rows(a, 0)
        // Nine files plus two ads: newest first, v9 to v6 fill rows 0 to 3, an ad takes 4, v5 to
        // v3 fill 5 to 7, an ad takes 8, and v2 and v1 end at 9 and 10.
        assertEquals(11, rows.size)
        for ((i, row) in rows.withIndex()) {
            val ad = i == 4 || i == 8
            assertEquals(if (ad) "Test ad" else null, text(row, R.id.native_ad_title))
            assertEquals(if (ad) "Learn more" else null, text(row, R.id.native_ad_call_to_action))
        }
        assertEquals((9 downTo 1).map { "v$it.mp4" }, rows.mapNotNull { text(it, R.id.tvFileName) })
        // Row 10 is therefore v1, the oldest video, and tapping it starts the video viewer with
        // its path in "urls".
        rows[10].findViewById<View>(R.id.llDownloader).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(File(folder, "v1.mp4").absolutePath, started.nextStartedActivity.getStringExtra("urls"))
        tab(a, 1)
        val pictures = rows(a, 1)
        // Five pictures give a single ad at index 4, between p2 and p1; a second ad would need the
        // list to reach index 8.
        assertEquals(listOf("p5.jpg", "p4.jpg", "p3.jpg", "p2.jpg", null, "p1.jpg"), pictures.map { text(it, R.id.tvFileName) })
        pictures[5].findViewById<View>(R.id.llDownloader).performClick()
        assertEquals(File(folder, "p1.jpg").absolutePath, started.nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun tappingRowsOpensTheFullVideoAndPictureViews() {
        val video = saved("a.mp4", 100).absolutePath
        val picture = saved("c.jpg", 200).absolutePath
        val a = openDownloads()
        val started = shadowOf(RuntimeEnvironment.getApplication())

        rows(a, 0)[0].findViewById<View>(R.id.llDownloader).performClick()
        val play = started.nextStartedActivity
        assertEquals(SavedFullVideoviewActivity::class.java.name, play.component!!.className)
        assertEquals(video, play.getStringExtra("urls"))
        // The viewer is built from the captured intent, so it reads the same extra a real launch
        // would.
        val player = Robolectric.buildActivity(SavedFullVideoviewActivity::class.java, play).setup().get()
        val shadow = shadowOf(player.findViewById<VideoView>(R.id.full_video))
        assertEquals(video, shadow.videoPath)
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)

        tab(a, 1)
        rows(a, 1)[0].findViewById<View>(R.id.llDownloader).performClick()
        val show = started.nextStartedActivity
        assertEquals(SavedFullImageviewActivity::class.java.name, show.component!!.className)
        assertEquals(picture, show.getStringExtra("url"))
        val viewer = Robolectric.buildActivity(SavedFullImageviewActivity::class.java, show).setup().get()
        // The drawable is decoded from the saved file, so its width matches the 8 pixel JPEG that
        // saved wrote.
        val shown = viewer.findViewById<ImageView>(R.id.full_image).drawable as BitmapDrawable
        assertEquals(8, shown.bitmap.width)
    }

    @Test
    fun swipingDownPicksUpANewFileAndAMissingFolderListsNothing() {
        assertTrue(!folder.exists())
        val a = openDownloads()
        assertEquals(listOf(0, 0), (0..1).map { rows(a, it).size })
        saved("new.mp4", 100)
        // The refresh gesture rescans the folder, so the file written after the tab opened now
        // shows.
        pull(a)
        assertEquals(listOf("new.mp4"), rows(a, 0).map { text(it, R.id.tvFileName) })
    }

    private fun pull(a: Activity) {
        val swipe = a.findViewById<View>(R.id.swipe_refresh)
        val t = SystemClock.uptimeMillis()
        // Down at y 10, then move and up at y 400, all at x 50 with the same time t: a 390 pixel
        // downward pull on the swipe_refresh view.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        }
        idleUntil { true }
    }
}
