/*
 * Resolves the video item views by mapping the inflated card layout into a four-slot array and
 * passes them to the parent. The root CardView sits at slot 0 and the tagged ids at slots 1 to 3.
 * No variables are bound, so the dirty flag only tracks whether executeBindings has run since the
 * last invalidateAll.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quatano.mokshavideosaver.R;

public class VideoItemBindingImpl extends VideoItemBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rl_main, 1);
		sViewsWithIds.put(R.id.iv_image, 2);
		sViewsWithIds.put(R.id.tv_fileName, 3);
	}

	private long mDirtyFlags = -1L;
	private final CardView rootCard;

	public VideoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private VideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts follow the id table: slot 2 is iv_image and becomes imageView, and slot 3 is
		// tv_fileName and becomes fileNameView.
		super(bindingComponent, root, 0, (ImageView) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[3]);
		rootCard = (CardView) bindings[0];
		rootCard.setTag(null);
		setRootTag(root);
		// Marks the binding dirty and requests a rebind, so executeBindings runs and resets the
		// flag to 0.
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
