/*
 * Declares the typed views of a list screen: two RecyclerViews, a SwipeRefreshLayout and a
 * TabLayout, set once through the constructor. It also declares an ObservableBoolean view model
 * that a concrete subclass receives through the abstract setViewModel.
 */
package com.quatano.mokshavideosaver.databinding;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentRecyclerViewBinding extends ViewDataBinding {

  /**
   * Not assigned in this class; a subclass receives the value through setViewModel, and it is
   * protected so that subclass can read it.
   */
  protected ObservableBoolean viewModel;

  public final RecyclerView recyclerView;
  public final RecyclerView secondRecyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  public final TabLayout tabLayout;

  /**
   * The four views are stored in the order received; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, RecyclerView secondRecyclerView,
      SwipeRefreshLayout swipeRefresh, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tabLayout = tabLayout;
  }

  /**
   * Sets the bound ViewModel.
   * @param viewModel The ViewModel.
   */
  public abstract void setViewModel(ObservableBoolean viewModel);


}
