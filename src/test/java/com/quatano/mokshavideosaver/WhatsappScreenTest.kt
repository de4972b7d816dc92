/*
 * Builds a fake external storage in a temp folder and writes a small JPEG into
 * WhatsApp/Media/.Statuses. It then opens the statuses screen the way Home does and checks the
 * pager's Images and Videos pages. The checks cover listing and thumbnails, the no-result text,
 * saving a tapped status, a failed copy, and pull-to-refresh. The storage is pinned before each
 * test and emptied after it. page and rows reach into the pager and its list by child index, so
 * they depend on that view layout.
 */
package com.quatano.mokshavideosaver

import android.app.Activity
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatano.mokshavideosaver.ui.whatsapp.WhatsappActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO

/** The WhatsApp statuses screen, opened from Home's WhatsApp button. */
@RunWith(RobolectricTestRunner::class)
class WhatsappScreenTest {
    companion object {
        // WhatsappFileAdapter keeps the download folder of the first storage it sees (fixed on a
        // device), so every test here uses one storage folder. Glide outlives a test, and a load
        // left unfinished by one would hold up the same file's load in the next: names differ.
        val storage: File = Files.createTempDirectory("wa-storage").toFile().apply { deleteOnExit() }
        /**
         * An 8×8 RGB image encoded once as real JPEG bytes, so thumbnails can decode into a
         * drawable.
         */
        val jpeg: ByteArray = ByteArrayOutputStream()
            .also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
    }

    /**
     * The folder that saved statuses are copied into.
     */
    private val saved get() = File(storage, "Download/Snacker Downloader 2021")

    @After
    fun emptyStorage() {
        // listFiles returns null when the folder cannot be read, and the safe call then skips
        // cleanup.
        storage.listFiles()?.forEach { it.deleteRecursively() }
    }

    @Before
    fun pinStorage() {
        // Runs before every test; the assertion confirms the shadow took effect.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        assertEquals(storage, Environment.getExternalStorageDirectory())
    }

    /**
     * Creates the .Statuses folder as needed. Names used here start with the 12 characters
     * "abcdefghijkl", which the save step removes.
     */
    private fun status(name: String) =
        File(storage, "WhatsApp/Media/.Statuses/$name").apply { parentFile!!.mkdirs(); writeBytes(jpeg) }

    private fun openFromHome(): Activity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { true }
        home.findViewById<View>(R.id.iv_whatsapp).performClick()
        // Home only records the started intent, so the test checks its target and builds
        // WhatsappActivity from that same intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WhatsappActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WhatsappActivity::class.java, intent).setup().get()
            .also { idleUntil { true } }
    }

    /**
     * Page i is the pager's i-th child, so both pages must already be created for index 1 to
     * exist.
     */
    private fun page(a: Activity, i: Int): View = a.findViewById<ViewGroup>(R.id.viewpager).getChildAt(i)
    /**
     * The first child of rv_fileList is taken as the view whose children are the listed rows.
     */
    private fun rows(page: View) = page.findViewById<ViewGroup>(R.id.rv_fileList).getChildAt(0) as ViewGroup

    @Test
    fun tabsAreTitledFromThePagerAndSwitchPages() {
        val a = openFromHome()
        val tabs = a.findViewById<ViewGroup>(R.id.tab_layout)
        // Tab titles are read from each tab's text1 view.
        assertEquals(listOf("Images", "Videos"), (0..1).map {
            tabs.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString()
        })
        assertTrue(page(a, 0).isShown)
        tabs.getChildAt(1).performClick()
        assertTrue(page(a, 1).isShown)
        // isShown is false for the page that is off screen.
        assertFalse(page(a, 0).isShown)
        tabs.getChildAt(0).performClick()
        assertTrue(page(a, 0).isShown)
    }

    @Test
    fun listsPicturesAndVideosWithThumbnailsOrSaysNoResult() {
        // With no statuses, both pages show tv_NoResult and no rows.
        val empty = openFromHome()
        for (i in 0..1) {
            assertEquals(View.VISIBLE, page(empty, i).findViewById<View>(R.id.tv_NoResult).visibility)
            assertEquals(0, rows(page(empty, i)).childCount)
        }
        // Two .jpg files and one .mp4, so Images expects 2 rows and Videos 1. A new screen is
        // opened because the list is read when the screen opens.
        listOf("abcdefghijklphoto1.jpg", "abcdefghijklphoto2.jpg", "abcdefghijklclip1.mp4").forEach(::status)
        val a = openFromHome()
        for ((i, count) in listOf(0 to 2, 1 to 1)) {
            a.findViewById<ViewGroup>(R.id.tab_layout).getChildAt(i).performClick()
            assertEquals(View.GONE, page(a, i).findViewById<View>(R.id.tv_NoResult).visibility)
            val r = rows(page(a, i))
            assertEquals(count, r.childCount)
            // Thumbnails load off the main thread, so the test waits until every row's image has a
            // drawable.
            idleUntil { (0 until count).all { r.getChildAt(it).findViewById<ImageView>(R.id.iv_image).drawable != null } }
        }
    }

    @Test
    fun tappingAStatusSavesItWithoutItsFirst12Characters() {
        val source = status("abcdefghijklsaved.jpg")
        val a = openFromHome()
        rows(page(a, 0)).getChildAt(0).findViewById<View>(R.id.rl_main).performClick()
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast())
        // "abcdefghijklsaved.jpg" minus its first 12 characters gives "saved.jpg". It must be the
        // only file in the folder, match the source bytes, and the source must remain, so the save
        // is a copy.
        assertEquals(listOf("saved.jpg"), saved.list()!!.toList())
        assertTrue(File(saved, "saved.jpg").readBytes().contentEquals(source.readBytes()))
        assertTrue(source.exists())
    }

    @Test
    fun aStatusThatCannotBeCopiedIsNotReportedAsSaved() {
        val source = status("abcdefghijklgone.jpg")
        val a = openFromHome()
        // The file is deleted after the list was built, so the row still exists but the copy has
        // no source.
        source.delete()
        rows(page(a, 0)).getChildAt(0).findViewById<View>(R.id.rl_main).performClick()
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        // No partial file is left under the stripped name.
        assertFalse(File(saved, "gone.jpg").exists())
    }

    @Test
    fun swipingDownListsAStatusAddedLater() {
        status("abcdefghijklfirst.jpg")
        val a = openFromHome()
        status("abcdefghijkllater.jpg")
        val swipe = page(a, 0).findViewById<View>(R.id.swipe_refresh)
        // One timestamp is shared by all three events of the gesture.
        val t = SystemClock.uptimeMillis()
        // Down at y=10, move and release at y=400: a 390-pixel downward drag, enough to trigger
        // the refresh.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
        }
        // After refresh, Images lists both files and Videos still lists none.
        assertEquals(2, rows(page(a, 0)).childCount)
        assertEquals(0, rows(page(a, 1)).childCount)
    }
}
