/*
 * Runs the Twitter download screen, where the user pastes or types a link and starts a video
 * download, with a native banner ad shown above. onCreate binds the layout and then starts the ad
 * load before it wires the paste and download buttons. The ad listener adds the inflated ad layout
 * to its container only on the first load, and then refreshes the AdChoices view and the ad fields
 * each time an ad arrives. The download button checks the input in order: empty text, then
 * network, then the "twitter" substring. It then cuts the link from its first "http" and hands it
 * to DownloadVideo.start. Both buttons request an interstitial load before they check anything.
 */
package com.quatano.mokshavideosaver.ui.twitter

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeBannerAd
import com.facebook.ads.NativeAdListener
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.utils.InterstitialAdLoader
import com.quatano.mokshavideosaver.base.BaseActivity
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBinding
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBinding
import com.quatano.mokshavideosaver.tasks.DownloadVideo

class TwitterActivity : BaseActivity() {
    var clipboardManager: ClipboardManager? = null
    lateinit var binding: ActivitySocialTypesBinding
    var dialogBuilder: AlertDialog.Builder? = null
    private var nativeBannerAd: NativeBannerAd? = null
    private lateinit var adBinding: NativeAdSmallBinding
    /**
     * Set on the first onAdLoaded, so the ad root is added to the container once; adding the same
     * view to a parent a second time would throw, because it already has a parent.
     */
    private var adLoaded = false
    private val baseUrl = "https://twitter.com/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_social_types)
        setupTitle()
        loadBannerAd()
        setupPasteButton()
        setupClickListeners()
    }

    private fun setupTitle() {
        binding.tvTitle.text = getString(R.string.twitter)
    }

    private fun loadBannerAd() {
        // Inflated with attachToRoot false, so nothing appears in the container until an ad has
        // loaded.
        adBinding = DataBindingUtil.inflate(layoutInflater, R.layout.native_banner_ad_unit, binding.nativeBannerAdContainer, false)
        nativeBannerAd = NativeBannerAd(this, getString(R.string.fb_native_banner))

        nativeBannerAd?.loadAd(
            nativeBannerAd!!.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad?) {}
                    override fun onError(ad: Ad?, error: AdError?) {
                        Log.e("TAG", "onError: ${error?.errorMessage}")
                    }

                    override fun onAdLoaded(nativeAd: Ad?) {
                        // onDestroy drops the ad, and an ad that arrives after it is not shown.
                        if (nativeBannerAd == null) return
                        if (!adLoaded) {
                            adLoaded = true
                            binding.nativeBannerAdContainer.addView(adBinding.rootLayout)
                        }
                        // Releases any earlier registration before populateAdViews registers the
                        // views again.
                        nativeBannerAd?.unregisterView()
                        val adOptionsView = AdOptionsView(this@TwitterActivity, nativeBannerAd, binding.nativeBannerAdContainer,
                            AdOptionsView.Orientation.HORIZONTAL, 20)
                        // Cleared first, so repeated loads replace the AdChoices view instead of
                        // stacking copies.
                        adBinding.adChoicesContainer.removeAllViews()
                        adBinding.adChoicesContainer.addView(adOptionsView)
                        populateAdViews(nativeBannerAd!!)
                    }

                    override fun onAdClicked(ad: Ad?) {}
                    override fun onLoggingImpression(ad: Ad?) {}
                }).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build()
        )
    }

    /**
     * Copies the ad's text into the views; INVISIBLE keeps the button's space when there is no
     * call to action. Only the call-to-action view is passed as clickable, with the container as
     * the ad view and the icon view as the icon.
     */
    private fun populateAdViews(nativeBannerAd: NativeBannerAd) {
        adBinding.callToAction.text = nativeBannerAd.adCallToAction
        adBinding.callToAction.visibility =
            if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adBinding.titleText.text = nativeBannerAd.advertiserName
        adBinding.socialContext.text = nativeBannerAd.adSocialContext
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(adBinding.callToAction)
        nativeBannerAd.registerViewForInteraction(binding.nativeBannerAdContainer, adBinding.iconView, clickableViews)
        adBinding.sponsoredLabel.setText(R.string.sponsored)
    }

    private fun setupPasteButton() {
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.ivPaste.setOnClickListener {
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            // When the clipboard holds no text, text is null and toString() gives "null", which
            // has no "twitter", so the toast is shown.
            if (clipboardManager?.text.toString().contains("twitter")) {
                binding.etSearch.setText(clipboardManager?.text)
            } else {
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvDownload.setOnClickListener {
            // The interstitial is requested even when the input is later rejected.
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            val message = binding.etSearch.text.toString()
            // Only truly empty text is caught here; whitespace-only input goes on to the network
            // check.
            if (message.isEmpty()) {
                showToast(getString(R.string.enter_url))
                return@setOnClickListener
            }
            if (!isNetworkAvailable()) {
                dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder!!.setMessage("Please Connect to the Internet")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Ok",
                        DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
                val alert = dialogBuilder!!.create()
                alert.setTitle("Internet Required")
                alert.show()
                return@setOnClickListener
            }
            if (binding.etSearch.text.toString().contains("twitter")) {
                // Text without "http" is taken from its start
                var url = binding.etSearch.text.toString().substring(binding.etSearch.text.toString().indexOf("http").coerceAtLeast(0))
                url = url.trim()
                DownloadVideo.start(this, url, false)
            } else {
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }

    override fun onDestroy() {
        nativeBannerAd?.unregisterView()
        // Dropping the reference makes a late onAdLoaded return early.
        nativeBannerAd = null
        super.onDestroy()
    }
}
