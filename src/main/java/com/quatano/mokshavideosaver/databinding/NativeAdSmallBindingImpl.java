/*
 * Maps the compact native ad layout into a seven-slot array and passes the cast views to the
 * parent. Slot 0 is the root linear layout, and slots 1 to 6 are the ids registered below. A
 * single dirty flag records whether a rebind is pending; with no bound variables, executing
 * bindings only resets it to zero.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;
import com.quatano.mokshavideosaver.R;

public class NativeAdSmallBindingImpl extends NativeAdSmallBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// The slot order differs from the full ad binding's table. For example, the sponsored
		// label is slot 1 here but slot 3 there, so the constructor's casts must follow this table
		// rather than the other one.
		sViewsWithIds.put(R.id.native_ad_sponsored_label, 1);
		sViewsWithIds.put(R.id.native_icon_view, 2);
		sViewsWithIds.put(R.id.native_ad_title, 3);
		sViewsWithIds.put(R.id.ad_choices_container, 4);
		sViewsWithIds.put(R.id.native_ad_social_context, 5);
		sViewsWithIds.put(R.id.native_ad_call_to_action, 6);
	}

	private long mDirtyFlags = -1L;

	public NativeAdSmallBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private NativeAdSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (FrameLayout) bindings[4], (LinearLayout) bindings[0], (Button) bindings[6], (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[3], (MediaView) bindings[2]);
		// rootLayout came from slot 0 through super, so the root's tag is cleared only after the
		// parent constructor has run.
		rootLayout.setTag(null);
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
