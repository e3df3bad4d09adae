/*
 * Binds four views of a home fragment to its fields in one constructor call: a swipe-refresh
 * layout, a recycler view, a relative layout and a spinner. unbind nulls all four of them.
 */
package com.games.art.pic.color.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.games.art.pic.color.R;

public class HomeMeFragmentUnbinder<T extends HomeMeFragment> implements Unbinder {
  protected T target;

  public HomeMeFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The lookups run in this order and each one is required, so the first missing id throws and
    // leaves the later fields unset.
    target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl = finder.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefresh = null;
    target.recyclerView = null;
    target.rl = null;
    target.spinner = null;

    this.target = null;
  }
}
