/*
 * Holds direct references to the three views of a download list item (an image, its surrounding
 * relative layout and a text label), so callers reach them without view lookups. A subclass
 * supplies the views.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DownloadItemBinding extends ViewDataBinding {

	public final ImageView imageView;
	public final RelativeLayout mainLayout;
	public final TextView downloadText;

	protected DownloadItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, RelativeLayout mainLayout, TextView downloadText) {
		super(bindingComponent, root, localFieldCount);
		this.imageView = imageView;
		this.mainLayout = mainLayout;
		this.downloadText = downloadText;
	}
}
