/*
 * Turns a shared page URL into a saved media file. start stores the caller's context and progress
 * flag in this object's fields, then picks a route by substring match. Some routes send a JSON
 * request, whose listener reads a "links" array. The others scrape a page with Jsoup. Every route
 * ends by handing a direct link to FileDownloader, either at once or through a quality dialog
 * whose buttons call onButtonClick. All callbacks read the fields that start sets, so start must
 * run first, and a later start overwrites them for any callback still pending.
 */
package com.quatano.mokshavideosaver.tasks

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.Keep

import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.utils.UrlUtils

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority

import com.androidnetworking.error.ANError

import com.androidnetworking.interfaces.JSONObjectRequestListener

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import java.io.File
import java.net.URLEncoder

import org.json.JSONObject

/**
 * A single shared instance, so every field below holds the state of the most recent start call and
 * of the dialog built last.
 */
object DownloadVideo {
    /**
     * Set by start and read later by the network and AsyncTask callbacks, so it is the last
     * context passed to start.
     */
    var context: Context? = null
    @JvmField
    var progressDialog: ProgressDialog? = null
    private var preferences: SharedPreferences? = null
    /**
     * Written by PinterestFetchTask.onPostExecute and set back to "" once the download is handed
     * off.
     */
    var downloadUrl: String? = null
    /**
     * A false value makes start show progressDialog and the callbacks dismiss it; a null value
     * throws at the first !! read in start.
     */
    @JvmField
    var showProgress: Boolean? = null
    /**
     * Holds the Instagram page title used to build the saved file name.
     */
    var videoName: String? = null
    /**
     * Filled by QualityResponseListener; createButton adds to whichever container was built last.
     */
    var qualityContainer: LinearLayout? = null
    var windowManager: WindowManager? = null
    var layoutParams: WindowManager.LayoutParams? = null
    /**
     * Inflated view used as the quality dialog's content; onButtonClick also tries to detach it
     * from windowManager.
     */
    var dialogView: View? = null
    var dialogImage: ImageView? = null
    var qualityDialog: Dialog? = null
    private var pendingUrl = ""
    /**
     * Adds one quality choice to qualityContainer. qualityLabel is both the button label and the
     * file-name suffix, and link is handed to FileDownloader.
     */
    private fun createButton(qualityLabel: String, link: String, fileNamePrefix: String) {
        // Built from the shared context, so a button belongs to the context of the latest start
        // call.
        val button = Button(context)
        val buttonParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        buttonParams.setMargins(8, 8, 8, 8)
        button.layoutParams = buttonParams
        button.background = context?.resources?.getDrawable(R.drawable.btn_bg_download_screen)
        button.setTextColor(Color.WHITE)
        button.text = qualityLabel
        // The lambda captures this call's label, link and prefix, so each button downloads its own
        // entry.
        button.setOnClickListener { onButtonClick(qualityLabel, link, fileNamePrefix, it) }
        qualityContainer?.addView(button)
    }
    /**
     * Any exception from detaching dialogView is swallowed, so the download and the dismiss below
     * still run.
     */
    private fun onButtonClick(qualityLabel: String, link: String, fileNamePrefix: String, view: View) {
        windowManager?.let {
            try {
                it.removeView(dialogView)
            } catch (e: Exception) {
            }
        }
        // Only the label "audio/mp4" saves as .mp3; every other label saves as .mp4. The name is
        // fileNamePrefix, "_", then the label, e.g. "Twitter_<millis>_720p (2 MB)".
        if (qualityLabel == "audio/mp4") {
            FileDownloader.download(context!!, link, "${fileNamePrefix}_$qualityLabel", ".mp3")
        } else {
            FileDownloader.download(context!!, link, "${fileNamePrefix}_$qualityLabel", ".mp4")
        }
        // The !! needs qualityDialog, which is only built when QualityResponseListener runs with
        // showDialog true.
        qualityDialog!!.dismiss()
    }
    /**
     * Scan-completion callback for downloadFile; it does nothing with the path or URI.
     */
    private fun onMediaScanned(path: String?, uri: Uri?) {}
    /**
     * Replaces each backslash, slash and NUL with "_", e.g. "a/b\\c" gives "a_b_c". A null title
     * becomes the text "null".
     */
    private fun toFileName(title: String?): String {
        return title.toString().replace(Regex("[\\\\/\\u0000]"), "_")
    }
    /**
     * Routes are tested in order and the first match wins, e.g. a URL containing both "tiktok" and
     * "instagram.com" goes to onCallsoundData. Each route returns before any network result
     * arrives.
     */
    fun start(context: Context?, url: String, showProgress: Boolean?) {
        this.context = context
        DownloadVideo.showProgress = showProgress
        pendingUrl = url
        // The progress dialog appears only when showProgress is false; a null flag throws here
        // before any routing.
        if (!showProgress!!) {
            progressDialog = ProgressDialog(this.context)
            progressDialog!!.setMessage(this.context!!.resources.getString(R.string.generating_download_link))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        }
        // Plain substring checks, so the words may appear anywhere in the URL, including its
        // query.
        if (url.contains("tiktok")) {
            onCallsoundData(url)
        } else if (url.contains("instagram.com")) {
            // The page fetch runs in doInBackground off the main thread, and onPostExecute then
            // runs on the main thread.
            InstagramFetchTask().execute(url)
        } else if (url.contains("twitter.com")) {
            // Passing true makes QualityResponseListener build the quality dialog instead of
            // downloading directly.
            onCallTwitterDownload(url, true)
        } else if (url.contains("pinterest") || url.contains("https://pin.it/")) {
            PinterestFetchTask(url).execute(url)
        } else if (!DownloadVideo.showProgress!!) {
            progressDialog!!.dismiss()
            UrlUtils.showToast(this.context!!, this.context!!.resources.getString(R.string.somthing))
        }
        preferences = this.context?.getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
    }
    /**
     * destinationPath is joined to fileName with no separator, so a folder must end in "/", e.g.
     * "Videos/" + "a.mp4" gives Download/Videos/a.mp4. Both mobile and Wi-Fi networks are allowed,
     * and the notification is shown during and after the download.
     */
    fun downloadFile(url: String?, destinationPath: String, context: Context, fileName: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setTitle(fileName)
        request.setVisibleInDownloadsUi(true)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath + fileName)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        try {
            // KitKat and later ask MediaScannerConnection to scan the path; older releases
            // broadcast ACTION_MEDIA_MOUNTED for that file instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(
                    context, arrayOf(
                        File(
                            Environment.DIRECTORY_DOWNLOADS + "/" + destinationPath + fileName
                        ).absolutePath
                    ), null
                ) { path, uri: Uri? ->
                    onMediaScanned(
                        path, uri
                    )
                }
            } else {
                context.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.fromFile(File(Environment.DIRECTORY_DOWNLOADS + "/" + destinationPath + fileName))
                    )
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    @Keep
    fun onCallTwitterDownload(url: String, showDialog: Boolean) {
        AndroidNetworking.get("http://downloader.example/souncloudapi.php?url=${URLEncoder.encode(url, "UTF-8")}").setPriority(Priority.LOW).build()
            .getAsJSONObject(QualityResponseListener(showDialog, url))
    }
    @Keep
    fun onCallsoundData(url: String) {
        AndroidNetworking.get("http://downloader.example/souncloudapi.php?url=${URLEncoder.encode(url, "UTF-8")}").setPriority(Priority.LOW).build()
            .getAsJSONObject(LinkResponseListener(url))
    }
    private class InstagramFetchTask : AsyncTask<String?, Void?, Document?>() {
        private var doc: Document? = null
        /**
         * A failed fetch leaves doc null; onPostExecute then throws at document!! and lands in its
         * catch, which shows the generic error toast.
         */
        override fun doInBackground(vararg urls: String?): Document? {
            println("mydahjsdgadashas2244  " + urls[0])
            try {
                doc = Jsoup.connect(urls[0]).get()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("ContentValues", "doInBackground: Error" + e.message)
            }
            return doc
        }
        override fun onPostExecute(document: Document?) {
            // Dismissed before parsing, so the dialog closes whether or not a video link is found.
            if (!showProgress!!) {
                progressDialog!!.dismiss()
            }
            try {
                // Reads the og:video meta tag; if none exists, first() gives null, the call
                // throws, and the catch shows the error toast.
                val videoLink = document!!.select("meta[property=\"og:video\"]").first().attr("content")
                videoName = document.title()
                println("mydahjsdgadashas  $videoName")
                // The file name comes from the page title through toFileName.
                FileDownloader.download(context!!, videoLink, "${toFileName(videoName)}.mp4", ".mp4")
            } catch (e: Exception) {
                println("mydahjsdgadashas22  " + e.message)
                e.printStackTrace()
                UrlUtils.showToast(context, context!!.resources.getString(R.string.somthing))
            }
        }
    }
    /**
     * The constructor pageUrl picks the branch, while urls[0] is what gets fetched. start passes the
     * same string to both.
     */
    private class PinterestFetchTask(private val pageUrl: String) :
        AsyncTask<String?, Void?, Document?>() {
        private var document: Document? = null
        /**
         * On any failure, document stays null and onPostExecute falls into its outer catch.
         */
        override fun doInBackground(vararg urls: String?): Document? {
            try {
                document = if (pageUrl.contains("pin.it")) {
                    // Short links are opened first; the part of the final location before "/sent" is used
                    val url = Jsoup.connect(urls[0]).get().location()
                    // Keeps the part before the first "/sent", e.g. "a/pin/1/sent/x" gives
                    // "a/pin/1"; with no "/sent", the whole URL is kept.
                    val splitUrl = url.split("/sent").toTypedArray()
                    // The lookup page is fetched with the resolved pin URL appended as its path.
                    Jsoup.connect("https://media-lookup.example/" + splitUrl[0]).get()
                } else Jsoup.connect("https://media-lookup.example/" + urls[0]).get()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("ContentValues", "doInBackground: Error")
            }
            return document
        }
        override fun onPostExecute(document: Document?) {
            try {
                // The progress dialog closes before parsing, so it also closes when parsing fails.
                if (!showProgress!!) {
                    progressDialog?.dismiss()
                }
                // The page body holds the video link; strip tags, line breaks, quotes and spaces
                downloadUrl = document!!.body().toString()
                    .replace("\\<.*?>".toRegex(), "").replace("\n", "").replace("\"", "")
                    .replace(" ", "")
                Log.e("onPostExecute: ", downloadUrl!!)
                // A body that strips down to "" downloads nothing and shows no message.
                if (downloadUrl != "") {
                    try {
                        val fileName = "Pinterest_" + System.currentTimeMillis()
                        FileDownloader.download(context!!, downloadUrl, fileName, ".mp4")
                        downloadUrl = ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * showDialog chooses between the quality dialog and a direct download; url sets the file-name
     * prefix of each button.
     */
    private class QualityResponseListener(
        private val showDialog: Boolean,
        private val url: String
    ) :
        JSONObjectRequestListener {
        override fun onError(error: ANError) {
            if (!showProgress!!) {
                progressDialog!!.dismiss()
                UrlUtils.showToast(context, context!!.resources.getString(R.string.invalid_url))
            }
        }
        override fun onResponse(response: JSONObject) {
            try {
                // A missing "links" key or a missing field in an entry throws JSONException, which
                // the outer catch handles.
                if (response.getJSONArray("links").length() > 0) {
                    val links = ArrayList<String>()
                    val qualities = ArrayList<String>()
                    val length = response.getJSONArray("links").length()
                    // links and qualities stay index-aligned, so links[i] belongs to the label
                    // qualities[i].
                    for (i in 0 until length) {
                        val jsonObject = response.getJSONArray("links").getJSONObject(i)
                        links.add(jsonObject.getString("url"))
                        // E.g. quality "720p" and size "2 MB" give "720p (2 MB)"; an empty size
                        // gives "720p (Unknown)".
                        qualities.add(
                            if (jsonObject.getString("size") != "") jsonObject.getString("quality") + " (" + jsonObject.getString(
                                "size"
                            ) + ")" else jsonObject.getString("quality") + " (Unknown)"
                        )
                    }
                    if (showDialog) {
                        // Built on the shared context; a failure here is caught below and reported
                        // with the invalid_url toast.
                        qualityDialog = Dialog(context!!)
                        if (!showProgress!!) {
                            progressDialog!!.dismiss()
                        }
                        windowManager =
                            context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        dialogView = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_quality_ytd, null)
                        qualityDialog!!.setContentView(dialogView!!)
                        qualityContainer = dialogView?.findViewById(R.id.linlayout_dialog)
                        dialogImage = dialogView?.findViewById(R.id.img_dialog)
                        // The dialog's content is dialogView, so these lookups find the same views
                        // as the two above, and these assignments are the ones kept.
                        qualityContainer = qualityDialog!!.findViewById(R.id.linlayout_dialog)
                        dialogImage = qualityDialog!!.findViewById(R.id.img_dialog)
                        // Falls back to WRAP_CONTENT when context is not an Activity; otherwise it
                        // is half the screen width, e.g. 1080 px gives 540.
                        var displayWidth = WindowManager.LayoutParams.WRAP_CONTENT
                        try {
                            val displayMetrics = DisplayMetrics()
                            (context as Activity).windowManager.defaultDisplay
                                .getMetrics(displayMetrics)
                            displayWidth = displayMetrics.widthPixels / 2
                        } catch (e: java.lang.Exception) {
                        }
                        // Oreo and later use TYPE_APPLICATION_OVERLAY and earlier releases use
                        // TYPE_PHONE. Both use the same flags and the same spot, top-centre and
                        // 100 px down.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            layoutParams = WindowManager.LayoutParams(
                                displayWidth,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                PixelFormat.TRANSLUCENT
                            )
                            layoutParams!!.gravity = Gravity.TOP or Gravity.CENTER
                            layoutParams!!.x = 0
                            layoutParams!!.y = 100
                        } else {
                            layoutParams = WindowManager.LayoutParams(
                                displayWidth,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.TYPE_PHONE,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                PixelFormat.TRANSLUCENT
                            )
                            layoutParams!!.gravity = Gravity.TOP or Gravity.CENTER
                            layoutParams!!.x = 0
                            layoutParams!!.y = 100
                        }
                        // A URL matching none of the four checks adds no button, so the dialog
                        // opens empty. The time in the prefix is read again for each button, so
                        // buttons can get different prefixes.
                        for (index in links.indices) {
                            if (url.contains("dailymotion.com") || url.contains("dai.ly")) {
                                createButton(
                                    qualities[index],
                                    links[index],
                                    "Dailymotion_" + System.currentTimeMillis()
                                )
                            } else if (url.contains("facebook")) {
                                createButton(
                                    qualities[index],
                                    links[index],
                                    "Facebook_" + System.currentTimeMillis()
                                )
                            } else if (url.contains("twitter")) {
                                createButton(
                                    qualities[index],
                                    links[index],
                                    "Twitter_" + System.currentTimeMillis()
                                )
                            } else if (url.contains("blogspot")) {
                                createButton(
                                    qualities[index],
                                    links[index],
                                    "Blogspot_" + System.currentTimeMillis()
                                )
                            }
                        }
                        // Tapping the image closes the dialog without downloading anything.
                        dialogImage?.setOnClickListener { qualityDialog!!.dismiss() }
                        qualityDialog!!.show()
                    } else {
                        // Downloads the second link, index 1; a single-link response throws here,
                        // and the catch shows the invalid_url toast. The time is appended with no
                        // separator, giving "Reddit_240p<millis>".
                        FileDownloader.download(
                            context!!,
                            links[1],
                            "Reddit_240p" + System.currentTimeMillis(),
                            ".mp4"
                        )
                        if (!showProgress!!) {
                            progressDialog!!.dismiss()
                            UrlUtils.showToast(
                                context,
                                context!!.resources.getString(R.string.download_started)
                            )
                        }
                    }
                } else {
                    // An empty links array shows "No links found" whatever the showProgress value.
                    if (!showProgress!!) {
                        progressDialog!!.dismiss()
                    }
                    Toast.makeText(context, "No links found", Toast.LENGTH_SHORT).show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // With showProgress false, the toast shows the raw response text followed by the
                // invalid_url message.
                if (!showProgress!!) {
                    progressDialog!!.dismiss()
                    UrlUtils.showToast(
                        context, response.toString() + ":   " + context!!.resources.getString(
                            R.string.invalid_url
                        )
                    )
                }
            }
        }
    }
    /**
     * Only the first entry of "links" is used, and url decides the file-name prefix.
     */
    private class LinkResponseListener(private val url: String) : JSONObjectRequestListener {
        override fun onError(error: ANError) {
            println("reccccc VVKK error $error")
            if (!showProgress!!) {
                progressDialog!!.dismiss()
                UrlUtils.showToast(context, context!!.resources.getString(R.string.invalid_url))
            }
        }
        override fun onResponse(response: JSONObject) {
            println("reccccc VVKK $response")
            try {
                if (response.getJSONArray("links").length() > 0) {
                    val downloadLink =
                        response.getJSONArray("links").getJSONObject(0).getString("url")
                    // A url containing neither "pinterest" nor "tiktok" downloads nothing, but
                    // still reaches the download_started toast below.
                    if (url.contains("pinterest")) {
                        FileDownloader.download(
                            context!!,
                            downloadLink,
                            "Pinterest_" + System.currentTimeMillis(),
                            ".mp4"
                        )
                    } else if (url.contains("tiktok")) {
                        FileDownloader.download(
                            context!!,
                            downloadLink,
                            "Tiktok_" + System.currentTimeMillis(),
                            ".mp4"
                        )
                    }
                    // The download_started toast appears only when showProgress is false.
                    if (!showProgress!!) {
                        progressDialog!!.dismiss()
                        UrlUtils.showToast(
                            context,
                            context!!.resources.getString(R.string.download_started)
                        )
                    }
                } else {
                    if (!showProgress!!) {
                        progressDialog!!.dismiss()
                    }
                    // As with QualityResponseListener, an empty links array shows this toast
                    // whatever the showProgress value.
                    Toast.makeText(context, "No links found", Toast.LENGTH_SHORT).show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (!showProgress!!) {
                    progressDialog!!.dismiss()
                    UrlUtils.showToast(
                        context, response.toString() + ":   " + context!!.resources.getString(
                            R.string.invalid_url
                        )
                    )
                }
            }
        }
    }
}
