/*
 * Binds the native ad unit layout. mapBindings walks the inflated tree into a nine-slot array, and
 * the private constructor casts each slot to the type the parent expects. The root at slot 0 is
 * passed up as nativeAdLayout, so no separate root field is kept here. Rebinding only clears the
 * dirty flag, since no variables are bound.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.quatano.mokshavideosaver.R;

public class NativeAdBindingImpl extends NativeAdBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The icon is slot 1 and the main media is slot 5, and both are cast to MediaView.
		// Swapping these numbers would not fail a cast, but it would route the icon view into
		// mediaView and the media view into iconView.
		sViewsWithIds.put(R.id.native_ad_icon, 1);
		sViewsWithIds.put(R.id.native_ad_title, 2);
		sViewsWithIds.put(R.id.native_ad_sponsored_label, 3);
		sViewsWithIds.put(R.id.ad_choices_container, 4);
		sViewsWithIds.put(R.id.native_ad_media, 5);
		sViewsWithIds.put(R.id.native_ad_social_context, 6);
		sViewsWithIds.put(R.id.native_ad_body, 7);
		sViewsWithIds.put(R.id.native_ad_call_to_action, 8);
	}

	private long mDirtyFlags = -1L;

	public NativeAdBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
	}

	private NativeAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (LinearLayout) bindings[4], (TextView) bindings[7], (Button) bindings[8], (MediaView) bindings[1], (NativeAdLayout) bindings[0], (MediaView) bindings[5], (TextView) bindings[6], (TextView) bindings[3], (TextView) bindings[2]);
		// super has already stored slot 0 as nativeAdLayout, so the root's tag is cleared through
		// that parent field.
		nativeAdLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
