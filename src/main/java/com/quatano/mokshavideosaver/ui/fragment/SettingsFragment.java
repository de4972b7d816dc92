/*
 * Runs the settings screen: it inflates a data-bound layout, shows the download folder path, and
 * wires the privacy, rate and share rows to outside apps through intents. It also loads one native
 * ad and, once the ad arrives, fills the included ad layout with it and registers that layout with
 * the ad library. onCreateView must set the binding before onActivityCreated and the ad callbacks
 * use it. onDestroyView releases the ad and clears the field.
 */
package com.quatano.mokshavideosaver.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.quatano.mokshavideosaver.R;
import com.quatano.mokshavideosaver.base.BaseFragment;
import com.quatano.mokshavideosaver.databinding.SettingsBinding;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class SettingsFragment extends BaseFragment {
    /**
     * Set in onCreateView. Every other method and the ad listener reach views through it, so none
     * of them may run before inflation.
     */
    private SettingsBinding binding;

    //fb native ads
    private NativeAd nativeAd;
    /**
     * Created anew on each accepted load and inserted into the ad-choices container.
     */
    private AdOptionsView adOptionsView;


    /**
     * Copies the ad's texts into the included layout, then registers the layout for clicks and
     * tags each view with its ad role. INVISIBLE keeps the call-to-action's space in the layout
     * when the ad has no action.
     */
    private void  bindNativeAd(final NativeAd currentAd){
        binding.includedNativeAd.mediaView.setListener(new AdMediaViewListener());
        binding.includedNativeAd.socialContext.setText(currentAd.getAdSocialContext());
        binding.includedNativeAd.callToAction.setText(currentAd.getAdCallToAction());
        binding.includedNativeAd.callToAction.setVisibility(
                currentAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        binding.includedNativeAd.titleText.setText(currentAd.getAdvertiserName());
        binding.includedNativeAd.body.setText(currentAd.getAdBodyText());
        binding.includedNativeAd.sponsoredLabel.setText(R.string.sponsored);

        // Register the icon, media and call-to-action views to listen for clicks.
        final ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(binding.includedNativeAd.iconView);
        clickableViews.add(binding.includedNativeAd.mediaView);
        clickableViews.add(binding.includedNativeAd.callToAction);
        // The layout is the registered container, and the media and icon views receive the ad's
        // media and icon. Only the three views in clickableViews react to clicks, so the title and
        // body are not clickable.
        currentAd.registerViewForInteraction(
                binding.includedNativeAd.nativeAdLayout,
                binding.includedNativeAd.mediaView,
                binding.includedNativeAd.iconView,
                clickableViews);

        // Marks which view shows which ad component.
        NativeAdBase.NativeComponentTag.tagView(binding.includedNativeAd.iconView,
                NativeAdBase.NativeComponentTag.AD_ICON);

        NativeAdBase.NativeComponentTag.tagView(binding.includedNativeAd.titleText,
                NativeAdBase.NativeComponentTag.AD_TITLE);

        NativeAdBase.NativeComponentTag.tagView(binding.includedNativeAd.body,
                NativeAdBase.NativeComponentTag.AD_BODY);

        NativeAdBase.NativeComponentTag.tagView(binding.includedNativeAd.socialContext,
                NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);

        NativeAdBase.NativeComponentTag.tagView(binding.includedNativeAd.callToAction,
                NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Each lambda passes this fragment to a static helper; the clicked view is handed on but not
     * read.
     */
    private void setClickListeners() {
        binding.tvPrivacyPolicy.setOnClickListener(view -> openBlog(this, view));

        binding.tvRateUs.setOnClickListener(view -> openPlayStore(this, view));

        binding.tvShareApp.setOnClickListener(view -> shareApp(this, view));
    }

    private static final void openBlog(SettingsFragment settingsFragment, View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-blog.example/2021/02/video-saver-all-social.html"));
        settingsFragment.startActivity(browserIntent);
    }

    private static final void openPlayStore(SettingsFragment settingsFragment, View view) {
        // The market scheme opens the store app directly, not a browser page.
        Uri uri = Uri.parse("market://details?id=com.quatano.mokshavideosaver");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            settingsFragment.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the market link, the exception text is shown as a toast
            // instead of ending the app.
            settingsFragment.showToast(e.getLocalizedMessage());
        }
    }

    private static final void shareApp(SettingsFragment settingsFragment, View view) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The subject is the app name alone, while the body repeats the name, adds a fixed line
        // and ends with the web store link.
        String shareBody = settingsFragment.getString(R.string.app_name) + "\n\nLet me recommend you this application.\n\n";
        // The store link is appended before trimIndent is applied, so it receives the whole body.
        shareBody = StringsKt.trimIndent(shareBody + "https://play.google.com/store/apps/details?id=com.quatano.mokshavideosaver");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, settingsFragment.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // createChooser lets the user pick the target app on each share.
        settingsFragment.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
    }

    private static final void showDownloadPath(SettingsFragment settingsFragment, String downloadPath, View view) {
        // Shows the full path in a long toast.
        Toast.makeText(settingsFragment.getContext(), downloadPath, Toast.LENGTH_LONG).show();
    }

    private void loadAd() {
        // Each call builds a new ad from the placement id in resources; loading is asynchronous
        // and results arrive in the listener below.
        nativeAd = new NativeAd(getActivity(),
                getString(R.string.fb_native_ads));

        if(nativeAd != null) {
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {

                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A failed load hides the whole scroll view, not just the ad
                                    // layout.
                                    binding.scrollView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // The view becomes visible before the identity check, so even
                                    // an ad that is then skipped makes it visible.
                                    binding.scrollView.setVisibility(View.VISIBLE);
                                    // Only the ad that is currently held gets bound
                                    if (nativeAd == null || nativeAd != ad) {
                                        return;
                                    }
                                    // Unregister last ad
                                    if (nativeAd != null) {
                                        // Past the check nativeAd is the loaded ad, so this drops
                                        // any view it was registered with before bindNativeAd
                                        // registers it again.
                                        nativeAd.unregisterView();
                                    }
                                    // Add adOptionsView

                                    if (getContext() != null) {
                                        adOptionsView = new AdOptionsView(getContext(), nativeAd, binding.includedNativeAd.nativeAdLayout);
                                        // Index 0 puts the options view first in the container.
                                        binding.includedNativeAd.adChoicesContainer.addView(adOptionsView, 0);
                                        bindNativeAd(nativeAd);
                                    }


                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            })
                            .build());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built from the external storage root, the public Downloads folder name and a fixed
        // subfolder; it is only displayed here, never created.
        final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "Snacker Downloader 2021";
        binding.tvPath.setText(downloadPath);
        binding.tvPath.setOnClickListener(view -> showDownloadPath(this, downloadPath, view));
        // Called after the path is set and with the binding already inflated, which the ad
        // callbacks depend on.
        loadAd();
        setClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Releases the ad so that it no longer holds this view; a new view loads a new ad.
        if (nativeAd != null) {
            nativeAd.unregisterView();
            // With the field null, a late onAdLoaded returns at its identity check and binds
            // nothing into the destroyed view.
            nativeAd = null;
        }
        super.onDestroyView();
    }
}
