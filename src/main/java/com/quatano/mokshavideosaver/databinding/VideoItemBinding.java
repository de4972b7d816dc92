/*
 * Holds direct references to a video list item's image, its relative layout container and a text
 * view, assigned once by the subclass constructor so callers skip view lookups.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class VideoItemBinding extends ViewDataBinding {

	public final ImageView imageView;
	public final RelativeLayout mainLayout;
	public final TextView fileNameView;

	protected VideoItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, RelativeLayout mainLayout, TextView fileNameView) {
		super(bindingComponent, root, localFieldCount);
		this.imageView = imageView;
		this.mainLayout = mainLayout;
		this.fileNameView = fileNameView;
	}
}
