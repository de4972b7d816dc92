/*
 * Sets the main layout through data binding, fills the bottom bar's menu in code and swaps one
 * fragment into frame_layout for each tapped item; Downloads and Settings have their own ids, and
 * every other item, Home included, falls to the dashboard.
 */
package com.quatano.mokshavideosaver

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.quatano.mokshavideosaver.base.BaseActivity
import com.quatano.mokshavideosaver.databinding.ActivityMainBinding
import com.quatano.mokshavideosaver.ui.dashboard.DashboardFragment
import com.quatano.mokshavideosaver.ui.download.SavedFilesFragment
import com.quatano.mokshavideosaver.ui.fragment.SettingsFragment

/**
 * The start: Home, Downloads and Settings behind a bottom navigation bar.
 */
class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The menu is inflated before the listener is set and before Home is selected below, since
        // navigation_home only exists in the bar once these items are added.
        binding.bottomNavigationView.inflateMenu(R.menu.bottom_navigation)
        binding.bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_downloads -> replaceFragment(R.id.frame_layout, SavedFilesFragment())
                R.id.navigation_settings -> replaceFragment(R.id.frame_layout, SettingsFragment())
                else -> replaceFragment(R.id.frame_layout, DashboardFragment())
            }
            true
        }
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Selecting Home calls the listener set above, which reaches the else branch and shows
            // DashboardFragment; its returning true is what marks the item as selected.
            binding.bottomNavigationView.selectedItemId = R.id.navigation_home
        }
    }
}
