/*
 * Creates a fresh interstitial on every call and shows it from its own load callback; no ad is
 * kept in a field, so only the listener's closure refers to it.
 */
package com.quatano.mokshavideosaver.utils

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

object InterstitialAdLoader {

    /**
     * Loads an interstitial ad for placementId and shows it as soon as it has loaded. A failed
     * load shows nothing.
     */
    fun loadAd(context: Context, placementId: String) {
        val interstitialAd = InterstitialAd(context, placementId)
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onAdLoaded(ad: Ad) {
                        // Shown straight from onAdLoaded, so the ad appears whenever loading
                        // finishes, with no separate show call anywhere else.
                        interstitialAd.show()
                    }

                    override fun onError(ad: Ad, adError: AdError) {}
                    // These callbacks are required by InterstitialAdListener and do nothing here.
                    override fun onInterstitialDisplayed(ad: Ad) {}
                    override fun onInterstitialDismissed(ad: Ad) {}
                    override fun onAdClicked(ad: Ad) {}
                    override fun onLoggingImpression(ad: Ad) {}
                })
                .build()
        )
    }
}
