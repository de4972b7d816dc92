/*
 * Launches whichever activity the manifest's launch intent names and checks that the home fragment
 * fills frame_layout. It then taps each bottom bar item and waits until the matching fragment
 * replaces the previous one, ending back on home.
 */
package com.quatano.mokshavideosaver

import android.app.Activity
import android.view.View
import com.quatano.mokshavideosaver.ui.dashboard.DashboardFragment
import com.quatano.mokshavideosaver.ui.download.SavedFilesFragment
import com.quatano.mokshavideosaver.ui.fragment.SettingsFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app from the manifest's launcher activity, as the README's start command does. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeAndTheBottomBarSwitchesScreens() {
        val app = RuntimeEnvironment.getApplication()
        // The !! makes the test fail at once if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val start = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(start, launch).setup().get()
        // Drains main-looper work once so the first fragment transaction has committed before the
        // check.
        idleUntil { true }
        // Reads the framework fragmentManager, so the screens must be framework fragments to be
        // found.
        fun shown() = activity.fragmentManager.findFragmentById(R.id.frame_layout)
        assertTrue(shown() is DashboardFragment)
        for ((item, screen) in listOf(
            R.id.navigation_downloads to SavedFilesFragment::class.java,
            R.id.navigation_settings to SettingsFragment::class.java,
            R.id.navigation_home to DashboardFragment::class.java
        )) {
            activity.findViewById<View>(item).performClick()
            // Waits rather than asserting at once, because the fragment swap may be posted to the
            // looper.
            idleUntil { screen.isInstance(shown()) }
        }
    }
}
