/*
 * Fills the download item references by mapping the tagged views of an inflated layout into a
 * four-slot array, and tracks rebind state with a single dirty flag. No variables are bound, so a
 * rebind only clears that flag.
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

public class DownloadItemBindingImpl extends DownloadItemBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Each id maps to a slot in the array that mapBindings returns. Slot 0 is the root card,
		// so iv_image lands in slot 2 and becomes imageView.
		sViewsWithIds.put(R.id.rl_main, 1);
		sViewsWithIds.put(R.id.iv_image, 2);
		sViewsWithIds.put(R.id.tv_download, 3);
	}

	/**
	 * Starts at -1 so the binding counts as pending even before invalidateAll runs; zero means
	 * there is nothing to rebind.
	 */
	private long mDirtyFlags = -1L;
	private final CardView rootCard;

	public DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private DownloadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (ImageView) bindings[2], (RelativeLayout) bindings[1], (TextView) bindings[3]);
		rootCard = (CardView) bindings[0];
		rootCard.setTag(null);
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
