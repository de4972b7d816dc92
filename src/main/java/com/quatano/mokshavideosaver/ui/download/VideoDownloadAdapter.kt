package com.quatano.mokshavideosaver.ui.download

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager
import com.quatano.mokshavideosaver.R
import com.quatano.mokshavideosaver.model.DownloadItem
import java.io.File

/**
 * Lists saved videos with the same ad layout as the image list. Positions 4, 8, 12 and so on are ad
 * rows between the videos, and a null adsManager leaves them without an ad.
 */
class VideoDownloadAdapter(
    private val videoModels: ArrayList<DownloadItem>,
    private val clickListener: View.OnClickListener,
    private val adsManager: NativeAdsManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val AD_ITEM = 1
        const val VIDEO_ITEM = 0
    }

    /**
     * Ad cache keyed by slot. Slot n, counted from 0, belongs to position 4 * (n + 1), and
     * entries are never removed.
     */
    private val nativeAds: MutableMap<Int, NativeAd> = HashMap<Int, NativeAd>()

    override fun getItemViewType(position: Int): Int {
        // The explicit position != 0 check is needed because 0 % 4 == 0 would make the first row
        // an ad.
        return if (position != 0 && position % 4 == 0) AD_ITEM else VIDEO_ITEM
    }

    private class NativeAdViewHolder(val nativeAdLayout: NativeAdLayout) : RecyclerView.ViewHolder(
        nativeAdLayout
    ) {
        val mediaView: MediaView = nativeAdLayout.findViewById(R.id.native_ad_media)
        val iconView: MediaView = nativeAdLayout.findViewById(R.id.native_ad_icon)
        val titleText: TextView = nativeAdLayout.findViewById(R.id.native_ad_title)
        val bodyText: TextView = nativeAdLayout.findViewById(R.id.native_ad_body)
        val socialContext: TextView = nativeAdLayout.findViewById(R.id.native_ad_social_context)
        val sponsoredLabel: TextView = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label)
        val callToActionButton: Button = nativeAdLayout.findViewById(R.id.native_ad_call_to_action)
        val adChoicesContainer: LinearLayout = nativeAdLayout.findViewById(R.id.ad_choices_container)
    }

    override fun getItemCount(): Int {
        // The videos plus the ad rows between them, so 5 videos take 6 rows.
        return videoModels.size + (videoModels.size - 2) / 3

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AD_ITEM) {
            // The cast requires native_ad_unit to have a NativeAdLayout root.
            val adView = LayoutInflater.from(parent.context).inflate(
                R.layout.native_ad_unit, parent, false
            ) as NativeAdLayout
            NativeAdViewHolder(adView)
        } else {
            val videoView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_download_video, parent, false)

            return VideoViewHolder(videoView)

        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == AD_ITEM) {
            val context: Context = holder.itemView.context

            // reuse an already loaded ad for this slot instead of loading it again
            var nativeAd: NativeAd?
            if (nativeAds.containsKey(position / 4 - 1)) {
                // Example: position 12 reads slot 2. A fetched ad is cached under its own slot.
                nativeAd = nativeAds[position / 4 - 1]
            } else {
                nativeAd = adsManager?.nextNativeAd()

                // Nothing is cached or shown on a null or invalidated result, so a later bind of
                // this slot fetches again.
                if (nativeAd != null && !nativeAd.isAdInvalidated) {
                    // add native ad to array
                    nativeAds[position / 4 - 1] = nativeAd
                } else {
                    Log.w("NativeAdRecyclerAdapter", "Ad is invalidated!")
                    nativeAd = null
                }
            }

            // remove all views and assign data to the views
            val adViewHolder: NativeAdViewHolder = holder as NativeAdViewHolder
            // Clearing here stops AdOptionsViews from piling up when holders are recycled.
            adViewHolder.adChoicesContainer.removeAllViews()

            if (nativeAd != null) {
                adViewHolder.titleText.text = nativeAd.advertiserName
                adViewHolder.bodyText.text = nativeAd.adBodyText
                adViewHolder.socialContext.text = nativeAd.adSocialContext
                adViewHolder.sponsoredLabel.setText(R.string.sponsored)
                adViewHolder.callToActionButton.text = nativeAd.adCallToAction
                adViewHolder.callToActionButton.visibility =
                    if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE

                val adOptionsView = AdOptionsView(context, nativeAd, adViewHolder.nativeAdLayout)
                adViewHolder.adChoicesContainer.addView(adOptionsView, 0)

                // The icon, media and call-to-action views are the only ones registered as
                // clickable.
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(adViewHolder.iconView)
                clickableViews.add(adViewHolder.mediaView)
                clickableViews.add(adViewHolder.callToActionButton)

                nativeAd.registerViewForInteraction(
                    adViewHolder.nativeAdLayout,
                    adViewHolder.mediaView,
                    adViewHolder.iconView,
                    clickableViews
                )
            }
        } else {
            val videoHolder: VideoViewHolder = holder as VideoViewHolder
            val downloadItem = videoModels.get(position - position / 4)
            val url = downloadItem.uri
            val file = File(url.path)

            val absolutePath = file.absolutePath
            Log.e("url1", absolutePath)


            videoHolder.fileName.text = downloadItem.filename
            videoHolder.path.text = downloadItem.path
            // The click listener identifies the row only through this tag, set to the video's
            // index: the position less the ad rows above it.
            videoHolder.downloader.tag = position - position / 4
            videoHolder.downloader.setOnClickListener(clickListener)
        }
    }

    fun getItem(position: Int): DownloadItem {
        return videoModels[position]
    }

    /**
     * Every id, including imgview, must exist in item_download_video, or construction fails.
     */
    inner class VideoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val path: TextView = v.findViewById(R.id.tvPath)
        val fileName: TextView = v.findViewById(R.id.tvFileName)
        val downloader: RelativeLayout = v.findViewById(R.id.llDownloader)
        private val image: ImageView = v.findViewById(R.id.imgview)

    }
}
