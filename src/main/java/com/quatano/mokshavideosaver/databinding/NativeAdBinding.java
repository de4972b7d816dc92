/*
 * Gives typed access to the parts of a native ad unit: its text views, a call-to-action button,
 * two MediaView fields from the ad library for icon and media, a container for the ad-choices
 * control, and the enclosing NativeAdLayout. Every field is final and is filled once from the
 * subclass constructor, which decides which inflated view goes to which field.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;

public abstract class NativeAdBinding extends ViewDataBinding {

	public final LinearLayout adChoicesContainer;
	public final TextView body;
	public final Button callToAction;
	public final MediaView iconView;
	public final NativeAdLayout nativeAdLayout;
	public final MediaView mediaView;
	public final TextView socialContext;
	public final TextView sponsoredLabel;
	public final TextView titleText;

	protected NativeAdBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout adChoicesContainer, TextView body, Button callToAction, MediaView iconView, NativeAdLayout nativeAdLayout, MediaView mediaView, TextView socialContext, TextView sponsoredLabel, TextView titleText) {
		super(bindingComponent, root, localFieldCount);
		this.adChoicesContainer = adChoicesContainer;
		this.body = body;
		this.callToAction = callToAction;
		this.iconView = iconView;
		this.nativeAdLayout = nativeAdLayout;
		this.mediaView = mediaView;
		this.socialContext = socialContext;
		this.sponsoredLabel = sponsoredLabel;
		this.titleText = titleText;
	}
}
