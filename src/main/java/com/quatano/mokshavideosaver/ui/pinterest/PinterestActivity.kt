/*
 * A screen where the user pastes or types a Pinterest link, has it checked, and passes it to
 * DownloadVideo, while a native banner ad loads into a container. onCreate inflates the layout
 * first, then sets the title, starts the ad load, and wires the paste and download buttons. The ad
 * listener, populateAdViews and onDestroy share nativeBannerAd, adViewBinding and adLoaded.
 * onDestroy clears nativeBannerAd, and the listener checks that field before it touches any view.
 */
package com.quatano.mokshavideosaver.ui.pinterest

import android.app.AlertDialog
import android.content.ClipboardManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.utils.InterstitialAdLoader
import com.quatano.mokshavideosaver.base.BaseActivity
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBinding
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBinding
import com.quatano.mokshavideosaver.tasks.DownloadVideo

/**
 * Covers deprecated calls used below, such as ClipboardManager.text and onBackPressed.
 */
@Suppress("DEPRECATION")
class PinterestActivity : BaseActivity() {

    private val pinterestUrl = "https://in.pinterest.com/"
    lateinit var binding: ActivitySocialTypesBinding
    var dialogBuilder: AlertDialog.Builder? = null
    var clipboardManager: ClipboardManager? = null
        private set

    private var nativeBannerAd: NativeBannerAd? = null
    private lateinit var adViewBinding: NativeAdSmallBinding
    /**
     * Set on the first successful load, so the ad layout is added to the container at most once
     * even if onAdLoaded fires again.
     */
    private var adLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the setup calls, since each of them reads views through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_social_types)

        setupTitle()
        loadAd()
        setupClipboard()
        setupClickListeners()
    }

    private fun setupTitle() {
        binding.tvTitle.text = getString(R.string.pinterest)
    }

    private fun setupClipboard() {
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        binding.ivPaste.setOnClickListener {
            // Starts an interstitial load on every paste tap, before the clipboard text is
            // checked.
            InterstitialAdLoader.loadAd(this, this.getString(R.string.fb_interstitial))

            // An empty clipboard gives null, which toString turns into "null"; that contains
            // neither marker, so the tap falls through to the toast.
            if ((clipboardManager?.text.toString().contains("pinterest") || clipboardManager?.text.toString().contains("pin.it"))) {
                binding.etSearch.setText(clipboardManager?.text)
            } else {
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.tvDownload.setOnClickListener {

            InterstitialAdLoader.loadAd(this, this.getString(R.string.fb_interstitial))

            // Every path that reaches showToast sets this first; the paths that start a download
            // or show the dialog return early.
            var message = ""

            if (binding.etSearch.text.toString().isEmpty()) {
                message = getString(R.string.enter_url)
            } else {
                if (isNetworkAvailable()) {
                    if ((binding.etSearch.text.toString().contains("pinterest")) ||
                            (binding.etSearch.text.toString().contains("pin.it"))
                    ) {

                        // Take the link from the first "http" on, in case shared text precedes it
                        val s = binding.etSearch.text.toString()
                        val start = s.indexOf("http")
                        val url = if (start >= 0) s.substring(start) else s
                        val downloadUrl = url.trim()

                        DownloadVideo.start(this, downloadUrl, false)
                        // Returns so the empty message is not shown as a toast.
                        return@setOnClickListener
                    } else {
                        message = getString(R.string.enter_valid_url)
                    }
                } else {
                    // Without a network, a non-cancelable dialog appears that only its Ok button
                    // dismisses, and the early return skips the toast.
                    dialogBuilder = AlertDialog.Builder(this)
                    dialogBuilder!!.setMessage("Please Connect to the Internet")
                        .setCancelable(false)
                        .setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }

                    val alert = dialogBuilder!!.create()
                    alert.setTitle("Internet Required")
                    alert.show()
                    return@setOnClickListener

                }
            }

            showToast(message)
        }
    }

    private fun loadAd() {
        // Inflated with attachToRoot false; onAdLoaded attaches it under the adLoaded guard.
        adViewBinding = DataBindingUtil.inflate(
            layoutInflater, R.layout.native_banner_ad_unit,
            binding.nativeBannerAdContainer, false
        )

        nativeBannerAd = NativeBannerAd(this, getString(R.string.fb_native_banner))

        nativeBannerAd?.loadAd(
            nativeBannerAd?.buildLoadAdConfig()
                ?.withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad?) {}
                    override fun onLoggingImpression(ad: Ad?) {}
                    override fun onAdClicked(ad: Ad?) {}

                    override fun onError(ad: Ad?, error: AdError?) {
                        Log.e("TAG", "onError: ${error?.errorMessage}")
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // onDestroy drops the ad, and an ad that arrives after it is not shown.
                        if (nativeBannerAd == null) return
                        if (!adLoaded) {
                            adLoaded = true
                            binding.nativeBannerAdContainer.addView(adViewBinding.rootLayout)
                        }

                        // Clears any earlier registration before populateAdViews registers the
                        // views again on a repeated load.
                        nativeBannerAd?.unregisterView()

                        val adOptionsView =
                            AdOptionsView(
                                this@PinterestActivity,
                                nativeBannerAd,
                                binding.nativeBannerAdContainer,
                                AdOptionsView.Orientation.HORIZONTAL,
                                20
                            )

                        // Emptied first so repeated loads replace the AdOptionsView instead of
                        // stacking copies.
                        adViewBinding.adChoicesContainer.removeAllViews()
                        adViewBinding.adChoicesContainer.addView(adOptionsView)

                        // The non-null assertion rests on the null check at the top of this
                        // callback.
                        populateAdViews(nativeBannerAd!!)
                    }
                })
                ?.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                ?.build()
        )
    }

    private fun populateAdViews(ad: NativeBannerAd) {
        adViewBinding.callToAction.text = ad.adCallToAction
        adViewBinding.callToAction.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adViewBinding.titleText.text = ad.advertiserName
        adViewBinding.socialContext.text = ad.adSocialContext

        // Only the call-to-action button is registered as clickable; the icon view goes to the SDK
        // as a separate argument.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(adViewBinding.callToAction)

        ad.registerViewForInteraction(
            binding.nativeBannerAdContainer,
            adViewBinding.iconView,
            clickableViews
        )

        adViewBinding.sponsoredLabel.setText(R.string.sponsored)
    }

    override fun onDestroy() {
        // Unregisters the views, then nulls the field that a late onAdLoaded checks, before the
        // activity is torn down by super.onDestroy.
        if (nativeBannerAd != null) {
            nativeBannerAd?.unregisterView()
            nativeBannerAd = null
        }
        super.onDestroy()
    }
}
