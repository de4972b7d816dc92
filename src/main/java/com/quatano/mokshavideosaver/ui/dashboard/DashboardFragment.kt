/*
 * Turns a pasted post link into media saved on the device, and shows a Facebook native ad on the
 * home screen. handleUrl checks the link for site names and picks a route. Instagram links get a
 * JSON request sent with stored session cookies. Facebook and ShareChat pages are fetched as HTML
 * on AsyncTasks, and their og:video meta tags give the file URL. Any other link goes to
 * DownloadVideo. The fields videoUrl, imageUrl and resolvedVideoUrl hold the URL being handed to a
 * downloader and are reset to an empty string afterwards. The ad is loaded after the view exists
 * and released in onDestroy, and onResume starts the CopyTextNotification service.
 */
package com.quatano.mokshavideosaver.ui.dashboard

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase.NativeComponentTag
import com.facebook.ads.NativeAdListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.base.BaseFragment
import com.quatano.mokshavideosaver.base.DownloadDirectory
import com.quatano.mokshavideosaver.databinding.FragmentHomeBinding
import com.quatano.mokshavideosaver.utils.InstagramCookieStore
import com.quatano.mokshavideosaver.utils.InterstitialAdLoader
import com.quatano.mokshavideosaver.utils.UrlUtils
import com.quatano.mokshavideosaver.model.ModelEdNode
import com.quatano.mokshavideosaver.model.ModelGetEdgetoNode
import com.quatano.mokshavideosaver.model.ModelInstagramResponse
import com.quatano.mokshavideosaver.service.CopyTextNotification
import com.quatano.mokshavideosaver.service.Restarter
import com.quatano.mokshavideosaver.tasks.DownloadVideo
import com.quatano.mokshavideosaver.tasks.FileDownloader
import com.quatano.mokshavideosaver.ui.facebook.FacebookActivity
import com.quatano.mokshavideosaver.ui.instagram.InstagramActivity
import com.quatano.mokshavideosaver.ui.pinterest.PinterestActivity
import com.quatano.mokshavideosaver.ui.sharechat.ShareChatActivity
import com.quatano.mokshavideosaver.ui.twitter.TwitterActivity
import com.quatano.mokshavideosaver.ui.whatsapp.WhatsappActivity
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URI
import java.net.URL

/**
 * Hosts the paste box, the download button and the shortcut icons that open the per-site screens.
 */
class DashboardFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException, so
     * every handler that touches views must be set up after inflation.
     */
    private lateinit var binding: FragmentHomeBinding
    /**
     * Set in onActivityCreated and read only by onPasteClick.
     */
    var clipboardManager: ClipboardManager? = null
    /**
     * Holds an Instagram video URL between extraction and FileDownloader.download, then is set
     * back to an empty string.
     */
    var videoUrl: String? = ""
    /**
     * Holds an Instagram image URL between extraction and FileDownloader.download, then is set
     * back to an empty string.
     */
    var imageUrl: String? = ""
    /**
     * Shared by both page-scraping tasks; onPostExecute writes the og meta content here and clears
     * it once the download is queued.
     */
    var resolvedVideoUrl: String? = ""
    /**
     * The ad being loaded or shown. onAdLoaded compares the callback's ad with this reference, and
     * onDestroy unregisters it and sets it to null.
     */
    private var nativeAd: NativeAd? = null
    /**
     * AdChoices view built when an ad loads and inserted at the front of the ad's choices
     * container.
     */
    private var adOptionsView: AdOptionsView? = null


    /**
     * Gives the ad's media view a listener whose callbacks do nothing, so playback, volume and
     * fullscreen events cause no action here.
     */
    class NoOpMediaViewListener : MediaViewListener {
        override fun onVolumeChange(mediaView: MediaView, volume: Float) {}
        override fun onPause(mediaView: MediaView) {}
        override fun onFullscreenForeground(mediaView: MediaView) {}
        override fun onFullscreenBackground(mediaView: MediaView) {}
        override fun onExitFullscreen(mediaView: MediaView) {}
        override fun onEnterFullscreen(mediaView: MediaView) {}
        override fun onPlay(mediaView: MediaView) {}
        override fun onComplete(mediaView: MediaView) {}
    }


    /**
     * Runs after onCreateView, so binding is already inflated when the ad callbacks and click
     * listeners use it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The clipboard is fetched once here and reused for every paste tap.
        clipboardManager =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Loading is asynchronous. The ad area only changes visibility later, inside the listener
        // callbacks.
        loadNativeAd() // Native Ads.
        setupClickListeners()
    }

    /**
     * Inflates fragment_home without attaching it (false), because the fragment manager adds the
     * returned root to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        return binding.root
    }

    //region Setup Native Facebook Ads
    private fun loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = NativeAd(activity, getString(R.string.fb_native_ads))
        // Builds a load config with the listener below. Only the listener decides what the screen
        // shows, so nothing after this call waits on the result.
        nativeAd?.loadAd(
            nativeAd!!.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(ad: Ad) {}

                    override fun onError(ad: Ad, adError: AdError) {
                        // A failed load hides the whole scroll view that holds the ad unit, so no
                        // empty ad frame is shown.
                        binding.scrollView.visibility = View.GONE
                    }

                    override fun onAdLoaded(ad: Ad) {
                        binding.scrollView.visibility = View.VISIBLE
                        // A callback for any ad other than the current reference is ignored; !==
                        // compares identity, not content.
                        if (nativeAd == null || nativeAd !== ad) {
                            return
                        }

                        // Add the ad options view to the container
                        nativeAd?.unregisterView()
                        // AdOptionsView needs a Context. If the fragment is no longer attached,
                        // this stops before building views. The unregister just above clears any
                        // earlier registration, so populateNativeAd registers views from scratch.
                        if (context == null) return
                        adOptionsView = AdOptionsView(
                            context,
                            nativeAd,
                            binding.nativeAdUnit.nativeAdLayout
                        )
                        // Index 0 places the AdChoices view before any child already in the
                        // container.
                        binding.nativeAdUnit.adChoicesContainer.addView(
                            adOptionsView, 0
                        )

                        // Render Native Ad into Views
                        populateNativeAd(
                            nativeAd!!
                        )
                    }

                    override fun onAdClicked(ad: Ad) {}

                    override fun onLoggingImpression(ad: Ad) {}
                })
                .build()
        )
    }

    /**
     * Fills the ad unit's text views from the ad's fields. Then it registers the views that
     * respond to taps and tags each view with the ad asset it displays.
     */
    private fun populateNativeAd(nativeAd: NativeAd) {
        // Set the Text.
        binding.nativeAdUnit.mediaView.setListener(
            NoOpMediaViewListener()
        )
        binding.nativeAdUnit.socialContext.text = nativeAd.adSocialContext
        binding.nativeAdUnit.callToAction.text = nativeAd.adCallToAction
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        binding.nativeAdUnit.callToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        binding.nativeAdUnit.titleText.text = nativeAd.advertiserName
        binding.nativeAdUnit.body.text = nativeAd.adBodyText
        binding.nativeAdUnit.sponsoredLabel.setText(R.string.sponsored)

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        // Only the icon, media view and call-to-action button go in the clickable list; title,
        // body and social context are displayed but not tappable.
        clickableViews.add(binding.nativeAdUnit.iconView)
        clickableViews.add(binding.nativeAdUnit.mediaView)
        clickableViews.add(binding.nativeAdUnit.callToAction)

        // Register the icon, media view and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            binding.nativeAdUnit.nativeAdLayout,
            binding.nativeAdUnit.mediaView,
            binding.nativeAdUnit.iconView,
            clickableViews
        )
        // Each tagView call labels a view with the asset it shows (icon, title, body, social
        // context, call to action), so the SDK can identify the rendered components.
        NativeComponentTag.tagView(
            binding.nativeAdUnit.iconView,
            NativeComponentTag.AD_ICON
        )
        NativeComponentTag.tagView(
            binding.nativeAdUnit.titleText,
            NativeComponentTag.AD_TITLE
        )
        NativeComponentTag.tagView(binding.nativeAdUnit.body, NativeComponentTag.AD_BODY)
        NativeComponentTag.tagView(
            binding.nativeAdUnit.socialContext,
            NativeComponentTag.AD_SOCIAL_CONTEXT
        )
        NativeComponentTag.tagView(
            binding.nativeAdUnit.callToAction,
            NativeComponentTag.AD_CALL_TO_ACTION
        )
    }
    //endregion

    private fun setupClickListeners() {
        // Each listener forwards to a handler. The handlers receive the clicked View but none of
        // them read it.
        binding.ivSearch.setOnClickListener { onDownloadClick(it) }
        binding.btnPasteLink.setOnClickListener { onPasteClick(it) }
        binding.ivFacebook.setOnClickListener { onFacebookClick(it) }
        binding.ivInstagram.setOnClickListener { onInstagramClick(it) }
        binding.ivPinterest.setOnClickListener { onPinterestClick(it) }
        binding.ivWhatsapp.setOnClickListener { onWhatsappClick(it) }
        binding.ivTwitter.setOnClickListener { onTwitterClick(it) }
        binding.ivSharechat.setOnClickListener { onShareChatClick(it) }
    }

    /**
     * Starts loading an interstitial on every tap, then routes whatever text is in the paste box,
     * including empty text, which handleUrl rejects.
     */
    private fun onDownloadClick(view: View) {
        InterstitialAdLoader.loadAd(requireContext(), getString(R.string.fb_interstitial))

        val url = binding.edtPasteLink.text.toString()
        handleUrl(url)
    }

    private fun onPasteClick(view: View) {
        if (clipboardManager?.text.toString().contains("facebook")
            || clipboardManager?.text.toString().contains("instagram")
            || clipboardManager?.text.toString().contains("pin.it")
            || clipboardManager?.text.toString().contains("pinterest")
            || clipboardManager?.text.toString().contains("twitter")
            || clipboardManager?.text.toString().contains("sharechat.com")
        ) {
            // The interstitial load starts only for accepted clipboard text.
            InterstitialAdLoader.loadAd(requireContext(), getString(R.string.fb_interstitial))
            binding.edtPasteLink.setText(clipboardManager?.text)
        } else {
            showToast(getString(R.string.enter_valid_url))
        }
    }

    /**
     * Each shortcut handler here and below opens one site's activity through navigateTo.
     */
    private fun onFacebookClick(view: View) {
        navigateTo(FacebookActivity::class.java)
    }

    private fun onInstagramClick(view: View) {
        navigateTo(InstagramActivity::class.java)
    }

    private fun onPinterestClick(view: View) {
        navigateTo(PinterestActivity::class.java)
    }

    private fun onWhatsappClick(view: View) {
        navigateTo(WhatsappActivity::class.java)
    }

    private fun onTwitterClick(view: View) {
        navigateTo(TwitterActivity::class.java)
    }

    private fun onShareChatClick(view: View) {
        navigateTo(ShareChatActivity::class.java)
    }

    private fun handleUrl(url: String) {

        when {
            url.isEmpty() || !UrlUtils.isValidUrl(url) -> {
                showToast(getString(R.string.enter_valid_url))
            }
            // The progress dialog is opened before the asynchronous request; the Instagram
            // response handler hides it.
            url.contains("instagram.com") -> {
                showProgressDialog(getString(R.string.generating_download_link))
                fetchInstagramVideo(url)
            }
            // Any link containing "facebook" lands here, but fetchFacebookVideo re-reads the paste
            // box and accepts it only if the parsed host contains "facebook.com".
            url.contains("facebook") -> {
                showProgressDialog(getString(R.string.generating_download_link))
                fetchFacebookVideo()
            }
            // No dialog is shown here; fetchShareChatVideo opens one only after its own host check
            // passes.
            url.contains("sharechat.com") -> {
                fetchShareChatVideo(binding.edtPasteLink.text.toString())
            }
            else -> {
                // Pinterest and every other site end up here and are downloaded by DownloadVideo.
                var videoLink = url
                if (!url.contains("pinterest.com")) {
                    try {
                        videoLink = url.substring(url.indexOf("http")).trim()
                    } catch (e: Exception) {
                        // Without an http prefix the link is passed on as typed
                    }
                }
                // The link is handed on as-is for Pinterest, or trimmed for other sites.
                DownloadVideo.start(requireContext(), videoLink, false)
            }
        }
    }

    /**
     * Strips the post link down to scheme, host and path, appends the __a=1 query, and requests
     * that JSON with the saved Instagram login cookies.
     */
    private fun fetchInstagramVideo(link: String) {

        var postUrl: String

        try {
            val uri = URI(link)
            val newUri =
                URI(
                    uri.scheme,
                    uri.authority,
                    uri.path,
                    null,
                    null
                )
            postUrl = newUri.toString()
        } catch (x: Exception) {
            showToast(getString(R.string.enter_valid_url))
            return
        }


        // The original query and fragment were dropped above, so "__a=1" is the only query parameter.
        val url = "$postUrl?__a=1"

        try {
            // Cookies saved for InstagramCookieStore.COOKIE_DOMAIN are looked up here. A null
            // result leaves the Cookie header empty.
            val instagramCookieStore = InstagramCookieStore(activity)

            val cookies =
                instagramCookieStore.getCookies(InstagramCookieStore.COOKIE_DOMAIN)

            var cookiesString = ""
            if (cookies != null) {
                // Builds a header of the form "ds_user_id=<id>; sessionid=<sid>" from the two
                // stored values.
                cookiesString = "ds_user_id=" + cookies[InstagramCookieStore.DS_USER_ID_KEY] + "; " +
                        "sessionid=" + cookies[InstagramCookieStore.SESSION_ID_KEY]
            }

            fetchInstagramJson(url, cookiesString)

        } catch (e: Exception) {
            // Any failure while reading cookies is only printed, and no request is sent.
            e.printStackTrace()
        }
    }

    /**
     * Sends a low-priority GET with the Cookie and a fixed User-Agent header. The JSON response is
     * turned back into a string and mapped by Gson onto ModelInstagramResponse, and each media
     * item it lists is downloaded.
     */
    private fun fetchInstagramJson(url: String?, cookiesString: String?) {

        AndroidNetworking.get(url)
            .setPriority(Priority.LOW)
            .addHeaders("Cookie", cookiesString)
            .addHeaders(
                "User-Agent",
                "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\""
            )
            .build().getAsJSONObject(object : JSONObjectRequestListener {
                // A failed request is ignored; nothing is downloaded.
                override fun onError(anError: ANError) {}
                override fun onResponse(response: JSONObject) {
                    try {
                        // The anonymous TypeToken subclass keeps the target type available at
                        // runtime, so Gson can build the model.
                        val type: Type =
                            object : TypeToken<ModelInstagramResponse?>() {}.type
                        val modelInstagramResponse: ModelInstagramResponse =
                            Gson().fromJson(response.toString(), type)
                        // A non-null edge_sidecar_to_children means the post has several items,
                        // each downloaded separately. Otherwise the single shortcode_media item is
                        // downloaded.
                        if (modelInstagramResponse.getModelGraphshortcode()
                                .getShortcode_media()
                                .getEdge_sidecar_to_children() != null
                        ) {
                            val edgetoNodecollection: ModelGetEdgetoNode =
                                modelInstagramResponse.getModelGraphshortcode().getShortcode_media()
                                    .getEdge_sidecar_to_children()
                            val nodesList: List<ModelEdNode> =
                                edgetoNodecollection.getModelEdNodes()
                            // Each child starts its own download, named "Instagram_" plus the
                            // current time in milliseconds. The progress dialog is hidden after
                            // every child, not once at the end.
                            for (j in nodesList.indices) {
                                // Video children are saved as .mp4 from video_url.
                                if (nodesList[j].getModelNode().isIs_video) {
                                    videoUrl = nodesList[j].getModelNode().getVideo_url()
                                    FileDownloader.download(
                                        requireActivity(),
                                        videoUrl,
                                        "Instagram_" + System.currentTimeMillis(),
                                        ".mp4"
                                    )
                                    hideProgressDialog()
                                    videoUrl = ""
                                } else {
                                    // Images use the last entry of display_resources. For example,
                                    // a list of three gives index 2. An empty list gives index -1,
                                    // which throws and ends in the catch below.
                                    imageUrl =
                                        nodesList[j].getModelNode().getDisplay_resources().get(
                                            nodesList[j].getModelNode().getDisplay_resources()
                                                .size - 1
                                        ).getSrc()
                                    FileDownloader.download(
                                        requireActivity(),
                                        imageUrl,
                                        "Instagram_" + System.currentTimeMillis(),
                                        ".png"
                                    )
                                    imageUrl = ""
                                    hideProgressDialog()
                                }
                            }
                        } else {
                            // Same video-or-image choice as in the loop, applied to the single
                            // item.
                            if (modelInstagramResponse.getModelGraphshortcode()
                                    .getShortcode_media().isIs_video
                            ) {
                                videoUrl = modelInstagramResponse.getModelGraphshortcode()
                                    .getShortcode_media().getVideo_url()
                                FileDownloader.download(
                                    requireActivity(),
                                    videoUrl,
                                    "Instagram_" + System.currentTimeMillis(),
                                    ".mp4"
                                )
                                hideProgressDialog()
                                videoUrl = ""
                            } else {
                                // Again the last display resource is taken, so an empty list
                                // throws into the catch below.
                                imageUrl =
                                    modelInstagramResponse.getModelGraphshortcode()
                                        .getShortcode_media().getDisplay_resources().get(
                                            modelInstagramResponse.getModelGraphshortcode()
                                                .getShortcode_media()
                                                .getDisplay_resources().size - 1
                                        ).getSrc()
                                FileDownloader.download(
                                    requireActivity(),
                                    imageUrl,
                                    "Instagram_" + System.currentTimeMillis(),
                                    ".png"
                                )
                                hideProgressDialog()
                                imageUrl = ""
                            }
                        }
                    } catch (e: Exception) {
                        // Any missing field, which surfaces as a NullPointerException from the
                        // getter chain, ends here: the error is printed and the dialog is hidden.
                        e.printStackTrace()
                        hideProgressDialog()
                    }
                }
            })

    }

    /**
     * Inner class so it can reach binding and the fragment's helpers. doInBackground runs off the
     * main thread; onPostExecute runs on it, where views may be changed.
     */
    inner class FacebookVideoTask: AsyncTask<String?, Void?, Document?>() {
        private var document: Document? = null
        override fun doInBackground(vararg urls: String?): Document? {
            try {
                // On an IOException, document stays null and null is passed to onPostExecute.
                document = Jsoup.connect(urls[0]).get()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.d(TAG, "doInBackground: Error")
            }
            return document
        }

        override fun onPostExecute(document: Document?) {
            try {
                // A null document fails the !! check. A page without an og:video tag makes first()
                // return null, which fails the non-null Element declaration. Both throw
                // NullPointerException and reach the catch below.
                val videoTags: Elements = document!!.select("meta[property=\"og:video\"]")
                val video: Element = videoTags.first()
                resolvedVideoUrl = video.attr("content")
                // An empty content attribute counts as an invalid link, like a missing tag.
                if (resolvedVideoUrl.isNullOrEmpty()) {
                    hideProgressDialog()
                    showToast(getString(R.string.invalid_url))
                    return
                }
            } catch (e: NullPointerException) {
                hideProgressDialog()
                e.printStackTrace()
                showToast(getString(R.string.invalid_url))
                return
            }
            try {
                // downloadFile queues the system download and hides the dialog. After it, the
                // shared field and the paste box are cleared for the next link.
                downloadFile(
                    resolvedVideoUrl,
                    "Facebook_" + System.currentTimeMillis() + ".mp4"
                )
                resolvedVideoUrl = ""
                binding.edtPasteLink.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Makes sure the download directory exists, then starts the page fetch only when the paste box
     * holds a URL whose host contains "facebook.com". For example, host "m.facebook.com" passes.
     */
    private fun fetchFacebookVideo() {
        try {
            val file: File = DownloadDirectory.getDownloadDir()
            if (!file.exists()) {
                DownloadDirectory.getDownloadDir().mkdirs()
            }
            // Text without a protocol throws MalformedURLException, which is caught below, where
            // the dialog is hidden.
            val url = URL(binding.edtPasteLink.text.toString())
            // Compares against getHost(), so "facebook.com" appearing only in the path or query
            // does not pass this check.
            val host: String = url.getHost()
            if (host.contains("facebook.com")) {
                FacebookVideoTask().execute(
                    binding.edtPasteLink.text.toString()
                )
            } else {
                // Non-Facebook hosts only get a toast here; no task is started.
                showToast(getString(R.string.enter_valid_url))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgressDialog()
            showToast(getString(R.string.enter_valid_url))
        }
    }

    /**
     * Same directory and host checks as the Facebook path, but the test is for "sharechat" and the
     * progress dialog is opened only after it passes.
     */
    private fun fetchShareChatVideo(url: String) {
        try {
            val file: File = DownloadDirectory.getDownloadDir()
            if (!file.exists()) {
                DownloadDirectory.getDownloadDir().mkdirs()
            }
            // Text that is not a URL throws MalformedURLException, which is caught below and shows
            // the enter_url toast.
            val host: String = URL(url).getHost()
            if (host.contains("sharechat")) {
                showProgressDialog(getString(R.string.generating_download_link))
                ShareChatVideoTask().execute(url)
            } else {
                showToast(getString(R.string.enter_url))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(getString(R.string.enter_url))
        }
    }

    /**
     * Reads og:video:secure_url instead of og:video. The dialog is hidden first in onPostExecute,
     * so every outcome below leaves it closed.
     */
    inner class ShareChatVideoTask : AsyncTask<String?, Void?, Document?>() {
        private var document: Document? = null
        override fun doInBackground(vararg urls: String?): Document? {
            try {
                document = Jsoup.connect(urls[0]).get()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return document
        }

        override fun onPostExecute(document: Document?) {
            hideProgressDialog()
            try {
                val videoTags: Elements =
                    document!!.select("meta[property=\"og:video:secure_url\"]")
                val video: Element = videoTags.first()
                resolvedVideoUrl = video.attr("content")
                // An empty URL ends the task with no toast and no download.
                if (resolvedVideoUrl == "") return
            } catch (e: NullPointerException) {
                e.printStackTrace()
                showToast(getString(R.string.invalid_url))
                return
            }
            try {
                showToast(getString(R.string.download_started))
                // The file goes through DownloadVideo.downloadFile into the same subfolder name
                // the fragment's own downloadFile uses, with "Sharechat_" plus the current time in
                // milliseconds as the file name.
                DownloadVideo.downloadFile(
                    resolvedVideoUrl,
                    "Snacker Downloader 2021/",
                    requireContext(),
                    "Sharechat_" + System.currentTimeMillis() + ".mp4"
                )
                resolvedVideoUrl = ""
                binding.edtPasteLink.setText("")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Completion callback for the media scan; it receives the scanned path and its content URI.
     */
    private fun onMediaScanned(path: String?, uri: Uri?) {
        // Nothing to do once the scan has finished
    }

    /**
     * Queues the URL with the system DownloadManager into a fixed subfolder of the public
     * Downloads directory. Then it tells the media scanner about the file, or on older versions
     * sends ACTION_MEDIA_MOUNTED, and hides the progress dialog.
     */
    fun downloadFile(url: String?, fileName: String) {
        showToast(getString(R.string.download_started))
        val downloadUri = Uri.parse(url)
        val request = DownloadManager.Request(downloadUri)
        // The network flags are combined with a bitwise or, so the download may use either mobile
        // data or Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setTitle(fileName) // Set the title of this download, to be displayed in notifications, if enabled.
            .setVisibleInDownloadsUi(true)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                "Snacker Downloader 2021/$fileName"
            )
        // enqueue returns a download id that is not stored, so this class never follows the
        // download's progress or completion.
        val dm = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.enqueue(request)
        try {
            // API level 19 and above use MediaScannerConnection.scanFile. Older versions fall back
            // to the broadcast below, built from the same folder and file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf<String>(
                        File(Environment.DIRECTORY_DOWNLOADS + "/Snacker Downloader 2021/" + fileName).absolutePath
                    ),
                    null
                ) { path, uri -> onMediaScanned(path, uri) }
            } else {
                activity?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(File(Environment.DIRECTORY_DOWNLOADS + "/Snacker Downloader 2021/" + fileName))
                    )
                )
            }
            // Closes the dialog opened by handleUrl on the Facebook path, once the request is
            // queued.
            hideProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unregisters the ad and drops the reference before the super call. Afterwards, an explicit
     * "restartservice" broadcast goes to Restarter; the fragment is still attached at onDestroy,
     * so context is available.
     */
    override fun onDestroy() {
        // Releases the ad so that it no longer holds this fragment's views.
        nativeAd?.unregisterView()
        nativeAd = null
        super.onDestroy()
        //Restart Service
        val broadcastIntent = Intent()
        broadcastIntent.action = "restartservice"
        broadcastIntent.setClass(context!!, Restarter::class.java)
        activity?.sendBroadcast(broadcastIntent)
    }

    /**
     * Starts CopyTextNotification on every resume. Starting a service that is already running
     * delivers another start command to it and does not create a second instance.
     */
    override fun onResume() {
        super.onResume()

        //Start Service
        activity?.startService(
            Intent(
                context,
                CopyTextNotification::class.java
            )
        )
    }
}
