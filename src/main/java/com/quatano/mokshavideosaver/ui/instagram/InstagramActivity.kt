/*
 * Turns an Instagram post link, typed or pasted, into a JSON request and downloads the post's
 * media, while a native banner ad loads beside it. On the download tap, the link is checked, its
 * query and fragment are dropped and "?__a=1" is added. It is fetched with a Cookie header that is
 * filled only for https Instagram hosts. Gson maps the reply into a model: every child of a
 * carousel, or else the single media, goes to FileDownloader as .mp4 or .png. The banner ad view
 * is attached on the first load only, and onDestroy clears the ad so a late load is ignored.
 */
package com.quatano.mokshavideosaver.ui.instagram

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeBannerAd
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.base.BaseActivity
import com.quatano.mokshavideosaver.databinding.ActivitySocialTypesBinding
import com.quatano.mokshavideosaver.databinding.NativeAdSmallBinding
import com.quatano.mokshavideosaver.utils.InstagramCookieStore
import com.quatano.mokshavideosaver.utils.InterstitialAdLoader
import com.quatano.mokshavideosaver.model.ModelGetEdgetoNode
import com.quatano.mokshavideosaver.model.ModelInstagramResponse
import com.quatano.mokshavideosaver.tasks.FileDownloader
import java.net.URI
import org.json.JSONObject

class InstagramActivity : BaseActivity() {
    /**
     * Set in onCreate by setContentView, which must run before any other method here because they
     * all read views from it.
     */
    lateinit var binding : ActivitySocialTypesBinding
    /**
     * Inflated in loadNativeBannerAd without a parent, and added to the container only when an ad
     * first loads.
     */
    private lateinit var adViewBinding : NativeAdSmallBinding

    var dialogBuilder: AlertDialog.Builder? = null
    var clipboardManager: ClipboardManager? = null
    private val baseUrl = "https://www.instagram.com"
    /**
     * Holds the URL handed to FileDownloader and is set back to "" after each call, as is
     * imageUrl.
     */
    var videoUrl: String? = null
    var imageUrl: String? = null

    private var nativeBannerAd: NativeBannerAd? = null
    /**
     * A View can have only one parent, so this stops a repeated onAdLoaded from adding rootLayout
     * to the container a second time.
     */
    private var adAttached = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_social_types)
        setScreenTitle()
        loadNativeBannerAd()
        initClipboard()
        setupClickListeners()
    }


    private fun initClipboard(){
        // A null clipboard text becomes the string "null" in the check below, which fails the
        // check and shows the invalid-URL toast.
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.ivPaste.setOnClickListener {
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            // A plain, case-sensitive substring test, so any text containing "instagram" is put in
            // the field.
            if (clipboardManager?.text.toString().contains("instagram")){
                binding.etSearch.setText(clipboardManager?.text)
            }else{
                showToast(getString(R.string.enter_valid_url))
            }
        }
    }
    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackPressed() }
        binding.tvDownload.setOnClickListener {
            InterstitialAdLoader.loadAd(this, getString(R.string.fb_interstitial))
            // The checks run in order (empty, offline, not Instagram), and each one returns before
            // showProgress, so progress is shown only when a fetch starts.
            if (binding.etSearch.text.toString().isEmpty()) {
                showToast(getString(R.string.enter_url))
                return@setOnClickListener
            }
            if (!isNetworkAvailable()) {
                // The dialog can't be cancelled with back, so only its Ok button closes it.
                dialogBuilder = AlertDialog.Builder(this@InstagramActivity)
                dialogBuilder!!.setMessage("Please Connect to the Internet").setCancelable(false)
                    .setPositiveButton("Ok") { di: DialogInterface, _: Int -> di.dismiss() }
                val dialog = dialogBuilder!!.create()
                dialog.setTitle("Internet Required")
                dialog.show()
                return@setOnClickListener
            }
            if (!binding.etSearch.text.toString().contains("instagram")){
                showToast(getString(R.string.enter_valid_url))
                return@setOnClickListener
            }
            showProgress(getString(R.string.generating_download_link))
            fetchMediaData()
        }
    }

    private fun fetchMediaData() {
        // Drop the query string and fragment and request the JSON form of the post
        val url: String = try {
            val uri = URI(binding.etSearch.text.toString())
            val scheme = uri.scheme
            val auth = uri.authority
            val path = uri.path

            URI(scheme, auth, path, null, null).toString()
        } catch (ex: Exception) {
            hideProgress()
            showToast("Please Enter Valid URL")
            return
        }
        val feedUrl = "$url?__a=1"
        try {
            // The header is built only when the store returns a map and the link passes
            // isInstagramUri; otherwise an empty Cookie value is sent.
            val store = InstagramCookieStore(this@InstagramActivity)
            val cookiesMap = store.getCookies(InstagramCookieStore.COOKIE_DOMAIN)
            val sendCookies = isInstagramUri(URI(url))
            fetchInstagramJson(
                feedUrl,
                cookiesMap?.takeIf { sendCookies }?.let {
                    "ds_user_id=" + cookiesMap[InstagramCookieStore.DS_USER_ID_KEY] + "; sessionid=" + cookiesMap[InstagramCookieStore.SESSION_ID_KEY]
                } ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isInstagramUri(uri: URI): Boolean {
        // Links without a host, such as text lacking a scheme, return false, so no cookies go with
        // them.
        val host = uri.host ?: return false
        val baseHost = URI(baseUrl).host.removePrefix("www.")
        return uri.scheme.equals("https", ignoreCase = true) &&
            (host.equals(baseHost, ignoreCase = true) || host.endsWith(".$baseHost", ignoreCase = true))
    }

    private fun fetchInstagramJson(url: String, cookies: String) {
        // A GET at LOW priority that sends the built Cookie string and a fixed iPhone-style
        // User-Agent, and expects a JSON object back.
        AndroidNetworking.get(url)
            .setPriority(Priority.LOW)
            .addHeaders("Cookie", cookies)
            .addHeaders(
                "User-Agent",
                "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    try {
                        // A TypeToken gives Gson the target type, and the JSON is serialized back
                        // to a string for it.
                        val type = object : TypeToken<ModelInstagramResponse?>() {}.type
                        val model : ModelInstagramResponse = Gson().fromJson(response.toString(),type)
                        // A non-null edge_sidecar_to_children marks a multi-item post, and each
                        // child node is downloaded in turn. Otherwise shortcode_media itself is
                        // the one item.
                        if (model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children!=null){
                            val nodes: ModelGetEdgetoNode = model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                            for (i in nodes.modelEdNodes.indices){
                                val modelNode = nodes.modelEdNodes[i]
                                // The video flag picks the extension: video_url is saved as
                                // ".mp4", and anything else is saved as ".png".
                                if (modelNode.modelNode.isIs_video){
                                    videoUrl = modelNode.modelNode.video_url
                                    // Files are named "Instagram_" plus the current milliseconds,
                                    // so each call builds its name at the moment it runs.
                                    FileDownloader.download(this@InstagramActivity,videoUrl,"Instagram_"+System.currentTimeMillis(),
                                        ".mp4")
                                    hideProgress()
                                    videoUrl = ""
                                }else{
                                    // Takes the last entry of display_resources: with 3 entries,
                                    // index 2. An empty list throws here, and the catch below
                                    // hides the progress.
                                    imageUrl = modelNode.modelNode.display_resources[modelNode.modelNode.display_resources.size-1].src
                                    FileDownloader.download(this@InstagramActivity,imageUrl,"Instagram_"+System.currentTimeMillis(),
                                        ".png")
                                    imageUrl = ""
                                    hideProgress()
                                }
                            }
                        }else
                            if (model.modelGraphshortcode.shortcode_media.isIs_video){
                            videoUrl = model.modelGraphshortcode.shortcode_media.video_url
                                FileDownloader.download(this@InstagramActivity,videoUrl,"Instagram_"+System.currentTimeMillis(),
                                    ".mp4")
                                hideProgress()
                                videoUrl = ""
                        }else{
                                imageUrl = model.modelGraphshortcode.shortcode_media.display_resources[model.modelGraphshortcode.shortcode_media.display_resources.size-1].src
                                FileDownloader.download(this@InstagramActivity,imageUrl,"Instagram_"+System.currentTimeMillis(),
                                    ".png")
                                hideProgress()
                                imageUrl = ""
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgress()

                    }
                }

                // Network and HTTP failures only close the progress, and nothing is shown to the
                // user.
                override fun onError(error: ANError) {
                    hideProgress()
                }
            })
    }


    /**
     * Fills the small ad layout from the loaded ad and registers the container for interaction,
     * with the icon view passed separately and only the call-to-action button clickable.
     */
    private fun bindNativeBannerAd(ad: NativeBannerAd) {

        adViewBinding.callToAction.text = ad.adCallToAction
        // INVISIBLE, not GONE, so the button keeps its space in the layout when the ad has no call
        // to action.
        adViewBinding.callToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adViewBinding.titleText.text = ad.advertiserName
        adViewBinding.socialContext.text = ad.adSocialContext
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(adViewBinding.callToAction)
        ad.registerViewForInteraction(binding.nativeBannerAdContainer, adViewBinding.iconView, clickableViews)
        adViewBinding.sponsoredLabel.setText(R.string.sponsored)
    }


    private fun loadNativeBannerAd() {

        // attachToRoot is false, so nothing shows in the container until onAdLoaded adds the root
        // layout.
        adViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.native_banner_ad_unit, binding.nativeBannerAdContainer, false)

        nativeBannerAd = NativeBannerAd(this, getString(R.string.fb_native_banner))
        if (nativeBannerAd != null) {
            nativeBannerAd!!.loadAd(
                nativeBannerAd!!.buildLoadAdConfig()
                    .withAdListener(object : NativeAdListener {
                        override fun onMediaDownloaded(ad: Ad) {

                        }

                        override fun onError(ad: Ad, adError: AdError?) {
                            // A failed load is only logged, so the container stays without the ad
                            // layout.
                            Log.e("TAG", "onError: " + adError?.getErrorMessage())
                        }

                        override fun onAdLoaded(ad: Ad) {
                            // onDestroy drops the ad, and an ad that arrives after it is not shown.
                            if (nativeBannerAd == null) return
                            // Attaching here rather than at inflation keeps the container empty
                            // until an ad actually arrives.
                            if (!adAttached) {
                                adAttached = true
                                binding.nativeBannerAdContainer.addView(adViewBinding.rootLayout)
                            }
                            // Clears any earlier registration before bindNativeBannerAd registers
                            // the views again.
                            nativeBannerAd?.unregisterView()

                            // Add the ad options view into the ad choices container.
                            val adChoicesView = AdOptionsView(this@InstagramActivity, nativeBannerAd, binding.nativeBannerAdContainer, AdOptionsView.Orientation.HORIZONTAL, 20)
                            // Cleared first so that repeated loads don't stack several options
                            // views.
                            adViewBinding.adChoicesContainer.removeAllViews()
                            adViewBinding.adChoicesContainer.addView(adChoicesView)

                            // Create native UI using the ad metadata.
                            bindNativeBannerAd(nativeBannerAd!!)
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

    private fun setScreenTitle(){
        binding.tvTitle.text = getString(R.string.instagram)
    }

    override fun onDestroy() {
        // Unregisters the views and nulls the field, which is the signal onAdLoaded checks so it
        // skips ads arriving after destruction.
        nativeBannerAd?.let {
            it.unregisterView()
            nativeBannerAd = null
        }
        super.onDestroy()
    }


}
