/*
 * Exposes the file list screen's recycler view, its swipe-to-refresh wrapper and the text view for
 * an empty result as public final fields. The subclass constructor sets them once, and they are
 * never reassigned.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FileListBinding extends ViewDataBinding {

	public final RecyclerView fileRecyclerView;
	public final SwipeRefreshLayout swipeRefresh;
	public final TextView tvNoResult;

	protected FileListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView fileRecyclerView, SwipeRefreshLayout swipeRefresh, TextView tvNoResult) {
		super(bindingComponent, root, localFieldCount);
		this.fileRecyclerView = fileRecyclerView;
		this.swipeRefresh = swipeRefresh;
		this.tvNoResult = tvNoResult;
	}
}
