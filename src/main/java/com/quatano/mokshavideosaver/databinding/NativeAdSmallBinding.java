/*
 * Holds typed references to the views of a compact native ad: a frame for the ad-choices control,
 * a root linear layout, a call-to-action button, three text views and an icon MediaView. Unlike
 * NativeAdBinding it has no field for a main media view. Each field is assigned once in the
 * constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;

public abstract class NativeAdSmallBinding extends ViewDataBinding {

	public final FrameLayout adChoicesContainer;
	public final LinearLayout rootLayout;
	public final Button callToAction;
	public final TextView socialContext;
	public final TextView sponsoredLabel;
	public final TextView titleText;
	public final MediaView iconView;

	protected NativeAdSmallBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout adChoicesContainer, LinearLayout rootLayout, Button callToAction, TextView socialContext, TextView sponsoredLabel, TextView titleText, MediaView iconView) {
		super(bindingComponent, root, localFieldCount);
		this.adChoicesContainer = adChoicesContainer;
		this.rootLayout = rootLayout;
		this.callToAction = callToAction;
		this.socialContext = socialContext;
		this.sponsoredLabel = sponsoredLabel;
		this.titleText = titleText;
		this.iconView = iconView;
	}
}
