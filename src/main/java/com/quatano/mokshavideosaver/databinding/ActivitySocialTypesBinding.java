/*
 * Declares the typed views of the social-types screen: a search field, back and download images, a
 * paste label and its row, a title, and a NativeAdLayout ad container. Each is set once by the
 * constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

public abstract class ActivitySocialTypesBinding extends ViewDataBinding {

  public final EditText etSearch;
  public final ImageView ivBack;
  public final TextView ivPaste;
  public final LinearLayout llPasteLink;
  public final NativeAdLayout nativeBannerAdContainer;
  public final ImageView tvDownload;
  public final TextView tvTitle;

  /**
   * Parameters are in alphabetical order of field name, not in layout slot order, so a subclass
   * must pass its views in exactly this sequence.
   */
  protected ActivitySocialTypesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ImageView ivBack, TextView ivPaste, LinearLayout llPasteLink,
      NativeAdLayout nativeBannerAdContainer, ImageView tvDownload, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivPaste = ivPaste;
    this.llPasteLink = llPasteLink;
    this.nativeBannerAdContainer = nativeBannerAdContainer;
    this.tvDownload = tvDownload;
    this.tvTitle = tvTitle;
  }

}
