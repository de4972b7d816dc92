/*
 * Takes a link the user pastes or types, checks that it points at sharechat, and downloads the
 * video behind it while a native banner ad loads alongside. A download tap runs through
 * onDownloadClicked, which checks for empty input, network and the text, then processUrl, which
 * creates the download folder and checks the URL host, then DownloadTask. DownloadTask fetches the
 * page with Jsoup off the main thread, and onPostExecute reads the og:video:secure_url meta tag
 * into videoUrl and hands it to DownloadVideo.downloadFile. The ad layout is inflated once in
 * loadNativeAd and only attached to the screen when the first onAdLoaded arrives.
 */
package com.quatano.mokshavideosaver.ui.sharechat

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.AsyncTask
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
import com.quatano.mokshavideosaver.base.DownloadDirectory
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBinding
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBinding
import com.quatano.mokshavideosaver.tasks.DownloadVideo
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.IOException
import java.net.URL

class ShareChatActivity: BaseActivity() {
    private lateinit var binding: ActivitySocialTypesBinding
    /**
     * Written by onPostExecute from the page's meta tag and reset to an empty string once the
     * download has been handed off.
     */
    private var videoUrl: String? = null

    var dialogBuilder: AlertDialog.Builder? = null

    private lateinit var adViewBinding: NativeAdSmallBinding
    private var nativeBannerAd: NativeBannerAd? = null
    var clipboardManager: ClipboardManager? = null
    private val baseUrl = "https://sharechat.com/"
    /**
     * Set on the first onAdLoaded so the ad's root layout is added to the container only once,
     * even if the callback fires again.
     */
    private var adLoaded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_social_types)

        setupTitle()
        loadNativeAd()
        setupClipboard()
        setupClickListeners()

    }


    private fun setupTitle() {
        binding.tvTitle.text = getString(R.string.sharechat)
    }

    private fun loadNativeAd() {

        // Inflated without attaching, so the container stays empty until an ad actually loads.
        adViewBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.native_banner_ad_unit,
            binding.nativeBannerAdContainer, false
        )

        nativeBannerAd = NativeBannerAd(this, getString(R.string.fb_native_banner))
        if (nativeBannerAd != null) {
            nativeBannerAd!!.loadAd(
                nativeBannerAd!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(ad: Ad) {

                        }

                        override fun onError(ad: Ad, adError: AdError?) {
                            Log.e("TAG", "onError: " + adError?.errorMessage)
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // onDestroy drops the ad, and an ad that arrives after it is not shown.
                            if (nativeBannerAd == null) return

                            if (!adLoaded) {
                                adLoaded = true
                                binding.nativeBannerAdContainer.addView(adViewBinding.rootLayout)
                            }

                            // Unregister last ad
                            nativeBannerAd?.unregisterView()

                            // Create native UI using the ad metadata.
                            val adChoicesView = AdOptionsView(
                                this@ShareChatActivity,
                                nativeBannerAd, binding.nativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20
                            )
                            // Clearing first keeps a repeated load from stacking a second
                            // AdChoices view next to the old one.
                            adViewBinding.adChoicesContainer.removeAllViews()
                            adViewBinding.adChoicesContainer.addView(adChoicesView)

                            // Set the Text.
                            bindNativeAd(nativeBannerAd!!)

                        }

                        override fun onAdClicked(ad: Ad) {

                        }

                        override fun onLoggingImpression(ad: Ad) {


                        }

                    })
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .build()
            )
        }



    }

    /**
     * Fills the inflated ad views from the loaded ad's metadata, then registers the container with
     * the ad, passing iconView as the icon and only the call-to-action button as clickable.
     */
    private fun bindNativeAd(nativeBannerAd: NativeBannerAd) {
        // Setting the Text
        adViewBinding.callToAction.text = nativeBannerAd.adCallToAction
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        adViewBinding.callToAction.visibility =
            if (nativeBannerAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adViewBinding.titleText.text = nativeBannerAd.advertiserName
        adViewBinding.socialContext.text = nativeBannerAd.adSocialContext

        // You can use the following to specify the clickable areas.
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(adViewBinding.callToAction)
        nativeBannerAd.registerViewForInteraction(
            binding.nativeBannerAdContainer,
            adViewBinding.iconView,
            clickableViews
        )

        adViewBinding.sponsoredLabel.setText(R.string.sponsored)
    }


    private fun setupClipboard() {
        clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // The paste button is the only way the clipboard is read; nothing is pasted automatically.
        binding.ivPaste.setOnClickListener { view -> onPasteClicked(view) }
    }



    private fun onPasteClicked(view: View) {
        // An interstitial is requested on every paste tap, whether or not the clipboard holds a
        // usable link.
        InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
        // The text check is a case-sensitive substring match. An empty clipboard gives the string
        // "null", which fails the check and shows the invalid-URL toast.
        if (clipboardManager?.text.toString().contains("sharechat")) {
            binding.etSearch.setText(clipboardManager?.text)
        } else {
            showToast(getString(R.string.enter_valid_url))
        }
    }


    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { view -> onBackClicked(view) }

        binding.tvDownload.setOnClickListener { view -> onDownloadClicked(view) }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }


    private fun onDownloadClicked(view: View) {
        // As with paste, an interstitial is requested before any of the input checks run.
        InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))

        val url = binding.etSearch.text.toString()
        if (url.isEmpty()) {
            showToast(getString(R.string.enter_url))
            return
        }

        // Without a network the method stops here and shows a dialog that cannot be cancelled;
        // only its Ok button closes it.
        if (!isNetworkAvailable()) {
            dialogBuilder = AlertDialog.Builder(this)

            dialogBuilder!!.setMessage("Please Connect to the Internet")
                .setCancelable(false)
                .setPositiveButton(
                    "Ok"
                ) { dialog, id -> dismissDialog(dialog, id) }

            val alert = dialogBuilder!!.create()
            alert.setTitle("Internet Required")
            alert.show()
            return
        }


        if (url.contains("sharechat")) {

            processUrl(binding.etSearch.text.toString())
        } else {
            showToast(getString(R.string.enter_valid_url))
        }


    }

    private fun processUrl(videoOriginalUrl: String) {
        try {
            // The folder must exist before DownloadVideo writes into it.
            if (!DownloadDirectory.getDownloadDir().exists()) {
                DownloadDirectory.getDownloadDir().mkdirs()
            }

            // Text without a protocol, such as sharechat.com/abc, makes URL throw. The catch below
            // turns that into the enter_url toast.
            val url = URL(videoOriginalUrl)
            val host = url.host

            if (host.contains("sharechat")) {
                showProgress(getString(R.string.generating_download_link))
                // Each call creates a new task, because an AsyncTask instance can be executed only
                // once.
                DownloadTask().execute(videoOriginalUrl)
            } else {
                showToast(getString(R.string.enter_url))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(getString(R.string.enter_url))
        }

    }

    @SuppressLint("StaticFieldLeak")
    inner class DownloadTask : AsyncTask<String, Void, Document?>() {
        private var document: Document? = null

        /**
         * Only the first argument is fetched. An IOException is printed and leaves document null,
         * which is then passed to onPostExecute.
         */
        override fun doInBackground(vararg urls: String): Document? {

            try {
                document = Jsoup
                    .connect(urls[0])
                    .get()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return document
        }

        override fun onPostExecute(document: Document?) {
            // The progress indicator is hidden before any outcome, so it goes away on the error
            // paths too.
            hideProgress()

            try {
                // A failed fetch leaves document null, and a page without the og:video:secure_url
                // meta tag makes first() return null. Either case throws NullPointerException,
                // which is caught below and reported as an invalid link.
                videoUrl = document!!
                    .select("meta[property=\"og:video:secure_url\"]")
                    .first().attr("content")
                // A tag with an empty content attribute ends the task here with no toast and no
                // download.
                if (videoUrl == "") {
                    return
                }
            } catch (e1: NullPointerException) {
                e1.printStackTrace()
                showToast(getString(R.string.invalid_url))
                return
            }

            try {
                showToast(getString(R.string.download_started))

                // The file name joins Sharechat_, the current time in milliseconds and .mp4, so
                // repeated downloads get different names.
                DownloadVideo.downloadFile(
                    videoUrl,
                    "Snacker Downloader 2021/",
                    this@ShareChatActivity,
                    "Sharechat_" + System.currentTimeMillis() + ".mp4",
                )
                // After the handoff, both the stored URL and the input field are cleared, ready
                // for the next link.
                videoUrl = ""

                binding.etSearch.setText("")

            } catch (e: Exception) {
                // If downloadFile throws, the error is only printed, and the download_started
                // toast has already been shown.
                e.printStackTrace()
            }


        }
    }


    /**
     * The button id is not used; the handler only closes the dialog.
     */
    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

}
