/*
 * Downloads the video behind a Facebook post link that the user pastes or types in. Tapping
 * download checks the input and the network, then downloadVideo checks the host and starts
 * FetchVideoTask. That task fetches the page with Jsoup off the main thread and reads the og:video
 * meta tag back on the main thread. downloadFile hands that address to the system DownloadManager
 * and asks the media scanner to index the file. Separately, onCreate loads a native banner ad; its
 * listener adds the ad view once, and onDestroy clears the ad so that a late load is ignored.
 */
package com.quatano.mokshavideosaver.ui.facebook

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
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
import com.quatano.mokshavideosaver.base.DownloadDirectory
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBinding
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBinding
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.File
import java.io.IOException
import java.net.URL

class FacebookActivity : BaseActivity() {

    /**
     * Holds the og:video content between parsing and queueing the download; it is reset to "" once
     * a download is queued.
     */
    private var videoUrl: String? = null
    var alertDialogBuilder: AlertDialog.Builder? = null
    private val facebookUrl = "https://m.facebook.com"
    var clipboardManager: ClipboardManager? = null
    lateinit var binding: ActivitySocialTypesBinding
    private lateinit var adViewBinding: NativeAdSmallBinding
    private var nativeBannerAd: NativeBannerAd? = null
    /**
     * Makes sure the ad layout is added to the container only once, even if onAdLoaded fires more
     * than once.
     */
    private var adLoaded = false

    private fun downloadVideo() {
        try {
            if (!DownloadDirectory.getDownloadDir().exists()) {
                DownloadDirectory.getDownloadDir().mkdirs()
            }
            val url = URL(binding.etSearch.text.toString())
            val host = url.host
            if (host.contains("facebook.com")) {
                FetchVideoTask().execute(binding.etSearch.text.toString())

            } else {
                showToast(resources.getString(R.string.enter_valid_url))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The click listener shows progress before calling this method, so the error path must
            // hide it.
            hideProgress()
            showToast(resources.getString(R.string.enter_valid_url))
        }
    }

    /**
     * doInBackground runs the network request off the main thread, and onPostExecute runs on the
     * main thread, so it may touch binding. Being an inner class, it writes the activity's
     * videoUrl.
     */
    inner class FetchVideoTask : AsyncTask<String, Void, Document?>() {
        private var doc: Document? = null
        override fun doInBackground(vararg urls: String): Document? {

            // An IOException, such as a network or HTTP error, becomes a null result, which
            // onPostExecute reports as an invalid URL.
            doc = try {
                Jsoup.connect(urls[0]).get()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d(ContentValues.TAG, "doInBackground: Error")
                null
            }

            return doc
        }

        override fun onPostExecute(document: Document?) {
            try {
                // A null document or a missing og:video tag throws a NullPointerException from !!,
                // which is caught below. Only the first matching tag is used. A tag whose content
                // is empty yields "" and is caught by the empty check.
                videoUrl = document!!.select("meta[property=\"og:video\"]").first()!!.attr("content")

                if (videoUrl.isNullOrEmpty()) {
                    hideProgress()
                    showToast(getString(R.string.invalid_url))
                    return
                }

            } catch (e: NullPointerException) {
                hideProgress()
                e.printStackTrace()
                showToast(getString(R.string.invalid_url))
                return
            }

            // Errors raised while queueing are only logged; in that case videoUrl and the input
            // field keep their values.
            try {
                downloadFile(
                    videoUrl.toString(),
                    "Facebook_" + System.currentTimeMillis() + ".mp4"
                )
                // Clearing the field after queueing means the same link must be entered again to
                // download it a second time.
                videoUrl = ""
                binding.etSearch.setText("")

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * The text is read through a string template, so an empty clipboard becomes "null". That does
     * not contain "facebook", so the user gets the toast. An interstitial is requested on every
     * tap.
     */
    private fun setupClipboard() {
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        binding.ivPaste.setOnClickListener {
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            if ("${clipboardManager?.text}".contains("facebook")) {
                binding.etSearch.setText(clipboardManager?.text)
            } else {
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }

    private fun loadNativeBannerAd() {
        // attachToRoot is false, so the root is added to the container only in onAdLoaded, after
        // the ad has arrived.
        adViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.native_banner_ad_unit, binding.nativeBannerAdContainer, false)
        nativeBannerAd = NativeBannerAd(this, getString(R.string.fb_native_banner))
        val adListener: NativeAdListener = object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad?) {}
            override fun onError(ad: Ad?, error: AdError?) {
                Log.e("TAG", "onError: " + error?.errorMessage)
            }

            override fun onAdLoaded(ad: Ad?) {
                // onDestroy drops the ad, and an ad that arrives after it is not shown.
                if (nativeBannerAd == null) return
                if (!adLoaded) {
                    adLoaded = true
                    binding.nativeBannerAdContainer.addView(adViewBinding.rootLayout)
                }
                // Native ad is loaded, render the Ad UI
                nativeBannerAd?.unregisterView()
                // The choices container is emptied first, so repeated loads do not stack several
                // options views.
                val adOptionsView = AdOptionsView(this@FacebookActivity, nativeBannerAd, binding.nativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20)
                adViewBinding.adChoicesContainer.removeAllViews()
                adViewBinding.adChoicesContainer.addView(adOptionsView)
                // The early return at the top of this callback guarantees the field is non-null
                // here.
                bindNativeBannerAd(nativeBannerAd!!)
            }

            override fun onAdClicked(ad: Ad?) {}
            override fun onLoggingImpression(ad: Ad?) {}
        }
        // Loading is asynchronous; the listener's callbacks report success or error later.
        nativeBannerAd!!.loadAd(
            nativeBannerAd!!
                .buildLoadAdConfig()
                .withAdListener(adListener)
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                .build()
        )
    }

    /**
     * Fills the ad's texts. A missing call to action is made INVISIBLE rather than GONE, so the
     * layout keeps its space. Only the call-to-action button is registered as clickable, and the
     * icon view is passed separately.
     */
    private fun bindNativeBannerAd(nativeBannerAd: NativeBannerAd) {
        adViewBinding.callToAction.text = nativeBannerAd.getAdCallToAction()
        adViewBinding.callToAction.visibility = if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adViewBinding.titleText.text = nativeBannerAd.advertiserName
        adViewBinding.socialContext.text = nativeBannerAd.adSocialContext

        // Create a list of clickable views
        val clickableViews: MutableList<View?> = ArrayList()
        clickableViews.add(adViewBinding.callToAction)

        // Register the CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
            binding.nativeBannerAdContainer,
            adViewBinding.iconView,
            clickableViews
        )
        adViewBinding.sponsoredLabel.setText(R.string.sponsored)
    }

    private fun setupTitle() {
        binding.tvTitle.text = getString(R.string.facebook)
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvDownload.setOnClickListener {
            // An interstitial is requested on every tap, before any validation, so it is requested
            // even for empty input.
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            val searchUrl = binding.etSearch.text.toString()

            if (searchUrl.isEmpty()) {
                showToast(getString(R.string.enter_url))
                return@setOnClickListener
            }
            // With no network a modal dialog is shown and no progress is started; the download
            // path is skipped.
            if (!isNetworkAvailable()) {
                alertDialogBuilder = AlertDialog.Builder(this)
                alertDialogBuilder!!.setMessage("Please Connect to the Internet")
                    .setCancelable(false)
                    .setPositiveButton(
                        "Ok"
                    ) { dialog, which ->
                        dialog.dismiss()
                    }
                val alert = alertDialogBuilder!!.create()
                alert.setTitle("Internet Required")
                alert.show()
                return@setOnClickListener
            }
             // This is only a substring check; downloadVideo does the host check after progress is
             // already shown.
             if (searchUrl.contains("facebook")) {
                 showProgress(getString(R.string.generating_download_link))
                downloadVideo()
            } else {
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }

    /**
     * The id returned by enqueue is not kept; DownloadManager downloads in the background over
     * mobile or Wi-Fi and posts a notification when done. fileName comes from the caller, for
     * example "Facebook_123.mp4", and is saved in a subfolder of public Downloads.
     */
    fun downloadFile(url: String?, fileName: String) {
        showToast(getString(R.string.download_started))
        val downloadUri: Uri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(fileName)
        request.setVisibleInDownloadsUi(true)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            "Snacker Downloader 2021/$fileName"
        )
        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)

        try {
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(File(Environment.DIRECTORY_DOWNLOADS + "/Snacker Downloader 2021/" + fileName).absolutePath),
                    null
                ) { path, uri ->
                }
            } else {
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(File(Environment.DIRECTORY_DOWNLOADS + "/Snacker Downloader 2021/" + fileName))
                    )
                )
            }
            // Progress is hidden only after the request is queued and the scan is requested.
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before the setup calls, because each of them uses it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_social_types)
        setupTitle()
        loadNativeBannerAd()
        setupClipboard()
        setupClickListeners()
    }

    override fun onDestroy() {
        // Detaches the ad from its views; setting the field to null makes a late onAdLoaded return
        // early.
        nativeBannerAd?.unregisterView()
        nativeBannerAd = null
        super.onDestroy()
    }
}
