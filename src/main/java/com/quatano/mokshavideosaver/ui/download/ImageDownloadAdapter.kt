package com.quatano.mokshavideosaver.ui.download

import android.content.Context
import android.net.Uri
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
 * Lists saved images with a native ad row at every fourth position after the first, between the
 * images. With a null adsManager, no ad is ever bound to those rows.
 */
class ImageDownloadAdapter(
    private val savedImageModels: ArrayList<DownloadItem>,
    private val clickListener: View.OnClickListener,
    private val adsManager: NativeAdsManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val AD_ITEM = 1
        const val IMAGE_ITEM = 0
    }

    /**
     * Holds one ad per ad slot, keyed by slot: slot 0 serves position 4 and slot 1 serves
     * position 8. The map lives as long as the adapter, so a rebound slot shows the same ad.
     */
    private val nativeAds: MutableMap<Int, NativeAd> = HashMap<Int, NativeAd>()

    override fun getItemViewType(position: Int): Int {
        // Position 0 is excluded explicitly because 0 % 4 == 0. Ads therefore land on positions 4,
        // 8, 12 and so on.
        return if (position != 0 && position % 4 == 0) AD_ITEM else IMAGE_ITEM
    }

    /**
     * Each id must exist in item_download_image, or the non-null properties fail at construction.
     */
    class ImageViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val path: TextView = v.findViewById(R.id.tvPath)
        val fileName: TextView = v.findViewById(R.id.tvFileName)
        val downloader: RelativeLayout = v.findViewById(R.id.llDownloader)
        val image: ImageView = v.findViewById(R.id.imgview)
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

            // Ad rows come on top of the images: one after the fourth image and one after every
            // three more, so 5 images take 6 rows.
            return savedImageModels.size + (savedImageModels.size - 2) / 3

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == AD_ITEM) {
            // The root of native_ad_unit must be a NativeAdLayout, or this cast throws.
            val adView = LayoutInflater.from(parent.context).inflate(
                R.layout.native_ad_unit, parent, false
            ) as NativeAdLayout
            NativeAdViewHolder(adView)
        } else {
            val imageView: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_download_image, parent, false
            )
            ImageViewHolder(imageView)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == AD_ITEM) {
            val context: Context = holder.itemView.context

            // reuse an already loaded ad for this slot instead of loading it again
            var nativeAd: NativeAd?
            if (nativeAds.containsKey(position / 4 - 1)) {
                // The slot is position / 4 - 1, so position 8 maps to slot 1. A newly fetched ad
                // is cached under its own slot.
                nativeAd = nativeAds[position / 4 - 1]
            } else {
                nativeAd = adsManager?.nextNativeAd()

                // A null or invalidated ad is neither cached nor shown, so the next bind of this
                // slot asks the manager again.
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
            // A recycled holder still carries the previous AdOptionsView; clearing first keeps
            // exactly one.
            adViewHolder.adChoicesContainer.removeAllViews()

            if (nativeAd != null) {
                adViewHolder.titleText.text = nativeAd.advertiserName
                adViewHolder.bodyText.text = nativeAd.adBodyText
                adViewHolder.socialContext.text = nativeAd.adSocialContext
                adViewHolder.sponsoredLabel.setText(R.string.sponsored)
                adViewHolder.callToActionButton.text = nativeAd.adCallToAction
                // INVISIBLE keeps the button's space, so the ad layout does not shift between ads.
                adViewHolder.callToActionButton.visibility =
                    if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE

                val adOptionsView = AdOptionsView(context, nativeAd, adViewHolder.nativeAdLayout)
                adViewHolder.adChoicesContainer.addView(adOptionsView, 0)

                // Only these three views take ad clicks. Title and body are left out.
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
            val imageViewHolder: ImageViewHolder = holder as ImageViewHolder
            val downloadItem = savedImageModels.get(position - position / 4)

            val url = downloadItem.uri
            val file = File(url.path)
            val absolutePath = file.absolutePath
            Log.e("url1", absolutePath)

            // The parsed string has no scheme, so ImageView reads it as a plain file path.
            val contentUri = Uri.parse(absolutePath)


            imageViewHolder.image.setImageURI(contentUri)
            imageViewHolder.fileName.text = downloadItem.filename
            imageViewHolder.path.text = downloadItem.path
            // The shared listener tells rows apart only by this tag, the image's index: the
            // position less the ad rows above it.
            imageViewHolder.downloader.tag = position - position / 4
            imageViewHolder.downloader.setOnClickListener(clickListener)
        }

    }

    fun getItem(position: Int): DownloadItem {
        return savedImageModels[position]
    }
}
