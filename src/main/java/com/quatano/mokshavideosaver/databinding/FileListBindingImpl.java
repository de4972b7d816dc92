/*
 * Locates the file list views in an inflated layout through mapBindings, casts each array slot to
 * its widget type and hands them to the parent constructor. With no bound variables, the dirty
 * flag is the only state. invalidateAll sets it and schedules a rebind, and executeBindings clears
 * it.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatano.mokshavideosaver.R;

public class FileListBindingImpl extends FileListBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes;
	private static final SparseIntArray sViewsWithIds;

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		// Slot numbers index the mapBindings array, whose size of 4 covers these three views plus
		// the root layout in slot 0.
		sViewsWithIds.put(R.id.tv_NoResult, 1);
		sViewsWithIds.put(R.id.swipe_refresh, 2);
		sViewsWithIds.put(R.id.rv_fileList, 3);
	}

	private long mDirtyFlags = -1L;
	private final RelativeLayout rootLayout;

	public FileListBindingImpl(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private FileListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (RecyclerView) bindings[3], (SwipeRefreshLayout) bindings[2], (TextView) bindings[1]);
		rootLayout = (RelativeLayout) bindings[0];
		// Clears the tag that mapBindings used to find the root; this runs before setRootTag and
		// the first invalidateAll.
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
