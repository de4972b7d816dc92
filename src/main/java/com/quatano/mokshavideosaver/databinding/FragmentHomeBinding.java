/*
 * Declares the typed views of the home screen: a paste-link row with its field, label and search
 * image; a row of social-network images; a scroll view; and the binding of an included native ad
 * layout. Each is set once through the constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentHomeBinding extends ViewDataBinding {

  public final TextView btnPasteLink;
  public final EditText edtPasteLink;
  public final ImageView ivFacebook;
  public final ImageView ivInstagram;
  public final ImageView ivPinterest;
  public final ImageView ivSearch;
  public final ImageView ivSharechat;
  public final ImageView ivTwitter;
  public final ImageView ivWhatsapp;
  public final LinearLayout llButtons;
  public final LinearLayout llPasteLink;
  /**
   * A nested binding rather than a plain view; the ad layout's own views are reached through it.
   */
  public final NativeAdBinding nativeAdUnit;
  public final ScrollView scrollView;

  /**
   * Views arrive in alphabetical order of field name. _localFieldCount lets a subclass observe
   * nested bindings such as nativeAdUnit as local fields.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPasteLink, EditText edtPasteLink, ImageView ivFacebook, ImageView ivInstagram,
      ImageView ivPinterest, ImageView ivSearch, ImageView ivSharechat, ImageView ivTwitter,
      ImageView ivWhatsapp, LinearLayout llButtons, LinearLayout llPasteLink,
      NativeAdBinding nativeAdUnit, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPasteLink = btnPasteLink;
    this.edtPasteLink = edtPasteLink;
    this.ivFacebook = ivFacebook;
    this.ivInstagram = ivInstagram;
    this.ivPinterest = ivPinterest;
    this.ivSearch = ivSearch;
    this.ivSharechat = ivSharechat;
    this.ivTwitter = ivTwitter;
    this.ivWhatsapp = ivWhatsapp;
    this.llButtons = llButtons;
    this.llPasteLink = llPasteLink;
    this.nativeAdUnit = nativeAdUnit;
    this.scrollView = scrollView;
  }

}
