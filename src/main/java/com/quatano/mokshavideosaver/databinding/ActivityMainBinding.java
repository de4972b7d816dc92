/*
 * Declares the typed views of the main activity layout, a bottom navigation bar and a frame
 * layout, which a concrete binding sets once through the constructor.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {

  public final BottomNavigationView bottomNavigationView;
  public final FrameLayout frameLayout;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and each view argument is stored as given.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView bottomNavigationView, FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomNavigationView = bottomNavigationView;
    this.frameLayout = frameLayout;
  }

}
