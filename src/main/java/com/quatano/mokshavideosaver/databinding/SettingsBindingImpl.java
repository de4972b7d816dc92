/*
 * Binds the settings layout, whose scroll view contains an included native ad unit, and keeps that
 * child binding in step with its own. mapBindings fills a seven-slot array from both the include
 * table and the id table, and the child binding lands in slot 2. Pending checks, invalidation and
 * execution are all forwarded to the child, so the screen counts as pending while either binding
 * is.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatano.mokshavideosaver.BR;
import com.quatano.mokshavideosaver.R;

public class SettingsBindingImpl extends SettingsBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		// setIncludes on slot 1, the scroll view, records that this view contains native_ad_unit,
		// and that the included binding goes into slot 2.
		sIncludes = new ViewDataBinding.IncludedLayouts(7);
		sIncludes.setIncludes(1, new String[]{"native_ad_unit"},
		new int[]{2},
		new int[]{R.layout.native_ad_unit});
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_path, 3);
		sViewsWithIds.put(R.id.tv_privacy_policy, 4);
		sViewsWithIds.put(R.id.tv_rate_us, 5);
		sViewsWithIds.put(R.id.tv_share_app, 6);
	}

	private long mDirtyFlags = -1L;
	private final LinearLayout rootLayout;

	public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The local field count of 1 lets the included ad binding be observed as local field 0,
		// which onFieldChange routes to onChangeIncludedNativeAd.
		super(bindingComponent, root, 1, (NativeAdBinding) bindings[2], (ScrollView) bindings[1], (TextView) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[6]);
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		setContainedBinding(includedNativeAd);
		scrollView.setTag(null);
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
		if (includedNativeAd.hasPendingBindings()) {
			return true;
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Bit 2 marks a full invalidation, and bit 1 marks a change reported by the included
			// ad. The child is invalidated too, so both bindings rebind.
			mDirtyFlags = 2;
		}
		includedNativeAd.invalidateAll();
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeIncludedNativeAd((NativeAdBinding) variable, fieldId);
		}
		return false;
	}

	private boolean onChangeIncludedNativeAd(NativeAdBinding IncludedNativeAd, int fieldId) {
		switch (fieldId) {
			case BR._all: {
				synchronized (this) {
					mDirtyFlags |= 1;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
		ViewDataBinding.executeBindingsOn(this.includedNativeAd);
	}
}
