/*
 * Shows two tabs, Images and Videos, in a ViewPager that is linked to a TabLayout, and gives each
 * tab a custom TextView. An interstitial load is scheduled five seconds after creation, and
 * onDestroy cancels it if it has not run yet.
 */
package com.quatano.mokshavideosaver.ui.whatsapp

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.utils.InterstitialAdLoader
import com.quatano.mokshavideosaver.base.BaseActivity
import com.quatano.mokshavideosaver.databinding.ActivityWhatsappBinding

class WhatsappActivity : BaseActivity() {
    private lateinit var binding: ActivityWhatsappBinding
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_whatsapp)
        // Posted through the shared handler so that onDestroy can remove it.
        handler.postDelayed({ showInterstitial(this) }, 5000)
        setupViewPager(binding.viewpager)
        // Called after setupViewPager has set the adapter, because the tabs are built from the
        // adapter's pages and titles.
        binding.tabLayout.setupWithViewPager(binding.viewpager)
        // With the two fragments added, this loop runs for tabs 0 and 1.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tabTextView = LayoutInflater.from(this).inflate(R.layout.custom_tab, null) as TextView
            binding.tabLayout.getTabAt(i)!!.setCustomView(tabTextView)
        }
        binding.ivBack.setOnClickListener { onBackClick(this, it) }
    }

    override fun onDestroy() {
        // A load still waiting would hold the closed screen; it is dropped.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showInterstitial(context: WhatsappActivity) {
        InterstitialAdLoader.loadAd(this@WhatsappActivity, getString(R.string.fb_interstitial))
    }

    private fun onBackClick(context: WhatsappActivity, it: View) {
        onBackPressed()
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Only the current fragment is resumed
        val adapter = FragmentTabAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        adapter.addFrag(ImagesFragment(), "Images")
        adapter.addFrag(VideosFragment(), "Videos")
        viewPager.adapter = adapter
        // With only two pages, a limit of 1 keeps both fragments created; the hidden one is not
        // resumed because of the adapter's behaviour flag.
        viewPager.offscreenPageLimit = 1
    }

    /**
     * Keeps fragments and titles in parallel lists, so index i in one matches index i in the
     * other. Pages must be added before the adapter is set on the pager. FragmentPagerAdapter
     * calls getItem only when the manager has no fragment for a position, so fragments restored
     * after recreation are used instead of the ones in the list.
     */
    inner class FragmentTabAdapter(manager: FragmentManager?, behavior: Int) : FragmentPagerAdapter(manager!!, behavior) {
        private val fragments: MutableList<Fragment> = ArrayList()
        private val titles: MutableList<String> = ArrayList()
        fun addFrag(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }
}
