/*
 * Binds a layout with two recycler views, a swipe-refresh container and a tab layout, and chooses
 * which list is visible from an ObservableBoolean held in the inherited viewModel field.
 * setViewModel registers the observable as local field 0, so its later changes arrive through
 * onFieldChange and set dirty bit 1; invalidateAll sets bit 2. executeBindings reads and clears
 * the flags under the lock, and if either bit is set it makes exactly one list visible.
 */
package com.quatano.mokshavideosaver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.quatano.mokshavideosaver.BR;
import com.quatano.mokshavideosaver.R;

public class TabbedListBinding extends FragmentRecyclerViewBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		// Slots 1 and 2, the two recycler views, have no entry in this id table, and slot 0 is the
		// root LinearLayout.
		sViewsWithIds.put(R.id.swipe_refresh, 3);
		sViewsWithIds.put(R.id.tab_layout, 4);
	}

	private long mDirtyFlags = -1L;
	private final LinearLayout rootLayout;

	public TabbedListBinding(DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private TabbedListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 1, (RecyclerView) bindings[1], (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[3], (TabLayout) bindings[4]);
		rootLayout = (LinearLayout) bindings[0];
		rootLayout.setTag(null);
		recyclerView.setTag(null);
		secondRecyclerView.setTag(null);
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
			mDirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeViewModel((ObservableBoolean) variable, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModel(ObservableBoolean showFirstList, int fieldId) {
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
	public void setViewModel(ObservableBoolean showFirstList) {
		// updateRegistration ties local field 0 to this observable, so its later changes come back
		// through onFieldChange and mark bit 1.
		updateRegistration(0, showFirstList);
		this.viewModel = showFirstList;
		synchronized (this) {
			mDirtyFlags |= 1;
		}
		notifyPropertyChanged(BR.viewModel);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ObservableBoolean showFirstList = this.viewModel;
		int firstListVisibility = 0;
		int secondListVisibility = 0;
		boolean showFirstListValue = false;

		// Mask 3 covers bit 1 (the view model was set or changed) and bit 2 (a full invalidation).
		// The initial -1 also passes this check.
		if ((dirtyFlags & 3) != 0) {
			// A null view model leaves the value false, so the second list is shown and the first
			// is gone.
			if (showFirstList != null) {
				showFirstListValue = showFirstList.get();
			}
			if ((dirtyFlags & 3) != 0) {
				if (showFirstListValue) {
					dirtyFlags |= 8;
					dirtyFlags |= 32;
				}
				else {
					dirtyFlags |= 4;
					dirtyFlags |= 16;
				}
			}

			// the first list is shown while the flag is set, the second one otherwise
			firstListVisibility = showFirstListValue ? View.VISIBLE : View.GONE;
			secondListVisibility = showFirstListValue ? View.GONE : View.VISIBLE;
		}

		if ((dirtyFlags & 3) != 0) {
			// Example: when get() returns true, recyclerView becomes VISIBLE and
			// secondRecyclerView GONE; a false value gives the reverse.
			this.recyclerView.setVisibility(firstListVisibility);
			this.secondRecyclerView.setVisibility(secondListVisibility);
		}
	}
}
