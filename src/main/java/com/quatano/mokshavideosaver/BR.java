package com.quatano.mokshavideosaver;

/**
 * Ids of the bindable properties. _all stands for every property at once; viewModel is the
 * variable of fragment_recycler_view.
 */
public class BR {
  public static final int _all = 0;
  public static final int viewModel = 1;
}
