/*
 * Declares the typed views of the WhatsApp screen: a title bar with a back image and a title text,
 * a tab bar row holding a TabLayout, and a ViewPager. A concrete binding sets each of them once
 * through the constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class ActivityWhatsappBinding extends ViewDataBinding {

  public final RelativeLayout rlTab;
  public final ImageView ivBack;
  public final RelativeLayout rlTitle;
  public final TabLayout tabLayout;
  public final TextView tvTitle;
  public final ViewPager viewpager;

  /**
   * The view arguments are stored in the order received, so a subclass must match this parameter
   * order and not the layout's slot numbers.
   */
  protected ActivityWhatsappBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlTab, ImageView ivBack, RelativeLayout rlTitle, TabLayout tabLayout,
      TextView tvTitle, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlTab = rlTab;
    this.ivBack = ivBack;
    this.rlTitle = rlTitle;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

}
