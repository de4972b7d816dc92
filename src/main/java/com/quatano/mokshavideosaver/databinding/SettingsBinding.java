/*
 * References the settings screen's views: a nested NativeAdBinding for the embedded ad unit, a
 * scroll view, a text view named tvPath and three LinearLayout rows. Every field is final and is
 * set once by the subclass constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {

	public final NativeAdBinding includedNativeAd;
	public final ScrollView scrollView;
	public final TextView tvPath;
	public final LinearLayout tvPrivacyPolicy;
	public final LinearLayout tvRateUs;
	public final LinearLayout tvShareApp;

	protected SettingsBinding(Object bindingComponent, View root, int localFieldCount, NativeAdBinding includedNativeAd, ScrollView scrollView, TextView tvPath, LinearLayout tvPrivacyPolicy, LinearLayout tvRateUs, LinearLayout tvShareApp) {
		super(bindingComponent, root, localFieldCount);
		this.includedNativeAd = includedNativeAd;
		this.scrollView = scrollView;
		this.tvPath = tvPath;
		this.tvPrivacyPolicy = tvPrivacyPolicy;
		this.tvRateUs = tvRateUs;
		this.tvShareApp = tvShareApp;
	}
}
